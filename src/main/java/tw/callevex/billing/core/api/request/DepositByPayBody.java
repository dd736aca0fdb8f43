/*
 * Builds a deposit request paid through a stored payment. The RechargeInfo supplies the account,
 * the payment's pay id and the amount, and the caller adds the security code.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.beans.security.meta.RechargeInfo;
import tw.callevex.billing.core.database.bean.Account;

public class DepositByPayBody extends LoginVerifyBody {

    @SerializedName("payId")
    private String payId;

    @SerializedName("amount")
    private int amount;

    @SerializedName("securityCode")
    private String code;

    public DepositByPayBody(Account account) {
        super(account);
    }

    /**
     * The uid and login key come from the account in info, not from a separate argument.
     */
    public static DepositByPayBody create(RechargeInfo info, String code) {
        DepositByPayBody body = new DepositByPayBody(info.getAccount());
        body.payId = info.getPayInfo().getPayId();
        body.amount = info.getAmount();
        body.code = code;
        return body;
    }
}
