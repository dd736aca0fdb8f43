package tw.callevex.billing.core.api;

import static tw.callevex.billing.annotation.StatusCode.CONSUME_FAILED_ACCOUNT_IS_NOT_LOGGED;
import static tw.callevex.billing.annotation.StatusCode.驗證碼錯誤;
import static tw.callevex.billing.annotation.StatusCode.驗證碼錯誤過多已鎖定;

import android.graphics.Bitmap;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.api.beans.Purchase;
import tw.callevex.billing.core.api.beans.SignInMeta;
import tw.callevex.billing.core.api.request.AddPayBody;
import tw.callevex.billing.core.api.request.ConsumePurchaseBody;
import tw.callevex.billing.core.api.request.GetPendingPurchaseBody;
import tw.callevex.billing.core.api.request.GetPurchaseInfoBody;
import tw.callevex.billing.core.api.request.GetSignInMetaBody;
import tw.callevex.billing.core.api.request.LoginByKeyBody;
import tw.callevex.billing.core.api.request.QueryProductDetailsBody;
import tw.callevex.billing.core.api.response.AddPayResponse;
import tw.callevex.billing.core.api.response.ConsumePurchaseResponse;
import tw.callevex.billing.core.api.response.GetPurchaseInfoResponse;
import tw.callevex.billing.core.api.response.LoginResponse;
import tw.callevex.billing.core.api.response.PendingPurchaseResponse;
import tw.callevex.billing.core.api.response.QueryProductDetailsResponse;
import tw.callevex.billing.core.api.response.SecurityCodeResponse;
import tw.callevex.billing.core.api.response.VerificationCodeResponse;
import tw.callevex.billing.core.beans.ConsumeResult;
import tw.callevex.billing.core.beans.Options;
import tw.callevex.billing.core.beans.SecurityCode;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.beans.security.meta.VerifyIdentityInfo;
import tw.callevex.billing.core.database.DataBase;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.enums.Language;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.exceptions.ApiException;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.exceptions.VerificationException;
import tw.callevex.billing.core.https.RetrofitHelper;
import tw.callevex.billing.core.singletons.SdkHelper;
import tw.callevex.billing.libs.utils.Tools;
import tw.callevex.billing.libs.utils.Validate;

/**
 * Builds the RxJava 2 Flowable chains that the SDK's operations are composed from. These chains
 * make network calls through RetrofitHelper's SdkApi, read and write accounts and pay info in the
 * local DataBase, and update the SdkHelper singleton. Most server responses are checked with
 * isValidate, and a failed one becomes an error signal by throwing its exception inside map or
 * flatMap. Several chains start from createGetCurrentAccountFlowable, which supplies the stored
 * account or a fresh one and can log in again through createLoginWithAccountFlowable. Identity and
 * verification codes are checked locally against fixed literals, and both checks share the
 * per-instance errorTimes counter.
 */
public abstract class CommonApiFlowable {
  /**
   * Count of consecutive wrong codes, shared by createSecurityResponse and
   * createVerificationResponse, so wrong attempts in either check add to the same count. It goes
   * back to 0 on a match or once it reaches 5.
   */
  int errorTimes = 0;

  /**
   * Fetches sign-in metadata from the server and tags it with the requested login type before
   * emitting it.
   */
  protected final Flowable<SignInMeta> createPrepareSignInMetaFlowable(final LoginType type) {
    return RetrofitHelper.asApi(SdkApi.class).getGoogleSignInMeta(new GetSignInMetaBody())
        .flatMap(new Function<SignInMeta, Publisher<? extends SignInMeta>>() {
          @Override
          public Publisher<? extends SignInMeta> apply(SignInMeta signInMeta) throws Exception {
            // Throwing inside flatMap makes the chain end with onError carrying the response's
            // ApiException, so subscribers never receive invalid metadata.
            if (!signInMeta.isValidate()) {
              throw signInMeta.getApiException();
            }
            signInMeta.setType(type);
            return Flowable.just(signInMeta);
          }
        });
  }

  protected final Flowable<String> createGoogleAnalyzeImageFlowable(Bitmap bitmap) {
    return Flowable.just("功能尚未製作");
  }

  /**
   * Emits the locally stored current account. When isSignIn is true and the account has a login
   * type, it first refreshes that account with a server login.
   */
  protected final Flowable<Account> createGetCurrentAccountFlowable(final boolean isSignIn) {
    return Flowable
        .create(new FlowableOnSubscribe<Account>() {
          @Override
          public void subscribe(FlowableEmitter<Account> emitter) throws Exception {
            Account account = DataBase.edit().getCurrentAccount();
            // A missing account is replaced with Account.create(). RxJava 2 rejects null items,
            // and the next step calls getType on the value.
            emitter.onNext(null == account ? Account.create() : account);
            emitter.onComplete();
          }
        }, BackpressureStrategy.BUFFER)
        .flatMap(new Function<Account, Publisher<? extends Account>>() {
          @Override
          public Publisher<? extends Account> apply(Account account) throws Exception {
            // A LoginType.NONE account is never sent to the server, even when isSignIn is true; it
            // passes through unchanged.
            return isSignIn && account.getType() != LoginType.NONE ? createLoginWithAccountFlowable(account)
                : Flowable.just(account);
          }
        });
  }

  /**
   * Logs in with the account's key. On success it emits the account built from the response,
   * re-read from the database when it was written there.
   */
  protected final Flowable<Account> createLoginWithAccountFlowable(final Account account) {
    return RetrofitHelper.asApi(SdkApi.class).login(LoginByKeyBody.create(account))
        .flatMap(new Function<LoginResponse, Publisher<? extends Account>>() {
          @Override
          public Publisher<? extends Account> apply(LoginResponse loginResponse) throws Exception {
            if (loginResponse.isValidate()) {
              Account account = Account.create(loginResponse);
              if (Validate.isAccountWritable(account)) {
                DataBase.edit().writeOrUpdateNewAccount(account);
                // Re-reading by id makes the emitted account match the stored row rather than the
                // freshly parsed object. If the account is not writable, the parsed object is
                // emitted as is.
                account = DataBase.edit().getAccount(account.getId());
              }
              return Flowable.just(account);
            }
            throw loginResponse.getApiException();
          }
        });
  }

  /**
   * Registers a pay option with the server, or passes it straight through when
   * Validate.isLocaleBindCreditCard accepts it. The server path fills in data that depends on the
   * option's group type.
   */
  protected final Flowable<PayOption> createAddPayFlowable(final PayOption option) {
    return Flowable.just(option)
        .flatMap(new Function<PayOption, Publisher<PayOption>>() {
          @Override
          public Publisher<PayOption> apply(final PayOption payOption) throws Exception {
            // The account is looked up before the branch, so it is available to the response
            // handler below; on the pass-through path it goes unused.
            final Account account = DataBase.edit().getAccount(payOption.getUid());
            return Validate.isLocaleBindCreditCard(payOption) ? Flowable.just(payOption) :
                RetrofitHelper.asApi(SdkApi.class)
                    .addPay(AddPayBody.create(account, payOption))
                    .map(new Function<AddPayResponse, PayOption>() {
                      @Override
                      public PayOption apply(AddPayResponse response) throws Exception {
                        if (response.isValidate()) {
                          // Credit cards only receive a redirect URL. The listed third-party and
                          // store groups get a stored PaymentInfo. Any group type not listed is
                          // returned without changes.
                          switch (payOption.getGroupType()) {
                            case CREDIT_CARD:
                              payOption.setCreditCardUrl(response.getRedirectUrl());
                              break;
                            case UNION_PAY:
                            case STORE:
                            case THIRD_PARTY_PAY:
                            case THIRD_PARTY_CREDIT_CARD:
                            case THIRD_PARTY_STORE_OTC:
                            case THIRD_PARTY_E_WALLET:
                            case THIRD_PARTY_ONLINE_BANKING:
                            case THIRD_PARTY_DCB:
                              // The info is written first, then linked to the account and merged
                              // with the stored pay status. The option ends up holding the merged
                              // copy, not the raw response data.
                              PaymentInfo info = PaymentInfo.create(payOption.getUid(), response.getPay());
                              DataBase.edit().writeOrUpdatePayInfo(info);
                              info.setAccount(account);
                              info = DataBase.edit().mergePayStatusToInfo(info);
                              payOption.setPayInfo(info);
                              break;
                          }
                          return payOption;
                        }
                        throw response.getApiException();
                      }
                    });
          }
        });
  }

  /**
   * Resolves a purchase token to its Purchase. On failure it builds a new ApiException from the
   * response's error code.
   */
  protected final Flowable<Purchase> createGetPurchaseInfoFlowable(String purchaseToken) {
    return RetrofitHelper.asApi(SdkApi.class).getPurchaseInfo(GetPurchaseInfoBody.create(purchaseToken))
        .map(new Function<GetPurchaseInfoResponse, Purchase>() {
          @Override
          public Purchase apply(GetPurchaseInfoResponse getPurchaseInfoResponse) throws Exception {
            if (getPurchaseInfoResponse.isValidate()) {
              return getPurchaseInfoResponse.getPurchase();
            }
            throw new ApiException(getPurchaseInfoResponse.getErrorCode());
          }
        });
  }

  /**
   * Lists the account's pending purchases. Because of onErrorReturn, any failure, including
   * network errors, yields an empty list, so subscribers cannot tell a failure from having no
   * pending purchases.
   */
  protected final Flowable<List<Purchase>> createQueryPendingPurchaseFlowable(Account account) {
    return RetrofitHelper.asApi(SdkApi.class).getPendingPurchase(GetPendingPurchaseBody.create(account))
        .map(new Function<PendingPurchaseResponse, List<Purchase>>() {
          @Override
          public List<Purchase> apply(PendingPurchaseResponse response) throws Exception {
            return response.getPendingPurchase();
          }
        }).onErrorReturn(new Function<Throwable, List<Purchase>>() {
          @Override
          public List<Purchase> apply(Throwable throwable) throws Exception {
            return new ArrayList<>();
          }
        });
  }

  /**
   * Uses the stored account without logging in again. With nothing stored, a fresh
   * Account.create() is used.
   */
  protected final Flowable<List<Purchase>> createQueryPendingPurchaseFlowable() {
    return createGetCurrentAccountFlowable(false)
        .flatMap(new Function<Account, Publisher<List<Purchase>>>() {
          @Override
          public Publisher<List<Purchase>> apply(Account account) throws Exception {
            return createQueryPendingPurchaseFlowable(account);
          }
        });
  }

  /**
   * Loads the product for the hub info's product ID and stores the first match on the same HubInfo
   * instance, which is emitted. As a side effect, it switches the SDK locale to that product's
   * language tag.
   */
  protected final Flowable<HubInfo> createGetHubInfoProductDetailFlowable(final HubInfo info) {
    return RetrofitHelper.asApi(SdkApi.class).queryProductDetails(
        QueryProductDetailsBody.create(info.getProductID()))
        .map(new Function<QueryProductDetailsResponse, HubInfo>() {
          @Override
          public HubInfo apply(QueryProductDetailsResponse response) throws Exception {
            if (response.isValidate()) {
              Product product = response.findFirstProduct();
              info.setProduct(product);
              SdkHelper.getInstance().setLocale(Language.forLanguageTag(product.getLanguageTag()));
              return info;
            }
            throw response.getApiException();
          }
        });
  }

  /**
   * A null ID array is turned into an empty one because Flowable.just rejects null. The empty
   * array is still sent to the server, and the server's answer decides the result.
   */
  protected final Flowable<List<Product>> createQueryProductDetailsFlowable(final String[] productIDs) {
    return Flowable.just(productIDs == null ? new String[0] : productIDs)
        .flatMap(new Function<String[], Publisher<List<Product>>>() {
          @Override
          public Publisher<List<Product>> apply(String[] productIDs) throws Exception {
            return RetrofitHelper.asApi(SdkApi.class).queryProductDetails(
                QueryProductDetailsBody.create(productIDs))
                .map(new Function<QueryProductDetailsResponse, List<Product>>() {
                  @Override
                  public List<Product> apply(QueryProductDetailsResponse response) throws GeneralException {
                    if (response.isValidate()) {
                      return response.getProductList();
                    }
                    throw response.getApiException();
                  }
                });
          }
        });
  }

  /**
   * Consumes a purchase for the locally stored account, without logging in again first.
   */
  protected final Flowable<ConsumeResult> createConsumePurchaseFlowable(final String purchaseToken) {
    return createGetCurrentAccountFlowable(false)
        .flatMap(new Function<Account, Publisher<ConsumeResult>>() {
          @Override
          public Publisher<ConsumeResult> apply(Account account) throws Exception {
            // With no logged-in account, the chain fails with CONSUME_FAILED_ACCOUNT_IS_NOT_LOGGED
            // before any network request is made.
            if (account.getType() == LoginType.NONE)
              throw new GeneralException(CONSUME_FAILED_ACCOUNT_IS_NOT_LOGGED);

            return RetrofitHelper.asApi(SdkApi.class).consumePurchase(
                ConsumePurchaseBody.create(account, purchaseToken))
                .map(new Function<ConsumePurchaseResponse, ConsumeResult>() {
                  @Override
                  public ConsumeResult apply(ConsumePurchaseResponse response) throws Exception {
                    if (response.isValidate()) {
                      return ConsumeResult.create(response);
                    }
                    throw response.getApiException();
                  }
                });
          }
        });
  }

  /**
   * Handles a successful first login. It stores the account when writable, sets the SDK locale
   * from the account's language tag, and raises SdkHelper's needLogicQty and productChanged flags
   * before emitting the account.
   */
  public static Flowable<Account> createFirstLoginSuccessFlowable(LoginResponse loginResponse) {
    return Flowable.just(loginResponse)
        .flatMap(new Function<LoginResponse, Publisher<? extends Account>>() {
          @Override
          public Publisher<? extends Account> apply(LoginResponse loginResponse) throws Exception {
            if (loginResponse.isValidate()) {
              Account account = Account.create(loginResponse);
              // Unlike createLoginWithAccountFlowable, the account is not re-read after writing,
              // so the emitted object is the one parsed from the response.
              if (Validate.isAccountWritable(account))
                DataBase.edit().writeOrUpdateNewAccount(account);
              SdkHelper.getInstance().setLocale(Language.forLanguageTag(account.getLanguageTag()));
              SdkHelper.getInstance().setNeedLogicQty(true);
              SdkHelper.getInstance().setProductChanged(true);
              return Flowable.just(account);
            }
            throw loginResponse.getApiException();
          }
        });
  }

  /**
   * Checks a security code for the account in verifyInfo. A match stores a SecurityCode for that
   * account in SdkHelper; a mismatch fails the chain with a VerificationException.
   */
  protected final Flowable<SecurityCodeResponse> createVerifyIdentityFlowable(
      final VerifyIdentityInfo verifyInfo,
      final String securityCode) {
    // createSecurityResponse runs when this method is called, not on subscription, so errorTimes
    // changes even if the returned Flowable is never subscribed.
    return Flowable.just(createSecurityResponse(securityCode))//mock code
        .map(new Function<SecurityCodeResponse, SecurityCodeResponse>() {
          @Override
          public SecurityCodeResponse apply(SecurityCodeResponse codeResponse) throws Exception {
            final Account account = verifyInfo.getAccount();
            if (codeResponse.isValidate()) {
              SdkHelper.getInstance().putSecurityCode(SecurityCode.create(account, securityCode));
            } else {
              throw VerificationException.create(account, codeResponse);
            }
            return codeResponse;
          }
        });
  }

  /**
   * Compares the input against a fixed literal; a null input throws from equals. A match resets
   * the counter and returns status 1 with count 0. Tracing wrong inputs: attempts one to four
   * return 驗證碼錯誤 with counts 1 to 4, the fifth returns 驗證碼錯誤過多已鎖定 with count 5, and the sixth
   * starts again at count 1.
   */
  private SecurityCodeResponse createSecurityResponse(String code_input) {
    if (code_input.equals("111111")) {
      errorTimes = 0;
      return SecurityCodeResponse.create(1, 0);
    }
    errorTimes++;
    SecurityCodeResponse response = SecurityCodeResponse.create(
        errorTimes >= 5 ? 驗證碼錯誤過多已鎖定 : 驗證碼錯誤,
        errorTimes);
    // The reset happens after the response is built, so the locked response still reports 5
    // attempts.
    if (errorTimes >= 5)
      errorTimes = 0;
    return response;
  }

  /**
   * Same counting and locking scheme as createSecurityResponse, but with a different literal and
   * producing a VerificationCodeResponse. It also works on the shared errorTimes.
   */
  protected VerificationCodeResponse createVerificationResponse(String code_input) {
    if (code_input.equals("123456")) {
      errorTimes = 0;
      return VerificationCodeResponse.create(1, 0);
    }
    errorTimes++;
    VerificationCodeResponse response = VerificationCodeResponse.create(
        errorTimes >= 5 ? 驗證碼錯誤過多已鎖定 : 驗證碼錯誤,
        errorTimes);
    if (errorTimes >= 5)
      errorTimes = 0;
    return response;
  }

  /**
   * Picks a default purchase amount and quantity range for the hub info. It acts only when options
   * are in use and the hub info still needs quantity logic.
   */
  public final Flowable<HubInfo> createHubInfoQtyLogicFlowable(HubInfo info) {
    return Flowable.just(info)
        .map(new Function<HubInfo, HubInfo>() {
          @Override
          public HubInfo apply(HubInfo hubInfo) throws Exception {
            boolean canQtyValidate = hubInfo.isUseOptions() && hubInfo.isNeedLogicQty();
            if (canQtyValidate) {
              Account account = hubInfo.getAccount();
              Product product = hubInfo.getProduct();
              hubInfo.setProduct(product);
              Options.Qty qty = hubInfo.getQty();

              // The available amount comes from Tools.getAvailableAmount only when the hub info
              // asks for it; otherwise it counts as 0.
              int myPoint = hubInfo.isUseAvailableAmount() ? Tools.getAvailableAmount(product, account) : 0;

              int defaultAmount;
              if (null == qty) {
                // use max available
                qty = Options.Qty.create(1, Integer.MAX_VALUE);
                // With no quantity given, the range becomes 1 to Integer.MAX_VALUE and the amount
                // is at least 1. For example, an available amount of 0 gives 1, and 250 gives 250.
                defaultAmount = Math.max(1, myPoint);
              } else {
                int minQty = qty.getMin();
                int maxQty = qty.getMax();
                // This clamps the available amount into the range. With min 10 and max 100, an
                // amount of 0 gives 10, 50 gives 50, and 300 gives 100.
                defaultAmount = myPoint < minQty ? minQty : Math.min(myPoint, maxQty);
              }
              hubInfo.setAmount(defaultAmount);
              hubInfo.setQty(qty);
              // Clearing the flag makes later passes over the same HubInfo return it untouched
              // until the flag is set again.
              hubInfo.setNeedLogicQty(false);
            }
            return hubInfo;
          }
        });
  }
}
