/*
 * Writes debug log lines, using the fixed tag whenever no tag or a null tag is given.
 */
package tw.callevex.billing.libs.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "BillingSdk";

    public static void show(String message) {
        show(TAG, message);
    }

    public static void show(String tag, String message) {
        // String.valueOf logs a null message as the text null instead of failing.
        Log.d(tag == null ? TAG : tag, String.valueOf(message));
    }
}
