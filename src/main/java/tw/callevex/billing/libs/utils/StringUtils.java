/*
 * Looks up string resources through the SDK's application context, and formats text under fixed US
 * locale rules.
 */
package tw.callevex.billing.libs.utils;

import java.util.Locale;

import tw.callevex.billing.BillingSdk;

public class StringUtils {

    public static String getString(int resId) {
        return BillingSdk.getApplicationContext().getString(resId);
    }

    public static String format(int resId, Object... args) {
        return format(getString(resId), args);
    }

    public static String format(String format, Object... args) {
        // Locale.US keeps numbers the same whatever the device's language, e.g. %.2f of 1.5 always
        // gives 1.50.
        return String.format(Locale.US, format, args);
    }
}
