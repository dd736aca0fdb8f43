package tw.callevex.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.billing.JavaGame;
import tw.callevex.billing.core.api.SdkApi;
import tw.callevex.billing.core.api.request.QueryProductDetailsBody;
import tw.callevex.billing.core.beans.security.meta.HubInfo;
import tw.callevex.billing.core.constants.Constants;
import tw.callevex.billing.core.database.DataBase;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.enums.PayGroupType;
import tw.callevex.billing.core.enums.PayStatus;
import tw.callevex.billing.core.enums.PaymentType;
import tw.callevex.billing.core.https.RetrofitHelper;
import tw.callevex.billing.core.singletons.SdkHelper;

/** Unity's calls of the billing SDK, against the billing server's stand-in with the example's data. */
public class BillingUnitySdkTest extends BillingCase {
	public BillingUnitySdkTest() {
		super("server");
	}

	/** Runs a call of Unity's and gives the message that reaches Unity for it, as {method, JSON}. */
	Object[] result(String call) throws Throwable {
		// The count taken before the call is the index where the answer will land, so an older
		// message is never mistaken for it.
		int before = UnityPlayer.messages.size();
		script.line(SDK + call);
		// If nothing arrives within 10 seconds the get below fails the test.
		until(10000, () -> UnityPlayer.messages.size() > before);
		// Reads the first message posted after the call, even if several arrived; unlike message()
		// it leaves the read index untouched.
		String[] message = UnityPlayer.messages.get(before);
		// Element 0 names the receiving object, element 1 the method and element 2 the JSON
		// payload.
		assertEquals("BillingSdk", message[0]);
		return new Object[]{message[1], JsonParser.parseString(message[2]).getAsJsonObject()};
	}

	static int code(Object[] result) {
		return ((JsonObject) result[1]).get("code").getAsInt();
	}

	@Test
	public void initializeReadsTheManifestAndDebuggableShortensTheWaits() throws Throwable {
		// True already, because start() ran "initialize activity" before every test.
		assertEquals(true, script.line(SDK + "isInitialized"));
		SdkHelper helper = SdkHelper.getInstance();
		assertEquals("YOUR_VENDOR_ID", helper.getVendorID());
		assertEquals("YOUR_API_KEY", helper.getAPIKey());
		assertEquals("0800-000-000", helper.getServiceNumbers()[0]);

		assertEquals(false, script.line(SDK + "isDebuggable"));
		// Turning debuggable on is expected to shorten the verify wait, here to 20000 ms.
		script.line(SDK + "setDebuggable true");
		assertEquals(true, script.line(SDK + "isDebuggable"));
		assertEquals(20000, Constants.getWaitVerifyTimeMills());
	}

	@Test
	public void productDetailsReachUnityAndAnUnknownProductOrVendorIsTheErrorResult() throws Throwable {
		Object[] result = result("queryProductDetails [\"gem_300\",\"gem_60\"]");
		assertEquals("OnQueryProductDetails", result[0]);
		JsonObject json = (JsonObject) result[1];
		assertEquals(1, json.get("code").getAsInt());
		assertEquals("gem_300", json.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString());
		assertEquals("NT$30", json.getAsJsonArray("data").get(1).getAsJsonObject()
				.getAsJsonObject("oneTimePurchaseOfferDetails").get("formattedPrice").getAsString());

		// One id the data lacks ("sword") among known ones makes the whole query the error code 5
		// rather than a partial list.
		assertEquals(5, code(result("queryProductDetails [\"gem_60\",\"sword\"]")));
		script.line(SDK + "setVendorID \"V2\"");
		// A changed vendor ID fails even for a product that succeeded before, with its own code,
		// 2.
		assertEquals(2, code(result("queryProductDetails [\"gem_60\"]")));
		// With the server stopped the same query gives -3; it is started again before the test
		// ends.
		server.stop();
		assertEquals(-3, code(result("queryProductDetails [\"gem_60\"]")));
		server.start();
	}

	@Test
	public void pendingPurchasesAreTheSignedInAccountsAndNoneWithoutOne() throws Throwable {
		// With no account signed in the pending list is empty rather than an error.
		Object[] none = result("queryPendingPurchase");
		assertEquals("OnQueryPendingPurchase", none[0]);
		assertEquals(0, ((JsonObject) none[1]).getAsJsonArray("data").size());

		signIn("player1");
		JsonObject json = (JsonObject) result("queryPendingPurchase")[1];
		assertEquals(2, json.getAsJsonArray("data").size());
		assertEquals("token-101", json.getAsJsonArray("data").get(1).getAsJsonObject().get("purchaseToken").getAsString());
	}

	@Test
	public void consumingNeedsAnAccountAndAPaidOrderOfIt() throws Throwable {
		Object[] notLogged = result("consumePurchase \"token-100\"");
		assertEquals("OnConsumePurchase", notLogged[0]);
		assertEquals(-5, code(notLogged));

		signIn("player1");
		// Sequence for one signed-in account: token-100 unpaid gives 27, the unknown token-999
		// gives 6, token-100 once paid gives 1, and consuming it a second time gives 28.
		assertEquals(27, code(result("consumePurchase \"token-100\"")));
		assertEquals(6, code(result("consumePurchase \"token-999\"")));
		server.markPaid("token-100");
		Object[] consumed = result("consumePurchase \"token-100\"");
		assertEquals(1, code(consumed));
		assertEquals("token-100", ((JsonObject) consumed[1]).getAsJsonObject("data").get("purchaseToken").getAsString());
		assertEquals(28, code(result("consumePurchase \"token-100\"")));
		// The consumed token leaves the pending list, so player1's two pending purchases become
		// one.
		assertEquals(1, ((JsonObject) result("queryPendingPurchase")[1]).getAsJsonArray("data").size());
	}

	@Test
	public void theCurrencyIsTheAccountsAndClearDropsTheAccounts() throws Throwable {
		// Without an account the currency is the empty string.
		assertEquals("", script.line(SDK + "getCurrentCurrency"));
		signIn("player1");
		assertEquals("{\"currencyCode\":\"TWD\",\"country\":\"TW\",\"languageTag\":\"zh-TW\"}", script.line(SDK + "getCurrentCurrency"));
		script.line(SDK + "showToast \"Thanks\"");
		assertEquals("Thanks", ShadowToast.getTextOfLatestToast());

		// clearMemory keeps the signed-in account, so the currency is still TWD; clear drops it
		// and uninitializes the SDK.
		script.line(SDK + "clearMemory");
		assertTrue(((String) script.line(SDK + "getCurrentCurrency")).contains("TWD"));
		script.line(SDK + "clear");
		assertEquals(false, script.line(SDK + "isInitialized"));
		assertEquals("", script.line(SDK + "getCurrentCurrency"));
		script.line(SDK + "showToast \"Gone\"");
		// After clear, showToast shows nothing, so the latest toast is still the earlier "Thanks".
		assertEquals("Thanks", ShadowToast.getTextOfLatestToast());
	}

	void await(JavaGame game, int answers) {
		// Waits for that many listener answers without failing on timeout; a missing answer shows
		// up in the final comparison of all answers.
		until(10000, () -> game.answers.size() >= answers);
	}

	@Test
	public void theJavaApiAnswersTheGamesListeners() throws Throwable {
		JavaGame game = new JavaGame();
		// Initializing with JavaGame as the listener routes results to it instead of to Unity,
		// which is why no Unity message is expected at the end.
		BillingSdk.initialize(UnityPlayer.currentActivity, game);
		assertEquals("game.xin.hd.g", BillingSdk.getApplicationInfo(0).packageName);

		BillingSdk.queryProductDetails(new String[]{"gem_60"}, game);
		await(game, 1);
		// Consuming before sign-in answers -5, as Unity's call does; after signing in and marking
		// token-101 paid the same call succeeds.
		BillingSdk.consumePurchase("token-101", game);
		await(game, 2);
		signIn("player1");
		server.markPaid("token-101");
		BillingSdk.consumePurchase("token-101", game);
		await(game, 3);
		BillingSdk.queryPendingPurchase(game);
		await(game, 4);
		// A wrong API key turns the next product query into code 12 with an empty list.
		BillingSdk.setApiKey("WRONG_KEY");
		BillingSdk.queryProductDetails(new String[]{"gem_60"}, game);
		await(game, 5);
		assertEquals("[products [gem_60 NT$30], consume token-101 -5, consume token-101 ok, pending [token-100 2], products 12 []]",
				game.answers.toString());
		assertEquals(0, UnityPlayer.messages.size());
	}

	@Test
	public void theSignedInAccountIsStoredWithItsPaymentsAndTheLatestIsCurrent() throws Throwable {
		signIn("player1");
		Account account = DataBase.edit().getCurrentAccount();
		assertEquals("player1", account.getId());
		assertEquals(3, account.getAccessPayOptions().size());
		PaymentInfo points = account.getPointPay();
		assertEquals(300, points.getPoints().getMoney(), 0);
		assertEquals(PaymentType.STORE_FAMILY, DataBase.edit().getPayOptions("player1", PayGroupType.STORE).get(0).getType());

		// The points pay has no upper bound (0): it pays as far as its balance goes.
		HubInfo hub = HubInfo.create("gem_60", null);
		// The hub info carries the account, the product fetched from the server and the amount,
		// which the pay status below is checked against.
		hub.setAccount(account);
		hub.setProduct(RetrofitHelper.asApi(SdkApi.class).queryProductDetails(QueryProductDetailsBody.create("gem_60"))
				.blockingFirst().findFirstProduct());
		SdkHelper.getInstance().setHubInfo(hub);
		assertEquals(PayStatus.NORMAL, PayStatus.findStatusByAccessOptions(points, account.getAccessPayOptions()));
		// The default amount is within the 300-point balance (NORMAL); raising it to 11 makes the
		// same points option INSUFFICIENT_AMOUNT.
		hub.setAmount(11);
		assertEquals(PayStatus.INSUFFICIENT_AMOUNT, PayStatus.findStatusByAccessOptions(points, account.getAccessPayOptions()));

		// Signing in player2 makes it current while player1's record and its three pay options
		// stay stored; clear then leaves no current account.
		signIn("player2");
		assertEquals("player2", DataBase.edit().getCurrentAccount().getId());
		assertEquals(3, DataBase.edit().getAccount("player1").getAccessPayOptions().size());
		BillingSdk.clear();
		assertEquals(null, DataBase.edit().getCurrentAccount());
	}
}
