/*
 * Builds a deposit request by serial number. The RechargeSerialNoInfo gives the account, the
 * numeric value of its getWay and the serial number, and the caller adds the security code.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.beans.security.meta.RechargeSerialNoInfo;
import tw.callevex.billing.core.database.bean.Account;

public class DepositByTypeBody extends LoginVerifyBody {

    @SerializedName("type")
    private int type;

    @SerializedName("serialNo")
    private String serialNo;

    @SerializedName("securityCode")
    private String code;

    public DepositByTypeBody(Account account) {
        super(account);
    }

    public static DepositByTypeBody create(RechargeSerialNoInfo info, String code) {
        DepositByTypeBody body = new DepositByTypeBody(info.getAccount());
        // The int value of getWay is sent, not the enum itself.
        body.type = info.getGetWay().getValue();
        body.serialNo = info.getSerialNo();
        body.code = code;
        return body;
    }
}
