package tw.callevex.billing.core.enums;

/**
 * The state of a bound card, by the value the server sends.
 */
public enum CardStatus {
    NORMAL,
    EXPIRED;

    public static CardStatus findStatusByValue(int value) {
        return value == EXPIRED.ordinal() ? EXPIRED : NORMAL;
    }
}
