/*
 * Builds a signed-in request carrying one order id, taken from the OrderMeta, under "orderId". The
 * account is passed separately from the meta.
 */
package tw.callevex.billing.core.api.request;

import com.google.gson.annotations.SerializedName;

import tw.callevex.billing.core.beans.security.meta.OrderMeta;
import tw.callevex.billing.core.database.bean.Account;

public class GashBindCardStatusBody extends LoginVerifyBody {

    @SerializedName("orderId")
    private String orderId;

    public GashBindCardStatusBody(Account account) {
        super(account);
    }

    public static GashBindCardStatusBody create(Account account, OrderMeta meta) {
        GashBindCardStatusBody body = new GashBindCardStatusBody(account);
        body.orderId = meta.getOrderId();
        return body;
    }
}
