/*
 * A Retrofit interface for the billing server. Each method posts its body as JSON to the path in
 * its @POST and returns a Flowable of the decoded response, which nothing sends until a caller
 * subscribes on its own schedulers. The login overloads share one path and differ only in their
 * body type, so the server tells a key login, an account login and a Google login apart by the
 * fields it receives. Most body types are built by static create methods that copy the account and
 * the other fields from SDK objects.
 */
package tw.callevex.billing.core.api;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.POST;

import tw.callevex.billing.core.api.beans.SignInMeta;
import tw.callevex.billing.core.api.request.AddPayBody;
import tw.callevex.billing.core.api.request.ApplyVerificationCodeBody;
import tw.callevex.billing.core.api.request.CancelSecurityLockBody;
import tw.callevex.billing.core.api.request.ChangeUserCountryBody;
import tw.callevex.billing.core.api.request.ConsumePurchaseBody;
import tw.callevex.billing.core.api.request.DeletePayBody;
import tw.callevex.billing.core.api.request.DepositByPayBody;
import tw.callevex.billing.core.api.request.DepositByTypeBody;
import tw.callevex.billing.core.api.request.GashBindCardBody;
import tw.callevex.billing.core.api.request.GashBindCardStatusBody;
import tw.callevex.billing.core.api.request.GetDepositDenominationBody;
import tw.callevex.billing.core.api.request.GetDepositStatusBody;
import tw.callevex.billing.core.api.request.GetPendingPurchaseBody;
import tw.callevex.billing.core.api.request.GetPurchaseInfoBody;
import tw.callevex.billing.core.api.request.GetPurchaseStatusBody;
import tw.callevex.billing.core.api.request.GetSignInMetaBody;
import tw.callevex.billing.core.api.request.GoogleLoginBody;
import tw.callevex.billing.core.api.request.LoginBody;
import tw.callevex.billing.core.api.request.LoginByKeyBody;
import tw.callevex.billing.core.api.request.LoginVerifyBody;
import tw.callevex.billing.core.api.request.OptionalCountriesBody;
import tw.callevex.billing.core.api.request.PurchaseBody;
import tw.callevex.billing.core.api.request.PurchaseByTypeBody;
import tw.callevex.billing.core.api.request.QueryProductDetailsBody;
import tw.callevex.billing.core.api.request.SettingSecurityBody;
import tw.callevex.billing.core.api.request.VerifyEmailVerificationCodeBody;
import tw.callevex.billing.core.api.response.AddPayResponse;
import tw.callevex.billing.core.api.response.ApplyVerificationCodeResponse;
import tw.callevex.billing.core.api.response.BindSecurityLaterResponse;
import tw.callevex.billing.core.api.response.CancelSecurityLockResponse;
import tw.callevex.billing.core.api.response.ChangeUserCountryResponse;
import tw.callevex.billing.core.api.response.ConsumePurchaseResponse;
import tw.callevex.billing.core.api.response.DeletePayResponse;
import tw.callevex.billing.core.api.response.DepositStatusResponse;
import tw.callevex.billing.core.api.response.GashBindCardResponse;
import tw.callevex.billing.core.api.response.GashBindCardStatusResponse;
import tw.callevex.billing.core.api.response.GetDepositDenominationResponse;
import tw.callevex.billing.core.api.response.GetOptionalCountriesResponse;
import tw.callevex.billing.core.api.response.GetPurchaseInfoResponse;
import tw.callevex.billing.core.api.response.LoginResponse;
import tw.callevex.billing.core.api.response.PendingPurchaseResponse;
import tw.callevex.billing.core.api.response.PurchaseStatusResponse;
import tw.callevex.billing.core.api.response.QueryProductDetailsResponse;
import tw.callevex.billing.core.api.response.SettingSecurityResponse;
import tw.callevex.billing.core.api.response.VerificationCodeResponse;
import tw.callevex.billing.core.api.response.pay.DepositResponse;
import tw.callevex.billing.core.api.response.pay.PayBillResponse;

/**
 * The billing server's endpoints: each a POST of its JSON body to the path of its name under the
 * server address (RetrofitServiceHub), answered with an ApiResponse.
 */
public interface SdkApi {

    /**
     * Starts a Google sign-in; the answer is a SignInMeta, the login page and key of a sign-in in
     * progress, whose type the SDK sets afterwards.
     */
    @POST("getGoogleSignInMeta")
    Flowable<SignInMeta> getGoogleSignInMeta(@Body GetSignInMetaBody body);

    /**
     * Retrofit chooses the path from the annotation, not the method, so all three overloads reach
     * the same login endpoint.
     */
    @POST("login")
    Flowable<LoginResponse> login(@Body LoginByKeyBody body);

    @POST("login")
    Flowable<LoginResponse> login(@Body LoginBody body);

    @POST("login")
    Flowable<LoginResponse> login(@Body GoogleLoginBody body);

    /**
     * Binds a new pay to the account; AddPayBody sends the type value of the chosen pay option.
     */
    @POST("addPay")
    Flowable<AddPayResponse> addPay(@Body AddPayBody body);

    @POST("getPurchaseInfo")
    Flowable<GetPurchaseInfoResponse> getPurchaseInfo(@Body GetPurchaseInfoBody body);

    @POST("getPendingPurchase")
    Flowable<PendingPurchaseResponse> getPendingPurchase(@Body GetPendingPurchaseBody body);

    @POST("queryProductDetails")
    Flowable<QueryProductDetailsResponse> queryProductDetails(@Body QueryProductDetailsBody body);

    @POST("consumePurchase")
    Flowable<ConsumePurchaseResponse> consumePurchase(@Body ConsumePurchaseBody body);

    /**
     * startFastBuy and startDepositWithPaymentGateway answer with a PayBillResponse, while the two
     * startDeposit calls below answer with a DepositResponse.
     */
    @POST("startFastBuy")
    Flowable<PayBillResponse> startFastBuy(@Body PurchaseBody body);

    @POST("startDepositByPay")
    Flowable<DepositResponse> startDepositByPay(@Body DepositByPayBody body);

    @POST("startDepositByPayType")
    Flowable<DepositResponse> startDepositByPayType(@Body DepositByTypeBody body);

    @POST("startDepositWithPaymentGateway")
    Flowable<PayBillResponse> startDepositWithPaymentGateway(@Body PurchaseByTypeBody body);

    /**
     * The answer lists the denominations; PointCard.create hands back its cards list as the
     * response gives it.
     */
    @POST("getDepositDenomination")
    Flowable<GetDepositDenominationResponse> getDepositDenomination(@Body GetDepositDenominationBody body);

    @POST("settingSecurityLock")
    Flowable<SettingSecurityResponse> settingSecurityLock(@Body SettingSecurityBody body);

    /**
     * applyForgotSecurityCode and cancelSecurityCodeLock both send a verification type from a
     * VerificationInfo; cancelSecurityCodeLock also sends the code passed to
     * CancelSecurityLockBody.create.
     */
    @POST("applyForgotSecurityCode")
    Flowable<ApplyVerificationCodeResponse> applyForgotSecurityCode(@Body ApplyVerificationCodeBody body);

    @POST("verifyEmailVerificationCode")
    Flowable<VerificationCodeResponse> verifyEmailVerificationCode(@Body VerifyEmailVerificationCodeBody body);

    @POST("cancelSecurityCodeLock")
    Flowable<CancelSecurityLockResponse> cancelSecurityCodeLock(@Body CancelSecurityLockBody body);

    /**
     * Takes a plain LoginVerifyBody, so only the account data it carries is sent.
     */
    @POST("bindSecurityLater")
    Flowable<BindSecurityLaterResponse> bindSecurityLater(@Body LoginVerifyBody body);

    @POST("createGashBindCard")
    Flowable<GashBindCardResponse> createGashBindCard(@Body GashBindCardBody body);

    @POST("getGashBindCardStatus")
    Flowable<GashBindCardStatusResponse> getGashBindCardStatus(@Body GashBindCardStatusBody body);

    /**
     * Removes a pay bound to the account.
     */
    @POST("deletePay")
    Flowable<DeletePayResponse> deletePay(@Body DeletePayBody body);

    @POST("getDepositStatus")
    Flowable<DepositStatusResponse> getDepositStatus(@Body GetDepositStatusBody body);

    @POST("getPurchaseStatus")
    Flowable<PurchaseStatusResponse> getPurchaseStatus(@Body GetPurchaseStatusBody body);

    @POST("getOptionalCountryList")
    Flowable<GetOptionalCountriesResponse> getOptionalCountryList(@Body OptionalCountriesBody body);

    /**
     * ChangeUserCountryBody sends the chosen region's country code together with the account that
     * the region holds.
     */
    @POST("changeUserCountry")
    Flowable<ChangeUserCountryResponse> changeUserCountry(@Body ChangeUserCountryBody body);
}
