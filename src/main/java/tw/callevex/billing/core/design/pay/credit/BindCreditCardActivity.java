package tw.callevex.billing.core.design.pay.credit;

import android.app.Activity;

import tw.callevex.billing.core.database.bean.PayOption;

/**
 * The SDK's card form (the payment methods' screens): until it is written, its starter opens nothing.
 */
public class BindCreditCardActivity {

    public static void startActivity(Activity activity, PayOption payOption) {
    }
}
