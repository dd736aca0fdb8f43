package tw.callevex.billing.core.design.pay;

import android.app.Activity;

/**
 * The deletion of saved payment methods (the payment methods' screens): until it is written, its starter opens nothing.
 */
public class EditPaymentMethodActivity {

    public static void startActivity(Activity activity, String accountId) {
    }
}
