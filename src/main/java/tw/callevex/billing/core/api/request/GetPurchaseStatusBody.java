/*
 * Builds a signed-in request naming one purchase by its token, sent as "purchaseToken" with the
 * account's uid and login key. Its fields match ConsumePurchaseBody's.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.database.bean.Account;

public class GetPurchaseStatusBody extends LoginVerifyBody {

    @SerializedName("purchaseToken")
    private String token;

    public GetPurchaseStatusBody(Account account) {
        super(account);
    }

    public static GetPurchaseStatusBody create(Account account, String token) {
        GetPurchaseStatusBody body = new GetPurchaseStatusBody(account);
        body.token = token;
        return body;
    }
}
