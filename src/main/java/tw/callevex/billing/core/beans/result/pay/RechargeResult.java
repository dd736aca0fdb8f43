/*
 * Builds a points recharge's outcome in the same way as BillResult: from the recharge meta and the
 * deposit response, or from a waited order and its deposit status.
 */
package tw.callevex.billing.core.beans.result.pay;

import tw.callevex.billing.core.api.beans.Pay;
import tw.callevex.billing.core.api.response.DepositStatusResponse;
import tw.callevex.billing.core.api.response.pay.DepositResponse;
import tw.callevex.billing.core.beans.ThreeDMeta;
import tw.callevex.billing.core.beans.security.meta.OrderMeta;
import tw.callevex.billing.core.beans.security.meta.RechargeMeta;

/**
 * The outcome of a recharge of points; the result is the recharged pay.
 */
public class RechargeResult extends PayResult<Pay> {

    public RechargeResult(Throwable throwable) {
        super(throwable);
    }

    public static RechargeResult create(RechargeMeta meta, DepositResponse response) {
        RechargeResult recharge = create(meta, (Throwable) null);
        // Unlike a purchase, the product is always taken from the response, so it stays null when
        // the response has none.
        recharge.result = response.getResult();
        recharge.product = response.getProduct();
        recharge.setNextPage(meta, response, ThreeDMeta.Type.RECHARGE);
        return recharge;
    }

    public static RechargeResult create(RechargeMeta meta, Throwable throwable) {
        RechargeResult recharge = new RechargeResult(throwable);
        recharge.account = meta.getAccount();
        // A meta without a payment leaves the group type unset.
        if (meta.getPayInfo() != null) {
            recharge.payGroupType = meta.getPayInfo().getGroupType();
        }
        return recharge;
    }

    public static RechargeResult create(OrderMeta meta, DepositStatusResponse response) {
        // The null is cast so that the OrderMeta failure factory serves as the success base.
        RechargeResult recharge = create(meta, (Throwable) null);
        recharge.result = response.getPay();
        return recharge;
    }

    public static RechargeResult create(OrderMeta meta, Throwable throwable) {
        // The order's details come through setOrder, as they do for a purchase.
        RechargeResult recharge = new RechargeResult(throwable);
        recharge.setOrder(meta);
        return recharge;
    }
}
