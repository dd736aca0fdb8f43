/*
 * Builds a purchase's outcome either from the pay request's meta and response or from a waited
 * order and its status check. The two SecurityLockMeta factories fill the account, product,
 * payment group and test-card flag from the meta. The two OrderMeta factories take their details
 * from the order through setOrder.
 */
package tw.callevex.billing.core.beans.result.pay;

import tw.callevex.billing.core.api.beans.Purchase;
import tw.callevex.billing.core.api.response.PurchaseStatusResponse;
import tw.callevex.billing.core.api.response.pay.PayBillResponse;
import tw.callevex.billing.core.beans.ThreeDMeta;
import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.beans.security.meta.DirectPayMeta;
import tw.callevex.billing.core.beans.security.meta.OrderMeta;
import tw.callevex.billing.core.database.bean.PaymentInfo;

/**
 * The outcome of a purchase; the result is the Purchase.
 */
public class BillResult extends PayResult<Purchase> {

    private boolean payWithTestCard;

    public BillResult(Throwable throwable) {
        super(throwable);
    }

    public boolean isPayWithTestCard() {
        return payWithTestCard;
    }

    /**
     * A web pay goes on on its page, a pay with a 3-D page on that one.
     */
    public static BillResult create(SecurityLockMeta meta, PayBillResponse response) {
        // The cast picks the Throwable overload; a bare null would match both SecurityLockMeta
        // factories and not compile.
        BillResult bill = create(meta, (Throwable) null);
        bill.result = response.getResult();
        // A response without a product keeps the one taken from the meta.
        bill.product = response.getProduct() != null ? response.getProduct() : bill.product;
        bill.setNextPage(meta, response, ThreeDMeta.Type.PAY);
        return bill;
    }

    public static BillResult create(SecurityLockMeta meta, Throwable throwable) {
        BillResult bill = new BillResult(throwable);
        bill.account = meta.getAccount();
        // Only a direct purchase meta carries a product; other metas start with none.
        bill.product = meta instanceof DirectPayMeta ? ((DirectPayMeta) meta).getProduct() : null;
        PaymentInfo pay = meta.getPayInfo();
        // Without a payment the group type stays unset and the test-card flag stays false.
        if (pay != null) {
            bill.payGroupType = pay.getGroupType();
            bill.payWithTestCard = pay.isTestCard();
        }
        return bill;
    }

    public static BillResult create(OrderMeta meta, PurchaseStatusResponse response) {
        BillResult bill = create(meta, (Throwable) null);
        bill.result = response.getPurchase();
        return bill;
    }

    public static BillResult create(OrderMeta meta, Throwable throwable) {
        BillResult bill = new BillResult(throwable);
        bill.setOrder(meta);
        return bill;
    }
}
