/*
 * Sends the serial number typed for the option, trimmed, to the presenter's rechargePoints, and
 * finishes on success while a failure only shows a toast and keeps the screen open. The option
 * passes in through a static holder filled by startActivity before onViewCreated reads it. On
 * destroy, when the hub's info allows direct recharge and the user-canceled flag is still set,
 * CommunicateUtils.userCancelSdk is called.
 */
package tw.callevex.billing.core.design.pay.points.serial.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.result.pay.RechargeResult;
import tw.callevex.billing.core.beans.security.meta.RechargeSerialNoInfo;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.singletons.SdkHelper;
import tw.callevex.billing.libs.utils.CommunicateUtils;

/**
 * Recharges play points with the serial number of a points card of the option's kind. When the
 * hub's purchase allows direct recharge, it pays the purchase, and closing it without a result is
 * the player's cancel, as the hub's is.
 */
public class InputSerialNoActivity extends SdkConsoleActivity<SdkPresenter> {

    private PayOption payOption;

    private EditText et_serial_no;

    public static void startActivity(Activity activity, PayOption payOption) {
        Cache.payOption = payOption;
        activity.startActivity(new Intent(activity, InputSerialNoActivity.class));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_input_serial_no;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        payOption = Cache.payOption;
        ((TextView) findViewById(R.id.tv_title)).setText(payOption.getDisplayTitle());
        et_serial_no = findViewById(R.id.et_serial_no);
        findViewById(R.id.v_close).setOnClickListener(v -> finish());
        findViewById(R.id.btn_submit).setOnClickListener(v ->
                getPresenter().rechargePoints(RechargeSerialNoInfo.create(payOption, et_serial_no.getText().toString().trim())));
    }

    private boolean isDirectRecharge() {
        // Read from the SdkHelper singleton's hub info at the time of the call, not from the
        // option this screen was given.
        return SdkHelper.getInstance().getHubInfo().isAllowDirectRecharge();
    }

    @Override
    public void onRechargeSuccess(RechargeResult result) {
        // Cleared before finish so onDestroy does not report a cancel for a recharge that
        // succeeded.
        setUserCanceled(false);
        finish();
    }

    @Override
    public void onRechargeFailed(GeneralException e) {
        BillingSdk.showToast(e.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both must hold: outside direct recharge, closing this screen reports nothing.
        if (isDirectRecharge() && isUserCanceled()) {
            CommunicateUtils.userCancelSdk();
        }
    }

    private static class Cache {
        private static PayOption payOption;
    }
}
