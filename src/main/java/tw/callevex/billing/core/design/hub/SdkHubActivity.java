/*
 * Shows a transparent hub screen that holds one fragment, chosen from hub data kept in the shared
 * SdkHelper singleton. startActivity stores the HubInfo before launching. The presenter is then
 * asked to ensure that data, and it answers through onGetHubInfo or onGetHubInfoFailed. A
 * successful answer puts a login or payment-info fragment into the container under one fixed tag.
 * The "no_animator" intent extra records whether that fragment should slide in. Every finish first
 * removes the tagged fragment with an exit animation and only then finishes the activity.
 */
package tw.callevex.billing.core.design.hub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.TestCardResult;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.ICommonInterface;
import tw.callevex.billing.core.design.basic.view.BaseFragment;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.design.basic.view.extend.fragments.SdkConsoleFragment;
import tw.callevex.billing.core.design.hub.fragments.LoginFragment;
import tw.callevex.billing.core.design.hub.fragments.PaymentInfoFragment;
import tw.callevex.billing.core.design.hub.fragments.TestCardErrorResultFragment;
import tw.callevex.billing.core.design.hub.fragments.TestCardResultFragment;
import tw.callevex.billing.core.design.pay.points.serial.input.InputSerialNoActivity;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.singletons.SdkHelper;
import tw.callevex.billing.libs.utils.CommunicateUtils;

public class SdkHubActivity extends SdkConsoleActivity<SdkPresenter> implements ISdkHubView {

    private final String TAG = SdkHubActivity.class.getSimpleName();
    private View v_container;

    /**
     * The activity reads its hub data from the singleton, not from the intent, so it must be
     * stored before launch. The zero resource IDs turn off the default window transition.
     */
    public static void startActivity(Activity activity, HubInfo info) {
        SdkHelper.getInstance().setHubInfo(info);
        activity.startActivity(new Intent(activity, SdkHubActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_sdk_hub;
    }

    @Override
    protected boolean isReplace() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads the hub data without the slide-in, because isUseTransition
        // reads this extra.
        getIntent().putExtra("no_animator", true);
        getPresenter().ensureHubInfoData(SdkHelper.getInstance().getHubInfo());
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        v_container = findViewById(R.id.container);
        // Tapping the container area closes the hub through the overridden finish, so the fragment
        // exit animation still runs.
        v_container.setOnClickListener(onCloseListener);
        // Only the first load after the view is created asks for the slide-in animation.
        ensureHubInfoData(true);
    }

    @Override
    public void onOrientationChanged(boolean isPortrait) {
        // The change is forwarded only to the tagged fragment, and only if it implements
        // ICommonInterface.
        final Fragment fragment = findCurrentFragment();
        if (fragment instanceof ICommonInterface) {
            ((ICommonInterface) fragment).onOrientationChanged(isPortrait);
        }
    }

    @Override
    public boolean isRecreateWhenLocaleChanged() {
        return false;
    }

    @Override
    protected int getRootBackGroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void finish() {
        // Every close goes through the detach path, including the container tap and the failure
        // callbacks.
        finishAfterFragmentDetach();
    }

    @Override
    public void onAssignDirectRecharge(PayOption payOption) {
        // Clearing the cancel flag keeps onDestroy from reporting a user cancel when the hub hands
        // off to a recharge screen. The hub finishes before that screen is started.
        setUserCanceled(false);
        finish();
        resetClickTimestamp();
        switch (payOption.getGroupType()) {
            case POINTS_SERIAL:
                InputSerialNoActivity.startActivity(this, payOption);
                break;
            default:
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    public void onGetHubInfo(HubInfo hubInfo) {
        attachFragmentToActivity(hubInfo);
    }

    @Override
    public void onGetHubInfoFailed(GeneralException e) {
        // A failed load closes the hub without reporting a user cancel.
        setUserCanceled(false);
        finish();
    }

    @Override
    public void onServerMaintenance(GeneralException e) {
        super.onServerMaintenance(e);
        // After the base handling, maintenance is treated like a failed hub load.
        onGetHubInfoFailed(e);
    }

    @Override
    public void onLocaleChanged(Locale localeToSwitch) {
        super.onLocaleChanged(localeToSwitch);
        // The activity is not recreated on a locale change, so the fragment is reloaded in place
        // without animation.
        ensureHubInfoData(false);
    }

    @Override
    public void onPayBillWithTestCardFinish(TestCardResult result) {
        // The success or error result fragment replaces the current one without animation.
        attachFragmentToActivity(result.isSuccess() ? TestCardResultFragment.newInstance(result) : TestCardErrorResultFragment.newInstance(result), false);
    }

    @Override
    public void onShowLoading() {
        // The activity shows its own loading indicator only while no tagged fragment is attached.
        if (isProcessLoading()) {
            super.onShowLoading();
        }
    }

    @Override
    public void onHideLoading() {
        if (isProcessLoading()) {
            super.onHideLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A user cancel is reported only if no path cleared the flag before destruction.
        if (isUserCanceled()) {
            CommunicateUtils.userCancelSdk();
        }
    }

    private View.OnClickListener onCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private boolean isUseTransition() {
        return !getIntent().getBooleanExtra("no_animator", false);
    }

    private void ensureHubInfoData(boolean isUseTransition) {
        // The inverse is stored so that isUseTransition returns the argument. For example, false
        // stores true, and isUseTransition then returns false.
        getIntent().putExtra("no_animator", !isUseTransition);
        getPresenter().ensureHubInfoData(SdkHelper.getInstance().getHubInfo());
    }

    private void attachFragmentToActivity(Fragment targetFragment, boolean isUseTransition) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (isUseTransition) {
            ft.setCustomAnimations(R.anim.anim_bottom_to_top, R.anim.anim_top_to_bottom);
        }
        // Replacing with the same TAG keeps exactly one fragment findable through
        // findCurrentFragment.
        ft.replace(R.id.container, targetFragment, TAG);
        ft.commit();
    }

    private void attachFragmentToActivity(HubInfo hubInfo) {
        // For example, if the transition is allowed but isUsePaymentGetWay is true, the fragment
        // appears without animation.
        attachFragmentToActivity(createFragment(hubInfo), isUseTransition() && !hubInfo.isUsePaymentGetWay());
    }

    private void finishAfterFragmentDetach() {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment fragment = findCurrentFragment();
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.anim_bottom_to_top, R.anim.anim_top_to_bottom);
            ft.remove(fragment);
            // commitAllowingStateLoss avoids the IllegalStateException a normal commit throws once
            // state has been saved. That can happen when finish runs late.
            ft.commitAllowingStateLoss();
            if (fragment instanceof SdkConsoleFragment) {
                ((SdkConsoleFragment) fragment).release();
            }
            // Let the exit animation play before the activity itself finishes
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    SdkHubActivity.super.finish();
                }
            }, 250, TimeUnit.MILLISECONDS);
        } else {
            // If no fragment is attached, there is nothing to animate out, so the activity
            // finishes at once.
            super.finish();
        }
    }

    private BaseFragment<SdkPresenter> createFragment(HubInfo hubInfo) {
        BaseFragment<SdkPresenter> fragment;
        // A NONE login type opens the login fragment, and any other type opens the payment-info
        // fragment.
        switch (hubInfo.getLoginType()) {
            case NONE:
                fragment = LoginFragment.newInstance(hubInfo);
                break;
            default:
                fragment = PaymentInfoFragment.newInstance(hubInfo);
                break;
        }
        // The fragment shares the activity's presenter, so its calls reach the same callbacks
        // handled here.
        fragment.setPresenter(getPresenter());
        return fragment;
    }

    private Fragment findCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(TAG);
    }

    private boolean isProcessLoading() {
        // A null result means no hub fragment has been attached yet.
        return findCurrentFragment() == null;
    }

}
