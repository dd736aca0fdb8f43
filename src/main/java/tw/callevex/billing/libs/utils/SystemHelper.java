/*
 * Answers questions about the running system: whether an activity is the one the SDK records as
 * current, whether a package is installed, and which application is running, found through
 * reflection so it works before the SDK has a context.
 */
package tw.callevex.billing.libs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import tw.callevex.billing.BillingSdk;

public class SystemHelper {

    /**
     * Whether the activity is the one in front.
     */
    public static boolean isTopActivity(Activity activity) {
        // Compares by identity with the SDK's current activity; when none is recorded the result
        // is true only for a null argument.
        return BillingSdk.getCurrentActivity() == activity;
    }

    public static boolean isAppExist(PackageManager packageManager, String packageName) {
        try {
            // Flags 0 asks for no extra package details; only presence matters, and absence shows
            // up as NameNotFoundException.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The running application, for the time before the SDK is initialized.
     */
    public static Context getApplicationContext() {
        try {
            // Calls the static ActivityThread.currentApplication through reflection; any failure
            // is logged and gives null, so callers must check for null.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            LogUtils.show("SystemHelper", e.toString());
            return null;
        }
    }
}
