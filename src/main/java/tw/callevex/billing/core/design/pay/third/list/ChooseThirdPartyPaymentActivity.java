package tw.callevex.billing.core.design.pay.third.list;

import android.app.Activity;

import tw.callevex.billing.core.beans.PayGroup;

/**
 * The payments of a third-party group (the payment methods' screens): until it is written, its starter opens nothing.
 */
public class ChooseThirdPartyPaymentActivity {

    public static void startActivity(Activity activity, PayGroup payGroup) {
    }
}
