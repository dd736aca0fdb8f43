/*
 * Stands between the screens and a single SdkModel: each action method passes its arguments on,
 * mostly to the model method of the same name, and the model reports back through the
 * ISdkStateListener methods below. Every answer with a body looks up, with findView, the one view
 * interface that takes it and calls that view only if one is found, so an answer with no such view
 * in place is dropped. Besides the model, the only state kept is a signed-in account waiting for
 * its screen to be in front, which loginWhenInFront and loginWithSignedIn share.
 */
package tw.callevex.billing.core.design;

import java.util.List;

import tw.callevex.billing.core.api.beans.SignInAccount;
import tw.callevex.billing.core.api.beans.SignInMeta;
import tw.callevex.billing.core.api.beans.Tax;
import tw.callevex.billing.core.beans.AccountSetting;
import tw.callevex.billing.core.beans.CountryRegion;
import tw.callevex.billing.core.beans.EditPayMeta;
import tw.callevex.billing.core.beans.PayGroup;
import tw.callevex.billing.core.beans.PayMethodSetting;
import tw.callevex.billing.core.beans.RechargeMethodSetting;
import tw.callevex.billing.core.beans.ThreeDMeta;
import tw.callevex.billing.core.beans.VerificationInfo;
import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.beans.security.meta.DirectPayMeta;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.beans.security.meta.RechargeInfo;
import tw.callevex.billing.core.beans.security.meta.RechargeMeta;
import tw.callevex.billing.core.beans.security.meta.WebPayMetaData;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.account.bind.IBindingPhoneView;
import tw.callevex.billing.core.design.account.choose.IChooseAccountView;
import tw.callevex.billing.core.design.basic.presenters.extend.BasePresenter;
import tw.callevex.billing.core.design.basic.view.IViewObserve;
import tw.callevex.billing.core.design.basic.view.extend.interfaces.IAccountView;
import tw.callevex.billing.core.design.basic.view.extend.interfaces.IBindSecurityLaterView;
import tw.callevex.billing.core.design.basic.view.extend.interfaces.ICreditCardView;
import tw.callevex.billing.core.design.basic.view.extend.interfaces.IEditPayMethodView;
import tw.callevex.billing.core.design.basic.view.extend.interfaces.IRechargeView;
import tw.callevex.billing.core.design.basic.view.extend.interfaces.ISdkConsoleView;
import tw.callevex.billing.core.design.basic.view.extend.interfaces.IVerificationCodeView;
import tw.callevex.billing.core.design.hub.ISdkHubView;
import tw.callevex.billing.core.design.hub.fragments.interfaces.IPaymentInfoSubView;
import tw.callevex.billing.core.design.login.ISignInView;
import tw.callevex.billing.core.design.pay.IPaymentMethodSettingView;
import tw.callevex.billing.core.design.pay.store.location.IChoosePayLocationView;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.enums.PayGroupType;
import tw.callevex.billing.core.enums.VerificationType;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.exceptions.OcrException;
import tw.callevex.billing.core.widgets.cardform.beans.CreditCardInfo;
import tw.callevex.billing.libs.utils.GSonUtils;

/**
 * The presenter of every SDK screen: it hands the screen's actions to its SdkModel, and each of the
 * model's answers to the view that takes it, the fragment shown (the sub view) before the screen.
 * Where a view names an answer otherwise than the model, it is joined here.
 */
public class SdkPresenter extends BasePresenter implements ISdkStateListener {

    /**
     * Made with this presenter as its listener, so whatever the model reports comes back into the
     * on methods of this class; being final, it stays the same model for the presenter's whole
     * life.
     */
    private final SdkModel model = new SdkModel(this);

    /**
     * Holds an account whose login waits for the screen to be resumed: loginWhenInFront sets it,
     * loginWithSignedIn logs it in and clears it, and null means nothing is waiting.
     */
    private Account signedIn;

    /**
     * The view goes to BasePresenter; the answers below do not use this argument directly but look
     * views up by interface with findView and skip a null.
     */
    public SdkPresenter(IViewObserve view) {
        super(view);
    }

    /* The screens' actions. */

    public void ensureHubInfoData(HubInfo hubInfo) {
        model.ensureHubInfoData(hubInfo);
    }

    public void refreshHubInfo(HubInfo hubInfo) {
        model.refreshHubInfo(hubInfo);
    }

    public void getTaxInfo(HubInfo hubInfo) {
        model.getTaxInfo(hubInfo);
    }

    public void getPayMethodSetting(String accountId) {
        model.getPayMethodSetting(accountId);
    }

    public void getRechargeMethodSetting(String accountId) {
        model.getRechargeMethodSetting(accountId);
    }

    public void getEditPayMethodMeta(String accountId) {
        model.getEditPayMethodMeta(accountId);
    }

    public void getAccountSetting() {
        model.getAccountSetting();
    }

    public void getPayOptions(String accountId, PayGroupType type) {
        model.getPayOptions(accountId, type);
    }

    public void getAccountInfo(String accountId) {
        model.getAccountInfo(accountId);
    }

    public void payBill(DirectPayMeta payMeta) {
        model.payBill(payMeta);
    }

    public void rechargePoints(RechargeMeta rechargeMeta) {
        model.rechargePoints(rechargeMeta);
    }

    public void getPointCardCatalog(RechargeInfo rechargeInfo) {
        model.getPointCardCatalog(rechargeInfo);
    }

    public void verifySecurityCode(SecurityLockMeta meta, String code) {
        model.verifySecurityCode(meta, code);
    }

    public void bindingSecurityCode(Account account, String newCode, String retryCode) {
        model.bindingSecurityCode(account, newCode, retryCode);
    }

    public void notifyBindSecurityCodeLater(Account account) {
        model.notifyBindSecurityCodeLater(account);
    }

    /**
     * ISdkStateListener has no success callback for the phone check. The phone screen's
     * onCheckPhoneNumberSuccess is reached through onNeedInputVerificationCode below, and a
     * failure through onCheckPhoneNumberFailed.
     */
    public void checkPhoneNumber(Account account, String phoneCode, String phoneNumber) {
        model.checkPhoneNumber(account, phoneCode, phoneNumber);
    }

    public void applyVerificationCode(VerificationInfo info) {
        model.applyVerificationCode(info);
    }

    public void checkInputVerificationCode(VerificationInfo info, String code) {
        model.checkInputVerificationCode(info, code);
    }

    public void executeVerificationBeforeAction(Account account, VerificationType type) {
        model.executeVerificationBeforeAction(account, type);
    }

    public void loginByThirdPart(LoginType type) {
        model.loginByThirdPart(type);
    }

    /**
     * Also the login that loginWithSignedIn uses for a waiting account, and that
     * ChooseAccountActivity uses when another account's row is tapped.
     */
    public void loginWithAccount(Account account) {
        model.loginWithAccount(account);
    }

    /**
     * An account signed in (LoginHelper's onWaitSignInFinish) logs in once its screen is in front
     * again (the sign-in's screen may still be), so that what the login shows (a locked account's
     * warning, the binding of a security code) shows there; the screen calls loginWithSignedIn when
     * it is resumed.
     */
    public void loginWhenInFront(Account account, boolean isInFront) {
        // Stored before the check, so a screen that is not in front still has the account when it
        // resumes; a second call before then replaces the first account, and only the latest one
        // logs in.
        signedIn = account;
        if (isInFront) {
            loginWithSignedIn();
        }
    }

    /**
     * Does nothing when no account is waiting, so calling it on every resume logs each waiting
     * account in once. Example: sign-in ends while the screen is covered and signedIn holds the
     * account; the first resume logs it in, and the next resume finds null.
     */
    public void loginWithSignedIn() {
        if (signedIn != null) {
            loginWithAccount(signedIn);
            // Cleared after the login call, so a later resume does not log the same account in a
            // second time.
            signedIn = null;
        }
    }

    /**
     * Google and Apple share the one model call and differ only in the LoginType passed; the meta
     * answer is sent to ISignInView.
     */
    public void getGoogleSignInAccount() {
        model.prepareSignInMeta(LoginType.GOOGLE);
    }

    public void getAppleSignInAccount() {
        model.prepareSignInMeta(LoginType.APPLE);
    }

    /**
     * A sign-in restored from saved state is a plain SignInAccount: the model checks it as a
     * SignInMeta of Google.
     */
    public void checkGoogleLoginStatus(SignInAccount signInAccount) {
        // An object that is already a SignInMeta is used as it is. Any other SignInAccount is
        // written to JSON and read back as a SignInMeta, so each field whose JSON name SignInMeta
        // shares is copied into a new object and the rest keep their defaults.
        SignInMeta meta = signInAccount instanceof SignInMeta ? (SignInMeta) signInAccount
                : GSonUtils.jsonToObject(GSonUtils.toJson(signInAccount), SignInMeta.class);
        // Set on both paths, so even a SignInMeta that arrived with another type is checked as
        // Google.
        meta.setType(LoginType.GOOGLE);
        model.checkLoginStatus(meta);
    }

    public void getBindCreditCardOption(PayGroup payGroup) {
        model.getBindCreditCardOption(payGroup);
    }

    public void verifyCreditCard(PayOption payOption, CreditCardInfo creditCard) {
        model.verifyCreditCard(payOption, creditCard);
    }

    public void refreshAccountWhenBindCreditCard(PayOption payOption) {
        model.refreshAccountWhenBindCreditCard(payOption);
    }

    public void choosePayOption(PayOption payOption) {
        model.choosePayOption(payOption);
    }

    public void deletePaymentMethod(PaymentInfo payment) {
        model.deletePaymentMethod(payment);
    }

    public void waitThreeDVerificationFinish(ThreeDMeta meta) {
        model.waitThreeDVerificationFinish(meta);
    }

    public void waitThirdPartyPayFinish(WebPayMetaData data) {
        model.waitThirdPartyPayFinish(data);
    }

    public void waitStorePayFinish(WebPayMetaData data) {
        model.waitStorePayFinish(data);
    }

    public void switchCountryRegion(CountryRegion region) {
        model.switchCountryRegion(region);
    }

    /* The model's answers. */

    @Override
    public void onShowLoading() {
        // Looks up IViewObserve itself rather than a narrower interface, so whatever view is found
        // shows the loading state; onHideLoading below does the same lookup.
        IViewObserve view = findView(IViewObserve.class);
        if (view != null) view.onShowLoading();
    }

    @Override
    public void onHideLoading() {
        IViewObserve view = findView(IViewObserve.class);
        if (view != null) view.onHideLoading();
    }

    @Override
    public void onGetHubInfoSuccess(HubInfo info) {
        // The hub screen names this method onGetHubInfo, without Success; the failure keeps its
        // name.
        ISdkHubView view = findView(ISdkHubView.class);
        if (view != null) view.onGetHubInfo(info);
    }

    @Override
    public void onGetHubInfoFailed(GeneralException e) {
        ISdkHubView view = findView(ISdkHubView.class);
        if (view != null) view.onGetHubInfoFailed(e);
    }

    @Override
    public void onAssignDirectRecharge(PayOption payOption) {
        ISdkHubView view = findView(ISdkHubView.class);
        // A one-sided answer with no failure counterpart, sent to the same hub screen as the hub
        // info.
        if (view != null) view.onAssignDirectRecharge(payOption);
    }

    @Override
    public void onRefreshHubInfoSuccess(HubInfo info) {
        // Refreshed hub info does not go to the hub screen but to the payment info fragment, which
        // also takes both tax answers below.
        IPaymentInfoSubView view = findView(IPaymentInfoSubView.class);
        if (view != null) view.onRefreshHubInfoSuccess(info);
    }

    @Override
    public void onGetTaxInfoSuccess(Tax tax) {
        IPaymentInfoSubView view = findView(IPaymentInfoSubView.class);
        if (view != null) view.onGetTaxInfoSuccess(tax);
    }

    @Override
    public void onGetTaxInfoFailed(GeneralException e) {
        IPaymentInfoSubView view = findView(IPaymentInfoSubView.class);
        if (view != null) view.onGetTaxInfoFailed(e);
    }

    @Override
    public void onGetPaymentMethodSettingSuccess(PayMethodSetting setting) {
        // The payment method setting and the recharge method setting go to two different screens.
        IPaymentMethodSettingView view = findView(IPaymentMethodSettingView.class);
        if (view != null) view.onGetPaymentMethodSettingSuccess(setting);
    }

    @Override
    public void onGetRechargeMethodSettingSuccess(RechargeMethodSetting setting) {
        // IRechargeView takes both recharge answers: the method setting here and the point card
        // catalog below.
        IRechargeView view = findView(IRechargeView.class);
        if (view != null) view.onGetRechargeMethodSettingSuccess(setting);
    }

    @Override
    public void onGetPointCardCatalogSuccess(RechargeInfo rechargeInfo) {
        IRechargeView view = findView(IRechargeView.class);
        if (view != null) view.onGetPointCardCatalogSuccess(rechargeInfo);
    }

    @Override
    public void onGetEditPayMetaSuccess(EditPayMeta meta) {
        IEditPayMethodView view = findView(IEditPayMethodView.class);
        if (view != null) view.onGetEditPayMetaSuccess(meta);
    }

    @Override
    public void onGetAccountSettingSuccess(AccountSetting setting) {
        // ChooseAccountActivity implements IChooseAccountView, so when it is the view found here,
        // this answer fills its account list.
        IChooseAccountView view = findView(IChooseAccountView.class);
        if (view != null) view.onGetAccountSettingSuccess(setting);
    }

    @Override
    public void onGetAccountInfoSuccess(Account account) {
        // Any view implementing IAccountView takes the account info.
        IAccountView view = findView(IAccountView.class);
        if (view != null) view.onGetAccountInfoSuccess(account);
    }

    @Override
    public void onGetPayOptionsSuccess(List<PayOption> options) {
        // The pay location chooser names this answer onGetPayOptionsOfLocationSuccess; a failure
        // has no callback at all.
        IChoosePayLocationView view = findView(IChoosePayLocationView.class);
        if (view != null) view.onGetPayOptionsOfLocationSuccess(options);
    }

    @Override
    public void onGetSignInMetaSuccess(SignInMeta signInMeta) {
        ISignInView view = findView(ISignInView.class);
        // The sign-in view calls both of its answers SignInAccount rather than SignInMeta.
        if (view != null) view.onGetSignInAccountSuccess(signInMeta);
    }

    @Override
    public void onGetSignInMetaFailed(GeneralException e) {
        ISignInView view = findView(ISignInView.class);
        if (view != null) view.onGetSignInAccountFailed(e);
    }

    @Override
    public void onCheckPhoneNumberFailed(GeneralException e) {
        IBindingPhoneView view = findView(IBindingPhoneView.class);
        if (view != null) view.onCheckPhoneNumberFailed(e);
    }

    /**
     * Once only: the phone screen takes it as its number's check, the others as the code to ask.
     */
    @Override
    public void onNeedInputVerificationCode(VerificationInfo info) {
        IBindingPhoneView phoneView = findView(IBindingPhoneView.class);
        ISdkConsoleView view = findView(ISdkConsoleView.class);
        // The phone view takes precedence: when both views are found, the console view gets
        // nothing, and with neither found the info is dropped. Example: on the phone binding
        // screen this completes the number check; elsewhere the console asks for the code.
        if (phoneView != null) {
            phoneView.onCheckPhoneNumberSuccess(info);
        } else if (view != null) {
            view.onNeedInputVerificationCodeInfo(info);
        }
    }

    @Override
    public void onApplyVerificationCodeSuccess() {
        // Every verification code answer, from the code being applied to its restrictions being
        // lifted, goes to IVerificationCodeView.
        IVerificationCodeView view = findView(IVerificationCodeView.class);
        if (view != null) view.onApplyVerificationCodeSuccess();
    }

    @Override
    public void onApplyVerificationCodeFailed(GeneralException e) {
        IVerificationCodeView view = findView(IVerificationCodeView.class);
        if (view != null) view.onApplyVerificationCodeFailed(e);
    }

    @Override
    public void onCheckVerificationCodeSuccess(VerificationInfo info) {
        IVerificationCodeView view = findView(IVerificationCodeView.class);
        if (view != null) view.onCheckVerificationCodeSuccess(info);
    }

    @Override
    public void onCheckVerificationCodeFailed(GeneralException e) {
        IVerificationCodeView view = findView(IVerificationCodeView.class);
        if (view != null) view.onCheckVerificationCodeFailed(e);
    }

    @Override
    public void onVerifyCodeRestrictionsLifted() {
        IVerificationCodeView view = findView(IVerificationCodeView.class);
        if (view != null) view.onVerifyCodeRestrictionsLifted();
    }

    @Override
    public void onNotifyBindSecurityLaterSuccess(Account account) {
        // The bind-later pair goes to its own view; the success carries an Account.
        IBindSecurityLaterView view = findView(IBindSecurityLaterView.class);
        if (view != null) view.onNotifyBindSecurityLaterSuccess(account);
    }

    @Override
    public void onNotifyBindSecurityLaterFailed(GeneralException e) {
        IBindSecurityLaterView view = findView(IBindSecurityLaterView.class);
        if (view != null) view.onNotifyBindSecurityLaterFailed(e);
    }

    @Override
    public void onVerifyCreditCardSuccess(PayOption payOption) {
        // Card verification answers go to ICreditCardView.
        ICreditCardView view = findView(ICreditCardView.class);
        if (view != null) view.onVerifyCreditCardSuccess(payOption);
    }

    @Override
    public void onVerifyCreditCardFailed(GeneralException e) {
        ICreditCardView view = findView(ICreditCardView.class);
        if (view != null) view.onVerifyCreditCardFailed(e);
    }

    @Override
    public void onPaymentUnavailable(PaymentInfo info) {
        // From here to the card binding answers, everything goes to the console view under the
        // same names: an unavailable payment, the security code and 3-D prompts, the web pay meta
        // and the card binding option.
        ISdkConsoleView view = findView(ISdkConsoleView.class);
        if (view != null) view.onPaymentUnavailable(info);
    }

    @Override
    public void onNeedInputSecurityCode(SecurityLockMeta meta) {
        ISdkConsoleView view = findView(ISdkConsoleView.class);
        if (view != null) view.onNeedInputSecurityCode(meta);
    }

    @Override
    public void onNeedBindSecurityCode(Account account) {
        ISdkConsoleView view = findView(ISdkConsoleView.class);
        if (view != null) view.onNeedBindSecurityCode(account);
    }

    @Override
    public void onNeedThreeDVerification(ThreeDMeta meta) {
        ISdkConsoleView view = findView(ISdkConsoleView.class);
        if (view != null) view.onNeedThreeDVerification(meta);
    }

    @Override
    public void onGetWebPayMetaSuccess(WebPayMetaData data) {
        ISdkConsoleView view = findView(ISdkConsoleView.class);
        if (view != null) view.onGetWebPayMetaSuccess(data);
    }

    @Override
    public void onGetWebPayMetaFailed(GeneralException e) {
        ISdkConsoleView view = findView(ISdkConsoleView.class);
        if (view != null) view.onGetWebPayMetaFailed(e);
    }

    @Override
    public void onGetBindCreditCardOptionSuccess(PayOption payOption) {
        ISdkConsoleView view = findView(ISdkConsoleView.class);
        if (view != null) view.onGetBindCreditCardOptionSuccess(payOption);
    }

    @Override
    public void onGetBindCreditCardFailed(GeneralException e) {
        ISdkConsoleView view = findView(ISdkConsoleView.class);
        if (view != null) view.onGetBindCreditCardFailed(e);
    }

    /* No screen asks for the country list or reads a card's picture: their answers go nowhere. */

    @Override
    public void onGetCountryRegionListSuccess(List<CountryRegion> countryRegions) {
    }

    @Override
    public void onGetCountryRegionListFailed(GeneralException e) {
    }

    @Override
    public void onAnalyzeImageSuccess(String result) {
    }

    @Override
    public void onAnalyzeImageFailed(OcrException e) {
    }
}
