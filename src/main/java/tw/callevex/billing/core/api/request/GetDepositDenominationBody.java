/*
 * Builds a signed-in request for deposit denominations. The RechargeInfo supplies the account and,
 * as "type", the numeric value of its payment's type.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.beans.security.meta.RechargeInfo;
import tw.callevex.billing.core.database.bean.Account;

public class GetDepositDenominationBody extends LoginVerifyBody {

    @SerializedName("type")
    private int type;

    public GetDepositDenominationBody(Account account) {
        super(account);
    }

    public static GetDepositDenominationBody create(RechargeInfo info) {
        GetDepositDenominationBody body = new GetDepositDenominationBody(info.getAccount());
        // The pay info in info must be set; a null one throws NullPointerException here.
        body.type = info.getPayInfo().getType().getValue();
        return body;
    }
}
