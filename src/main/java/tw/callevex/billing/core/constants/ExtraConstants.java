/*
 * Names the keys used for extras passed between SDK screens. They cover account parameters, 3-D
 * meta, payment gateway support, sign-in outcome, payment info and pay options, OCR output,
 * purchase data and the bill result. Each value is a plain string key, so a sender and a receiver
 * only meet when they use the same constant, and two constants with one value would collide in a
 * single set of extras.
 */
package tw.callevex.billing.core.constants;

public class ExtraConstants {

    public static final String EXTRAS_ACCOUNT_PARAMS = "account_params";
    public static final String EXTRAS_THREE_D_META = "3d_meta";
    public static final String EXTRAS_PAYMENT_GET_WAY = "payment_get_way";
    public static final String EXTRAS_PAYMENT_GET_WAY_NOT_SUPPORT = "payment_get_way_not_support";
    public static final String EXTRAS_SIGN_IN_EXCEPTION = "sign_in_exception";
    public static final String EXTRAS_SIGN_IN_ACCOUNT = "sign_in_account";
    public static final String EXTRAS_SIGN_IN_RESULT = "sign_in_result";
    public static final String EXTRAS_SIGN_IN_TYPE = "sign_in_type";
    /**
     * The stored string differs from the constant's name here and for EXTRAS_USER_CANCELED, so
     * look up by the constant, not by the name.
     */
    public static final String EXTRAS_NO_TRANSITION = "no_animator";


    public static final String EXTRAS_ACCOUNT_ID = "account_id";
    public static final String EXTRAS_PAYMENT_INFO_RESULT = "payment_result";
    public static final String EXTRAS_FILE_NAME = "file_name";

    public static final String EXTRAS_PAY_OPTION_RESULT = "pay_option_result";
    public static final String EXTRAS_PAY_GROUP_TYPE = "pay_group_type";
    public static final String EXTRAS_PAY_INFO_PRIMARY_ID = "pay_primary_id";
    public static final String EXTRAS_PAY_OPTION_ID = "pay_option_id";
    public static final String EXTRAS_PAY_OPTION_REDIRECT_URL = "pay_option_redirect_url";
    public static final String EXTRAS_OUTPUT_URI = "out_put_uri";
    public static final String EXTRAS_OCR_RESULT = "ocr_result";
    public static final String EXTRAS_OCR_EXCEPTION = "ocr_exception";

    public static final String EXTRAS_PURCHASE_TOKEN = "purchase_token";
    public static final String EXTRAS_PURCHASE_PARAMS = "purchase_params";
    public static final String EXTRAS_DIRECT_OPTION = "direct_option";
    public static final String EXTRAS_USER_CANCELED = "use_canceled";


    /**
     * Carries the bill result of a payment back to the screen that asked for it.
     */
    public static final String EXTRAS_BILL_RESULT = "bill_result";


    public static final String EXTRAS_THEME_LANGUAGE_FAILED = "language_failed";
    /**
     * Uses the same string as Constants.INTENT_FILTER_THEME_FAILED, which is an action name and
     * not an extra key, so the two do not clash.
     */
    public static final String EXTRAS_THEME_HELPER_FAILED = "setting_failed";
}
