/*
 * Builds a signed-in request from a RechargeMeta: its account, the numeric value of its getWay as
 * "type", and its serial number. Unlike DepositByTypeBody, it sends no security code.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.beans.security.meta.RechargeMeta;
import tw.callevex.billing.core.database.bean.Account;

public class PurchaseByTypeBody extends LoginVerifyBody {

    @SerializedName("type")
    private int type;

    @SerializedName("serialNo")
    private String serialNo;

    public PurchaseByTypeBody(Account account) {
        super(account);
    }

    public static PurchaseByTypeBody create(RechargeMeta meta) {
        PurchaseByTypeBody body = new PurchaseByTypeBody(meta.getAccount());
        body.type = meta.getGetWay().getValue();
        body.serialNo = meta.getSerialNo();
        return body;
    }
}
