package tw.callevex.billing.core.design.pay;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.database.bean.Account;

/**
 * The ways to recharge points (the payment methods' screens): until it is written, its starters open nothing.
 */
public class RechargeMethodSettingActivity {

    public static void startActivityForSpecifyPaymentGetWay(Fragment fragment, HubInfo info) {
    }

    public static void startActivity(Activity activity, Account account) {
    }
}
