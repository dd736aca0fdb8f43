package tw.callevex.billing.core.design.security;

import android.app.Activity;

import tw.callevex.billing.core.beans.VerificationInfo;

/**
 * The code sent by e-mail or SMS (the accounts' and security screens): until it is written, its starter opens nothing.
 */
public class VerificationCodeInputActivity {

    public static void startActivity(Activity activity, VerificationInfo info) {
    }
}
