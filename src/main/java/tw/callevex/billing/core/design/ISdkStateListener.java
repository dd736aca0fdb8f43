/*
 * Declares every answer a model sends back for a screen's request. Most requests come as a pair: a
 * Success callback with the fetched bean and a Failed callback with a GeneralException. A few have
 * only one side, and the onNeed callbacks ask for a further step instead. SdkPresenter implements
 * it and passes itself to the SdkModel it creates, so these calls land there.
 */
package tw.callevex.billing.core.design;

import java.util.List;

import tw.callevex.billing.core.api.beans.SignInMeta;
import tw.callevex.billing.core.api.beans.Tax;
import tw.callevex.billing.core.beans.AccountSetting;
import tw.callevex.billing.core.beans.CountryRegion;
import tw.callevex.billing.core.beans.EditPayMeta;
import tw.callevex.billing.core.beans.PayMethodSetting;
import tw.callevex.billing.core.beans.RechargeMethodSetting;
import tw.callevex.billing.core.beans.ThreeDMeta;
import tw.callevex.billing.core.beans.VerificationInfo;
import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.beans.security.meta.RechargeInfo;
import tw.callevex.billing.core.beans.security.meta.WebPayMetaData;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.basic.view.IViewObserve;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.exceptions.OcrException;

/**
 * What SdkModel tells the screens (through their presenter).
 */
public interface ISdkStateListener extends IViewObserve {
    /**
     * Image analysis is the one failure that carries an OcrException rather than a
     * GeneralException.
     */
    void onAnalyzeImageFailed(OcrException e);

    void onAnalyzeImageSuccess(String result);

    void onApplyVerificationCodeFailed(GeneralException e);

    void onApplyVerificationCodeSuccess();

    /**
     * This answer is one-sided, with no Failed pair; SdkPresenter hands the option to the hub
     * screen.
     */
    void onAssignDirectRecharge(PayOption payOption);

    void onCheckPhoneNumberFailed(GeneralException e);

    void onCheckVerificationCodeFailed(GeneralException e);

    void onCheckVerificationCodeSuccess(VerificationInfo info);

    /**
     * Like several other answers here, it has no matching Failed callback.
     */
    void onGetAccountInfoSuccess(Account account);

    void onGetAccountSettingSuccess(AccountSetting setting);

    void onGetBindCreditCardFailed(GeneralException e);

    void onGetBindCreditCardOptionSuccess(PayOption payOption);

    void onGetCountryRegionListFailed(GeneralException e);

    void onGetCountryRegionListSuccess(List<CountryRegion> countryRegions);

    void onGetEditPayMetaSuccess(EditPayMeta meta);

    void onGetHubInfoFailed(GeneralException e);

    void onGetHubInfoSuccess(HubInfo info);

    void onGetPayOptionsSuccess(List<PayOption> options);

    void onGetPaymentMethodSettingSuccess(PayMethodSetting setting);

    void onGetPointCardCatalogSuccess(RechargeInfo rechargeInfo);

    void onGetRechargeMethodSettingSuccess(RechargeMethodSetting setting);

    void onGetSignInMetaFailed(GeneralException e);

    void onGetSignInMetaSuccess(SignInMeta signInMeta);

    void onGetTaxInfoFailed(GeneralException e);

    void onGetTaxInfoSuccess(Tax tax);

    void onGetWebPayMetaFailed(GeneralException e);

    void onGetWebPayMetaSuccess(WebPayMetaData data);

    /**
     * The four onNeed callbacks each carry what the next step needs (an account, lock meta,
     * verification info or 3-D meta) and have no success or failure pair.
     */
    void onNeedBindSecurityCode(Account account);

    void onNeedInputSecurityCode(SecurityLockMeta meta);

    void onNeedInputVerificationCode(VerificationInfo info);

    void onNeedThreeDVerification(ThreeDMeta meta);

    void onNotifyBindSecurityLaterFailed(GeneralException e);

    void onNotifyBindSecurityLaterSuccess(Account account);

    void onPaymentUnavailable(PaymentInfo info);

    /**
     * Carries a HubInfo like onGetHubInfoSuccess, but SdkPresenter routes it to the payment info
     * sub view, not the hub screen.
     */
    void onRefreshHubInfoSuccess(HubInfo info);

    /**
     * Takes no argument; SdkPresenter passes it on to the verification code screen.
     */
    void onVerifyCodeRestrictionsLifted();

    void onVerifyCreditCardFailed(GeneralException e);

    void onVerifyCreditCardSuccess(PayOption payOption);
}
