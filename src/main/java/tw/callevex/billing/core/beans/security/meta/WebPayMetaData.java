/*
 * Builds the redirect data for an order paid on a provider's web page, taking it from the lock
 * meta that started the payment and from the server's pay response.
 */
package tw.callevex.billing.core.beans.security.meta;

import tw.callevex.billing.core.api.response.pay.DepositResponse;
import tw.callevex.billing.core.api.response.pay.PayBillResponse;
import tw.callevex.billing.core.api.response.pay.PayResponse;
import tw.callevex.billing.core.beans.RedirectMeta;
import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.enums.PayGroupType;

/**
 * An order paid on a web page of the payment's provider.
 */
public class WebPayMetaData extends RedirectMeta {

    private PayGroupType groupType = PayGroupType.NONE;

    private boolean isRecharge;

    public PayGroupType getGroupType() {
        return groupType;
    }

    public boolean isRecharge() {
        return isRecharge;
    }

    public static WebPayMetaData create(SecurityLockMeta meta, PayResponse<?> response) {
        WebPayMetaData data = new WebPayMetaData();
        data.account = meta.getAccount();
        data.amount = response.getAmount();
        data.url = response.getRedirectUrl();
        data.product = response.getProduct();
        data.orderId = response.getOrderID();
        // Only a DepositResponse marks the order as a recharge. Every other response leaves the
        // flag false.
        data.isRecharge = response instanceof DepositResponse;
        if (response instanceof PayBillResponse) {
            // Only a bill payment carries a token. For other responses the inherited field is left
            // as it was.
            data.token = ((PayBillResponse) response).getToken();
        }
        if (meta.getPayInfo() != null) {
            // Without pay info the group stays NONE.
            data.groupType = meta.getPayInfo().getGroupType();
        }
        return data;
    }
}
