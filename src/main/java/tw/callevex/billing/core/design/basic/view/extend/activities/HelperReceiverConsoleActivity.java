/*
 * Base activity that subscribes itself to the login, payment, verification and country-region
 * helper singletons in `onViewCreated` and unsubscribes from all four in `onDestroy`, so every
 * callback arrives between those two calls. Many callbacks are empty hooks for subclasses. The
 * filled-in ones recreate the screen on locale changes, open a server alert on maintenance, finish
 * or show a dialog or toast on payment results, and handle account locks. The "use_canceled"
 * intent extra records whether the screen closed by user cancellation: successful payment paths
 * set it false before `finish`, and `isUserCanceled` reads it only while the activity is
 * finishing.
 */
package tw.callevex.billing.core.design.basic.view.extend.activities;

import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.core.beans.CountryRegion;
import tw.callevex.billing.core.beans.TestCardResult;
import tw.callevex.billing.core.beans.result.pay.BillResult;
import tw.callevex.billing.core.beans.result.pay.RechargeResult;
import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.ServerAlertHubActivity;
import tw.callevex.billing.core.design.alert.TransactionPendingDialogAdapter;
import tw.callevex.billing.core.design.alert.lock.WarringLockDialogAdapter;
import tw.callevex.billing.core.design.basic.presenters.extend.BasePresenter;
import tw.callevex.billing.core.design.basic.view.BaseActivity;
import tw.callevex.billing.core.design.hub.SdkHubActivity;
import tw.callevex.billing.core.design.pay.PayActivity;
import tw.callevex.billing.core.enums.Language;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.exceptions.PaymentNotYetException;
import tw.callevex.billing.core.exceptions.VerificationException;
import tw.callevex.billing.core.singletons.CountryRegionHelper;
import tw.callevex.billing.core.singletons.LoginHelper;
import tw.callevex.billing.core.singletons.PaymentHelper;
import tw.callevex.billing.core.singletons.VerificationHelper;
import tw.callevex.billing.libs.dialog.DexDialogHelper;
import tw.callevex.billing.libs.utils.LanguageUtils;
import tw.callevex.billing.libs.utils.LogUtils;
import tw.callevex.billing.libs.utils.SystemHelper;
import tw.callevex.billing.libs.utils.Validate;

public abstract class HelperReceiverConsoleActivity<Presenter extends BasePresenter>
        extends BaseActivity<Presenter> implements CountryRegionHelper.ICountryRegionChangeSubscribe,
        LoginHelper.ILoginSubscribe, PaymentHelper.IPaymentSubscribe, VerificationHelper.IVerificationSubscriber {

    /**
     * Locale in effect when the view was created; login callbacks compare against it, and
     * `onLocaleChanged` replaces it.
     */
    private Locale locale;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        locale = getResources().getConfiguration().locale;
        LoginHelper.getInstance().subscribe(this);
        PaymentHelper.getInstance().subscribe(this);
        VerificationHelper.getInstance().subscribe(this);
        CountryRegionHelper.getInstance().subscribe(this);
    }

    @Override
    public void onCountryRegionChangeSuccess(CountryRegion region) {
        // A region change always applies its locale, without the comparison that login makes.
        onLocaleChanged(region.getLocale());
    }

    @Override
    public void onCountryRegionChangedFailed(GeneralException exception) {
    }

    @Override
    public void onLoginSuccess(Account account) {
        // The account's language tag is applied only if it differs from the stored locale, so
        // logging in with the current language causes no recreate.
        Locale locale = Language.forLanguageTag(account.getLanguageTag());
        if (isLocaleChanged(locale)) {
            onLocaleChanged(locale);
        }
    }

    @Override
    public void onLoginFailed(GeneralException e) {
    }

    @Override
    public void onServerMaintenance(GeneralException e) {
        // The loading dialog is removed before the maintenance alert may open; the alert itself is
        // shown only when `Validate` allows it for this context.
        onHideLoading();
        if (Validate.isEnableShowMaintenanceAlert(this)) {
            ServerAlertHubActivity.startActivity(this);
        }
        LogUtils.show("onServerMaintenance " + this);
    }

    @Override
    public void onWaitSignInFinish(Account account) {
    }

    @Override
    public void onWaitSignInFailed(GeneralException e) {
    }

    @Override
    public void onBindingCreditCardSuccess(PaymentInfo info) {
    }

    @Override
    public void onBindingCreditCardFailed(GeneralException e) {
    }

    @Override
    public void onChoosePayOptionSuccess(PayOption payOption) {
        // Every subscribed activity receives this callback, so only the top one starts
        // `PayActivity`, which avoids launching it once per open screen.
        if (SystemHelper.isTopActivity(this)) {
            PayActivity.startActivity(this, payOption.getPayInfo(), false);
        }
    }

    @Override
    public void onChoosePayOptionFailed(GeneralException e) {
    }

    @Override
    public final void onPayBillSuccess(BillResult result) {
        // Marking the result as not cancelled before finishing makes `isUserCanceled` return false
        // for this close.
        setUserCanceled(false);
        finish();
    }

    @Override
    public void onPayBillFailed(GeneralException e) {
        boolean showToast = true;
        // Code -18 shows the pending dialog and no toast, -3 keeps the screen open but still shows
        // the toast, and every other code closes the screen as not cancelled.
        switch (e.getCode()) {
            case -18:
                // payment not yet confirmed: show the pending dialog instead of a toast
                showToast = false;
                if (SystemHelper.isTopActivity(this)) {
                    TransactionPendingDialogAdapter adapter = new TransactionPendingDialogAdapter((PaymentNotYetException) e);
                    // The tag makes `showIfNotVisible` skip a second pending dialog if one is
                    // already showing.
                    DexDialogHelper.with(this).setAdapter(adapter)
                            .showIfNotVisible("PAYMENT_CONFIRM_NOT_YET");
                }
                break;
            case -3:
                break;
            default:
                setUserCanceled(false);
                finish();
                break;
        }
        // Only the top activity shows the toast, so a single failure does not produce one toast
        // per subscribed screen.
        if (showToast && SystemHelper.isTopActivity(this)) {
            BillingSdk.showToast(e.getMessage());
        }
    }

    @Override
    public void onDeletePayMethodSuccess(PaymentInfo info) {
    }

    @Override
    public void onDeletePayMethodFailed(GeneralException e) {
    }

    @Override
    public void onRechargeSuccess(RechargeResult result) {
    }

    @Override
    public void onRechargeFailed(GeneralException e) {
    }

    @Override
    public void onPayBillWithTestCardFinish(TestCardResult result) {
        // A toast appears only on failure, but the screen finishes as not cancelled either way.
        if (SystemHelper.isTopActivity(this) && !result.isSuccess()) {
            BillingSdk.showToast(result.getErrorMessage());
        }
        setUserCanceled(false);
        finish();
    }

    @Override
    public void onBindPhoneSuccess(Account account) {
    }

    @Override
    public void onBindPhoneFailed(GeneralException e) {
    }

    @Override
    public void onUnBindPhoneSuccess(Account account) {
    }

    @Override
    public void onUnBindPhoneFailed(GeneralException e) {
    }

    @Override
    public void onAccountLocked(Account account) {
        // The top activity shows the lock dialog, while activities below it finish so they don't
        // remain behind it; `SdkHubActivity` is the exception and stays open.
        if (SystemHelper.isTopActivity(this)) {
            WarringLockDialogAdapter adapter = new WarringLockDialogAdapter((SdkPresenter) getPresenter(), account);
            DexDialogHelper.with(this)
                    .setAdapter(adapter)
                    .showIfNotVisible("WarringLockDialogAdapter");
        } else {
            if (!(this instanceof SdkHubActivity)) {
                finish();
            }
        }
    }

    @Override
    public void onBindSecurityCodeSuccess(Account account) {
    }

    @Override
    public void onBindSecurityCodeFailed(GeneralException e) {
    }

    @Override
    public void onUnBindSecurityCodeSuccess(Account account) {
    }

    @Override
    public void onUnBindSecurityCodeFailed(GeneralException e) {
    }

    @Override
    public void onInputSecurityCodeFailed(VerificationException e) {
    }

    @Override
    public void onInputSecurityCodeSuccess(SecurityLockMeta meta) {
    }

    @Override
    protected void onDestroy() {
        // Runs after `super.onDestroy`, removing this activity from all four helpers so none keeps
        // calling back into a destroyed screen.
        super.onDestroy();
        LoginHelper.getInstance().removeSubscribe(this);
        PaymentHelper.getInstance().removeSubscribe(this);
        VerificationHelper.getInstance().removeSubscribe(this);
        CountryRegionHelper.getInstance().removeSubscribe(this);
    }

    protected final boolean isUserCanceled() {
        // Both conditions must hold: the extra defaults to true, so any finish that never called
        // `setUserCanceled(false)`, such as a back press, counts as cancelled, while a screen that
        // is not finishing never does.
        return getIntent().getBooleanExtra("use_canceled", true) && isFinishing();
    }

    public final void setUserCanceled(boolean user_canceled) {
        Intent intent = getIntent();
        // With no intent the flag cannot be stored, so the call does nothing.
        if (intent != null) intent.putExtra("use_canceled", user_canceled);
    }

    private boolean isLocaleChanged(Locale locale) {
        // Returns false while no locale has been stored, so a login before view creation never
        // triggers a recreate.
        return this.locale != null && !this.locale.equals(locale);
    }

    /**
     * Subclasses can return false to keep the activity alive; the new locale is still stored and
     * attached.
     */
    public boolean isRecreateWhenLocaleChanged() {
        return true;
    }

    /**
     * Stores the locale first so later comparisons use it, attaches it to the base context, and
     * only then recreates so the rebuilt views pick it up.
     */
    public void onLocaleChanged(Locale locale) {
        this.locale = locale;
        LanguageUtils.attachBaseContext(this, locale);
        if (isRecreateWhenLocaleChanged()) {
            recreate();
        }
    }

}
