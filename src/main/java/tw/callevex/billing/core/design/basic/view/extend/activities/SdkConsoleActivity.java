/*
 * Builds on the helper-receiver base with default reactions to `ISdkConsoleView` callbacks: it
 * opens the credit card binding, 3D verification, security code and web-pay screens, and shows
 * toasts when fetches fail. The loading dialog is tracked by a tag derived from the class name, so
 * `onShowLoading`, `onHideLoading` and `isLoading` in one activity class all refer to the same
 * dialog. The window is reported as translucent.
 */
package tw.callevex.billing.core.design.basic.view.extend.activities;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.beans.ThreeDMeta;
import tw.callevex.billing.core.beans.VerificationInfo;
import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.beans.security.meta.WebPayMetaData;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.alert.IconDialogAdapter;
import tw.callevex.billing.core.design.alert.LoadingDialogAdapter;
import tw.callevex.billing.core.design.basic.presenters.extend.BasePresenter;
import tw.callevex.billing.core.design.basic.view.extend.interfaces.ISdkConsoleView;
import tw.callevex.billing.core.design.pay.credit.BindCreditCardActivity;
import tw.callevex.billing.core.design.pay.credit.ThreeDVerificationActivity;
import tw.callevex.billing.core.design.pay.credit.web.BindCreditCardWebActivity;
import tw.callevex.billing.core.design.pay.store.StorePayCodeActivity;
import tw.callevex.billing.core.design.pay.third.ThirdParPayActivity;
import tw.callevex.billing.core.design.security.InputSecurityCodeActivity;
import tw.callevex.billing.core.design.security.VerificationCodeInputActivity;
import tw.callevex.billing.core.design.security.interfaces.SecurityConsoleActivity;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.libs.dialog.DexDialogHelper;
import tw.callevex.billing.libs.utils.Validate;

public abstract class SdkConsoleActivity<Presenter extends BasePresenter> extends HelperReceiverConsoleActivity<Presenter>
        implements ISdkConsoleView {

    @Override
    protected boolean isWindowIsTranslucent() {
        return true;
    }

    /**
     * For example, an activity class named `PayActivity` uses "PayActivityloading"; two instances
     * of the same class share this tag.
     */
    protected String getLoadingTag(){
        return getClass().getSimpleName() + "loading";
    }

    protected boolean isLoading() {
        return DexDialogHelper.contain(getLoadingTag());
    }

    @Override
    public void onPaymentUnavailable(PaymentInfo info) {
        // The message comes from the payment info's alert status, and confirming runs no extra
        // action beyond the dialog's own handling.
        DexDialogHelper.with(this)
                .setAdapter(new IconDialogAdapter(getString(R.string.ID_TransactionUnavailable),
                        info.getDisplayAlertPayStatus(), R.drawable.image_alert_error) {
                    @Override
                    public void onConfirm() {
                    }
                }).show("IconDialogAdapter");
    }

    @Override
    public void onNeedInputSecurityCode(SecurityLockMeta meta) {
        InputSecurityCodeActivity.startActivity(this, meta);
    }

    @Override
    public void onNeedInputVerificationCodeInfo(VerificationInfo info) {
        VerificationCodeInputActivity.startActivity(this, info);
    }

    @Override
    public void onGetBindCreditCardOptionSuccess(PayOption payOption) {
        // `Validate` decides between the in-app card form and the web-based binding page for this
        // option.
        if (Validate.isLocaleBindCreditCard(payOption)) {
            BindCreditCardActivity.startActivity(this, payOption);
        } else {
            BindCreditCardWebActivity.startActivity(this, payOption);
        }
    }

    @Override
    public void onGetBindCreditCardFailed(GeneralException e) {
        // Network failures show the exception's own message; any other error shows the generic
        // binding-link failure string.
        if (e.getCode() != StatusCode.NET_WORK_FAILED) {
            BillingSdk.showToast(getString(R.string.ID_GetBindingLinkFailed));
        } else {
            BillingSdk.showToast(e.getMessage());
        }
    }

    @Override
    public void onNeedThreeDVerification(ThreeDMeta meta) {
        ThreeDVerificationActivity.startActivity(this, meta);
    }

    @Override
    public void onGetWebPayMetaSuccess(WebPayMetaData data) {
        // Store payments open the pay-code screen, while `UNION_PAY` and the third-party groups
        // open the web pay screen; any other group, such as `CREDIT_CARD`, gets no reaction.
        switch (data.getGroupType()) {
            case STORE:
                StorePayCodeActivity.startActivity(this, data);
                break;
            case UNION_PAY:
            case THIRD_PARTY_PAY:
            case THIRD_PARTY_CREDIT_CARD:
            case THIRD_PARTY_STORE_OTC:
            case THIRD_PARTY_E_WALLET:
            case THIRD_PARTY_ONLINE_BANKING:
            case THIRD_PARTY_DCB:
                ThirdParPayActivity.startActivity(this, data);
                break;
        }
    }

    @Override
    public void onGetWebPayMetaFailed(GeneralException e) {
        // Network failures and an insufficient recharge amount show the exception's message,
        // because it carries the specific reason; all other codes show the generic top-up-code
        // failure string.
        switch (e.getCode()) {
            case StatusCode.NET_WORK_FAILED:
            case StatusCode.RECHARGE_AMOUNT_NOT_ENOUGH:
                BillingSdk.showToast(e.getMessage());
                break;
            default:
                BillingSdk.showToast(getString(R.string.ID_GetTopUpCodeFailed));
                break;
        }
    }

    @Override
    public void onNeedBindSecurityCode(Account account) {
        SecurityConsoleActivity.startActivity(this, account);
    }

    @Override
    public void onShowLoading() {
        LoadingDialogAdapter adapter = new LoadingDialogAdapter();
        // `showIfNotVisible` with the class tag means repeated calls leave a single loading
        // dialog, which `onHideLoading` removes by the same tag.
        DexDialogHelper.with(this)
                .setAdapter(adapter)
                .showIfNotVisible(getLoadingTag());
    }

    @Override
    public void onHideLoading() {
        DexDialogHelper.removeDialog(getLoadingTag());
    }

}
