package tw.callevex.billing.core.beans.security.meta;

import java.util.List;

import tw.callevex.billing.core.api.beans.PointCard;
import tw.callevex.billing.core.enums.LockMetaType;

/**
 * A recharge of an amount of points with a payment.
 */
public class RechargeInfo extends RechargeMeta {

    private int decimalDigits;

    private List<PointCard> cards;

    @Override
    public LockMetaType getMetaType() {
        return LockMetaType.RECHARGE_POINTS;
    }

    @Override
    public boolean isAmountEnough() {
        return amount > 0;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public void setCards(List<PointCard> cards) {
        this.cards = cards;
    }
}
