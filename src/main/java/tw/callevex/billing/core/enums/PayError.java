package tw.callevex.billing.core.enums;

/**
 * Why the default payment can't pay the current amount.
 */
public enum PayError {
    NONE,
    NOT_ENABLE_USE,
    MIN_AMOUNT_NOT_ENOUGH,
    OVER_AMOUNT_LIMIT,
    INSUFFICIENT_BALANCE
}
