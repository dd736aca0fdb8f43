/*
 * Carries out BillingSdk's calls on top of CommunicateBridgeManager. sdkInitialize opens the
 * DataBase, loads the manifest settings into the SdkHelper singleton, points RetrofitServiceHub at
 * the manifest's server when one is given, and registers the listener with CommunicateUtils. The
 * setters afterwards change SdkHelper's values, except the debug flag, which is kept in the
 * database. purchase either reports an error to that listener through CommunicateUtils.sendMessage
 * or starts SdkHubActivity with a HubInfo. The three queries run a Flowable built by the parent
 * class on the computation scheduler and call their own listener on the main thread; clear empties
 * the stored accounts and SdkHelper's memory, and close cancels requests and closes the database.
 */
package tw.callevex.billing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tw.callevex.billing.annotation.StatusCode;
import tw.callevex.billing.core.api.beans.AndroidManifestMeta;
import tw.callevex.billing.core.api.beans.Product;
import tw.callevex.billing.core.api.beans.Purchase;
import tw.callevex.billing.core.api.listener.BillingStateListener;
import tw.callevex.billing.core.api.listener.ConsumeResponseListener;
import tw.callevex.billing.core.api.listener.ProductDetailsResponseListener;
import tw.callevex.billing.core.api.listener.PurchasesResponseListener;
import tw.callevex.billing.core.api.subscribers.SimpleSubscriber;
import tw.callevex.billing.core.beans.ConsumeResult;
import tw.callevex.billing.core.beans.MessageResult;
import tw.callevex.billing.core.beans.Options;
import tw.callevex.billing.core.beans.UserCurrency;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.database.DataBase;
import tw.callevex.billing.core.design.hub.SdkHubActivity;
import tw.callevex.billing.core.enums.ResultType;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.https.RetrofitServiceHub;
import tw.callevex.billing.core.singletons.SdkHelper;
import tw.callevex.billing.libs.utils.CommunicateUtils;

/**
 * The SDK behind BillingSdk: its settings, its database, the queries with a listener of the Java
 * API, and the purchase.
 */
public class SdkManager extends CommunicateBridgeManager {

    /**
     * Works from the context it is given: BillingSdk keeps the application context only after this.
     */
    public void sdkInitialize(Context ctx, BillingStateListener listener) {
        // The caller's ctx, possibly an activity, goes to attach as given, while the database and
        // the manifest reading get the application context, which outlives any single activity.
        Context context = ctx.getApplicationContext();
        attach(ctx);
        DataBase.init(context);
        // The manifest values become SdkHelper's starting settings; setVendorID, setApiKey and
        // setServiceNumbers below later hand their own values to SdkHelper in the same way.
        AndroidManifestMeta meta = AndroidManifestMeta.create(context);
        SdkHelper.getInstance().setAndroidManifestMeta(meta);
        // A null or empty server url leaves RetrofitServiceHub with the base url it already has.
        if (!TextUtils.isEmpty(meta.getServerUrl())) {
            RetrofitServiceHub.setBaseUrl(meta.getServerUrl());
        }
        CommunicateUtils.setListener(listener);
    }

    /**
     * Read back from the database setting that setDebuggable writes, not from SdkHelper.
     */
    public boolean isDebuggable() {
        return DataBase.edit().getSetting().isDebuggable();
    }

    public void setDebuggable(boolean debuggable) {
        DataBase.edit().writeOrUpdateDebuggable(debuggable);
    }

    public void setEnableSystemUi(boolean enable) {
        SdkHelper.getInstance().setEnableSystemUi(enable);
    }

    public void setRequestOrientation(int orientation) {
        SdkHelper.getInstance().setRequestOrientation(orientation);
    }

    public void setVendorID(String vendorID) {
        SdkHelper.getInstance().setVendorID(vendorID);
    }

    public void setApiKey(String apiKey) {
        SdkHelper.getInstance().setApiKey(apiKey);
    }

    public void setServiceNumbers(String... numbers) {
        SdkHelper.getInstance().setServiceNumbers(numbers);
    }

    /**
     * Opens the hub that sells the product over the activity in front; with none, the purchase
     * fails with -17 (the SDK's screen can't be launched).
     */
    public void purchase(String productId, Options options) {
        // getCurrentActivity comes from CommunicateBridgeManager; with null there is nothing to
        // start the hub from, so the error goes to the listener instead of an exception being
        // thrown.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            CommunicateUtils.sendMessage(MessageResult.createApiError(new GeneralException(StatusCode.SDK_LAUNCH_FAILED), ResultType.PURCHASE));
            return;
        }
        HubInfo info = HubInfo.create(productId, options);
        // Without a product only a get-way's direct recharge has something to pay for.
        if (!info.isSpecifyProduct() && !(info.isUsePaymentGetWay() && options.isAllowDirectRecharge())) {
            // This error is reported as SDK_ERROR, while the missing activity above is reported as
            // PURCHASE, so a listener has to check both result types to see every failure of
            // purchase.
            CommunicateUtils.sendMessage(MessageResult.createApiError(new GeneralException(StatusCode.PRODUCT_ID_IS_EMPTY), ResultType.SDK_ERROR));
            return;
        }
        SdkHubActivity.startActivity(activity, info);
    }

    /**
     * Sends a null product id, so whether the hub opens depends on what HubInfo makes of that and
     * on options allowing direct recharge through a payment get-way.
     */
    public void purchaseWithPaymentGateway(Options options) {
        purchase(null, options);
    }

    public void queryProductDetails(String[] productIds, final ProductDetailsResponseListener listener) {
        // The request runs on the computation scheduler, and the listener is called on the main
        // thread, so it can update views directly.
        createQueryProductDetailsFlowable(productIds)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<List<Product>>() {
                    @Override
                    protected void onFinish(List<Product> products) {
                        listener.onProductDetailsResponse(null, products);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        // SimpleSubscriber's own failure handling runs first; the listener then
                        // gets the error with a new empty list rather than null.
                        super.onFailed(e);
                        listener.onProductDetailsResponse(e, new ArrayList<Product>());
                    }
                });
    }

    public void consumePurchase(final String purchaseToken, final ConsumeResponseListener listener) {
        createConsumePurchaseFlowable(purchaseToken)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ConsumeResult>() {
                    @Override
                    protected void onFinish(ConsumeResult result) {
                        listener.onConsumeResponse(result);
                    }

                    @Override
                    protected void onFailed(GeneralException e) {
                        super.onFailed(e);
                        // A failure still yields a ConsumeResult, built from the token and the
                        // error, so the listener handles success and failure in one callback.
                        listener.onConsumeResponse(ConsumeResult.create(purchaseToken, e));
                    }
                });
    }

    public void queryPendingPurchase(final PurchasesResponseListener listener) {
        createQueryPendingPurchaseFlowable()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<List<Purchase>>() {
                    @Override
                    protected void onFinish(List<Purchase> purchases) {
                        listener.onQueryPurchasesResponse(purchases);
                    }
                });
    }

    /**
     * The current account's currency, or null with no account.
     */
    public UserCurrency getCurrentCurrency() {
        return SdkHelper.getInstance().getCurrentUserCurrency();
    }

    /**
     * Drops the stored accounts and their payments, and the codes kept in memory.
     */
    public void clear() {
        // The stored accounts are deleted before clearMemory runs, so after clear neither the
        // database nor SdkHelper holds account state.
        DataBase.edit().deleteAllAccountMeta();
        clearMemory();
    }

    /**
     * Drops the security codes and verification timers kept in memory.
     */
    public void clearMemory() {
        SdkHelper.getInstance().clear();
    }

    /**
     * Cancels the SDK's running work and closes its database.
     */
    public void close() {
        // Running requests are cancelled before the database is closed.
        RetrofitServiceHub.clearAllDisposable(true);
        DataBase.close();
    }

    /**
     * Reads this app's own package entry with the given PackageManager flags, for example
     * GET_META_DATA as AndroidManifestMeta uses; it throws NameNotFoundException if the package
     * manager does not know the name.
     */
    public ApplicationInfo getApplicationInfo(Context context, int flag) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), flag);
    }
}
