/*
 * Collects shared values for the billing SDK: key names for settings, UI size defaults, retry and
 * length limits, intent action names for broadcasts, and fixed web addresses. Nothing here holds
 * state. Only the two timing methods depend on anything at run time: they return short periods
 * when BillingSdk.isDebuggable() is true and long ones otherwise.
 */
package tw.callevex.billing.core.constants;

import java.util.Locale;

import tw.callevex.billing.BillingSdk;

public class Constants {

    public static final float FONT_SCALE = 1.0f;
    public static final int UI_DEFAULT_WIDTH = 375;
    public static final int UI_DEFAULT_HEIGHT = 667;
    public static final String KEY_VENDOR_ID = "tw.sdk.vendorID";
    public static final String KEY_SERVICE_NO = "tw.sdk.serviceNo";
    public static final String KEY_API_KEY = "tw.sdk.apiKey";
    public static final String KEY_PUBLISHER_NAME = "tw.sdk.publisher";
    public static final String KEY_SERVER_URL = "tw.sdk.serverUrl";
    /**
     * Names that identify two timers: the wait for sign-in and the verify-code restriction.
     */
    public static final String KEY_OF_WAIT_SIGN_IN_TIMER = "wait_sign_in";
    public static final String KEY_OF_VERIFY_CODE_TIMER = "checkVerifyCodeRestrictionsLifted";

    public static final String SDK_ID = "SDK_";
    public static final Locale DEFAULT_LOCALE = Locale.TAIWAN;
    public static final String POINT_NAME = "Point";
    public static final String SDK_PUBLISHER = "publisher";
    public static final int SCAN_RESOLUTION_WITH = 1600;
    public static final int SCAN_RESOLUTION_HEIGHT = 1200;
    public static final String SHOPEE_GOOGLE_STORE = "https://play.google.com/store/apps/details?id=com.shopee.tw&url=";


    /**
     * The status retry interval is 5,000 ms; with 12 retries, the waits add up to 12 × 5 s = 60 s
     * when one interval precedes each retry.
     */
    public static final int WAIT_PURCHASE_STATUES_RETRY_INTERNAL_MILLS = 5 * 1000;
    public static final int WAIT_STATUES_RETRY_SIZE = 12;
    public static final int MAX_SECURITY_CODE_LENGTH = 6;
    public static final int PHOTO_SIZE = 100;

    /**
     * A rate of 0.05 means 5 tax on an amount of 100.
     */
    public static final double TAIWAN_TAX_RATE = 0.05;
    public static final String COUNTRY_CODE = "code.json";

    /**
     * Most actions come in pairs, a success name and a matching _FAILED name. A few stand alone,
     * such as account_lock, sync_failed and the test-card pay result.
     */
    public static final String INTENT_FILTER_LOGIN = "LOGIN";
    public static final String INTENT_FILTER_LOGIN_FAILED = "login_failed";

    public static final String INTENT_FILTER_ACCOUNT_LOCK = "account_lock";
    public static final String INTENT_FILTER_SYNC_FAILED = "sync_failed";
    public static final String INTENT_FILTER_RECHARGE = "recharge_result";
    public static final String INTENT_FILTER_RECHARGE_FAILED = "recharge_failed";
    public static final String INTENT_FILTER_CHOOSE_PAY_OPTION = "choose_pay_options";
    public static final String INTENT_FILTER_CHOOSE_PAY_OPTION_FAILED = "choose_pay_option_failed";

    public static final String INTENT_FILTER_PAY_BILL = "pay_bill_result";

    public static final String INTENT_FILTER_PAY_BILL_WITH_TEST_CARD = "pay_bill_with_test_card_result";
    public static final String INTENT_FILTER_PAY_BILL_FAILED = "pay_bill_failed";
    public static final String INTENT_FILTER_THEME = "theme";
    public static final String INTENT_FILTER_THEME_FAILED = "setting_failed";
    public static final String INTENT_FILTER_COUNTRY = "country";
    public static final String INTENT_FILTER_COUNTRY_FAILED = "country_failed";
    public static final String INTENT_FILTER_INPUT_SECURITY_CODE = "input_security_code";
    public static final String INTENT_FILTER_INPUT_SECURITY_CODE_FAILED = "input_security_code_failed";
    public static final String INTENT_FILTER_BIND_SECURITY_CODE = "bind_security";
    public static final String INTENT_FILTER_BIND_SECURITY_CODE_FAILED = "bind_security_failed";
    public static final String INTENT_FILTER_UN_BIND_SECURITY_CODE = "un_bind_security_code";
    public static final String INTENT_FILTER_UN_BIND_SECURITY_CODE_FAILED = "un_bind_security_code_failed";
    public static final String INTENT_FILTER_DELETE_PAY = "delete_pay";
    public static final String INTENT_FILTER_DELETE_PAY_FAILED = "default_delete_pay_failed";
    public static final String INTENT_FILTER_BINDING_CREDIT_CARD = "binding_card";
    public static final String INTENT_FILTER_BINDING_CREDIT_CARD_FAILED = "binding_card_failed";
    public static final String INTENT_FILTER_BIND_PHONE = "bind_phone";
    public static final String INTENT_FILTER_BIND_PHONE_FAILED = "bind_phone_failed";
    public static final String INTENT_FILTER_UN_BIND_PHONE = "un_bind_phone";
    public static final String INTENT_FILTER_UN_BIND_PHONE_FAILED = "un_bind_phone_failed";
    public static final String INTENT_FILTER_WAIT_SIGN_IN = "WAIT_SIGN_IN";
    public static final String INTENT_FILTER_WAIT_SIGN_IN_FAILED = "WAIT_SIGN_IN_failed";


    public static final String ALERT_LOADING = "loading";


    public static final String BROWSER_CHROME_PACKAGE = "com.android.chrome";
    public static final String INTENT_SERVER_MAINTENANCE = "SERVER_MAINTENANCE";

    @Deprecated
    public static final String XIN_STAR_WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Chooses between the two terms pages with one flag: true gives the privacy policy, false the
     * terms of use.
     */
    public static String getPrivacyOrTeamOfUseUrl(boolean privacyPolicy) {
        if (privacyPolicy) {
            return "https://play.publisher.example/terms/privacy-policy";
        } else {
            return "https://play.publisher.example/terms/terms-of-use";
        }
    }

    /**
     * Gives 20,000 ms in a debuggable build, otherwise 5 × 60 × 1000 = 300,000 ms.
     */
    public static long getWaitVerifyTimeMills() {
        return BillingSdk.isDebuggable() ? 20 * 1000 : 5 * 60 * 1000;
    }

    /**
     * Gives 20,000 ms in a debuggable build, otherwise 60 × 60 × 1000 = 3,600,000 ms, which is one
     * hour.
     */
    public static long getIntoBackgroundTimeMills() {
        return BillingSdk.isDebuggable() ? 20 * 1000 : 60 * 60 * 1000;
    }
}
