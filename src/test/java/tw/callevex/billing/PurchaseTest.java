package tw.callevex.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Parcel;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import stubs.WebEngine;
import stubs.billing.SignInBrowser;
import tw.callevex.billing.core.database.DataBase;
import tw.callevex.billing.core.design.ServerAlertHubActivity;
import tw.callevex.billing.core.design.hub.SdkHubActivity;
import tw.callevex.billing.core.design.login.apple.AppleSignInActivity;
import tw.callevex.billing.core.design.pay.PayActivity;
import tw.callevex.billing.core.design.pay.credit.ThreeDVerificationActivity;
import tw.callevex.billing.core.design.pay.points.serial.input.InputSerialNoActivity;
import tw.callevex.billing.core.design.pay.third.ThirdParPayActivity;
import tw.callevex.billing.core.https.RetrofitServiceHub;
import tw.callevex.billing.core.singletons.SdkHelper;

/** The purchase screens: the hub, the sign-in, the payment sheet and the pay screens, against the server's stand-in. */
public class PurchaseTest extends BillingCase {
	public PurchaseTest() {
		super("purchase");
	}

	@Test
	public void googleSignsInThroughTheBrowserAndTheSheetSellsWithTheAccount() throws Throwable {
		// With no account for the browser the sign-in never completes; backing out of the hub
		// shows a toast with -11 and leaves no current account.
		hub("purchase \"gem_60\"", null);
		script.line("back");
		until(10000, () -> ShadowToast.shownToastCount() > 0);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("-11"));
		assertEquals(null, currentAccountId());

		// The same hub stays open, so installing a browser for player1 and tapping Google again
		// reaches the sheet.
		new SignInBrowser(server, "player1").install();
		script.line("click btn_google");
		await("btn_submit");
		assertEquals("60 Gems", text("tv_product_title"));
		assertEquals("Balance: 300 Point", text("tv_default_purchase_title"));
		assertEquals("One-click redemption", text("btn_submit"));
		// SDK calls still answer while the sheet is open; player1 has one pending purchase.
		assertTrue(((String) script.line(SDK + "getCurrentCurrency")).contains("\"TWD\""));
		script.line(SDK + "queryPendingPurchase");
		assertEquals(1, message("OnQueryPendingPurchase").getAsJsonArray("data").size());
		// Closing the sheet posts OnUserCancel; message() fails the test if it does not arrive
		// within 70 seconds.
		script.line("click v_close");
		message("OnUserCancel");

		// With no network the check's login fails on an unknown host: it is given up (-11) as well.
		anew();
		hub("purchase \"gem_60\"", null);
		// Set after the hub is open, so only the later check's login reaches the host; the
		// .invalid top-level domain never resolves.
		RetrofitServiceHub.setBaseUrl("http://billing.invalid/");
		// Counting first keeps the earlier -11 toast from satisfying the wait.
		int toasts = ShadowToast.shownToastCount();
		script.line("back");
		until(10000, () -> ShadowToast.shownToastCount() > toasts);
		assertTrue(ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast().contains("-11"));
	}

	@Test
	public void appleSignsInOnItsCallbackPageAndAPageErrorCancels() throws Throwable {
		script.line(SDK + "purchase \"gem_60\"");
		await("btn_apple");
		script.line("click btn_apple");
		script.device.settle(500);
		// A failed page load on the Apple sign-in ends it and returns to the hub.
		WebEngine.fail("net::ERR_NAME_NOT_RESOLVED");
		script.device.settle(200);
		assertTrue(script.device.top() instanceof SdkHubActivity);

		script.line("click btn_apple");
		script.device.settle(500);
		// An image or script of the page that can't be loaded leaves the sign-in on its page.
		WebView view = (WebView) script.device.find("webView");
		// Every method of the proxy answers false, so the request reports isForMainFrame() as
		// false, that is, a sub-resource.
		WebResourceRequest subresource = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
		((WebEngine) Shadow.extract(view)).getWebViewClient().onReceivedError(view, subresource, null);
		script.device.settle(200);
		assertTrue(script.device.top() instanceof AppleSignInActivity);
		// The server signs player2 in for the page's URL; opening the callback URL then completes
		// the sign-in.
		server.signIn(WebEngine.url(), "player2");
		WebEngine.open("https://appleid.example/auth/appleLoginCallback");
		await("btn_submit");
		assertEquals("player2", currentAccountId());
		script.line("click btn_submit");
		assertNotNull(script.device.find("This product is sold in Taiwan. Change your region?"));
		// Accepting the change sets the account's country to TW and the sheet shows the points
		// button.
		script.line("click \"Change region\"");
		await("One-click redemption");
		assertEquals("TW", DataBase.edit().getCurrentAccount().getCountryCode());
	}

	@Test
	public void pointsPayAtOnceAndTheServersRefusalIsTheFailureResult() throws Throwable {
		// Quantity may range 1 to 20; one tap on plus makes it 2, paid with points at once: code
		// 1, quantity 2, purchaseState 2.
		open("purchaseWitOptions \"gem_60\" '{\"qty\":{\"min\":1,\"max\":20}}'", "player1");
		script.line("click btn_plus");
		script.line("click btn_submit");
		JsonObject bought = message("OnPurchase");
		assertEquals(1, bought.get("code").getAsInt());
		assertEquals(2, bought.getAsJsonObject("data").get("quantity").getAsInt());
		assertEquals(2, bought.getAsJsonObject("data").get("purchaseState").getAsInt());

		script.line(SDK + "purchaseWitOptions \"gem_60\" '{\"qty\":{\"min\":1,\"max\":20}}'");
		await("btn_submit");
		script.line("click tv_quantity");
		// An empty quantity is refused with an error on the field; 12 is accepted.
		script.line("type et_quantity \"\"");
		script.line("click \"OK\"");
		assertNotNull(((TextView) script.device.find("et_quantity")).getError());
		script.line("type et_quantity \"12\"");
		script.line("click \"OK\"");
		// 12 units cost TWD 360 (TWD 30 each), more than player1's points cover, so the button
		// asks for another method.
		assertEquals("Select a payment or top-up method", text("btn_submit"));
		script.line("click incl_bonus");
		assertTrue(script.device.top() instanceof PayActivity);
		assertEquals("TWD 360", text("tv_purchase_amount"));
		// A partial phone number keeps the purchase button disabled until the full number is
		// typed.
		script.line("type et_bonus_phone \"0912\"");
		assertTrue(!script.device.find("btn_purchase").isEnabled());
		script.line("type et_bonus_phone \"0912345678\"");
		script.line("click btn_purchase");
		// The server's refusal reaches Unity as 25, the screens close back to Unity's activity,
		// and the phone number stays on the account.
		assertEquals(25, purchased());
		script.device.settle(300);
		assertTrue(script.device.top() instanceof com.unity3d.player.UnityPlayerActivity);
		assertEquals("0912345678", DataBase.edit().getCurrentAccount().getBonusReceiver().getPhoneNumber());
	}

	@Test
	public void aStoreCodeUnpaidIsPendingAndPaidIsTheSuccess() throws Throwable {
		open("purchase \"gem_60\"", "store1");
		// store1 pays at a store, so the button asks for a payment code.
		assertEquals("Get payment code", text("btn_submit"));
		script.line("click btn_submit");
		await("v_close");
		// payComplete before the order is paid: after up to 70 seconds the sheet says the payment
		// is not confirmed, and OK gives -18 and stays on the hub.
		WebEngine.post("NativeBridge", "{\"cmd\":\"payComplete\"}");
		until(70000, () -> script.device.find("The payment is not confirmed yet.") != null);
		script.line("click \"OK\"");
		assertEquals(-18, purchased());
		assertTrue(script.device.top() instanceof SdkHubActivity);

		script.line("click btn_submit");
		await("v_close");
		// Once order-3 is paid the same command gives a result with purchaseState 0, and the
		// screens close back to Unity.
		server.markPaid("order-3");
		WebEngine.post("NativeBridge", "{\"cmd\":\"payComplete\"}");
		JsonObject paid = message("OnPurchase");
		assertEquals(0, paid.getAsJsonObject("data").get("purchaseState").getAsInt());
		script.device.settle(400);
		assertTrue(script.device.top() instanceof com.unity3d.player.UnityPlayerActivity);
	}

	@Test
	public void theHubRecreatedAfterItsProcessWasKilledShowsTheSheetAndEnds() throws Throwable {
		open("purchase \"gem_60\"", "player1");
		Bundle state = new Bundle();
		// The hub's state is saved as Android would save it before killing the process.
		new Instrumentation().callActivityOnSaveInstanceState(script.device.top(), state);
		// The process is killed: the saved state goes through a Parcel, the SDK's memory is gone.
		Parcel parcel = Parcel.obtain();
		state.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		SdkHelper.getInstance().setHubInfo(null);
		// Passing the restored Bundle to setup() recreates the hub as after process death, with
		// the hub info gone.
		ActivityController<SdkHubActivity> hub = Robolectric.buildActivity(SdkHubActivity.class).setup(Bundle.CREATOR.createFromParcel(parcel));
		// The sheet comes back from its state, then the hub ends: no purchase in memory to load (-17).
		assertEquals(-17, message("OnSdkError").get("code").getAsInt());
		// Takes the recreated hub through the rest of its lifecycle.
		hub.pause().stop().destroy();
	}

	/** Clears the SDK, as a new player on the device, and opens the hub for the account. */
	void openAnew(String accountId) throws Throwable {
		// Clearing first means the next account is signed in fresh rather than the previous one
		// being reused.
		anew();
		open("purchase \"gem_60\"", accountId);
	}

	@Test
	public void eachKindOfPaymentGoesOnOnItsPage() throws Throwable {
		open("purchase \"gem_60\"", "union1");
		assertEquals("Proceed to payment", text("btn_submit"));
		script.line("click btn_submit");
		await("web_view_container");
		assertTrue(script.device.top() instanceof ThirdParPayActivity);
		WebEngine.open("intent://pay#Intent;scheme=upwallet;package=com.unionpay;S.browser_fallback_url=https%3A%2F%2Fpay.example%2Fcup;end");
		script.device.settle(0);
		assertEquals("https://pay.example/cup", script.device.toOtherApps.get(script.device.toOtherApps.size() - 1).getDataString());
		script.line("back");
		// Paying order-2 after leaving the page and posting gashOrderResult still gives 1.
		server.markPaid("order-2");
		WebEngine.post("NativeBridge", "{\"cmd\":\"gashOrderResult\"}");
		assertEquals(1, purchased());

		openAnew("card1");
		script.line("click btn_submit");
		await("fl_container");
		assertTrue(script.device.top() instanceof ThreeDVerificationActivity);
		// card1 pays on the 3D page titled for a purchase; order-3 marked paid gives 1.
		assertEquals("Purchase verification", text("tv_title"));
		server.markPaid("order-3");
		WebEngine.post("NativeBridge", "{\"cmd\":\"gashOrderResult\"}");
		assertEquals(1, purchased());

		openAnew("tester1");
		script.line("click btn_submit");
		await("tv_result");
		// tester1's test card is approved at once and posts 1; tester2's is declined and posts
		// 100.
		assertEquals("Test card: approved", text("tv_result"));
		assertEquals(1, purchased());
		script.line("click btn_confirm");

		openAnew("tester2");
		script.line("click btn_submit");
		await("tv_result");
		assertTrue(text("tv_result").startsWith("Test card: declined"));
		assertEquals(100, purchased());
		script.line("back");
		script.device.settle(400);
		// Locked as message() does; backing out after the declined card posts nothing more than
		// was read.
		synchronized (UnityPlayer.messages) {
			assertEquals(read, UnityPlayer.messages.size());
		}
	}

	@Test
	public void theAssignedGetWayRechargesWithASerialNumberOrFails() throws Throwable {
		// paymentGetWay 8 with allowDirectRecharge opens the serial input right after sign-in,
		// without the sheet.
		hub("purchaseWithPaymentGateway '{\"paymentGetWay\":8,\"allowDirectRecharge\":true}'", "player1");
		await("et_serial_no");
		assertTrue(script.device.top() instanceof InputSerialNoActivity);
		script.line("type et_serial_no \"YOE-0001\"");
		script.line("click btn_submit");
		JsonObject recharged = message("OnPurchase").getAsJsonObject("data");
		assertEquals("deposit-1", recharged.get("orderId").getAsString());
		// The recharge with YOE-0001 reaches Unity as order deposit-1 for 300.
		assertEquals(300, recharged.get("quantity").getAsInt());

		script.line(SDK + "purchaseWithPaymentGateway '{\"paymentGetWay\":8,\"allowDirectRecharge\":true}'");
		await("et_serial_no");
		script.line("type et_serial_no \"YOE-0001\"");
		// The same serial a second time is refused with a toast, and the input stays until closed
		// (OnUserCancel).
		script.line("click btn_submit");
		script.device.settle(500);
		assertEquals("This serial number does not exist", ShadowToast.getTextOfLatestToast());
		script.line("click v_close");
		message("OnUserCancel");
		script.line(SDK + "purchaseWithPaymentGateway '{\"paymentGetWay\":8}'");
		// Without allowDirectRecharge gateway 8 gives -19; gateway 11 even with it gives -6.
		assertEquals(-19, message("OnSdkError").get("code").getAsInt());
		script.line(SDK + "purchaseWithPaymentGateway '{\"paymentGetWay\":11,\"allowDirectRecharge\":true}'");
		assertEquals(-6, message("OnSdkError").get("code").getAsInt());
	}

	@Test
	public void theSheetKeepsTheQuantityInRangeAndTellsOfMaintenance() throws Throwable {
		open("purchaseWitOptions \"gem_60\" '{\"qty\":{\"min\":1,\"max\":3}}'", "player1");
		// At the minimum of 1 minus is disabled; two taps on plus reach the maximum 3, TWD 90, and
		// disable plus.
		assertTrue(!script.device.find("btn_minus").isEnabled());
		script.line("click btn_plus");
		script.line("click btn_plus");
		assertEquals("3", text("tv_quantity"));
		assertEquals("TWD 90", text("tv_price"));
		assertTrue(!script.device.find("btn_plus").isEnabled());
		script.line("click tv_quantity");
		// Typing 4 is above the maximum and gets an error; 1 is accepted and shown.
		script.line("type et_quantity \"4\"");
		script.line("click \"OK\"");
		assertNotNull(((TextView) script.device.find("et_quantity")).getError());
		script.line("type et_quantity \"1\"");
		script.line("click \"OK\"");
		assertEquals("1", text("tv_quantity"));
		script.line("click v_close");

		anew();
		script.line(SDK + "purchase \"gem_60\"");
		await("btn_google");
		// Closed only after the hub is showing, so it is the sign-in that meets the closed server:
		// the alert screen opens and Unity gets 16.
		server.setClosed(true);
		script.line("click btn_google");
		await("btn_confirm");
		assertTrue(script.device.top() instanceof ServerAlertHubActivity);
		assertEquals(16, message("OnSdkError").get("code").getAsInt());
		script.line("click btn_confirm");
	}
}
