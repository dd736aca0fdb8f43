package tw.callevex.billing.core.design.security;

import android.app.Activity;

import tw.callevex.billing.core.beans.security.SecurityLockMeta;

/**
 * The security code asked before a payment (the security screens): until it is written, its starter opens nothing.
 */
public class InputSecurityCodeActivity {

    public static void startActivity(Activity activity, SecurityLockMeta meta) {
    }
}
