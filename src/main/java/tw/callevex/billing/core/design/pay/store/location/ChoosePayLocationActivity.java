package tw.callevex.billing.core.design.pay.store.location;

import android.app.Activity;

import tw.callevex.billing.core.beans.PayGroup;

/**
 * The stores of a store payment (the payment methods' screens): until it is written, its starter opens nothing.
 */
public class ChoosePayLocationActivity {

    public static void startActivity(Activity activity, PayGroup payGroup) {
    }
}
