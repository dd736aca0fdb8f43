package tw.callevex.billing.core.enums;

/**
 * What a security-code check guards.
 */
public enum LockMetaType {
    PURCHASE,
    RECHARGE_POINTS,
    RECHARGE_SERIAL_NO,
    VERIFY_IDENTITY,
    VERIFY_IDENTITY_UNBIND_PHONE
}
