/*
 * Unity-facing entry points that take and return only strings. Calls go to BillingSdk. Option JSON
 * is turned into Options via Options.parse, and the currency is serialized with GSonUtils.
 * initialize registers a listener that delivers each MessageResult to a Unity GameObject through
 * UnitySendMessage. The query and consume calls use the SdkManager's listener-less variants, so
 * their results arrive through that bridge rather than through callbacks.
 */
package tw.callevex.billing;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

import tw.callevex.billing.core.api.listener.CommunicateBridgeListener;
import tw.callevex.billing.core.beans.MessageResult;
import tw.callevex.billing.core.beans.Options;
import tw.callevex.billing.core.beans.UserCurrency;
import tw.callevex.billing.libs.utils.GSonUtils;

public class BillingUnitySdk {

    /**
     * One shared listener for every initialize call. Each result names its own target GameObject
     * and method, and its toString becomes the string payload.
     */
    private static CommunicateBridgeListener listener = new CommunicateBridgeListener() {
        @Override
        public void onMessageResult(MessageResult messageResult) {
            UnityPlayer.UnitySendMessage(messageResult.getGameObjectName(), messageResult.getMethodName(), messageResult.toString());
        }
    };

    public static boolean isInitialized() {
        return BillingSdk.isInitialized();
    }

    public static boolean isDebuggable() {
        return BillingSdk.isDebuggable();
    }

    public static void initialize(Context context) {
        BillingSdk.initialize(context, listener);
    }

    public static void setRequestOrientation(int orientation) {
        BillingSdk.setRequestOrientation(orientation);
    }

    public static void setEnableSystemUi(boolean enable) {
        BillingSdk.setEnableSystemUi(enable);
    }

    public static void setVendorID(String vendorID) {
        BillingSdk.setVendorID(vendorID);
    }

    public static void setDebuggable(boolean debuggable) {
        BillingSdk.setDebuggable(debuggable);
    }

    public static void purchase(String productId) {
        // Passes an empty string, not null, to Options.parse. The resulting options depend on how
        // parse treats "".
        purchaseWitOptions(productId, "");
    }

    public static void purchaseWitOptions(String productId, String optionsJSON) {
        BillingSdk.purchaseWitOptions(productId, Options.parse(optionsJSON));
    }

    public static void purchaseWithPaymentGateway(String optionsJSON) {
        BillingSdk.purchaseWithPaymentGateway(Options.parse(optionsJSON));
    }

    /**
     * Takes no listener. The answer reaches Unity as a MessageResult with the
     * query-product-details result type.
     */
    public static void queryProductDetails(String[] productIds) {
        BillingSdk.get().getSdkManager().queryProductDetails(productIds);
    }

    public static void queryPendingPurchase() {
        BillingSdk.get().getSdkManager().queryPendingPurchase();
    }

    public static void consumePurchase(String purchasesToken) {
        BillingSdk.get().getSdkManager().consumePurchase(purchasesToken);
    }

    public static String getCurrentCurrency() {
        UserCurrency currency = BillingSdk.get().getSdkManager().getCurrentCurrency();
        // Returns "" when there is no currency, so C# callers must treat an empty string as
        // absent.
        return currency != null ? GSonUtils.toJson(currency) : "";
    }

    public static void showToast(String message) {
        BillingSdk.showToast(message);
    }

    public static void clear() {
        BillingSdk.clear();
    }

    public static void clearMemory() {
        BillingSdk.clearMemory();
    }
}
