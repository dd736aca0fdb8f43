/*
 * Builds the request that consumes a purchase: the signed-in account's uid and login key, from
 * LoginVerifyBody, plus the purchase token sent as "purchaseToken".
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.database.bean.Account;

public class ConsumePurchaseBody extends LoginVerifyBody {

    @SerializedName("purchaseToken")
    private String token;

    public ConsumePurchaseBody(Account account) {
        super(account);
    }

    public static ConsumePurchaseBody create(Account account, String token) {
        ConsumePurchaseBody body = new ConsumePurchaseBody(account);
        body.token = token;
        return body;
    }
}
