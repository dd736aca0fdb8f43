package tw.callevex.billing.libs.utils;

import android.content.Intent;

public class IntentHelper {

    /**
     * Selects the device's browser app for a link (an intent's selector).
     */
    public static Intent getBrowserSelector() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER);
    }
}
