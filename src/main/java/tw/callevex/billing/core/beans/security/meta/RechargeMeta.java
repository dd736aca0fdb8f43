package tw.callevex.billing.core.beans.security.meta;

import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.enums.PaymentGetWay;

/**
 * A recharge of play points: with a payment and an amount, or with a serial number.
 */
public abstract class RechargeMeta extends SecurityLockMeta {

    protected PaymentInfo payInfo;

    protected int amount;

    protected String serialNo;

    protected PaymentGetWay getWay = PaymentGetWay.NONE;

    protected boolean allowDirectRecharge;

    @Override
    public PaymentInfo getPayInfo() {
        return payInfo;
    }

    public int getAmount() {
        return amount;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public PaymentGetWay getGetWay() {
        return getWay;
    }

    /**
     * A serial number of the get-way that purchaseWithPaymentGateway assigned, with direct recharge
     * allowed: sent without a security code.
     */
    public boolean isAllowDirectRecharge() {
        return allowDirectRecharge;
    }

    public abstract boolean isAmountEnough();
}
