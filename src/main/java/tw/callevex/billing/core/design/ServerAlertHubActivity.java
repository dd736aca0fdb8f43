/*
 * Shows a translucent alert with one confirm button that finishes the screen. startActivity opens
 * it from any activity with no result expected, and the loading answers it would get through
 * SdkPresenter are left empty because it requests nothing.
 */
package tw.callevex.billing.core.design;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import tw.callevex.billing.R;
import tw.callevex.billing.core.design.basic.view.BaseActivity;

/**
 * Tells that the billing server is closed for maintenance; OK closes it.
 */
public class ServerAlertHubActivity extends BaseActivity<SdkPresenter> {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ServerAlertHubActivity.class));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_server_alert_hub;
    }

    @Override
    protected boolean isWindowIsTranslucent() {
        // Returns true so that BaseActivity treats this window as translucent.
        return true;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> finish());
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public void onHideLoading() {
    }
}
