/*
 * Sets the brightness of one activity's window by reading its layout attributes, editing them and
 * putting them back.
 */
package tw.callevex.billing.libs.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * The brightness of the activity's window, from 0 to 1.
     */
    public static void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        // The edited attributes only take effect once they are set back on the window.
        activity.getWindow().setAttributes(params);
    }
}
