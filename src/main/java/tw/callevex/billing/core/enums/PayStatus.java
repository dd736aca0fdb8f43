/*
 * Decides whether a payment method can be used for the current purchase, and if not, gives the
 * first reason found. findStatusUnCheckPayRange checks the pay option, region, card state and
 * maintenance. findStatusByAccessOptions runs that first and, only when it yields NORMAL, checks
 * the hub's calculated amount against the method's price range, the Play Points balance or
 * type-specific amount limits.
 */
package tw.callevex.billing.core.enums;

import java.math.BigDecimal;
import java.util.List;

import tw.callevex.billing.core.beans.PriceRange;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.database.bean.PlayPoints;
import tw.callevex.billing.core.singletons.SdkHelper;
import tw.callevex.billing.libs.utils.Validate;

public enum PayStatus {
    /**
     * NORMAL is the only status that allows paying; every other constant names a blocking reason.
     */
    NORMAL(-1),
    EXPIRED(0),
    MAINTENANCE(1),
    NOT_SUPPORT_TO_PAY_OR_TOP_UP(2),
    NOT_SUPPORT_REGION(3),
    SERVICE_SUSPENSION(4),
    PAY_RANGE_NOT_ENABLE(5),
    INSUFFICIENT_AMOUNT(6),
    AMOUNT_NOT_SUPPORT(7);

    int value;

    PayStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static PayStatus findStatusByAccessOptions(PaymentInfo paymentInfo,
            List<PayOption> payOptions) {

        PayStatus payStatus =
                PayStatus.findStatusUnCheckPayRange(paymentInfo, payOptions);

        if (payStatus != PayStatus.NORMAL) {
            return payStatus;
        }

        BigDecimal calculateMoney =
                SdkHelper.getInstance().getHubInfo().getCalculateMoney();
        boolean isSupportedAmount;
        PriceRange priceRange = paymentInfo.getPriceRange();
        // Both bounds are inclusive, and a max of zero or less means no upper bound. With min 30
        // and max 0, an amount of 100 passes; with min 30 and max 50, it fails.
        isSupportedAmount = (calculateMoney.compareTo(BigDecimal.valueOf(priceRange.getMin())) >= 0) &&
                (priceRange.getMax() <= 0 || calculateMoney.compareTo(BigDecimal.valueOf(priceRange.getMax())) <= 0);

        PaymentType type = paymentInfo.getType();

        switch (type) {
            case PLAY_POINTS: {

                PlayPoints points = paymentInfo.getPoints();

                double moneyThreshold = points.getMoney();

                // The balance check runs before the range check and compares as double: an amount
                // of 100 against a balance of 80 gives INSUFFICIENT_AMOUNT even when 100 is also
                // outside the range.
                if (calculateMoney.doubleValue() > moneyThreshold) {
                    return INSUFFICIENT_AMOUNT;
                }

                if (!isSupportedAmount) {
                    return PAY_RANGE_NOT_ENABLE;
                }

                return NORMAL;
            }
            default: {

                // For limited types, the type's own isSupportedAmount must pass as well, and a
                // failure of either check is reported as AMOUNT_NOT_SUPPORT instead of
                // PAY_RANGE_NOT_ENABLE.
                if (Validate.isSupportAmountLimit(type)) {
                    isSupportedAmount = isSupportedAmount && type.isSupportedAmount(calculateMoney);
                    if (!isSupportedAmount) {
                        return AMOUNT_NOT_SUPPORT;
                    } else {
                        return NORMAL;
                    }
                }

                if (!isSupportedAmount) {
                    return PAY_RANGE_NOT_ENABLE;
                }

                return NORMAL;
            }
        }

    }

    //检查支付是否可以点击支付
    public static PayStatus findStatusUnCheckPayRange(PaymentInfo paymentInfo,
            List<PayOption> payOptions) {

        // The first failing check wins: a missing pay option comes first, then an option that does
        // not allow buying, then the per-group checks.
        PaymentType type = paymentInfo.getType();
        PayGroupType groupType = paymentInfo.getGroupType();
        PayOption payOption = paymentInfo.getPayOption();

        if (payOption == null) {
            return NOT_SUPPORT_TO_PAY_OR_TOP_UP;
        }

        if (!payOption.isEnableBuyProduct()) {
            return NOT_SUPPORT_REGION;
        }

        switch (groupType) {
            case CREDIT_CARD: {

                // An unsupported card is checked before expiry, so a card that is both unsupported
                // and expired yields NOT_SUPPORT_REGION.
                if (!Validate.isCardSupport(paymentInfo.getCardType(),
                        paymentInfo.getAccount())) {
                    return NOT_SUPPORT_REGION;
                }

                boolean isCardExpired = paymentInfo.getCardStatus() == CardStatus.EXPIRED;

                if (isCardExpired) {
                    return EXPIRED;
                }

                switch (type) {

                    case EC_CREDIT_CARD: {

                        // payOptions is used only here; the suspension check runs before the EC
                        // option's own maintenance flag.
                        PayOption gashCreditCardPayOption =
                                PayOption.findPayOptionByType(
                                        PaymentType.GASH_CREDIT_CARD, payOptions);

                        // EC card is suspended while the GASH card option is available
                        boolean suspension = gashCreditCardPayOption != null
                                && !gashCreditCardPayOption.isInMaintenance();

                        if (suspension) {
                            return SERVICE_SUSPENSION;
                        }

                        boolean isMaintenance = payOption.isInMaintenance();

                        if (isMaintenance) {
                            return MAINTENANCE;
                        }

                        return NORMAL;
                    }

                    default: {

                        boolean isMaintenance = payOption.isInMaintenance();

                        if (isMaintenance) {
                            return MAINTENANCE;
                        }

                        return NORMAL;
                    }

                }
            }
            case THIRD_PARTY_PAY:
            case THIRD_PARTY_CREDIT_CARD:
            case THIRD_PARTY_STORE_OTC:
            case THIRD_PARTY_E_WALLET:
            case THIRD_PARTY_ONLINE_BANKING:
            case THIRD_PARTY_DCB:
            case STORE: {

                boolean isMaintenance =
                        payOption.isInMaintenance();

                if (isMaintenance) {
                    return MAINTENANCE;
                }

                return NORMAL;
            }


            // POINTS ignores the maintenance flag; it is NORMAL once a pay option exists and
            // allows buying.
            case POINTS: {
                return NORMAL;
            }
            default: {
                boolean isMaintenance =
                        payOption.isInMaintenance();

                if (isMaintenance) {
                    return MAINTENANCE;
                }

                return NORMAL;
            }
        }
    }

}
