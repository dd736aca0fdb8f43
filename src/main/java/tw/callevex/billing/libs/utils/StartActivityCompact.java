package tw.callevex.billing.libs.utils;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Starts an activity for a result from a fragment, so the result comes back to that fragment.
 */
public class StartActivityCompact {

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
