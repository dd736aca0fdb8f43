/*
 * Carries what the 3-D page needs: the page's url, the account, the order id and, for payments,
 * the product and token, plus which flow (pay, recharge or card binding) it came from. Both public
 * create methods start from the private one and then copy the order details from their server
 * response.
 */
package tw.callevex.billing.core.beans;

import android.text.TextUtils;

import tw.callevex.billing.core.api.response.GashBindCardResponse;
import tw.callevex.billing.core.api.response.pay.PayBillResponse;
import tw.callevex.billing.core.api.response.pay.PayResponse;
import tw.callevex.billing.core.beans.security.meta.OrderMeta;
import tw.callevex.billing.core.database.bean.Account;

/**
 * An order or card binding that waits for the bank's 3-D verification page.
 */
public class ThreeDMeta extends OrderMeta {

    public enum Type {
        PAY,
        RECHARGE,
        BIND_CARD
    }

    private Type type;

    private String url;

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A response without a 3-D url gives no page to open.
     */
    public boolean isValidate() {
        return !TextUtils.isEmpty(url);
    }

    public static ThreeDMeta create(Account account, GashBindCardResponse response) {
        ThreeDMeta meta = create(account, Type.BIND_CARD, response.getUrl());
        meta.orderId = response.getOrderId();
        return meta;
    }

    public static ThreeDMeta create(Account account, PayResponse<?> response, Type type) {
        ThreeDMeta meta = create(account, type, response.getThreeDUrl());
        meta.orderId = response.getOrderID();
        meta.product = response.getProduct();
        // Only a bill payment's response carries a token; for any other response the token stays
        // null.
        if (response instanceof PayBillResponse) {
            meta.token = ((PayBillResponse) response).getToken();
        }
        return meta;
    }

    private static ThreeDMeta create(Account account, Type type, String url) {
        ThreeDMeta meta = new ThreeDMeta();
        meta.account = account;
        meta.type = type;
        meta.url = url;
        return meta;
    }
}
