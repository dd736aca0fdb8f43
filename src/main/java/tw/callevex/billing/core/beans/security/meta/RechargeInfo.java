package tw.callevex.billing.core.beans.security.meta;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import tw.callevex.billing.core.api.beans.PointCard;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.enums.LockMetaType;
import tw.callevex.billing.libs.utils.Tools;

/**
 * A recharge of an amount of points with a payment.
 */
public class RechargeInfo extends RechargeMeta {

    private int decimalDigits;

    private List<PointCard> cards;

    /**
     * A recharge with the account's payment; its amount is chosen among the server's cards.
     */
    public static RechargeInfo create(PaymentInfo payInfo) {
        RechargeInfo info = new RechargeInfo();
        info.account = payInfo.getAccount();
        info.payInfo = payInfo;
        return info;
    }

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

    public List<PointCard> getCards() {
        return cards;
    }

    /**
     * A card's price in the account's currency with the server's decimal digits, e.g. "TWD 100".
     */
    public String getDisplayPrice(PointCard card) {
        BigDecimal price = BigDecimal.valueOf(card.getPrice()).setScale(decimalDigits, RoundingMode.HALF_UP);
        return Tools.getDisplayPrice(price, Tools.getCurrencyCode(account.getCountryCode()));
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
