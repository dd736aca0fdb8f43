/*
 * Runs the billing SDK's account, payment, recharge, verification and sign-in operations as RxJava
 * Flowable chains. Database reads and SdkApi calls run on the computation scheduler, and results
 * are reported on the Android main thread. Each public method starts one chain, usually wrapped in
 * onShowLoading and onHideLoading, and reports to the ISdkStateListener or to the PaymentHelper,
 * LoginHelper, VerificationHelper and CountryRegionHelper singletons. State shared across calls
 * sits in SdkHelper: the current HubInfo, cached security codes, verification start times, and
 * flags that recharges, logins and country changes set and refreshHubInfo clears. Order-status
 * waiters resend status requests through retryWhen until the order meta reports finished or the
 * retry rule gives up.
 */
package tw.callevex.billing.core.design;

import android.graphics.Bitmap;
import android.text.TextUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.api.CommonApiFlowable;
import tw.callevex.billing.core.api.SdkApi;
import tw.callevex.billing.core.api.WaitOrderRetry;
import tw.callevex.billing.core.api.beans.PointCard;
import tw.callevex.billing.core.api.beans.SignInMeta;
import tw.callevex.billing.core.api.beans.Tax;
import tw.callevex.billing.core.api.request.ApplyVerificationCodeBody;
import tw.callevex.billing.core.api.request.CancelSecurityLockBody;
import tw.callevex.billing.core.api.request.ChangeUserCountryBody;
import tw.callevex.billing.core.api.request.DeletePayBody;
import tw.callevex.billing.core.api.request.DepositByPayBody;
import tw.callevex.billing.core.api.request.DepositByTypeBody;
import tw.callevex.billing.core.api.request.GashBindCardBody;
import tw.callevex.billing.core.api.request.GashBindCardStatusBody;
import tw.callevex.billing.core.api.request.GetDepositDenominationBody;
import tw.callevex.billing.core.api.request.GetDepositStatusBody;
import tw.callevex.billing.core.api.request.GetPurchaseStatusBody;
import tw.callevex.billing.core.api.request.GoogleLoginBody;
import tw.callevex.billing.core.api.request.LoginBody;
import tw.callevex.billing.core.api.request.LoginVerifyBody;
import tw.callevex.billing.core.api.request.OptionalCountriesBody;
import tw.callevex.billing.core.api.request.PurchaseBody;
import tw.callevex.billing.core.api.request.PurchaseByTypeBody;
import tw.callevex.billing.core.api.request.SettingSecurityBody;
import tw.callevex.billing.core.api.request.VerifyEmailVerificationCodeBody;
import tw.callevex.billing.core.api.response.ApplyVerificationCodeResponse;
import tw.callevex.billing.core.api.response.BindSecurityLaterResponse;
import tw.callevex.billing.core.api.response.CancelSecurityLockResponse;
import tw.callevex.billing.core.api.response.ChangeUserCountryResponse;
import tw.callevex.billing.core.api.response.DeletePayResponse;
import tw.callevex.billing.core.api.response.DepositStatusResponse;
import tw.callevex.billing.core.api.response.GashBindCardResponse;
import tw.callevex.billing.core.api.response.GashBindCardStatusResponse;
import tw.callevex.billing.core.api.response.GetDepositDenominationResponse;
import tw.callevex.billing.core.api.response.GetOptionalCountriesResponse;
import tw.callevex.billing.core.api.response.LoginResponse;
import tw.callevex.billing.core.api.response.PurchaseStatusResponse;
import tw.callevex.billing.core.api.response.SecurityCodeResponse;
import tw.callevex.billing.core.api.response.SettingSecurityResponse;
import tw.callevex.billing.core.api.response.VerificationCodeResponse;
import tw.callevex.billing.core.api.response.pay.DepositResponse;
import tw.callevex.billing.core.api.response.pay.PayBillResponse;
import tw.callevex.billing.core.api.subscribers.SimpleSubscriber;
import tw.callevex.billing.core.beans.AccountSetting;
import tw.callevex.billing.core.beans.CountryRegion;
import tw.callevex.billing.core.beans.EditPayMeta;
import tw.callevex.billing.core.beans.MessageResult;
import tw.callevex.billing.core.beans.PayGroup;
import tw.callevex.billing.core.beans.PayMethodSetting;
import tw.callevex.billing.core.beans.RechargeMethodSetting;
import tw.callevex.billing.core.beans.SecurityCode;
import tw.callevex.billing.core.beans.TestCardResult;
import tw.callevex.billing.core.beans.ThreeDMeta;
import tw.callevex.billing.core.beans.VerificationInfo;
import tw.callevex.billing.core.beans.result.pay.BillResult;
import tw.callevex.billing.core.beans.result.pay.RechargeResult;
import tw.callevex.billing.core.beans.security.SecurityLockMeta;
import tw.callevex.billing.core.beans.security.meta.DirectPayMeta;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.beans.security.meta.OrderMeta;
import tw.callevex.billing.core.beans.security.meta.RechargeInfo;
import tw.callevex.billing.core.beans.security.meta.RechargeMeta;
import tw.callevex.billing.core.beans.security.meta.RechargeSerialNoInfo;
import tw.callevex.billing.core.beans.security.meta.VerifyIdentityInfo;
import tw.callevex.billing.core.beans.security.meta.WebPayMetaData;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.database.DataBase;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.basic.model.AbstractModel;
import tw.callevex.billing.core.enums.LockMetaType;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.enums.PayGroupType;
import tw.callevex.billing.core.enums.PaymentGetWay;
import tw.callevex.billing.core.enums.PaymentType;
import tw.callevex.billing.core.enums.ResultType;
import tw.callevex.billing.core.enums.VerificationType;
import tw.callevex.billing.core.exceptions.ApiException;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.exceptions.OcrException;
import tw.callevex.billing.core.exceptions.PaymentNotYetException;
import tw.callevex.billing.core.exceptions.VerificationException;
import tw.callevex.billing.core.https.RetrofitHelper;
import tw.callevex.billing.core.singletons.CountryRegionHelper;
import tw.callevex.billing.core.singletons.LoginFactory;
import tw.callevex.billing.core.singletons.LoginHelper;
import tw.callevex.billing.core.singletons.PaymentHelper;
import tw.callevex.billing.core.singletons.SdkHelper;
import tw.callevex.billing.core.singletons.VerificationHelper;
import tw.callevex.billing.core.widgets.cardform.beans.CreditCardInfo;
import tw.callevex.billing.libs.utils.CommunicateUtils;
import tw.callevex.billing.libs.utils.LogUtils;
import tw.callevex.billing.libs.utils.Validate;

/**
 * Most public methods here return at once and do their work after subscription. Database and
 * network steps run on Schedulers.computation(), while listener and helper notifications run in
 * the subscriber callbacks on AndroidSchedulers.mainThread(). Callers must not expect a result to
 * be ready when a method returns.
 */
public class SdkModel extends AbstractModel<ISdkStateListener> {

    private final String TAG = "LoginModel";

    /**
     * The listener is handed to AbstractModel, and every later callback reaches it through
     * listener().
     */
    public SdkModel(ISdkStateListener listener) {
        super(listener);
    }

    /**
     * Reads the PayMethodSetting for gameId from DataBase.edit() inside map, so the read runs on
     * the computation scheduler, then passes it to onGetPaymentMethodSettingSuccess and hides the
     * loader. No onFailed override is given, so a database error goes only to SimpleSubscriber's
     * own failure handling and the listener gets no call from this class.
     */
    public final void getPayMethodSetting(String gameId) {
        onShowLoading();
        Flowable.just(gameId)
                .map(new Function<String, PayMethodSetting>() {
                    @Override
                    public PayMethodSetting apply(String gameId) throws Exception {
                        return DataBase.edit().getPayMethodSetting(gameId);
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<PayMethodSetting>(){
                    @Override
                    protected void onFinish(PayMethodSetting payMethodSetting) {
                        super.onFinish(payMethodSetting);
                        listener().onGetPaymentMethodSettingSuccess(payMethodSetting);
                        onHideLoading();
                    }
                });
    }

    /**
     * Same shape as getPayMethodSetting: the RechargeMethodSetting for gameId is read from the
     * database off the main thread and handed to onGetRechargeMethodSettingSuccess. A read error
     * triggers no listener call from this class.
     */
    public final void getRechargeMethodSetting(String gameId) {
        onShowLoading();
        Flowable.just(gameId)
                .map(new Function<String, RechargeMethodSetting>() {
                    @Override
                    public RechargeMethodSetting apply(String gameId) throws Exception {
                        return DataBase.edit().getRechargeMethodSetting(gameId);
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<RechargeMethodSetting>(){
                    @Override
                    protected void onFinish(RechargeMethodSetting setting) {
                        super.onFinish(setting);
                        listener().onGetRechargeMethodSettingSuccess(setting);
                        onHideLoading();
                    }
                });
    }

    /**
     * Loads the EditPayMeta for gameId from the database on the computation scheduler. The loader
     * is hidden before onGetEditPayMetaSuccess runs, so the listener sees the loading state
     * already cleared.
     */
    public final void getEditPayMethodMeta(String gameId) {
        onShowLoading();
        Flowable.just(gameId)
                .map(new Function<String, EditPayMeta>() {
                    @Override
                    public EditPayMeta apply(String gameId) throws Exception {
                        return DataBase.edit().getEditPayMeta(gameId);
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<EditPayMeta>() {
                    @Override
                    protected void onFinish(EditPayMeta meta) {
                        super.onFinish(meta);
                        onHideLoading();
                        listener().onGetEditPayMetaSuccess(meta);
                    }
                });
    }

    /**
     * Builds its Flowable with Flowable.create, which emits one AccountSetting read from the
     * database and then completes. BUFFER governs only items the subscriber has not yet requested,
     * so with a single item it has no visible effect. The result goes to
     * onGetAccountSettingSuccess after the loader is hidden.
     */
    public final void getAccountSetting() {
        Flowable.create(new FlowableOnSubscribe<AccountSetting>() {
            @Override
            public void subscribe(FlowableEmitter<AccountSetting> emitter) throws Exception {
                // The database read happens inside subscribe, which subscribeOn moves to the
                // computation scheduler. If getAccountSetting throws, Flowable.create forwards the
                // exception to the subscriber as an error.
                emitter.onNext(DataBase.edit().getAccountSetting());
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<AccountSetting>("getAccountSetting"){
                    @Override
                    protected void onFinish(AccountSetting setting) {
                        super.onFinish(setting);
                        onHideLoading();
                        listener().onGetAccountSettingSuccess(setting);
                    }
                });
    }

    /**
     * Fetches the account's pay options, filtered by PayGroupType, from the database. The uid
     * travels through the Flowable, while type is captured by the anonymous Function and so must
     * stay effectively final. Both reach DataBase.edit().getPayOptions on the computation thread.
     */
    public final void getPayOptions(String uid, PayGroupType type) {
        onShowLoading();
        Flowable.just(uid)
                .map(new Function<String, List<PayOption>>() {
                    @Override
                    public List<PayOption> apply(String uid) throws Exception {
                        return DataBase.edit().getPayOptions(uid, type);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<List<PayOption>>(){
                    @Override
                    protected void onFinish(List<PayOption> list) {
                        super.onFinish(list);
                        onHideLoading();
                        listener().onGetPayOptionsSuccess(list);
                    }
                });

    }

    /**
     * Reads the stored Account for uid on the computation scheduler and reports it through
     * onGetAccountInfoSuccess. Here the listener is called before the loader is hidden.
     */
    public final void getAccountInfo(String uid) {
        onShowLoading();
        Flowable.just(uid)
                .map(new Function<String, Account>() {
                    @Override
                    public Account apply(String uid) throws Exception {
                        return DataBase.edit().getAccount(uid);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Account>() {
                    @Override
                    protected void onFinish(Account account) {
                        super.onFinish(account);
                        listener().onGetAccountInfoSuccess(account);
                        onHideLoading();
                    }
                });
    }

    /**
     * Computes tax data for the hub without touching the loader. Tax.create(hubInfo) runs on the
     * computation scheduler, and the result or the failure is reported through onGetTaxInfoSuccess
     * or onGetTaxInfoFailed. "getTaxInfo" is registered with RetrofitHelper.addIgnoreDisposable
     * before the chain is built and is the same tag given to the subscriber.
     */
    public final void getTaxInfo(HubInfo hubInfo) {
        RetrofitHelper.addIgnoreDisposable("getTaxInfo");
        // delaySubscription holds off the whole chain by 1000 ms, so Tax.create runs no earlier
        // than one second after this call. An exception thrown by Tax.create reaches the
        // subscriber as an error, not as a Tax.
        Flowable.just(hubInfo)
                .map(new Function<HubInfo, Tax>() {
                    @Override
                    public Tax apply(HubInfo hubInfo) throws Exception {
                        return Tax.create(hubInfo);
                    }
                })
                .delaySubscription(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Tax>("getTaxInfo"){
                    @Override
                    protected void onFinish(Tax tax) {
                        super.onFinish(tax);
                        listener().onGetTaxInfoSuccess(tax);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        listener().onGetTaxInfoFailed(e);
                    }
                });
    }

    /**
     * Completes a HubInfo in chained steps on the computation scheduler. It attaches the current
     * account and any product details, resolves the pay option assigned by a payment gateway,
     * merges stored data, runs the quantity step and stores the result in SdkHelper. On the main
     * thread it either starts direct recharge or reports the info. Any failure hides the loader,
     * goes to onGetHubInfoFailed and is also sent through CommunicateUtils as an SDK_ERROR
     * message.
     */
    public final void ensureHubInfoData(final HubInfo hubInfo) {
        onShowLoading();
        // The flag given to createGetCurrentAccountFlowable is true only for a non-null hubInfo
        // that reports not logged in. A null hubInfo passes false and is rejected in the first
        // flatMap.
        createGetCurrentAccountFlowable(hubInfo != null && !hubInfo.isLoggedIn())
                .flatMap(new Function<Account, Publisher<HubInfo>>() {
                    @Override
                    public Publisher<HubInfo> apply(Account account) throws Exception {
                        // The null check sits inside flatMap rather than at the top of the method.
                        // A null hubInfo therefore surfaces as GeneralException(-17) through
                        // onFailed, with the loader hidden and an SDK_ERROR message sent, instead
                        // of throwing on the caller's thread.
                        if(hubInfo == null) {
                            throw new GeneralException(-17);
                        }
                        // The same hubInfo object is mutated and passed on, so the caller's
                        // reference also sees the attached account and setNeedLogicQty(true).
                        hubInfo.setAccount(account);
                        hubInfo.setNeedLogicQty(true);
                        // Without a specified product the info passes straight through. With one,
                        // the info that createGetHubInfoProductDetailFlowable emits is what the
                        // next step receives.
                        if (!hubInfo.isSpecifyProduct()) {
                            return Flowable.just(hubInfo);
                        }
                        return createGetHubInfoProductDetailFlowable(hubInfo);
                    }
                })
                .flatMap(new Function<HubInfo, Publisher<HubInfo>>() {
                    @Override
                    public Publisher<HubInfo> apply(HubInfo info) throws Exception {
                        Account account = info.getAccount();
                        // Only gateway-driven infos resolve an assigned option. The PaymentGetWay
                        // is mapped to a PaymentType, and that type is searched for among the
                        // account's accessible pay options; the search may yield null.
                        if (info.isUsePaymentGetWay()) {
                            PaymentGetWay getWay = info.getGetWay();
                            PaymentType type = PaymentType.findTypeByGetWay(getWay);
                            PayOption assignPayOption = PayOption.findPayOptionByType(type, account.getAccessPayOptions());
                            // Assignment and the -6 check happen only when the info is logged in.
                            // A gateway info that is not logged in goes to the merge step without
                            // this step assigning an option.
                            if (info.isLoggedIn()) {
                                // An option counts as usable only when it exists and is not in
                                // maintenance.
                                boolean assignPaymentValidate = assignPayOption != null && !assignPayOption.isInMaintenance();
                                // setClosePage receives true exactly when no product is specified.
                                account.setClosePage(!info.isSpecifyProduct());
                                // An option that is found but in maintenance is still attached,
                                // with its account and gateway, before the validity check below.
                                if (assignPayOption != null) {
                                    assignPayOption.setAccount(account);
                                    assignPayOption.setPaymentGetWay(getWay);
                                    info.setAssignPayOption(assignPayOption);
                                }
                                // Example: logged in, no specified product, and an option that is
                                // present but in maintenance. assignPaymentValidate is false, so
                                // GeneralException(-6) stops the chain and onFailed reports it.
                                // With a specified product the same case continues to the merge
                                // step and keeps whatever option was attached.
                                if (!assignPaymentValidate && !info.isSpecifyProduct()){
                                    throw new GeneralException(-6);
                                }
                            }
                        }
                        // mergeCompleteDataToInfo runs on the computation thread. Its return
                        // value, not necessarily the incoming info, is what the later steps use.
                        return Flowable.just(DataBase.edit().mergeCompleteDataToInfo(info));
                    }
                })
                .flatMap(new Function<HubInfo, Publisher<HubInfo>>() {
                    @Override
                    public Publisher<HubInfo> apply(HubInfo info) throws Exception {
                        // The quantity step runs after the merge, so it works on the merged info.
                        return createHubInfoQtyLogicFlowable(info);
                    }
                })
                .doOnNext(new Consumer<HubInfo>() {
                    @Override
                    public void accept(HubInfo info) throws Exception {
                        // doOnNext sits before observeOn, so SdkHelper already holds the finished
                        // info when either main-thread callback fires. On an error nothing is
                        // stored.
                        SdkHelper.getInstance().setHubInfo(info);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<HubInfo>(){
                    @Override
                    protected void onFinish(HubInfo info) {
                        super.onFinish(info);
                        onHideLoading();
                        // When direct recharge is allowed, the listener receives only the assigned
                        // pay option through onAssignDirectRecharge and onGetHubInfoSuccess is
                        // skipped. The info itself is still stored in SdkHelper.
                        if (info.isAllowDirectRecharge()) {
                            listener().onAssignDirectRecharge(info.getAssignPayOption());
                            return;
                        }
                        listener().onGetHubInfoSuccess(info);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        listener().onGetHubInfoFailed(e);
                        // The failure is reported twice: first to the listener, then as a
                        // MessageResult built with ResultType.SDK_ERROR and sent through
                        // CommunicateUtils.
                        CommunicateUtils.sendMessage(MessageResult.createApiError(e, ResultType.SDK_ERROR));
                    }
                });
    }

    /**
     * Re-syncs an existing HubInfo without the loader. It fetches the current account with
     * hubInfo.isNeedReLogin() as the flag, merges stored data, re-fetches product details if the
     * product changed, runs the quantity step and stores the result in SdkHelper before
     * onRefreshHubInfoSuccess. hubInfo is dereferenced on the calling thread, so it must not be
     * null. No onFailed is overridden, so failures do not reach the listener from here.
     */
    public final void refreshHubInfo(final HubInfo hubInfo){
        createGetCurrentAccountFlowable(hubInfo.isNeedReLogin())
                .map(new Function<Account, HubInfo>() {
                    @Override
                    public HubInfo apply(Account account) throws Exception {
                        // The re-login flag that rechargePoints sets after a deposit is cleared
                        // here, as soon as an account has been fetched and before the merge.
                        SdkHelper.getInstance().setNeedReLogin(false);
                        hubInfo.setAccount(account);
                        return DataBase.edit().mergeCompleteDataToInfo(hubInfo);
                    }
                })
                .flatMap(new Function<HubInfo, Publisher<HubInfo>>() {
                    @Override
                    public Publisher<HubInfo> apply(HubInfo newHubInfo) throws Exception {
                        // When the product changed, SdkHelper's product-changed flag (set to true
                        // by loginWithAccount and switchCountryRegion) is cleared first. Details
                        // are then fetched again for the original hubInfo argument and merged with
                        // stored data a second time. Otherwise the merged info goes on as it is.
                        if (newHubInfo.isProductChanged()) {
                            SdkHelper.getInstance().setProductChanged(false);
                            return createGetHubInfoProductDetailFlowable(hubInfo)
                                    .map(new Function<HubInfo, HubInfo>() {
                                        @Override
                                        public HubInfo apply(HubInfo newestInfo) throws Exception {
                                            return DataBase.edit().mergeCompleteDataToInfo(newestInfo);
                                        }
                                    });
                        }
                        return Flowable.just(newHubInfo);
                    }
                })
                .flatMap(new Function<HubInfo, Publisher<HubInfo>>() {
                    @Override
                    public Publisher<HubInfo> apply(HubInfo info) throws Exception {
                        return createHubInfoQtyLogicFlowable(info);
                    }
                })
                .doOnNext(new Consumer<HubInfo>() {
                    @Override
                    public void accept(HubInfo info) throws Exception {
                        // The info is stored on the computation thread before the main-thread
                        // callback, as in ensureHubInfoData.
                        SdkHelper.getInstance().setHubInfo(info);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<HubInfo>(){
                    @Override
                    protected void onFinish(HubInfo info) {
                        super.onFinish(info);
                        listener().onRefreshHubInfoSuccess(info);
                    }
                });
    }

    /**
     * Reloads the account after a card binding. The Account for payOption's uid is read from the
     * database and logged in again through createLoginWithAccountFlowable, and its last bound
     * payment info is merged with stored pay status. Success notifies PaymentHelper of the bound
     * card and then LoginHelper of the card's account; failure notifies only PaymentHelper.
     */
    public final void refreshAccountWhenBindCreditCard(PayOption payOption) {
        onShowLoading();
        Flowable.just(payOption)
                .flatMap(new Function<PayOption, Publisher<PaymentInfo>>() {
                    @Override
                    public Publisher<PaymentInfo> apply(final PayOption payOption) throws Exception {
                        Account target = DataBase.edit().getAccount(payOption.getUid());
                        return createLoginWithAccountFlowable(target)
                                .map(new Function<Account, PaymentInfo>() {
                                    @Override
                                    public PaymentInfo apply(Account account) throws Exception {
                                        // The card is taken from the account emitted by the login
                                        // step, not from the stored account read above, and is
                                        // then merged with stored pay status.
                                        PaymentInfo creditCard = account.getLastBindingPaymentInfo();
                                        creditCard = DataBase.edit().mergePayStatusToInfo(creditCard);
                                        // The payOption's recharge flag is copied onto the card
                                        // before it is sent out, the same way
                                        // waitBindCardThreeDVerification copies the meta's flag.
                                        creditCard.setRecharge(payOption.isRecharge());
                                        return creditCard;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<PaymentInfo>("refreshAccountWhenBindCreditCard") {
                    @Override
                    protected void onFinish(PaymentInfo creditCard) {
                        super.onFinish(creditCard);
                        onHideLoading();
                        PaymentHelper.getInstance().sendBindCreditCardSuccess(creditCard);
                        // The login notice uses creditCard.getAccount(), so the card must still
                        // carry its account after the merge.
                        LoginHelper.getInstance().sendLoginSuccess(creditCard.getAccount());
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        PaymentHelper.getInstance().sendBindCreditCardFailed(e);
                    }
                });
    }

    /**
     * Pays with the security code already stored on payMeta. verifySecurityCode calls the
     * two-argument form instead, passing a code the user typed.
     */
    public final <T extends DirectPayMeta> void payBill(T payMeta) {
        payBill(payMeta, payMeta.getSecurityCode());
    }

    /**
     * Runs a direct purchase. It rejects a missing security code when one is required, saves the
     * bonus receiver if one is offered, calls startFastBuy, and routes the outcome on the main
     * thread. onErrorReturn folds every error into a BillResult, so onFinish handles success,
     * verification failures, web-pay failures and ordinary payment failures alike. "payBill" is
     * registered with RetrofitHelper.addIgnoreDisposable before the chain is built.
     */
    public final <T extends DirectPayMeta> void payBill(final T payMeta, final String securityCode) {
        RetrofitHelper.addIgnoreDisposable("payBill");
        onShowLoading();
        Flowable.just(payMeta)
                .flatMap(new Function<DirectPayMeta, Publisher<BillResult>>() {
                    @Override
                    public Publisher<BillResult> apply(final DirectPayMeta info) throws Exception {
                        final Account account = info.getAccount();
                        // Example: the meta needs a security check, the account does not ignore
                        // the lock, and the code is null or empty, so needThrowError is true.
                        // VerificationException(-999997) becomes a failed BillResult, and onFinish
                        // hands it to notifyVerificationException, whose -999997 case calls
                        // onNeedInputSecurityCode. No request is sent in that case.
                        boolean needThrowError = payMeta.isNeedCheckSecurity()
                                && !account.isIgnoreSecurityLock()
                                && TextUtils.isEmpty(securityCode);
                        if(needThrowError){
                            throw new VerificationException(-999997);
                        }
                        // The bonus receiver is written before the purchase request, so it stays
                        // stored even if the purchase then fails.
                        if(info.isBonusReceiverSetupAvailable()){
                            DataBase.edit().writeOrUpdateBonusReceiver(account);
                        }
                        // PurchaseBody.create receives the explicit securityCode argument, which
                        // may differ from the meta's own code when the call comes from
                        // verifySecurityCode.
                        return RetrofitHelper.asApi(SdkApi.class)
                                .startFastBuy(PurchaseBody.create(info, securityCode))
                                .map(new Function<PayBillResponse, BillResult>() {
                                    @Override
                                    public BillResult apply(PayBillResponse response) throws Exception {
                                        final Account accountOnResponse = info.getAccount();
                                        // updateTestPayTimeMills runs before the validity check,
                                        // so a test-card response with error code 100 updates the
                                        // default pay as well as a valid one does.
                                        updateTestPayTimeMills(response, info.getPayInfo());
                                        if (!response.isValidate()) {
                                            // An invalid response is turned into an exception by
                                            // VerificationException.create, using the account.
                                            // onFinish later tests the result's cause for
                                            // VerificationException to choose between
                                            // notifyVerificationException and the pay-failure
                                            // routes.
                                            throw VerificationException.create(accountOnResponse, response);
                                        }
                                        // The code is cached for the account only after a valid
                                        // response, so this path never stores a rejected code.
                                        SdkHelper.getInstance().putSecurityCode(SecurityCode.create(accountOnResponse, securityCode));
                                        return BillResult.create(info, response);
                                    }
                                });
                    }
                })
                .onErrorReturn(new Function<Throwable, BillResult>() {
                    @Override
                    public BillResult apply(Throwable throwable) throws Exception {
                        // The error is wrapped with the outer payMeta, so a failed BillResult
                        // refers to the same meta that a successful one would.
                        return BillResult.create(payMeta, throwable);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<BillResult>("payBill") {
                    @Override
                    protected void onFinish(BillResult result) {
                        super.onFinish(result);
                        onHideLoading();
                        if (result.isSuccess()) {
                            // Success first tells VerificationHelper that the security code was
                            // accepted. It then takes one of three routes: 3-D verification,
                            // direct pay success, or web-pay metadata for the listener.
                            VerificationHelper.getInstance().sendInputSecurityCodeSuccess(payMeta);
                            if (!result.isWebPay()) {
                                if (result.isNeedThreeDVerify()) {
                                    listener().onNeedThreeDVerification(result.getThreeDMeta());
                                } else {
                                    sendPayBillSuccess(result);
                                }
                                return;
                            }
                            listener().onGetWebPayMetaSuccess(result.getWebPayMetaData());
                            return;
                        }
                        GeneralException cause = result.getCause();
                        // Verification failures go to notifyVerificationException, which may
                        // prompt for the code again, report a lock or report a failed code entry.
                        // No pay-failure event is sent for them.
                        if (cause instanceof VerificationException) {
                            notifyVerificationException(cause, payMeta);
                            return;
                        }
                        // Other failures go to sendPayBillFailed for in-app payments and to
                        // onGetWebPayMetaFailed for web payments.
                        if (!result.isWebPay()) {
                            sendPayBillFailed(result);
                        } else {
                            listener().onGetWebPayMetaFailed(cause);
                        }
                    }
                });
    }

    /**
     * When the meta allows direct recharge, the gateway path is taken and neither the amount check
     * nor a security code is used. Otherwise the meta's stored security code is sent.
     */
    public final <T extends RechargeMeta> void rechargePoints(T info){
        if (info.isAllowDirectRecharge()) {
            directRechargeWithPaymentGetWay(info);
            return;
        }
        rechargePoints(info, info.getSecurityCode());
    }

    /**
     * Runs a point recharge. It checks the amount, stores the bonus receiver if one is offered,
     * calls the deposit endpoint chosen by meta type, and routes the result on the main thread.
     * Success caches the security code and sets SdkHelper's quantity and re-login flags;
     * onErrorReturn turns every error into a failed RechargeResult.
     */
    public final <T extends RechargeMeta> void rechargePoints(final T rechargeMeta, final String code){
        RetrofitHelper.addIgnoreDisposable("rechargePoints");
        onShowLoading();
        Flowable.just(rechargeMeta)
                .flatMap(new Function<RechargeMeta, Publisher<RechargeResult>>() {
                    @Override
                    public Publisher<RechargeResult> apply(RechargeMeta meta) throws Exception {
                        boolean validate = meta.isAmountEnough();
                        if (!validate) {
                            // Example: a RECHARGE_SERIAL_NO meta whose amount is not enough fails
                            // with -15, and any other type fails with -14. Both are plain
                            // GeneralExceptions, so onFinish sends them to sendRechargeFailed or
                            // onGetWebPayMetaFailed, not to notifyVerificationException.
                            int errorCode = meta.getMetaType() == LockMetaType.RECHARGE_SERIAL_NO ? -15 : -14;
                            throw new GeneralException(errorCode);
                        }
                        if(meta.isBonusReceiverSetupAvailable()){
                            DataBase.edit().writeOrUpdateBonusReceiver(meta.getAccount());
                        }
                        Flowable<DepositResponse> rechargeFlowable;
                        // RECHARGE_POINTS casts to RechargeInfo and calls startDepositByPay. Every
                        // other meta type is cast to RechargeSerialNoInfo and calls
                        // startDepositByPayType, so such metas must be RechargeSerialNoInfo. A
                        // ClassCastException here is thrown inside flatMap and ends up as a failed
                        // RechargeResult.
                        switch (meta.getMetaType()){
                            case RECHARGE_POINTS:
                                rechargeFlowable = RetrofitHelper.asApi(SdkApi.class).startDepositByPay(DepositByPayBody.create((RechargeInfo)meta, code));
                                break;
                            default:
                                rechargeFlowable = RetrofitHelper.asApi(SdkApi.class).startDepositByPayType(DepositByTypeBody.create((RechargeSerialNoInfo) meta, code));
                                break;
                        }
                        return rechargeFlowable.map(new Function<DepositResponse, RechargeResult>() {
                            @Override
                            public RechargeResult apply(DepositResponse response) throws Exception {
                                final Account account = meta.getAccount();
                                if (!response.isValidate()) {
                                    throw VerificationException.create(account, response);
                                }
                                // These three SdkHelper updates run only after a valid deposit
                                // response. The re-login flag set here is the one refreshHubInfo
                                // clears after it re-fetches the account.
                                SdkHelper.getInstance().putSecurityCode(SecurityCode.create(account, code));
                                SdkHelper.getInstance().setNeedLogicQty(true);
                                SdkHelper.getInstance().setNeedReLogin(true);
                                return RechargeResult.create(meta, response);
                            }
                        });

                    }
                })
                .onErrorReturn(new Function<Throwable, RechargeResult>() {
                    @Override
                    public RechargeResult apply(Throwable throwable) throws Exception {
                        // rechargeMeta is the method argument, the same object the flatMap
                        // received as meta.
                        return RechargeResult.create(rechargeMeta, throwable);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<RechargeResult>("rechargePoints"){
                    @Override
                    protected void onFinish(RechargeResult result) {
                        super.onFinish(result);
                        onHideLoading();
                        if (result.isSuccess()) {
                            VerificationHelper.getInstance().sendInputSecurityCodeSuccess(rechargeMeta);
                            if (!result.isWebPay()) {
                                // The success routes mirror payBill, except that a direct success
                                // goes to PaymentHelper.sendRechargeSuccess rather than
                                // sendPayBillSuccess. As a result, no MessageResult is sent for
                                // recharges from here.
                                if (result.isNeedThreeDVerify()) {
                                    listener().onNeedThreeDVerification(result.getThreeDMeta());
                                }else {
                                    PaymentHelper.getInstance().sendRechargeSuccess(result);
                                }
                            }else {
                                listener().onGetWebPayMetaSuccess(result.getWebPayMetaData());
                            }
                            return;
                        }
                        final GeneralException exception = result.getCause();
                        if (exception instanceof VerificationException) {
                            notifyVerificationException(exception, rechargeMeta);
                            return;
                        }
                        // Code 41 is singled out: instead of a failure event, the listener gets
                        // onPaymentUnavailable with the meta's pay info. Example: a cause with
                        // code -14 takes the failure branch, while one with code 41 goes to
                        // onPaymentUnavailable.
                        if (exception.getCode() != 41) {
                            if (!result.isWebPay()) {
                                PaymentHelper.getInstance().sendRechargeFailed(exception);
                            }else {
                                listener().onGetWebPayMetaFailed(exception);
                            }
                            return;
                        }
                        listener().onPaymentUnavailable(rechargeMeta.getPayInfo());
                    }
                });
    }

    /**
     * Recharges through the payment gateway with no loader and no security code. Flowable.defer
     * postpones the bonus-receiver write and the request body until subscription, so both run on
     * the computation scheduler. Success is reported as a bill through sendPayBillSuccess, which
     * also sends a MessageResult; failure goes to sendRechargeFailed.
     */
    public final <T extends RechargeMeta> void directRechargeWithPaymentGetWay(final T meta){
        Flowable.defer(new Callable<Publisher<BillResult>>() {
            @Override
            public Publisher<BillResult> call() throws Exception {
                if(meta.isBonusReceiverSetupAvailable()){
                    DataBase.edit().writeOrUpdateBonusReceiver(meta.getAccount());
                }
                return RetrofitHelper.asApi(SdkApi.class).startDepositWithPaymentGateway(PurchaseByTypeBody.create(meta)).map(new Function<PayBillResponse, BillResult>() {
                    @Override
                    public BillResult apply(PayBillResponse response) throws Exception {
                        // An invalid response is thrown as its own ApiException and reaches
                        // onFailed, because this chain has no onErrorReturn.
                        if(!response.isValidate()){
                            throw response.getApiException();
                        }
                        return BillResult.create(meta, response);
                    }
                });
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<BillResult>("rechargeWithPaymentGetWay"){

                    @Override
                    protected void onFinish(BillResult result) {
                        super.onFinish(result);
                        sendPayBillSuccess(result);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        PaymentHelper.getInstance().sendRechargeFailed(e);
                    }
                });

    }

    /**
     * Sends a code the user typed to the method for the meta's type: both recharge types go to
     * rechargePoints, PURCHASE to payBill and VERIFY_IDENTITY to verifyIdentity. The code argument
     * replaces the meta's stored code for that call. Any other type starts nothing.
     */
    public final <T extends SecurityLockMeta> void verifySecurityCode(final T info, final String code) {
        switch (info.getMetaType()) {
            case RECHARGE_POINTS:
            case RECHARGE_SERIAL_NO:
                rechargePoints((RechargeMeta) info, code);
                break;
            case PURCHASE:
                payBill((DirectPayMeta) info, code);
                break;
            case VERIFY_IDENTITY:
                verifyIdentity((VerifyIdentityInfo) info, code);
                break;
        }
    }

    /**
     * Loads the point-card denominations for rechargeInfo and stores them, together with the
     * decimal digits, on that same object. The request body is built on the calling thread.
     * onErrorReturn turns any error raised in the chain, including an invalid response, into an
     * empty card list. onGetPointCardCatalogSuccess is therefore called either way, and an empty
     * list is the only sign of a failure.
     */
    public final void getPointCardCatalog(final RechargeInfo rechargeInfo){
        onShowLoading();
        RetrofitHelper.asApi(SdkApi.class).getDepositDenomination(GetDepositDenominationBody.create(rechargeInfo))
                .map(new Function<GetDepositDenominationResponse, RechargeInfo>() {
                    @Override
                    public RechargeInfo apply(GetDepositDenominationResponse response) throws Exception {
                        if (!response.isValidate()) {
                            throw response.getApiException();
                        }
                        rechargeInfo.setDecimalDigits(response.getDecimalDigits());
                        rechargeInfo.setCards(PointCard.create(response));
                        return rechargeInfo;
                    }
                })
                .onErrorReturn(new Function<Throwable, RechargeInfo>() {
                    @Override
                    public RechargeInfo apply(Throwable throwable) throws Exception {
                        // On the error path the decimal digits keep their earlier value; only the
                        // card list is replaced.
                        rechargeInfo.setCards(new ArrayList<PointCard>());
                        return rechargeInfo;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<RechargeInfo>("getRechargeInfo") {
                    @Override
                    protected void onFinish(RechargeInfo rechargeInfo) {
                        super.onFinish(rechargeInfo);
                        onHideLoading();
                        listener().onGetPointCardCatalogSuccess(rechargeInfo);
                    }
                });
    }

    /**
     * Sets a new security code. Both entries must be non-empty (SECURITY_CODE_NOT_EMPTY) and must
     * pass Validate.isSecurityCodeMatches (SECURITY_CODE_NOT_MATCHES) before settingSecurityLock
     * is called. A valid response merges the server user into the account, saves it and caches the
     * new code. The outcome goes to VerificationHelper, not to the listener.
     */
    public final void bindingSecurityCode(Account account, final String newCode, final String retryCode) {
        onShowLoading();
        Flowable.just(account)
                .flatMap(new Function<Account, Publisher<Account>>() {
                    @Override
                    public Publisher<Account> apply(final Account account) throws Exception {

                        // The checks run inside flatMap, so input errors arrive at onFailed just
                        // like server errors and reach sendBindSecurityCodeFailed. Example:
                        // newCode "1234" with an empty retryCode fails the first check; two
                        // non-empty entries pass it and are then judged by isSecurityCodeMatches.
                        if (TextUtils.isEmpty(newCode) || TextUtils.isEmpty(retryCode)) {
                            throw new GeneralException(StatusCode.SECURITY_CODE_NOT_EMPTY);
                        }

                        if (!Validate.isSecurityCodeMatches(newCode, retryCode)) {
                            throw new GeneralException(StatusCode.SECURITY_CODE_NOT_MATCHES);
                        }

                        return RetrofitHelper.asApi(SdkApi.class).settingSecurityLock(SettingSecurityBody.create(account, newCode))
                                .map(new Function<SettingSecurityResponse, Account>() {
                                    @Override
                                    public Account apply(SettingSecurityResponse response) throws Exception {
                                        if (!response.isValidate()) {
                                            throw response.getApiException();
                                        }
                                        final Account responseAccount = Account.update(account, response.getUser());
                                        DataBase.edit().writeOrUpdateNewAccount(responseAccount);
                                        // The cached SecurityCode is built from the original
                                        // account argument, while the updated responseAccount is
                                        // the one saved and emitted.
                                        SdkHelper.getInstance().putSecurityCode(SecurityCode.create(account, newCode));
                                        return responseAccount;
                                    }
                                });
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Account>("bindingSecurityCode") {
                    @Override
                    protected void onFinish(Account account) {
                        super.onFinish(account);
                        onHideLoading();
                        VerificationHelper.getInstance().sendBindSecurityCodeSuccess(account);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        VerificationHelper.getInstance().sendBindSecurityCodeFailed(e);
                    }
                });
    }

    /**
     * Validates a phone number locally, with no request. An empty number gives
     * PHONE_NUMBER_IS_EMPTY, and a failed Validate.isPhoneNumberValidate check gives
     * PHONE_NUMBER_IN_VALIDATE. Otherwise a VerificationInfo is built and the listener is asked
     * for a verification code. phoneCode and phoneNumber are captured by the anonymous Function
     * and must stay effectively final.
     */
    public final void checkPhoneNumber(Account account, String phoneCode, String phoneNumber) {
        onShowLoading();
        Flowable.just(account)
                .flatMap(new Function<Account, Publisher<VerificationInfo>>() {
                    @Override
                    public Publisher<VerificationInfo> apply(Account account) throws Exception {
                        if (TextUtils.isEmpty(phoneNumber)) {
                            throw new GeneralException(StatusCode.PHONE_NUMBER_IS_EMPTY);
                        }
                        if (!Validate.isPhoneNumberValidate(phoneCode, phoneNumber)) {
                            throw new GeneralException(StatusCode.PHONE_NUMBER_IN_VALIDATE);
                        }
                        VerificationInfo info = VerificationInfo.create(account ,phoneCode, phoneNumber);
                        return Flowable.just(info);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<VerificationInfo>() {
                    @Override
                    protected void onFinish(VerificationInfo info) {
                        super.onFinish(info);
                        onHideLoading();
                        listener().onNeedInputVerificationCode(info);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        listener().onCheckPhoneNumberFailed(e);
                    }
                });
    }

    /**
     * Requests a verification code for the info's timer key. If the key is still restricted, no
     * request is made: offline gives NET_WORK_FAILED, and online passes the account straight on. A
     * valid response records the current time under the key, and any error resets it to 0. Success
     * also starts checkVerifyCodeRestrictionsLifted for the key.
     */
    public final void applyVerificationCode(VerificationInfo verificationInfo) {
        final String timerKey = verificationInfo.getVerifyTimerKey();
        onShowLoading();
        Flowable.just(verificationInfo)
                .flatMap(new Function<VerificationInfo, Publisher<Account>>() {
                    @Override
                    public Publisher<Account> apply(VerificationInfo verificationInfo) throws Exception {
                        Flowable<ApplyVerificationCodeResponse> requestFlowable = null;
                        final Account account = verificationInfo.getAccount();
                        // In the restricted branch the start time is not updated, so the existing
                        // countdown continues and the watcher started in onFinish measures from
                        // the earlier send.
                        if (Validate.isVerifyCodeRestricted(timerKey)) {
                            if (!Validate.isNetworkConnected()) {
                                throw new GeneralException(StatusCode.NET_WORK_FAILED);
                            }
                            return Flowable.just(account);
                        }
                        // E-mail types go to the server through applyForgotSecurityCode.
                        // SMS_BINDING_PHONE_NUMBER creates a new ApplyVerificationCodeResponse
                        // locally, and its isValidate() result decides the next map.
                        switch (verificationInfo.getType()) {
                            case EMAIL_FORGOT_SECURITY_CODE:
                            case EMAIL_UN_BIND_PHONE:
                            case EMAIL_BIND_SECURITY_CODE:
                            case EMAIL_MODIFY_SECURITY_CODE:
                            case EMAIL_UN_BIND_SECURITY_CODE:
                            case EMAIL_BINDING_PHONE_NUMBER:
                                requestFlowable = RetrofitHelper.asApi(SdkApi.class).applyForgotSecurityCode(ApplyVerificationCodeBody.create(verificationInfo));
                                break;
                            case SMS_BINDING_PHONE_NUMBER:
                                requestFlowable = Flowable.just(new ApplyVerificationCodeResponse());
                                break;

                        }

                        return requestFlowable.map(new Function<ApplyVerificationCodeResponse, Account>() {
                                    @Override
                                    public Account apply(ApplyVerificationCodeResponse response) throws Exception {
                                        if (!response.isValidate()) {
                                            throw response.getApiException();
                                        }
                                        // The start time is written only after a valid response,
                                        // on the computation thread, so it is already in SdkHelper
                                        // when onFinish starts the watcher that reads it.
                                        SdkHelper.getInstance().putVerifyStartTimeMills(timerKey, System.currentTimeMillis());
                                        return account;
                                    }
                                });
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // doOnError resets the key's start time to 0 on any failure. This includes
                        // NET_WORK_FAILED from the restricted branch, which clears the countdown
                        // for that key.
                        SdkHelper.getInstance().putVerifyStartTimeMills(timerKey, 0L);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Account>("applyVerificationCode") {
                    @Override
                    protected void onFinish(Account account) {
                        super.onFinish(account);
                        // The watcher is started before the loader is hidden and the listener
                        // notified, and it reports onVerifyCodeRestrictionsLifted later.
                        checkVerifyCodeRestrictionsLifted(timerKey);
                        onHideLoading();
                        listener().onApplyVerificationCodeSuccess();
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        listener().onApplyVerificationCodeFailed(e);
                    }
                });
    }

    /**
     * Builds a VerificationInfo for the account and type on the calling thread and asks the
     * listener for a code through onNeedInputVerificationCode. No request is sent.
     */
    public final void executeVerificationBeforeAction(Account account, VerificationType type){
        Flowable.just(VerificationInfo.create(account, type))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<VerificationInfo>("executeVerificationBeforeAction") {
                    @Override
                    protected void onFinish(VerificationInfo info) {
                        super.onFinish(info);
                        onHideLoading();
                        listener().onNeedInputVerificationCode(info);
                    }
                });
    }

    /**
     * Checks a typed verification code in the way its type requires, then applies common
     * bookkeeping. The countdown is cleared when the code is accepted or when the exception code
     * is StatusCode.驗證碼錯誤過多已鎖定, an invalid response is thrown, and an accepted code and its type
     * are stored on the account. Results go to the listener and, for three types, also to
     * VerificationHelper.
     */
    public final void checkInputVerificationCode(final VerificationInfo info, final String code){
        onShowLoading();
        Flowable.just(info)
                .flatMap(new Function<VerificationInfo, Publisher<VerificationInfo>>() {
                    @Override
                    public Publisher<VerificationInfo> apply(VerificationInfo verificationInfo) throws Exception {
                        Flowable<VerificationCodeResponse> requestFlowable;
                        final String timerKey = verificationInfo.getVerifyTimerKey();
                        final Account account = verificationInfo.getAccount();
                        // The e-mail security-code types verify on the server.
                        // EMAIL_UN_BIND_SECURITY_CODE cancels the lock on the server and, when the
                        // response is valid, saves the updated account. EMAIL_BINDING_PHONE_NUMBER
                        // and every other type use createVerificationResponse(code) locally.
                        switch (verificationInfo.getType()) {
                            case EMAIL_FORGOT_SECURITY_CODE:
                            case EMAIL_BIND_SECURITY_CODE:
                            case EMAIL_MODIFY_SECURITY_CODE: {
                                requestFlowable = RetrofitHelper.asApi(SdkApi.class)
                                        .verifyEmailVerificationCode(VerifyEmailVerificationCodeBody.create(verificationInfo, code));
                                break;
                            }
                            case EMAIL_UN_BIND_SECURITY_CODE: {
                                requestFlowable = RetrofitHelper.asApi(SdkApi.class)
                                        .cancelSecurityCodeLock(CancelSecurityLockBody.create(verificationInfo, code))
                                        .map(new Function<CancelSecurityLockResponse, VerificationCodeResponse>() {
                                                @Override
                                                public VerificationCodeResponse apply(CancelSecurityLockResponse response) throws Exception {
                                                // The account is saved only for a valid cancel
                                                // response. An invalid one passes through unchanged
                                                // and is thrown by the common map below.
                                                if (response.isValidate()) {
                                                    final Account responseAccount = Account.update(account, response.getUser());
                                                    DataBase.edit().writeOrUpdateNewAccount(responseAccount);
                                                }
                                                return response;
                                            }
                                        });
                                break;
                            }
                            case EMAIL_BINDING_PHONE_NUMBER: {
                                requestFlowable = Flowable.just(createVerificationResponse(code));
                                break;
                            }
                            // Types that reach default, such as SMS_BINDING_PHONE_NUMBER and
                            // EMAIL_UN_BIND_PHONE, throw at once on an invalid local response, so
                            // the common map sees only valid ones for them. A valid response
                            // stores the info's phone number on the account and saves it.
                            default: {
                                requestFlowable = Flowable.just(createVerificationResponse(code))
                                        .map(new Function<VerificationCodeResponse, VerificationCodeResponse>() {
                                            @Override
                                            public VerificationCodeResponse apply(VerificationCodeResponse response) throws Exception {
                                                if (!response.isValidate()) {
                                                    throw VerificationException.create(account, response);
                                                }
                                                account.setPhoneNumber(verificationInfo.getPhoneNumber());
                                                DataBase.edit().writeOrUpdateAccount(account);
                                                return response;
                                            }
                                        });
                                break;
                            }
                        }

                        return requestFlowable.map(new Function<VerificationCodeResponse, VerificationInfo>() {
                            @Override
                            public VerificationInfo apply(VerificationCodeResponse response) throws Exception {
                                // VerificationException.create is called even for a valid
                                // response, only so its code can be compared. The exception is
                                // thrown only when the response is invalid.
                                final ApiException exception = VerificationException.create(account, response);
                                // Example: an invalid response whose exception code equals
                                // StatusCode.驗證碼錯誤過多已鎖定 clears the countdown and then throws. An
                                // invalid response with any other code keeps the countdown and
                                // throws. A valid response clears the countdown and continues.
                                boolean canRemoveCounter = exception.getCode() == StatusCode.驗證碼錯誤過多已鎖定 || response.isValidate();
                                if (canRemoveCounter) {
                                    LogUtils.show("\u79fb\u9664\u8a08\u6642\u5668");
                                    // Removing the "checkVerifyCodeRestrictionsLifted" key and
                                    // zeroing the start time pairs with the addIgnoreDisposable
                                    // call in checkVerifyCodeRestrictionsLifted.
                                    RetrofitHelper.removeIgnoreDisposable("checkVerifyCodeRestrictionsLifted");
                                    SdkHelper.getInstance().putVerifyStartTimeMills(timerKey, 0L);
                                }
                                if (!response.isValidate()) {
                                    throw exception;
                                }
                                // The accepted code and type are set on the account held by the
                                // info, and the info is the object emitted to onFinish.
                                account.setVerificationCode(code);
                                account.setVerificationType(verificationInfo.getType());
                                return verificationInfo;
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<VerificationInfo>("checkVerificationCode"){
                    @Override
                    protected void onFinish(VerificationInfo verificationInfo) {
                        super.onFinish(verificationInfo);
                        onHideLoading();
                        listener().onCheckVerificationCodeSuccess(verificationInfo);
                        // Besides the listener, three types also notify VerificationHelper; other
                        // types notify only the listener.
                        switch (verificationInfo.getType()) {
                            case EMAIL_UN_BIND_PHONE:
                                VerificationHelper.getInstance().sendUnBindPhoneSuccess(verificationInfo.getAccount());
                                break;
                            case SMS_BINDING_PHONE_NUMBER:
                                VerificationHelper.getInstance().sendBindPhoneSuccess(verificationInfo.getAccount());
                                break;
                            case EMAIL_UN_BIND_SECURITY_CODE:
                                VerificationHelper.getInstance().sendUnBindSecurityCodeSuccess(verificationInfo.getAccount());
                                break;
                        }
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        listener().onCheckVerificationCodeFailed(e);
                        // The failure switch reads the type from the info argument, because no
                        // VerificationInfo is emitted on failure.
                        switch (info.getType()) {
                            case EMAIL_UN_BIND_PHONE:
                                VerificationHelper.getInstance().sendUnBindPhoneFailed(e);
                                break;
                            case SMS_BINDING_PHONE_NUMBER:
                                VerificationHelper.getInstance().sendBindPhoneFailed(e);
                                break;
                            case EMAIL_UN_BIND_SECURITY_CODE:
                                VerificationHelper.getInstance().sendUnBindSecurityCodeFailed(e);
                                break;
                        }
                    }
                });
    }

    /**
     * Prepares sign-in metadata for the login type. In doOnNext, on the computation thread, it
     * starts waitSignInFinish for that meta before the listener hears of it. The wait therefore
     * runs as its own subscription with a retry size of 150, alongside whatever the listener does
     * with onGetSignInMetaSuccess.
     */
    public final void prepareSignInMeta(LoginType type){
        createPrepareSignInMetaFlowable(type)
                .doOnNext(new Consumer<SignInMeta>() {
                    @Override
                    public void accept(SignInMeta signInMeta) throws Exception {
                        waitSignInFinish(signInMeta);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<SignInMeta>() {
                    @Override
                    public void onFinish(SignInMeta signInMeta) {
                        onHideLoading();
                        listener().onGetSignInMetaSuccess(signInMeta);
                    }

                    @Override
                    public void onFailed(GeneralException e) {
                        onHideLoading();
                        listener().onGetSignInMetaFailed(e);
                    }
                });
    }

    /**
     * Hands login to the platform object that LoginFactory returns for the type. No chain, loader
     * or listener call is involved here.
     */
    public final void loginByThirdPart(LoginType type){
        LoginFactory.getInstance().getPlatForm(type).login();
    }

    /**
     * Logs in with a token for the given type and turns the response into an Account through
     * CommonApiFlowable.createFirstLoginSuccessFlowable. Success is routed by notifyLoginSuccess,
     * and failure goes to LoginHelper.sendLoginFailed.
     */
    @Deprecated
    public void loginWithToken(LoginType type, String token) {
        RetrofitHelper.asApi(SdkApi.class)
                .login(LoginBody.create(type, token))
                .flatMap(new Function<LoginResponse, Publisher<Account>>() {
                    @Override
                    public Publisher<Account> apply(LoginResponse response) throws Exception {
                        return CommonApiFlowable.createFirstLoginSuccessFlowable(response);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Account>("loginWithToken") {
                    @Override
                    protected void onFinish(Account account) {
                        super.onFinish(account);
                        onHideLoading();
                        notifyLoginSuccess(account);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        LoginHelper.getInstance().sendLoginFailed(e);
                    }
                });
    }

    /**
     * Logs in again with a stored account. After login it sets SdkHelper's quantity and
     * product-changed flags; the product-changed flag is the one refreshHubInfo clears when it
     * re-fetches product details. notifyLoginSuccess then routes the account to the lock notice,
     * the bind-security-code prompt or login success.
     */
    public final void loginWithAccount(Account account) {
        onShowLoading();
        createLoginWithAccountFlowable(account)
                .map(new Function<Account, Account>() {
                    @Override
                    public Account apply(Account account) throws Exception {
                        SdkHelper.getInstance().setNeedLogicQty(true);
                        SdkHelper.getInstance().setProductChanged(true);
                        return account;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Account>("loginWithAccount") {
                    @Override
                    protected void onFinish(Account account) {
                        super.onFinish(account);
                        onHideLoading();
                        notifyLoginSuccess(account);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        LoginHelper.getInstance().sendLoginFailed(e);
                    }
                });
    }

    /**
     * Tells the server that the user will bind a security code later. A valid response merges the
     * server user into the account, saves it and sets SdkHelper's quantity flag. Success fires
     * onNotifyBindSecurityLaterSuccess and then notifyLoginSuccess with the updated account, whose
     * lock and ignore-security flags decide where that login goes.
     */
    public final void notifyBindSecurityCodeLater(final Account account) {
        onShowLoading();
        RetrofitHelper.asApi(SdkApi.class).bindSecurityLater(LoginVerifyBody.create(account))
                .map(new Function<BindSecurityLaterResponse, Account>() {
                    @Override
                    public Account apply(BindSecurityLaterResponse response) throws Exception {
                        if (!response.isValidate()) {
                            throw response.getApiException();
                        }
                        final Account responseAccount = Account.update(account, response.getUser());
                        DataBase.edit().writeOrUpdateNewAccount(responseAccount);
                        SdkHelper.getInstance().setNeedLogicQty(true);
                        return responseAccount;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Account>("notifyBindSecurityCodeLater") {
                    @Override
                    protected void onFinish(Account account) {
                        super.onFinish(account);
                        onHideLoading();
                        listener().onNotifyBindSecurityLaterSuccess(account);
                        notifyLoginSuccess(account);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        listener().onNotifyBindSecurityLaterFailed(e);
                    }
                });
    }

    /**
     * Checks sign-in status with a retry size of 2, against 150 in waitSignInFinish. Both methods
     * use the "wait_sign_in" key and report through LoginHelper.sendWaitSignInFinish or
     * sendWaitSignInFailed.
     */
    public final void checkLoginStatus(SignInMeta signInMeta){
        onShowLoading();
        RetrofitHelper.addIgnoreDisposable("wait_sign_in");
        // createWaitSignInFlowable sets the retry size on signInMeta while it builds the chain, so
        // this call overrides any size set earlier on the same meta, for example by
        // waitSignInFinish.
        createWaitSignInFlowable(2, signInMeta)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Account>("wait_sign_in") {
                    @Override
                    protected void onFinish(Account account) {
                        super.onFinish(account);
                        onHideLoading();
                        LoginHelper.getInstance().sendWaitSignInFinish(account);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        LoginHelper.getInstance().sendWaitSignInFailed(e);
                    }
                });
    }

    /**
     * Polls for sign-in completion with a retry size of 150, each retry waiting 2 seconds inside
     * createWaitSignInFlowable. prepareSignInMeta starts this automatically. Results go to
     * LoginHelper, not to the listener.
     */
    public final void waitSignInFinish(SignInMeta signInMeta){
        RetrofitHelper.addIgnoreDisposable("wait_sign_in");
        createWaitSignInFlowable(150, signInMeta)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Account>("wait_sign_in") {
                    @Override
                    protected void onFinish(Account account) {
                        super.onFinish(account);
                        onHideLoading();
                        LoginHelper.getInstance().sendWaitSignInFinish(account);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        LoginHelper.getInstance().sendWaitSignInFailed(e);
                    }
                });
    }

    /**
     * Starts the add-card flow with the group's first option through createAddPayFlowable, and
     * reports the prepared PayOption or the failure to the listener.
     */
    public final void getBindCreditCardOption(final PayGroup payGroup) {
        onShowLoading();
        createAddPayFlowable(payGroup.findFirstOption())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<PayOption>() {
                    @Override
                    protected void onFinish(PayOption payOption) {
                        super.onFinish(payOption);
                        onHideLoading();
                        listener().onGetBindCreditCardOptionSuccess(payOption);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        listener().onGetBindCreditCardFailed(e);
                    }
                });
    }

    /**
     * Submits card details through createGashBindCard. A valid response yields a ThreeDMeta for
     * the option's account, tagged with the option's recharge flag and attached to the option.
     * Success calls onVerifyCreditCardSuccess and then onNeedThreeDVerification with that meta, so
     * the 3-D step follows every successful submission.
     */
    public final void verifyCreditCard(final PayOption payOption, CreditCardInfo creditCard) {
        onShowLoading();
        RetrofitHelper.asApi(SdkApi.class).createGashBindCard(GashBindCardBody.create(payOption, creditCard))
                .map(new Function<GashBindCardResponse, PayOption>() {
                    @Override
                    public PayOption apply(GashBindCardResponse response) throws Exception {
                        if (!response.isValidate()) {
                            throw response.getApiException();
                        }
                        final Account target = payOption.getAccount();
                        final ThreeDMeta threeDMeta = ThreeDMeta.create(target, response);
                        threeDMeta.setBindCardByRecharge(payOption.isRecharge());
                        // The option itself carries the ThreeDMeta to onFinish, which reads it
                        // back with getThreeDMeta.
                        payOption.setThreeDMeta(threeDMeta);
                        return payOption;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<PayOption>() {
                    @Override
                    protected void onFinish(PayOption payOption) {
                        super.onFinish(payOption);
                        onHideLoading();
                        listener().onVerifyCreditCardSuccess(payOption);
                        listener().onNeedThreeDVerification(payOption.getThreeDMeta());
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        listener().onVerifyCreditCardFailed(e);
                    }
                });
    }

    /**
     * Prepares the chosen option through createAddPayFlowable, as getBindCreditCardOption does,
     * but reports to PaymentHelper instead of the listener.
     */
    public final void choosePayOption(PayOption payOption) {
        onShowLoading();
        createAddPayFlowable(payOption)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<PayOption>() {
                    @Override
                    protected void onFinish(PayOption payOption) {
                        super.onFinish(payOption);
                        onHideLoading();
                        PaymentHelper.getInstance().sendChoosePayOptionSuccess(payOption);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        PaymentHelper.getInstance().sendChoosePayOptionFailed(e);
                    }
                });
    }

    /**
     * Deletes a saved payment. After a 1000 ms delaySubscription, the account for the payment's
     * uid is read, deletePay is called, and on a valid response the stored pays are rewritten from
     * the response. The original PaymentInfo, not anything from the response, is what
     * PaymentHelper.sendDeletePaySuccess receives.
     */
    public final void deletePaymentMethod(final PaymentInfo payment) {
        onShowLoading();
        Flowable.just(payment)
                .flatMap(new Function<PaymentInfo, Publisher<PaymentInfo>>() {
                    @Override
                    public Publisher<PaymentInfo> apply(final PaymentInfo payment) throws Exception {
                        // The account read happens inside flatMap, so it runs on the computation
                        // thread after the delay. account is captured by the inner map and must
                        // stay effectively final.
                        Account account = DataBase.edit().getAccount(payment.getUid());
                        return RetrofitHelper.asApi(SdkApi.class)
                                .deletePay(DeletePayBody.create(account, payment))
                                .map(new Function<DeletePayResponse, PaymentInfo>() {
                                    @Override
                                    public PaymentInfo apply(DeletePayResponse response) throws Exception {
                                        if (!response.isValidate()) {
                                            throw response.getApiException();
                                        }
                                        DataBase.edit().writeOrUpdatePaysAfterDelete(account, response);
                                        return payment;
                                    }
                                });
                    }
                })
                .delaySubscription(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<PaymentInfo>("removePaymentMethod") {
                    @Override
                    protected void onFinish(PaymentInfo payment) {
                        super.onFinish(payment);
                        onHideLoading();
                        PaymentHelper.getInstance().sendDeletePaySuccess(payment);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        PaymentHelper.getInstance().sendDeletePayFailed(e);
                    }
                });
    }

    /**
     * Picks the waiter for a 3-D verification by meta type: PAY polls purchase status, RECHARGE
     * polls deposit status and BIND_CARD polls card-binding status. Other types start nothing.
     */
    public final void waitThreeDVerificationFinish(final ThreeDMeta threeDMeta) {
        switch (threeDMeta.getType()) {
            case PAY:
                waitPurchaseThreeDVerification(threeDMeta);
                break;
            case RECHARGE:
                waitRechargeThreeDVerification(threeDMeta);
                break;
            case BIND_CARD:
                waitBindCardThreeDVerification(threeDMeta);
                break;
        }
    }

    /**
     * Web payments reuse the 3-D waiters: recharges poll deposit status, and everything else polls
     * purchase status by token. Those methods are bounded by OrderMeta, so WebPayMetaData must be
     * an OrderMeta.
     */
    public final void waitThirdPartyPayFinish(WebPayMetaData webPayMetaData) {
        if (webPayMetaData.isRecharge()) {
            waitRechargeThreeDVerification(webPayMetaData);
            return;
        }
        waitPurchaseThreeDVerification(webPayMetaData);
    }

    /**
     * Polls card-binding status for the meta's account, retrying every 5000 ms while the error
     * code is 105 and meta.isLastTry() is false. Once binding is confirmed, the account logs in
     * again. Its last bound card, merged with stored pay status and given the meta's recharge
     * flag, goes to PaymentHelper, followed by a LoginHelper login notice.
     */
    private <T extends OrderMeta> void waitBindCardThreeDVerification(final T meta) {
        onShowLoading();
        Flowable.just(meta.getAccount())
                .flatMap(new Function<Account, Publisher<Account>>() {
                    @Override
                    public Publisher<Account> apply(final Account account) throws Exception {
                        return RetrofitHelper.asApi(SdkApi.class)
                                .getGashBindCardStatus(GashBindCardStatusBody.create(account, meta))
                                .map(new Function<GashBindCardStatusResponse, Account>() {
                                    @Override
                                    public Account apply(GashBindCardStatusResponse response) throws Exception {
                                        // tryAgain is called before the validity check, so every
                                        // status response, valid or not, counts toward isLastTry.
                                        meta.tryAgain();
                                        if (!response.isValidate()) {
                                            LogUtils.show("\u7b49\u5f85\u7d81\u5b9a\u4fe1\u7528\u5361\u5b8c\u6210.......");
                                            throw response.getApiException();
                                        }
                                        return account;
                                    }
                                })
                                .retryWhen(new Function<Flowable<Throwable>, Publisher<?>>() {
                                    @Override
                                    public Publisher<?> apply(Flowable<Throwable> throwableFlowable) throws Exception {
                                        return throwableFlowable.flatMap(new Function<Throwable, Publisher<?>>() {
                                            @Override
                                            public Publisher<?> apply(Throwable throwable) throws Exception {
                                                // Exceptions that are not GeneralException get code
                                                // -1 and are never retried. Example: the first check
                                                // fails with 105 while isLastTry() is false, so a
                                                // 5000 ms timer fires and the request is sent again.
                                                // A later failure with any other code, or any
                                                // failure once isLastTry() is true, ends the chain
                                                // at onFailed.
                                                int code = (throwable instanceof GeneralException) ? ((GeneralException) throwable).getCode() : -1;
                                                boolean canRetry = !meta.isLastTry() && code == 105;
                                                if (canRetry) {
                                                    return Flowable.timer(5000, TimeUnit.MILLISECONDS);
                                                }
                                                return Flowable.error(throwable);
                                            }
                                        });
                                    }
                                });
                    }
                })
                .flatMap(new Function<Account, Publisher<PaymentInfo>>() {
                    @Override
                    public Publisher<PaymentInfo> apply(final Account account) throws Exception {
                        // The login step runs only after the status check succeeds, and the bound
                        // card comes from the account it emits, not from the meta's account.
                        return createLoginWithAccountFlowable(account)
                                .map(new Function<Account, PaymentInfo>() {
                                    @Override
                                    public PaymentInfo apply(Account account) throws Exception {
                                        PaymentInfo creditCard = account.getLastBindingPaymentInfo();
                                        creditCard = DataBase.edit().mergePayStatusToInfo(creditCard);
                                        creditCard.setRecharge(meta.isBindCardByRecharge());
                                        return creditCard;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<PaymentInfo>("waitBindCardThreeDVerification") {
                    @Override
                    protected void onFinish(PaymentInfo creditCard) {
                        super.onFinish(creditCard);
                        onHideLoading();
                        PaymentHelper.getInstance().sendBindCreditCardSuccess(creditCard);
                        LoginHelper.getInstance().sendLoginSuccess(creditCard.getAccount());
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        PaymentHelper.getInstance().sendBindCreditCardFailed(e);
                    }
                });
    }

    /**
     * Polls deposit status for the meta's order, using the meta's own account, until the meta
     * reports finished; WaitOrderRetry(meta) decides whether each thrown response is retried. The
     * outcome, including a final error folded in by onErrorReturn, goes to PaymentHelper as
     * recharge success or failure.
     */
    private <T extends OrderMeta> void waitRechargeThreeDVerification(final T meta) {
        onShowLoading();
        Flowable.just(meta.getAccount())
                .flatMap(new Function<Account, Publisher<RechargeResult>>() {
                    @Override
                    public Publisher<RechargeResult> apply(final Account account) throws Exception {
                        return RetrofitHelper.asApi(SdkApi.class)
                                .getDepositStatus(GetDepositStatusBody.create(account, meta.getOrderId()))
                                .map(new Function<DepositStatusResponse, RechargeResult>() {
                                    @Override
                                    public RechargeResult apply(DepositStatusResponse response) throws Exception {
                                        meta.tryAgain();
                                        boolean success = response.isValidate();
                                        if (success) {
                                            // The state is 0 when the response carries a pay
                                            // object and 1 otherwise, and isFinish decides from
                                            // that state. Example: a valid response with a null
                                            // pay sets state 1; if that is not finished, the
                                            // response's ApiException is thrown and WaitOrderRetry
                                            // may send the request again.
                                            int status = (response.getPay() != null) ? 0 : 1;
                                            meta.setState(status);
                                            if (meta.isFinish()) {
                                                LogUtils.show("\u5132\u503c\u5b8c\u6210");
                                                return RechargeResult.create(meta, response);
                                            }
                                        }
                                        LogUtils.show("\u7b49\u5f85\u9a57\u8b49-\u5132\u503c\u4e2d....");
                                        // A valid but unfinished response is thrown the same way
                                        // as an invalid one, so both go through the retry rule.
                                        throw response.getApiException();
                                    }
                                })
                                .retryWhen(new WaitOrderRetry(meta));
                    }
                })
                .onErrorReturn(new Function<Throwable, RechargeResult>() {
                    @Override
                    public RechargeResult apply(Throwable throwable) throws Exception {
                        return RechargeResult.create(meta, throwable);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<RechargeResult>("waitRechargeThreeDVerification") {
                    @Override
                    protected void onFinish(RechargeResult result) {
                        onHideLoading();
                        if (result.isSuccess()) {
                            PaymentHelper.getInstance().sendRechargeSuccess(result);
                            return;
                        }
                        PaymentHelper.getInstance().sendRechargeFailed(result.getCause());
                    }
                });
    }

    /**
     * Polls purchase status by the meta's token for the current account until the meta reports
     * finished, using the same WaitOrderRetry rule. Success goes through sendPayBillSuccess and
     * failure through sendPayBillFailed. Both also send a MessageResult, except for
     * PaymentNotYetException failures.
     */
    private <T extends OrderMeta> void waitPurchaseThreeDVerification(final T meta) {
        onShowLoading();
        // false is passed to createGetCurrentAccountFlowable here, while ensureHubInfoData and
        // refreshHubInfo derive the flag from the info.
        createGetCurrentAccountFlowable(false)
                .flatMap(new Function<Account, Publisher<BillResult>>() {
                    @Override
                    public Publisher<BillResult> apply(final Account account) throws Exception {
                        return RetrofitHelper.asApi(SdkApi.class)
                                .getPurchaseStatus(GetPurchaseStatusBody.create(account, meta.getToken()))
                                .map(new Function<PurchaseStatusResponse, BillResult>() {
                                    @Override
                                    public BillResult apply(PurchaseStatusResponse response) throws Exception {
                                        meta.tryAgain();
                                        boolean success = response.isValidate();
                                        if (success) {
                                            // A purchaseState of 0 maps to state 0 and any other
                                            // value to 1. getPurchase() is read only when the
                                            // response is valid.
                                            int status = response.getPurchase().getPurchaseState() == 0 ? 0 : 1;
                                            meta.setState(status);
                                            if (meta.isFinish()) {
                                                LogUtils.show("\u8a02\u55ae\u72c0\u614b\u5df2\u5b8c\u6210");
                                                return BillResult.create(meta, response);
                                            }
                                        }
                                        LogUtils.show("\u7b49\u5f85\u8a02\u55ae\u5b8c\u6210.......");
                                        throw response.getApiException();
                                    }
                                })
                                .retryWhen(new WaitOrderRetry(meta));
                    }
                })
                .onErrorReturn(new Function<Throwable, BillResult>() {
                    @Override
                    public BillResult apply(Throwable throwable) throws Exception {
                        return BillResult.create(meta, throwable);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<BillResult>("checkPurchaseStatus") {
                    @Override
                    protected void onFinish(BillResult result) {
                        onHideLoading();
                        if (result.isSuccess()) {
                            sendPayBillSuccess(result);
                            return;
                        }
                        sendPayBillFailed(result);
                    }
                });
    }

    /**
     * Store payments split like waitThirdPartyPayFinish, but go to waitStoreRechargeFinish and
     * waitPurchaseFinish, which both take the account from createGetCurrentAccountFlowable(false).
     */
    public final void waitStorePayFinish(WebPayMetaData webPayMetaData) {
        if (webPayMetaData.isRecharge()){
            waitStoreRechargeFinish(webPayMetaData);
            return;
        }
        waitPurchaseFinish(webPayMetaData);
    }

    /**
     * Loads the selectable countries for the current account; CountryRegion.create combines the
     * response with that account. Results and failures go to the listener.
     */
    public final void getCountryRegionList() {
        onShowLoading();
        createGetCurrentAccountFlowable(false)
                .flatMap(new Function<Account, Publisher<List<CountryRegion>>>() {
                    @Override
                    public Publisher<List<CountryRegion>> apply(final Account account) throws Exception {
                        return RetrofitHelper.asApi(SdkApi.class)
                                .getOptionalCountryList(OptionalCountriesBody.create())
                                .map(new Function<GetOptionalCountriesResponse, List<CountryRegion>>() {
                                    @Override
                                    public List<CountryRegion> apply(GetOptionalCountriesResponse response) throws Exception {
                                        if (!response.isValidate()) {
                                            throw response.getApiException();
                                        }
                                        return CountryRegion.create(account, response);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<List<CountryRegion>>("getCountryRegionList") {
                    @Override
                    protected void onFinish(List<CountryRegion> countryRegions) {
                        super.onFinish(countryRegions);
                        onHideLoading();
                        listener().onGetCountryRegionListSuccess(countryRegions);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        listener().onGetCountryRegionListFailed(e);
                    }
                });
    }

    /**
     * Changes the user's country on the server. A valid response merges the returned user into the
     * region's account, saves it and sets SdkHelper's product-changed flag. On success
     * CountryRegionHelper receives the input CountryRegion.
     */
    public final void switchCountryRegion(final CountryRegion countryRegion) {
        onShowLoading();
        RetrofitHelper.asApi(SdkApi.class).changeUserCountry(ChangeUserCountryBody.create(countryRegion))
                .map(new Function<ChangeUserCountryResponse, CountryRegion>() {
                    @Override
                    public CountryRegion apply(ChangeUserCountryResponse response) throws Exception {
                        if (!response.isValidate()) {
                            throw response.getApiException();
                        }
                        final Account account = Account.update(countryRegion.getAccount(), response.getUser());
                        DataBase.edit().writeOrUpdateNewAccount(account);
                        SdkHelper.getInstance().setProductChanged(true);
                        return countryRegion;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<CountryRegion>("switchCountryRegion") {
                    @Override
                    protected void onFinish(CountryRegion countryRegion) {
                        super.onFinish(countryRegion);
                        onHideLoading();
                        CountryRegionHelper.getInstance().sendCountryChanged(countryRegion);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        CountryRegionHelper.getInstance().sendCountryChangedFailed(e);
                    }
                });
    }

    /**
     * Extracts text from a bitmap through createGoogleAnalyzeImageFlowable on the computation
     * scheduler and returns the string to the listener. The failure callback casts to
     * OcrException, so that chain's failures must arrive as OcrException. Any other
     * GeneralException would make the cast throw ClassCastException on the main thread.
     */
    public final void analyzeImageForText(Bitmap bitmap) {
        onShowLoading();
        createGoogleAnalyzeImageFlowable(bitmap)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<String>("analyzeImageForText") {
                    @Override
                    protected void onFinish(String result) {
                        super.onFinish(result);
                        onHideLoading();
                        listener().onAnalyzeImageSuccess(result);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        listener().onAnalyzeImageFailed((OcrException) e);
                    }
                });
    }

    /**
     * 1. 驗證帳號
     * 2. 呼叫儲值狀態api並即時反饋給SDK Listener
     */
    private void waitStoreRechargeFinish(final WebPayMetaData storePayMetaData) {
        // Uses the same deposit-status polling as waitRechargeThreeDVerification, but the account
        // comes from createGetCurrentAccountFlowable(false) rather than from the meta. The order
        // id identifies the deposit.
        onShowLoading();
        createGetCurrentAccountFlowable(false)
                .flatMap(new Function<Account, Publisher<RechargeResult>>() {
                    @Override
                    public Publisher<RechargeResult> apply(final Account account) throws Exception {
                        return RetrofitHelper.asApi(SdkApi.class)
                                .getDepositStatus(GetDepositStatusBody.create(account, storePayMetaData.getOrderId()))
                                .map(new Function<DepositStatusResponse, RechargeResult>() {
                                    @Override
                                    public RechargeResult apply(DepositStatusResponse response) throws Exception {
                                        storePayMetaData.tryAgain();
                                        boolean success = response.isValidate();
                                        if (success) {
                                            // State 0 means a pay object was returned. Any thrown
                                            // response, valid or not, is left to
                                            // WaitOrderRetry(storePayMetaData).
                                            int status = (response.getPay() != null) ? 0 : 1;
                                            storePayMetaData.setState(status);
                                            if (storePayMetaData.isFinish()) {
                                                LogUtils.show("\u5132\u503c\u72c0\u614b\u5df2\u5b8c\u6210");
                                                return RechargeResult.create(storePayMetaData, response);
                                            }
                                        }
                                        LogUtils.show("\u7b49\u5f85\u5132\u503c\u5b8c\u6210.......");
                                        throw response.getApiException();
                                    }
                                })
                                .retryWhen(new WaitOrderRetry(storePayMetaData));
                    }
                })
                .onErrorReturn(new Function<Throwable, RechargeResult>() {
                    @Override
                    public RechargeResult apply(Throwable throwable) throws Exception {
                        return RechargeResult.create(storePayMetaData, throwable);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<RechargeResult>("waitStoreRechargeFinish") {
                    @Override
                    protected void onFinish(RechargeResult result) {
                        onHideLoading();
                        if (result.isSuccess()) {
                            PaymentHelper.getInstance().sendRechargeSuccess(result);
                        } else {
                            PaymentHelper.getInstance().sendRechargeFailed(result.getCause());
                        }
                    }
                });
    }

    /**
     * 1. 驗證帳號
     * 2. 呼叫消費狀態api並即時反饋給SDK Listener
     */
    @Deprecated
    private void waitPurchaseFinish(final WebPayMetaData webPayMetaData) {

        // Uses the same purchase-status polling as waitPurchaseThreeDVerification, keyed by the
        // web-pay token and reported through sendPayBillSuccess or sendPayBillFailed.
        onShowLoading();
        createGetCurrentAccountFlowable(false)
                .flatMap(new Function<Account, Publisher<BillResult>>() {
                    @Override
                    public Publisher<BillResult> apply(final Account account) throws Exception {
                        return RetrofitHelper.asApi(SdkApi.class)
                                .getPurchaseStatus(GetPurchaseStatusBody.create(account, webPayMetaData.getToken()))
                                .map(new Function<PurchaseStatusResponse, BillResult>() {
                                    @Override
                                    public BillResult apply(PurchaseStatusResponse response) throws Exception {
                                        webPayMetaData.tryAgain();
                                        boolean success = response.isValidate();
                                        if (success) {
                                            int status = response.getPurchase().getPurchaseState() == 0 ? 0 : 1;
                                            webPayMetaData.setState(status);
                                            if (webPayMetaData.isFinish()) {
                                                LogUtils.show("\u8a02\u55ae\u72c0\u614b\u5df2\u5b8c\u6210");
                                                return BillResult.create(webPayMetaData, response);
                                            }
                                        }
                                        LogUtils.show("\u7b49\u5f85\u8a02\u55ae\u5b8c\u6210.......");
                                        throw response.getApiException();
                                    }
                                })
                                .retryWhen(new WaitOrderRetry(webPayMetaData));
                    }
                })
                .onErrorReturn(new Function<Throwable, BillResult>() {
                    @Override
                    public BillResult apply(Throwable throwable) throws Exception {
                        return BillResult.create(webPayMetaData, throwable);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<BillResult>("checkPurchaseStatus") {
                    @Override
                    protected void onFinish(BillResult result) {
                        onHideLoading();
                        if (result.isSuccess()) {
                            sendPayBillSuccess(result);
                            return;
                        }
                        sendPayBillFailed(result);
                    }
                });
    }

    /**
     * Routes a logged-in account through three checks in order. A locked account goes to
     * VerificationHelper.sendAccountLock even if it also lacks a security code. An unlocked
     * account without a bound code that does not ignore the lock goes to onNeedBindSecurityCode.
     * Every other account is a login success.
     */
    private void notifyLoginSuccess(Account account){
        if (account.isLock()) {
            VerificationHelper.getInstance().sendAccountLock(account);
        }else if (!account.isBindSecurityCode() && !account.isIgnoreSecurityLock()) {
            listener().onNeedBindSecurityCode(account);
        }else {
            LoginHelper.getInstance().sendLoginSuccess(account);
        }
    }

    /**
     * Maps a verification failure to one outcome. For 31, a meta with its own security code has
     * that uid's cached code removed and the user is asked again; a meta without a code has the
     * failure reported. 32 reports the account lock, -999997 asks for the code, and any other code
     * is reported as a failed code entry. The test uses meta.getSecurityCode(), not the code
     * argument passed to payBill or rechargePoints.
     */
    private void notifyVerificationException(final GeneralException exception, final SecurityLockMeta meta) {
        final Account account = meta.getAccount();
        final String uid = account.getId();
        switch (exception.getCode()) {
            case 31: {
                // Example: a meta that carries a saved code gets 31, so the cached code for its
                // uid is dropped and onNeedInputSecurityCode asks for a new one. The same 31 on a
                // meta with an empty code goes to sendInputSecurityCodeFailed.
                if (!TextUtils.isEmpty(meta.getSecurityCode())) {
                    SdkHelper.getInstance().removeSecurityCode(uid);
                    listener().onNeedInputSecurityCode(meta);
                    return;
                }
                VerificationHelper.getInstance().sendInputSecurityCodeFailed(exception);
                return;
            }
            case 32: {
                VerificationHelper.getInstance().sendAccountLock(account);
                return;
            }
            case -999997: {
                listener().onNeedInputSecurityCode(meta);
                return;
            }
        }
        VerificationHelper.getInstance().sendInputSecurityCodeFailed(exception);
    }

    /**
     * Waits until the verification countdown for timerKey has passed, then fires
     * onVerifyCodeRestrictionsLifted. The start time is read once, when the Flowable is built, and
     * each retry reruns only the map against the current clock. The
     * "checkVerifyCodeRestrictionsLifted" key is registered here and removed by
     * checkInputVerificationCode when that method zeroes the start time.
     */
    private void checkVerifyCodeRestrictionsLifted(final String timerKey) {
        RetrofitHelper.addIgnoreDisposable("checkVerifyCodeRestrictionsLifted");
        Flowable.just(SdkHelper.getInstance().getVerifyStartTimeMills(timerKey))
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long startTimeMills) throws Exception {
                        LogUtils.show("\u9a57\u8b49\u767c\u9001\u529f\u80fd\u9396\u5b9a\u4e2d....");
                        // Math.abs keeps the elapsed time positive if the clock is behind the
                        // stored start. Example: if the wait were 60 000 ms and the start was 20
                        // 000 ms ago, the map throws and retries once a second for about 40 more
                        // seconds. A start time of 0 gives an elapsed time equal to the whole
                        // current epoch time, which passes at once.
                        long codeWaitTime = Math.abs(System.currentTimeMillis() - startTimeMills);
                        if (codeWaitTime < Constants.getWaitVerifyTimeMills()) {
                            throw new GeneralException(StatusCode.WAIT_MAIL_VERIFY_RESTRICTIONS_LIFTED);
                        }
                        return codeWaitTime;
                    }
                })
                .retryWhen(new Function<Flowable<Throwable>, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(Flowable<Throwable> throwableFlowable) throws Exception {
                        return throwableFlowable.flatMap(new Function<Throwable, Publisher<?>>() {
                            @Override
                            public Publisher<?> apply(Throwable throwable) throws Exception {
                                int code = (throwable instanceof GeneralException) ? ((GeneralException) throwable).getCode() : -1;
                                // Only the countdown code is retried, after 1 second. Any other
                                // error ends the chain without a listener call here.
                                boolean canRetry = code == StatusCode.WAIT_MAIL_VERIFY_RESTRICTIONS_LIFTED;
                                if (canRetry) {
                                    return Flowable.timer(1, TimeUnit.SECONDS);
                                }
                                return Flowable.error(throwable);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Long>("checkVerifyCodeRestrictionsLifted") {
                    @Override
                    protected void onFinish(Long codeWaitTime) {
                        super.onFinish(codeWaitTime);
                        listener().onVerifyCodeRestrictionsLifted();
                    }
                });
    }

    /**
     * Checks an identity code through createVerifyIdentityFlowable. Acceptance notifies
     * VerificationHelper with the info. Failure goes through notifyVerificationException, so codes
     * 31, 32 and -999997 are handled as they are for payments.
     */
    private void verifyIdentity(final VerifyIdentityInfo info, String code) {
        onShowLoading();
        createVerifyIdentityFlowable(info, code)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<SecurityCodeResponse>() {
                    @Override
                    protected void onFinish(SecurityCodeResponse response) {
                        super.onFinish(response);
                        onHideLoading();
                        VerificationHelper.getInstance().sendInputSecurityCodeSuccess(info);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        onHideLoading();
                        notifyVerificationException(e, info);
                    }
                });
    }

    /**
     * Builds the sign-in wait. It sets the meta's retry size, requests login with GoogleLoginBody
     * and turns the response into an Account. On failure it retries every 2 seconds while the code
     * is StatusCode.外部登入未回應 and signInMeta.isOverRetry() is false. Each call overwrites the retry
     * size on the shared SignInMeta.
     */
    private Flowable<Account> createWaitSignInFlowable(int retryCount, final SignInMeta signInMeta){
        signInMeta.setRetrySize(retryCount);
        return RetrofitHelper.asApi(SdkApi.class)
                .login(GoogleLoginBody.create(signInMeta))
                .flatMap(new Function<LoginResponse, Publisher<Account>>() {
                    @Override
                    public Publisher<Account> apply(LoginResponse response) throws Exception {
                        // A response with code 35 advances the retry count on signInMeta (an
                        // unknown host does so below); other codes go straight to
                        // createFirstLoginSuccessFlowable.
                        boolean overTime = response.getApiException().getCode() == StatusCode.外部登入未回應;
                        if(overTime){
                            signInMeta.retry();
                        }
                        return CommonApiFlowable.createFirstLoginSuccessFlowable(response);
                    }
                })
                .retryWhen(new Function<Flowable<Throwable>, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(Flowable<Throwable> throwableFlowable) throws Exception {
                        return throwableFlowable.flatMap(new Function<Throwable, Publisher<?>>() {
                            @Override
                            public Publisher<?> apply(Throwable throwable) throws Exception {
                                // Errors that are neither GeneralException nor
                                // UnknownHostException keep code -1 and stop at once. An
                                // UnknownHostException counts as StatusCode.外部登入未回應 and advances
                                // the retry count.
                                int code = -1;
                                if(throwable instanceof GeneralException){
                                    code = ((GeneralException) throwable).getCode();
                                }else if(throwable instanceof UnknownHostException){
                                    code = StatusCode.外部登入未回應;
                                    signInMeta.retry();
                                }
                                boolean canRetry = !signInMeta.isOverRetry() && code == StatusCode.外部登入未回應;
                                if (canRetry) {
                                    return Flowable.timer(2, TimeUnit.SECONDS);
                                }
                                // Every error that is not retried, whatever its code, is replaced
                                // by ApiException(StatusCode.SIGN_IN_CANCELLED), so subscribers
                                // never see the original cause. Example: a GeneralException with
                                // another code, or the awaited code once isOverRetry() is true,
                                // both end as SIGN_IN_CANCELLED.
                                return Flowable.error(new ApiException(StatusCode.SIGN_IN_CANCELLED));
                            }
                        });
                    }
                });
    }

    /**
     * Test-card payments go to sendPayWithTestCardFinish with a TestCardResult, and other payments
     * go to sendPayBillSuccess. In both cases a MessageResult is then sent through
     * CommunicateUtils.
     */
    private void sendPayBillSuccess(BillResult result){
        if (result.isPayWithTestCard()) {
            PaymentHelper.getInstance().sendPayWithTestCardFinish(TestCardResult.create(result));
        } else {
            PaymentHelper.getInstance().sendPayBillSuccess(result);
        }
        CommunicateUtils.sendMessage(MessageResult.create(result));
    }

    /**
     * A PaymentNotYetException gets the full BillResult attached before it is sent. Test-card
     * results go to sendPayWithTestCardFinish and others to sendPayBillFailed with the cause. The
     * CommunicateUtils error message is skipped only for not-yet failures.
     */
    private void sendPayBillFailed(BillResult result){
        final GeneralException exception = result.getCause();
        boolean isNotYet = exception instanceof PaymentNotYetException;
        if (isNotYet) {
            ((PaymentNotYetException)exception).setSdkResult(result);
        }
        if(result.isPayWithTestCard()){
            PaymentHelper.getInstance().sendPayWithTestCardFinish(TestCardResult.create(result));
        }else{
            PaymentHelper.getInstance().sendPayBillFailed(exception);
        }
        if (!isNotYet) {
            CommunicateUtils.sendMessage(MessageResult.createApiError(result));
        }
    }

    /**
     * Saves the payment as the default pay after a test-card attempt. The condition reads (test
     * card and error code 100) or (test card and valid response). Example: a test card with an
     * invalid response coded 100 is saved, while one with an invalid response coded 101 is not; a
     * non-test card is never saved here.
     */
    private void updateTestPayTimeMills(PayBillResponse response, PaymentInfo info){
        if (info.isTestCard() && response.getErrorCode() == 100 || info.isTestCard() && response.isValidate()) {
            DataBase.edit().writeOrUpdateDefaultPay(info);
        }
    }

}
