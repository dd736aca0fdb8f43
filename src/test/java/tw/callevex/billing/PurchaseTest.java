package tw.callevex.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import start.Script;
import stubs.WebEngine;
import stubs.billing.BillingServer;
import stubs.billing.SignInBrowser;
import tw.callevex.billing.core.database.DataBase;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.design.ServerAlertHubActivity;
import tw.callevex.billing.core.design.hub.SdkHubActivity;
import tw.callevex.billing.core.design.pay.PayActivity;
import tw.callevex.billing.core.design.pay.credit.ThreeDVerificationActivity;
import tw.callevex.billing.core.design.pay.points.serial.input.InputSerialNoActivity;
import tw.callevex.billing.core.design.pay.third.ThirdParPayActivity;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.https.RetrofitServiceHub;
import tw.callevex.billing.core.singletons.LoginFactory;
import tw.callevex.billing.core.singletons.SdkHelper;

/** The purchase screens: the hub, the sign-in, the payment sheet and the pay screens, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	static final String SDK = "tw.callevex.billing.BillingUnitySdk ";
	BillingServer server;
	Script script;

	@Before
	public void start() throws Throwable {
		server = new BillingServer(new String(Files.readAllBytes(Paths.get("example/billing/purchase.json")), StandardCharsets.UTF_8));
		RetrofitServiceHub.setBaseUrl(server.start());
		script = new Script();
		script.line(SDK + "initialize activity");
	}

	@After
	public void stop() {
		// The screens left open would hear the next test's results.
		script.device.closeScreens();
		SdkHelper.getInstance().setHubInfo(null);
		BillingSdk.clear();
		server.stop();
	}

	/** Opens the hub with Unity's call and signs the account in on its sign-in sheet, with Google in the browser. */
	void open(String call, String accountId) throws Throwable {
		new SignInBrowser(server, accountId).install();
		script.line(SDK + call);
		await(script, "btn_google");
		script.line("click btn_google");
		await(script, "btn_submit");
	}

	/** The next message to Unity for that method (after those already read), as JSON. */
	JsonObject message(String method) {
		for (long end = System.currentTimeMillis() + 70000; System.currentTimeMillis() < end; script.device.settle(50)) {
			synchronized (UnityPlayer.messages) {
				while (read < UnityPlayer.messages.size()) {
					String[] message = UnityPlayer.messages.get(read++);
					if (message[1].equals(method)) return JsonParser.parseString(message[2]).getAsJsonObject();
				}
			}
		}
		throw new AssertionError("no " + method);
	}

	int read;

	String text(String id) {
		return ((TextView) script.device.find(id)).getText().toString();
	}

	@Test
	public void googleSignsInThroughTheBrowserAndTheSheetSellsWithTheAccount() throws Throwable {
		new SignInBrowser(server, null).install();
		script.line(SDK + "purchase \"gem_60\"");
		await(script, "btn_google");
		script.line("click btn_google");
		script.line("back");
		for (long end = System.currentTimeMillis() + 10000; ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end; ) {
			script.device.settle(50);
		}
		assertTrue(ShadowToast.getTextOfLatestToast().contains("-11"));
		assertEquals(null, currentAccountId());

		new SignInBrowser(server, "player1").install();
		script.line("click btn_google");
		await(script, "btn_submit");
		assertEquals("60 Gems", text("tv_product_title"));
		assertEquals("Balance: 300 Point", text("tv_default_purchase_title"));
		assertEquals("One-click redemption", text("btn_submit"));
		assertTrue(((String) script.line(SDK + "getCurrentCurrency")).contains("\"TWD\""));
		script.line(SDK + "queryPendingPurchase");
		assertEquals(1, message("OnQueryPendingPurchase").getAsJsonArray("data").size());
		script.line("click v_close");
		message("OnUserCancel");
	}

	@Test
	public void appleSignsInOnItsCallbackPageAndAPageErrorCancels() throws Throwable {
		script.line(SDK + "purchase \"gem_60\"");
		await(script, "btn_apple");
		script.line("click btn_apple");
		script.device.settle(500);
		WebEngine.fail("net::ERR_NAME_NOT_RESOLVED");
		script.device.settle(200);
		assertTrue(script.device.top() instanceof SdkHubActivity);

		script.line("click btn_apple");
		script.device.settle(500);
		server.signIn(WebEngine.url(), "player2");
		WebEngine.open("https://appleid.example/auth/appleLoginCallback");
		await(script, "btn_submit");
		assertEquals("player2", currentAccountId());
		script.line("click btn_submit");
		assertNotNull(script.device.find("This product is sold in Taiwan. Change your region?"));
		script.line("click \"Change region\"");
		await(script, "One-click redemption");
		assertEquals("TW", DataBase.edit().getCurrentAccount().getCountryCode());
	}

	@Test
	public void pointsPayAtOnceAndTheServersRefusalIsTheFailureResult() throws Throwable {
		open("purchaseWitOptions \"gem_60\" '{\"qty\":{\"min\":1,\"max\":20}}'", "player1");
		script.line("click btn_plus");
		script.line("click btn_submit");
		JsonObject bought = message("OnPurchase");
		assertEquals(1, bought.get("code").getAsInt());
		assertEquals(2, bought.getAsJsonObject("data").get("quantity").getAsInt());
		assertEquals(2, bought.getAsJsonObject("data").get("purchaseState").getAsInt());

		script.line(SDK + "purchaseWitOptions \"gem_60\" '{\"qty\":{\"min\":1,\"max\":20}}'");
		await(script, "btn_submit");
		script.line("click tv_quantity");
		script.line("type et_quantity \"\"");
		script.line("click \"OK\"");
		assertNotNull(((TextView) script.device.find("et_quantity")).getError());
		script.line("type et_quantity \"12\"");
		script.line("click \"OK\"");
		assertEquals("Select a payment or top-up method", text("btn_submit"));
		script.line("click incl_bonus");
		assertTrue(script.device.top() instanceof PayActivity);
		assertEquals("TWD 360", text("tv_purchase_amount"));
		script.line("type et_bonus_phone \"0912\"");
		assertTrue(!script.device.find("btn_purchase").isEnabled());
		script.line("type et_bonus_phone \"0912345678\"");
		script.line("click btn_purchase");
		assertEquals(25, message("OnPurchase").get("code").getAsInt());
		script.device.settle(300);
		assertTrue(script.device.top() instanceof com.unity3d.player.UnityPlayerActivity);
		assertEquals("0912345678", DataBase.edit().getCurrentAccount().getBonusReceiver().getPhoneNumber());
	}

	@Test
	public void aStoreCodeUnpaidIsPendingAndPaidIsTheSuccess() throws Throwable {
		open("purchase \"gem_60\"", "store1");
		assertEquals("Get payment code", text("btn_submit"));
		script.line("click btn_submit");
		await(script, "v_close");
		WebEngine.post("NativeBridge", "{\"cmd\":\"payComplete\"}");
		for (long end = System.currentTimeMillis() + 70000; script.device.find("The payment is not confirmed yet.") == null && System.currentTimeMillis() < end; ) {
			script.device.settle(100);
		}
		script.line("click \"OK\"");
		assertEquals(-18, message("OnPurchase").get("code").getAsInt());
		assertTrue(script.device.top() instanceof SdkHubActivity);

		script.line("click btn_submit");
		await(script, "v_close");
		server.markPaid("order-3");
		WebEngine.post("NativeBridge", "{\"cmd\":\"payComplete\"}");
		JsonObject paid = message("OnPurchase");
		assertEquals(0, paid.getAsJsonObject("data").get("purchaseState").getAsInt());
		script.device.settle(400);
		assertTrue(script.device.top() instanceof com.unity3d.player.UnityPlayerActivity);
	}

	/** Clears the SDK, as a new player on the device, and opens the hub for the account. */
	void openAnew(String accountId) throws Throwable {
		BillingSdk.clear();
		script.line(SDK + "initialize activity");
		open("purchase \"gem_60\"", accountId);
	}

	@Test
	public void eachKindOfPaymentGoesOnOnItsPage() throws Throwable {
		open("purchase \"gem_60\"", "union1");
		assertEquals("Proceed to payment", text("btn_submit"));
		script.line("click btn_submit");
		await(script, "web_view_container");
		assertTrue(script.device.top() instanceof ThirdParPayActivity);
		WebEngine.open("intent://pay#Intent;scheme=upwallet;package=com.unionpay;S.browser_fallback_url=https%3A%2F%2Fpay.example%2Fcup;end");
		script.device.settle(0);
		assertEquals("https://pay.example/cup", script.device.toOtherApps.get(script.device.toOtherApps.size() - 1).getDataString());
		script.line("back");
		server.markPaid("order-2");
		WebEngine.post("NativeBridge", "{\"cmd\":\"gashOrderResult\"}");
		assertEquals(1, message("OnPurchase").get("code").getAsInt());

		openAnew("card1");
		script.line("click btn_submit");
		await(script, "fl_container");
		assertTrue(script.device.top() instanceof ThreeDVerificationActivity);
		assertEquals("Purchase verification", text("tv_title"));
		server.markPaid("order-3");
		WebEngine.post("NativeBridge", "{\"cmd\":\"gashOrderResult\"}");
		assertEquals(1, message("OnPurchase").get("code").getAsInt());

		openAnew("tester1");
		script.line("click btn_submit");
		await(script, "tv_result");
		assertEquals("Test card: approved", text("tv_result"));
		assertEquals(1, message("OnPurchase").get("code").getAsInt());
		script.line("click btn_confirm");

		openAnew("tester2");
		script.line("click btn_submit");
		await(script, "tv_result");
		assertTrue(text("tv_result").startsWith("Test card: declined"));
		assertEquals(100, message("OnPurchase").get("code").getAsInt());
		script.line("click btn_confirm");
		script.device.settle(400);
		synchronized (UnityPlayer.messages) {
			assertEquals(read, UnityPlayer.messages.size());
		}
	}

	@Test
	public void theAssignedGetWayRechargesWithASerialNumberOrFails() throws Throwable {
		open("purchase \"gem_60\"", "player1");
		script.line("click v_close");
		message("OnUserCancel");
		script.line(SDK + "purchaseWithPaymentGateway '{\"paymentGetWay\":8,\"allowDirectRecharge\":true}'");
		await(script, "et_serial_no");
		assertTrue(script.device.top() instanceof InputSerialNoActivity);
		script.line("type et_serial_no \"YOE-9999\"");
		script.line("click btn_submit");
		script.device.settle(500);
		assertEquals("This serial number does not exist", ShadowToast.getTextOfLatestToast());
		script.line("type et_serial_no \"YOE-0001\"");
		script.line("click btn_submit");
		assertEquals(1, message("OnPurchase").get("code").getAsInt());

		script.line(SDK + "purchaseWithPaymentGateway '{\"paymentGetWay\":8,\"allowDirectRecharge\":true}'");
		await(script, "et_serial_no");
		script.line("click v_close");
		message("OnUserCancel");
		script.line(SDK + "purchaseWithPaymentGateway '{\"paymentGetWay\":11,\"allowDirectRecharge\":true}'");
		assertEquals(-6, message("OnSdkError").get("code").getAsInt());
	}

	@Test
	public void theSheetKeepsTheQuantityInRangeAndTellsOfMaintenanceAndALock() throws Throwable {
		open("purchaseWitOptions \"gem_60\" '{\"qty\":{\"min\":1,\"max\":3}}'", "player1");
		assertTrue(!script.device.find("btn_minus").isEnabled());
		script.line("click btn_plus");
		script.line("click btn_plus");
		assertEquals("3", text("tv_quantity"));
		assertEquals("TWD 90", text("tv_price"));
		assertTrue(!script.device.find("btn_plus").isEnabled());
		script.line("click tv_quantity");
		script.line("type et_quantity \"4\"");
		script.line("click \"OK\"");
		assertNotNull(((TextView) script.device.find("et_quantity")).getError());
		script.line("type et_quantity \"1\"");
		script.line("click \"OK\"");
		assertEquals("1", text("tv_quantity"));
		script.line("click v_close");

		BillingSdk.clear();
		script.line(SDK + "initialize activity");
		script.line(SDK + "purchase \"gem_60\"");
		await(script, "btn_google");
		server.setClosed(true);
		script.line("click btn_google");
		await(script, "btn_confirm");
		assertTrue(script.device.top() instanceof ServerAlertHubActivity);
		script.line("click btn_confirm");

		server.setClosed(false);
		open("purchase \"gem_60\"", "locked1");
		await(script, "This account is locked after too many wrong security codes.");
		script.line("click \"Cancel\"");
		assertEquals("Unlock account", text("btn_submit"));
	}

	static void await(Script script, String name) {
		for (long end = System.currentTimeMillis() + 10000; script.device.find(name) == null && System.currentTimeMillis() < end; ) {
			script.device.settle(50);
		}
	}

	/** Signs the account in through Google's sign-in (its screen, the browser, the server), as the SDK's screens start it. */
	static void signIn(Script script, BillingServer server, String accountId) {
		new SignInBrowser(server, accountId).install();
		LoginFactory.getInstance().getPlatForm(LoginType.GOOGLE).login();
		for (long end = System.currentTimeMillis() + 10000; !accountId.equals(currentAccountId()) && System.currentTimeMillis() < end; ) {
			script.device.settle(50);
		}
		script.device.settle(200);
	}

	static String currentAccountId() {
		Account account = DataBase.edit().getCurrentAccount();
		return account == null ? null : account.getId();
	}
}
