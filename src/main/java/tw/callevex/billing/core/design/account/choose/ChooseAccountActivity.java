package tw.callevex.billing.core.design.account.choose;

import androidx.fragment.app.Fragment;

/**
 * The list of stored accounts (the accounts' screens): until it is written, its starter opens nothing.
 */
public class ChooseAccountActivity {

    public static void startActivity(Fragment fragment) {
    }
}
