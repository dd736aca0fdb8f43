package tw.callevex.billing.core.design.pay.credit.web;

import android.app.Activity;

import tw.callevex.billing.core.database.bean.PayOption;

/**
 * The card page of a card binding (the payment methods' screens): until it is written, its starter opens nothing.
 */
public class BindCreditCardWebActivity {

    public static void startActivity(Activity activity, PayOption payOption) {
    }
}
