/*
 * Base for fragments that follow SDK-wide events. Once its views are attached, it subscribes to
 * the country-region, login, payment and verification helpers. On release or when its view is
 * destroyed, it unsubscribes from all four and hides its loading dialog. Loading is shown as a
 * non-cancelable LoadingDialogAdapter under a tag built from the class name. Login and account or
 * payment-method changes funnel into onHubInfoChanged, which is empty here so subclasses can
 * refresh from it; the other callbacks are empty defaults.
 */
package tw.callevex.billing.core.design.basic.view.extend.fragments;

import tw.callevex.billing.core.beans.CountryRegion;
import tw.callevex.billing.core.beans.TestCardResult;
import tw.callevex.billing.core.beans.result.pay.BillResult;
import tw.callevex.billing.core.beans.result.pay.RechargeResult;
import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.alert.LoadingDialogAdapter;
import tw.callevex.billing.core.design.basic.presenters.extend.BasePresenter;
import tw.callevex.billing.core.design.basic.view.BaseFragment;
import tw.callevex.billing.core.design.basic.view.IViewObserve;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.exceptions.VerificationException;
import tw.callevex.billing.core.singletons.CountryRegionHelper;
import tw.callevex.billing.core.singletons.LoginHelper;
import tw.callevex.billing.core.singletons.PaymentHelper;
import tw.callevex.billing.core.singletons.VerificationHelper;
import tw.callevex.billing.libs.dialog.DexDialogHelper;

/**
 * A fragment of the hub: it shows the model's loading itself, and listens to the helpers while its
 * views exist; each change of the account or its payments is onHubInfoChanged.
 */
public abstract class SdkConsoleFragment<P extends BasePresenter> extends BaseFragment<P> implements IViewObserve,
        CountryRegionHelper.ICountryRegionChangeSubscribe, LoginHelper.ILoginSubscribe,
        PaymentHelper.IPaymentSubscribe, VerificationHelper.IVerificationSubscriber {

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Subscribing when the views exist pairs each subscription with the removal in
        // onDestroyView, so a fragment whose view is gone is no longer subscribed.
        CountryRegionHelper.getInstance().subscribe(this);
        LoginHelper.getInstance().subscribe(this);
        PaymentHelper.getInstance().subscribe(this);
        VerificationHelper.getInstance().subscribe(this);
    }

    /**
     * Stops listening and hides the loading; the hub calls it before the fragment leaves.
     */
    public void release() {
        CountryRegionHelper.getInstance().removeSubscribe(this);
        LoginHelper.getInstance().removeSubscribe(this);
        PaymentHelper.getInstance().removeSubscribe(this);
        VerificationHelper.getInstance().removeSubscribe(this);
        // Hiding here keeps a loading dialog from outliving the fragment's view. release runs
        // again from onDestroyView even after the hub has already called it.
        onHideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        release();
    }

    /**
     * The single refresh point for subclasses; empty by default.
     */
    protected void onHubInfoChanged() {
    }

    private String getLoadingTag() {
        // A class named Foo uses the tag "Fooloading". Two instances of the same class share the
        // tag, so hiding from one removes the other's spinner.
        return getClass().getSimpleName() + "loading";
    }

    @Override
    public void onShowLoading() {
        // Showing is skipped while the fragment isn't added to an activity. Hiding has no such
        // check and simply removes by tag.
        if (isAdded()) {
            DexDialogHelper.with(this).setAdapter(new LoadingDialogAdapter()).showIfNotVisible(getLoadingTag());
        }
    }

    @Override
    public void onHideLoading() {
        DexDialogHelper.removeDialog(getLoadingTag());
    }

    @Override
    public void onCountryRegionChangeSuccess(CountryRegion countryRegion) {
    }

    @Override
    public void onCountryRegionChangedFailed(GeneralException e) {
    }

    @Override
    public void onLoginSuccess(Account account) {
        // A login changes the account the hub shows, so the subclass refreshes.
        onHubInfoChanged();
    }

    @Override
    public void onLoginFailed(GeneralException e) {
    }

    @Override
    public void onServerMaintenance(GeneralException e) {
    }

    @Override
    public void onWaitSignInFinish(Account account) {
    }

    @Override
    public void onWaitSignInFailed(GeneralException e) {
    }

    @Override
    public void onBindingCreditCardSuccess(PaymentInfo paymentInfo) {
        onHubInfoChanged();
    }

    @Override
    public void onBindingCreditCardFailed(GeneralException e) {
    }

    @Override
    public void onChoosePayOptionSuccess(PayOption payOption) {
        onHubInfoChanged();
    }

    @Override
    public void onChoosePayOptionFailed(GeneralException e) {
    }

    /**
     * A paid bill does not trigger onHubInfoChanged, unlike a recharge or a pay-option change.
     */
    @Override
    public void onPayBillSuccess(BillResult billResult) {
    }

    @Override
    public void onPayBillFailed(GeneralException e) {
    }

    @Override
    public void onPayBillWithTestCardFinish(TestCardResult testCardResult) {
    }

    @Override
    public void onDeletePayMethodSuccess(PaymentInfo paymentInfo) {
        onHubInfoChanged();
    }

    @Override
    public void onDeletePayMethodFailed(GeneralException e) {
    }

    @Override
    public void onRechargeSuccess(RechargeResult rechargeResult) {
        onHubInfoChanged();
    }

    @Override
    public void onRechargeFailed(GeneralException e) {
    }

    @Override
    public void onAccountLocked(Account account) {
        // Locking changes the account's state, so it also refreshes the hub info.
        onHubInfoChanged();
    }

    @Override
    public void onBindPhoneSuccess(Account account) {
        onHubInfoChanged();
    }

    @Override
    public void onBindPhoneFailed(GeneralException e) {
    }

    @Override
    public void onUnBindPhoneSuccess(Account account) {
        onHubInfoChanged();
    }

    @Override
    public void onUnBindPhoneFailed(GeneralException e) {
    }

    @Override
    public void onBindSecurityCodeSuccess(Account account) {
        onHubInfoChanged();
    }

    @Override
    public void onBindSecurityCodeFailed(GeneralException e) {
    }

    @Override
    public void onUnBindSecurityCodeSuccess(Account account) {
        onHubInfoChanged();
    }

    @Override
    public void onUnBindSecurityCodeFailed(GeneralException e) {
    }

    @Override
    public void onInputSecurityCodeSuccess(SecurityLockMeta securityLockMeta) {
    }

    /**
     * Failures trigger no refresh here; subclasses override these callbacks to report them.
     */
    @Override
    public void onInputSecurityCodeFailed(VerificationException e) {
    }
}
