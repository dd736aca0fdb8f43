package tw.callevex.billing.core.design.pay.third.list;

import android.app.Activity;

import tw.callevex.billing.core.beans.PayGroup;
import tw.callevex.billing.core.design.pay.store.location.ChoosePayLocationActivity;

/**
 * The payments of a third-party group that the account may add; chosen as a store is.
 */
public class ChooseThirdPartyPaymentActivity extends ChoosePayLocationActivity {

    public static void startActivity(Activity activity, PayGroup payGroup) {
        activity.startActivity(getIntent(activity, ChooseThirdPartyPaymentActivity.class, payGroup));
    }
}
