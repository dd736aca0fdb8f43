package tw.callevex.billing.core.enums;

/**
 * What a verification code (by e-mail or SMS) is asked for.
 */
public enum VerificationType {
    EMAIL_FORGOT_SECURITY_CODE,
    EMAIL_UN_BIND_PHONE,
    EMAIL_BIND_SECURITY_CODE,
    EMAIL_MODIFY_SECURITY_CODE,
    EMAIL_UN_BIND_SECURITY_CODE,
    EMAIL_BINDING_PHONE_NUMBER,
    SMS_BINDING_PHONE_NUMBER
}
