package tw.callevex.billing.core.design.security.interfaces;

import android.app.Activity;

import tw.callevex.billing.core.database.bean.Account;

/**
 * The binding of a security code (the security screens): until it is written, its starter opens nothing.
 */
public class SecurityConsoleActivity {

    public static void startActivity(Activity activity, Account account) {
    }
}
