package tw.callevex.billing.libs.utils;

import android.content.Context;

public class SystemHelper {

    /**
     * The running application, for the time before the SDK is initialized.
     */
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            LogUtils.show("SystemHelper", e.toString());
            return null;
        }
    }
}
