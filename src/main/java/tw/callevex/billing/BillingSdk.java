/*
 * Static facade over one lazily created SdkManager. Each public call forwards to the singleton's
 * manager. The class also keeps the application Context captured by initialize. isInitialized,
 * showToast, getPackageName and getApplication depend on that Context, so they behave as
 * uninitialized until initialize finishes and again after clear. Version strings come from this
 * library's own BuildConfig.
 */
package tw.callevex.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import tw.callevex.billing.core.api.listener.BillingStateListener;
import tw.callevex.billing.core.api.listener.ConsumeResponseListener;
import tw.callevex.billing.core.api.listener.ProductDetailsResponseListener;
import tw.callevex.billing.core.api.listener.PurchasesResponseListener;
import tw.callevex.billing.core.beans.Options;
import tw.callevex.billing.core.beans.UserCurrency;
import tw.callevex.billing.libs.utils.SystemHelper;

public class BillingSdk {

    /**
     * volatile is what makes the double-checked locking in get() sound: without it, another thread
     * could see a non-null reference to a partly constructed instance.
     */
    private static volatile BillingSdk instance;
    /**
     * Application-level Context, never an Activity. Null means initialize has not run, or clear
     * has reset it.
     */
    private static Context applicationContext;

    private SdkManager sdkManager;

    private BillingSdk() {
        sdkManager = new SdkManager();
    }

    /**
     * The first null check avoids locking once the instance exists. The second, under the lock,
     * stops two racing threads from each creating an instance. Being package-private, it lets
     * classes in this package reach the SdkManager directly.
     */
    static BillingSdk get() {
        if (instance == null) {
            synchronized (BillingSdk.class) {
                if (instance == null) {
                    instance = new BillingSdk();
                }
            }
        }
        return instance;
    }

    public SdkManager getSdkManager() {
        return sdkManager;
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static boolean isDebuggable() {
        return get().getSdkManager().isDebuggable();
    }

    /**
     * The manager is initialized before the context is stored, so isInitialized still returns
     * false during sdkInitialize. If sdkInitialize throws, the context stays null.
     */
    public static void initialize(Context ctx, BillingStateListener listener) {
        get().getSdkManager().sdkInitialize(ctx, listener);
        applicationContext = ctx.getApplicationContext();
    }

    public static void setEnableSystemUi(boolean isEnable) {
        get().getSdkManager().setEnableSystemUi(isEnable);
    }

    public static void setRequestOrientation(int orientation) {
        get().getSdkManager().setRequestOrientation(orientation);
    }

    public static void setVendorID(String vendorID) {
        get().getSdkManager().setVendorID(vendorID);
    }

    public static void setApiKey(String apiKey) {
        get().getSdkManager().setApiKey(apiKey);
    }

    public static void setDebuggable(boolean debuggable) {
        get().getSdkManager().setDebuggable(debuggable);
    }

    public static void setServiceNumbers(String... numbers) {
        get().getSdkManager().setServiceNumbers(numbers);
    }

    /**
     * Same as purchaseWitOptions with null options.
     */
    public static void purchase(String productId) {
        purchaseWitOptions(productId, null);
    }

    public static void purchaseWitOptions(String productId, Options options) {
        get().getSdkManager().purchase(productId, options);
    }

    public static void purchaseWithPaymentGateway(Options options) {
        get().getSdkManager().purchaseWithPaymentGateway(options);
    }

    public static void queryProductDetails(String[] productIds, ProductDetailsResponseListener productDetailsResponseListener) {
        get().getSdkManager().queryProductDetails(productIds, productDetailsResponseListener);
    }

    public static void consumePurchase(String purchasesToken, ConsumeResponseListener consumeResponseListener) {
        get().getSdkManager().consumePurchase(purchasesToken, consumeResponseListener);
    }

    public static void queryPendingPurchase(PurchasesResponseListener purchasesResponseListener) {
        get().getSdkManager().queryPendingPurchase(purchasesResponseListener);
    }

    public static UserCurrency getCurrentCurrency() {
        return get().getSdkManager().getCurrentCurrency();
    }

    /**
     * Before initialize, or after clear, this silently does nothing. Using the application context
     * lets the toast outlive any single Activity.
     */
    public static void showToast(String message) {
        if (!isInitialized())
            return;
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets the SDK to the uninitialized state, but the singleton and its SdkManager survive, so
     * initialize can be called again.
     */
    public static void clear() {
        get().getSdkManager().clear();
        applicationContext = null;
    }

    public static void clearMemory() {
        get().getSdkManager().clearMemory();
    }

    public static void close() {
        get().getSdkManager().close();
    }

    /**
     * If initialize was never called, applicationContext is null and is passed to the manager
     * as-is.
     */
    public static ApplicationInfo getApplicationInfo(int flag) throws PackageManager.NameNotFoundException {
        return get().getSdkManager().getApplicationInfo(applicationContext, flag);
    }

    /**
     * With SDK_VERSION "1.5.6" this returns "Ver 1.5.6".
     */
    public static String getVersionName() {
        return "Ver " + BuildConfig.SDK_VERSION;
    }

    public static String getVersion() {
        return BuildConfig.SDK_VERSION;
    }

    public static String getPackageName() {
        return isInitialized() ? applicationContext.getPackageName() : "";
    }

    /**
     * Unlike the other accessors, this one falls back to SystemHelper's context when initialize
     * has not stored one.
     */
    public static Context getApplicationContext() {
        return applicationContext != null ? applicationContext : SystemHelper.getApplicationContext();
    }

    /**
     * The cast relies on the stored context being the Application object returned by
     * getApplicationContext.
     */
    public static Application getApplication() {
        return isInitialized() ? (Application) applicationContext : null;
    }

    public static Activity getCurrentActivity() {
        return get().getSdkManager().getCurrentActivity();
    }

    public static void startActivityForResult(Intent intent) {
        get().getSdkManager().startActivityForResult(intent);
    }

    public static void startActivityForResult(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        get().getSdkManager().startActivityForResult(intent, callback);
    }

}
