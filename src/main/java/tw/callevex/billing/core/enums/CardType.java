/*
 * Maps the integer card codes 0 to 4 to card brands, each with a localized display name and a
 * drawable for showing the card on screen. findTypeByValue turns a stored code back into a
 * constant.
 */
package tw.callevex.billing.core.enums;

import tw.callevex.billing.R;
import tw.callevex.billing.libs.utils.StringUtils;

public enum  CardType {
    UNKNOWN(0),
    VISA(1),
    MASTER_CARD(2),
    JCB(3),
    CUP(4);

    int value;

    CardType(int value){
        this.value = value;
    }

    public String getDisplayName() {
        switch (this) {
            case MASTER_CARD:
                return StringUtils.getString(R.string.ID_CreditCardMasterCard);
            case VISA:
                return StringUtils.getString(R.string.ID_CreditCardVisa);
            case JCB:
                return StringUtils.getString(R.string.ID_CreditCardJCB);
            case CUP:
                return StringUtils.getString(R.string.ID_CreditCardCUP);
            case UNKNOWN:
                return StringUtils.getString(R.string.ID_CreditCardUnknown);
            default:
                return "";
        }
    }

    public int getDrawableRes() {
        switch (this) {
            case MASTER_CARD:
                return R.drawable.pic_mastercard;
            case VISA:
                return R.drawable.pic_visa;
            case JCB:
                return R.drawable.pic_jcb;
            case CUP:
                return R.drawable.pic_union_pay;
            // UNKNOWN and any constant without its own case share the generic credit card picture.
            default:
                return R.drawable.pic_creditcard;
        }
    }

    /**
     * Linear scan over values(); a code with no match, such as 7 or -1, yields UNKNOWN rather than
     * null, so callers need no null check.
     */
    public static CardType findTypeByValue(int cardValue) {
        for (CardType type : CardType.values()) {
            if (type.value == cardValue) {
                return type;
            }
        }
        return CardType.UNKNOWN;
    }
}
