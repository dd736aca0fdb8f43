/*
 * Builds a signed-in request that names one deposit order by the given order id, sent as "orderId"
 * beside the account's uid and login key.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.database.bean.Account;

public class GetDepositStatusBody extends LoginVerifyBody {

    @SerializedName("orderId")
    private String orderId;

    public GetDepositStatusBody(Account account) {
        super(account);
    }

    public static GetDepositStatusBody create(Account account, String orderId) {
        GetDepositStatusBody body = new GetDepositStatusBody(account);
        body.orderId = orderId;
        return body;
    }
}
