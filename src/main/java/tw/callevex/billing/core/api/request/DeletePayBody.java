/*
 * Builds the request that deletes a stored payment: the account's uid and login key, plus the
 * payment's pay id sent as "payId".
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PaymentInfo;

public class DeletePayBody extends LoginVerifyBody {

    @SerializedName("payId")
    private String payId;

    public DeletePayBody(Account account) {
        super(account);
    }

    public static DeletePayBody create(Account account, PaymentInfo info) {
        DeletePayBody body = new DeletePayBody(account);
        // Only the pay id is taken from info, which must not be null.
        body.payId = info.getPayId();
        return body;
    }
}
