package stubs.billing;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the billing server that the SDK talks to (a billing service, which can't be had and isn't rebuilt): a
 * small HTTP server on 127.0.0.1 (a free port) that answers each endpoint of SdkApi, POST /api/NAME with JSON, from
 * its own data, given as JSON by the example or a test:
 * <pre>
 * {"vendors": {"VENDOR": {"APP_ID": {"apiKey": "...", "appName": "...", "languageTag": "zh-TW"}}},
 *  "products": [Product JSON], "accounts": [User JSON, with "email" and "securityCode"],
 *  "purchases": [Purchase JSON with the account's "uid"], "countries": ["TW"], "serials": {"SERIAL": 500}}
 * </pre>
 * It keeps the checks: the vendor id (2), the app id (3), the request's signature made with the app's API key (12),
 * and, where an account is needed, its id (21) and the login key it got at sign-in (22). Every order and deposit,
 * those of the data too, stays unpaid until a test's own call marks it paid (markPaid); a sign-in stays unanswered
 * (35) until the player completes it on its page (signIn, played by SignInBrowser or the example). Play points that
 * don't cover a purchase are refused (25), a test card of a declining kind too (100); while closed (setClosed), every
 * call is answered 16 (maintenance). A security code is set once; a new one takes the code last mailed to the account
 * (verificationCode), which the e-mail verification checked. A purchase is checked against the account's code; a
 * deposit by pay type (a serial number) only when it sends one, though a locked account is refused either way.
 * A paid deposit adds its points to the account's play points, a paid points order takes its cost from them; a serial
 * number's deposit is of the serial's value and uses it up (a direct recharge answers it as the purchase); a card is bound when
 * its 3-D page is paid (markPaid of the binding's order), or when the player enters it on the card page (bindCard).
 */
public class BillingServer {
	private final JsonObject data;
	private final Map<String, JsonObject> accounts = new HashMap<>();
	private final List<JsonObject> purchases = new ArrayList<>();
	private final Map<String, JsonObject> deposits = new HashMap<>();
	/** Sign-in keys and the account each was completed for ("" while not yet). */
	private final Map<String, String> signIns = new HashMap<>();
	private final Map<String, String> verificationCodes = new HashMap<>();
	private final Map<String, Integer> errorTimes = new HashMap<>();
	private boolean closed;
	private HttpServer server;
	private String base;

	public BillingServer(String json) {
		data = JsonParser.parseString(json).getAsJsonObject();
		for (JsonElement e : array(data, "accounts")) {
			JsonObject user = e.getAsJsonObject().deepCopy();
			if (!has(user, "pays")) user.add("pays", new JsonArray());
			user.remove("loginKey");
			accounts.put(str(user, "id"), user);
		}
		for (JsonElement e : array(data, "purchases")) {
			JsonObject purchase = e.getAsJsonObject().deepCopy();
			purchase.addProperty("purchaseState", 2);
			purchases.add(purchase);
		}
	}

	/** Starts on a free port of 127.0.0.1; gives the address to set as the SDK's server. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/api/", this::handle);
		server.start();
		return base + "api/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The test's own call: the order, deposit or card binding of this token or order id is paid. */
	public synchronized void markPaid(String tokenOrOrderId) {
		for (JsonObject p : purchases) {
			if (!tokenOrOrderId.equals(str(p, "purchaseToken")) && !tokenOrOrderId.equals(str(p, "orderId")) || p.get("purchaseState").getAsInt() == 0) continue;
			p.addProperty("purchaseState", 0);
			if (has(p, "points")) addPoints(accounts.get(str(p, "uid")), -p.get("points").getAsDouble());
		}
		JsonObject deposit = deposits.get(tokenOrOrderId);
		if (deposit == null || has(deposit, "paid")) return;
		deposit.addProperty("paid", true);
		if (has(deposit, "amount")) addPoints(accounts.get(str(deposit, "uid")), deposit.get("amount").getAsDouble());
	}

	/** Adds to (or, when negative, takes from) the account's play points. */
	private static void addPoints(JsonObject user, double points) {
		for (JsonElement p : array(user, "pays")) {
			JsonObject pay = p.getAsJsonObject();
			if (pay.get("type").getAsInt() == 6) pay.addProperty("points", pay.get("points").getAsDouble() + points);
		}
	}

	/** The player on the card page of an account (its URL from addPay) binds this card number. */
	public synchronized void bindCard(String pageUrl, String number) {
		String query = pageUrl.substring(pageUrl.indexOf('?') + 1);
		String uid = query.replaceAll(".*uid=([^&]*).*", "$1");
		addCard(accounts.get(uid), Integer.parseInt(query.replaceAll(".*type=([^&]*).*", "$1")), number);
	}

	/** The player on the sign-in page of this login URL (its key): the sign-in ends as this account. */
	public synchronized void signIn(String loginUrl, String accountId) {
		String loginKey = loginUrl.substring(loginUrl.indexOf("key=") + 4);
		if (signIns.containsKey(loginKey) && accounts.containsKey(accountId)) signIns.put(loginKey, accountId);
	}

	/** Closes the server for maintenance, or opens it again. */
	public synchronized void setClosed(boolean closed) {
		this.closed = closed;
	}

	/** The code last mailed to the account. */
	public synchronized String verificationCode(String uid) {
		return verificationCodes.get(uid);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/api/".length());
		JsonObject answer;
		try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
			JsonObject body = JsonParser.parseReader(in).getAsJsonObject();
			synchronized (this) {
				answer = answer(name, body);
			}
		} catch (RuntimeException e) {
			answer = code(11);
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JsonObject answer(String name, JsonObject body) {
		if (closed) return code(16);
		JsonObject app = app(body);
		if (app == null) return code(!vendors().has(str(body, "vendorid")) ? 2 : 3);
		if (name.equals("login") && !body.has("uid")) return signInLogin(body.has("token") ? str(body, "token") : str(body, "loginKey"));
		if (!body.has("signature") || !sign(str(app, "apiKey"), str(body, "vendorid") + "_" + str(body, "appid") + "_" + body.get("timestamp").getAsLong()).equals(str(body, "signature"))) return code(12);
		switch (name) {
			case "getGoogleSignInMeta": {
				String key = UUID.randomUUID().toString();
				signIns.put(key, "");
				JsonObject ok = code(1);
				ok.addProperty("loginUrl", base + "signin?key=" + key);
				ok.addProperty("loginKey", key);
				return ok;
			}
			case "queryProductDetails": {
				JsonArray found = new JsonArray();
				for (JsonElement id : array(body, "productIds")) {
					JsonObject product = product(id.getAsString());
					if (product == null) return code(5);
					found.add(product);
				}
				if (found.size() == 0) return code(4);
				JsonObject ok = code(1);
				ok.add("products", found);
				for (String key : new String[]{"languageTag", "appName", "appIcon"}) if (app.has(key)) ok.add(key, app.get(key));
				return ok;
			}
			case "getPurchaseInfo": {
				JsonObject purchase = purchase(null, str(body, "purchaseToken"));
				return purchase == null ? code(6) : with(code(1), "purchase", purchase);
			}
			case "getOptionalCountryList":
				return with(code(1), "countries", data.has("countries") ? data.get("countries") : new JsonArray());
		}
		JsonObject user = accounts.get(str(body, "uid"));
		if (user == null) return code(21);
		if (!has(user, "loginKey") || !str(user, "loginKey").equals(str(body, "loginKey"))) return code(22);
		String uid = str(user, "id");
		switch (name) {
			case "login":
				return user(user);
			case "getPendingPurchase": {
				JsonArray pending = new JsonArray();
				for (JsonObject p : purchases) if (uid.equals(str(p, "uid")) && !has(p, "consumptionState")) pending.add(p);
				return with(code(1), "purchases", pending);
			}
			case "consumePurchase": {
				JsonObject purchase = purchase(uid, str(body, "purchaseToken"));
				if (purchase == null) return code(6);
				if (purchase.get("purchaseState").getAsInt() != 0) return code(27);
				if (has(purchase, "consumptionState")) return code(28);
				purchase.addProperty("consumptionState", 1);
				return with(code(1), "purchaseToken", purchase.get("purchaseToken"));
			}
			case "getPurchaseStatus": {
				JsonObject purchase = purchase(uid, str(body, "purchaseToken"));
				return purchase == null ? code(6) : with(code(1), "purchase", purchase);
			}
			case "startFastBuy": {
				JsonObject product = product(str(body, "productId"));
				if (product == null) return code(5);
				JsonObject pay = pay(user, str(body, "payId"));
				if (pay == null) return code(23);
				int payType = pay.get("type").getAsInt();
				if (payType == 10001 || payType == 10003) return code(100);
				double cost = product.getAsJsonObject("oneTimePurchaseOfferDetails").get("priceAmountMicros").getAsLong() / 1e6 * body.get("quantity").getAsInt();
				if (payType == 6 && cost > pay.get("points").getAsDouble()) return code(25);
				JsonObject refused = checkSecurityCode(user, str(body, "securityCode"));
				if (refused != null) return refused;
				JsonObject purchase = new JsonObject();
				String order = "order-" + (purchases.size() + 1);
				purchase.addProperty("uid", uid);
				purchase.addProperty("orderId", order);
				purchase.addProperty("productId", str(product, "id"));
				purchase.addProperty("quantity", body.get("quantity").getAsInt());
				purchase.addProperty("purchaseToken", UUID.randomUUID().toString());
				purchase.addProperty("purchaseState", 2);
				if (payType == 6) purchase.addProperty("points", cost);
				purchases.add(purchase);
				JsonObject ok = order(order, body.get("quantity").getAsInt(), pay);
				ok.add("product", product);
				ok.add("purchaseToken", purchase.get("purchaseToken"));
				return with(ok, "result", purchase);
			}
			case "startDepositByPay":
			case "startDepositByPayType":
			case "startDepositWithPaymentGateway": {
				boolean serial = !name.equals("startDepositByPay");
				JsonObject pay = serial ? null : pay(user, str(body, "payId"));
				JsonObject serials = data.getAsJsonObject("serials");
				if (!serial && pay == null) return code(23);
				if (serial && !has(serials, str(body, "serialNo"))) return code(101);
				if (name.equals("startDepositByPayType")) {
					// A code is checked only when one is sent (the SDK's recharge sends none before the player gave one).
					JsonObject refused = checkSecurityCode(user, str(body, "securityCode").isEmpty() ? null : str(body, "securityCode"));
					if (refused != null) return refused;
				}
				String order = "deposit-" + (deposits.size() + 1);
				JsonObject deposit = new JsonObject();
				deposit.addProperty("uid", uid);
				// A serial's value is the amount, and the serial is used up.
				if (serial) deposit.add("amount", serials.remove(str(body, "serialNo")));
				else if (body.has("amount")) deposit.add("amount", body.get("amount"));
				deposits.put(order, deposit);
				JsonObject ok = order(order, has(deposit, "amount") ? deposit.get("amount").getAsInt() : 0, pay);
				if (!name.equals("startDepositWithPaymentGateway")) return ok;
				// A direct recharge is the purchase: its order, for the amount.
				JsonObject result = new JsonObject();
				result.addProperty("orderId", order);
				result.add("quantity", ok.get("amount"));
				return with(ok, "result", result);
			}
			case "getDepositStatus": {
				JsonObject deposit = deposits.get(str(body, "orderId"));
				if (deposit == null || !uid.equals(str(deposit, "uid"))) return code(6);
				JsonObject ok = code(1);
				for (JsonElement p : array(user, "pays")) if (has(deposit, "paid") && p.getAsJsonObject().get("type").getAsInt() == 6) ok.add("pay", p);
				return ok;
			}
			case "getDepositDenomination":
				return with(with(code(1), "decimalDigits", 0), "cards", data.has("pointCards") ? data.get("pointCards") : new JsonArray());
			case "addPay": {
				int type = body.get("type").getAsInt();
				if (!array(user, "accessPayOptions").contains(new com.google.gson.JsonPrimitive(type))) return code(23);
				if (type == 1 || type == 3) return with(code(1), "redirectUrl", base + "bindcard?uid=" + uid + "&type=" + type);
				JsonObject pay = new JsonObject();
				pay.addProperty("id", "pay-" + UUID.randomUUID());
				pay.addProperty("type", type);
				pay.addProperty("bindTime", System.currentTimeMillis());
				user.getAsJsonArray("pays").add(pay);
				return with(code(1), "pay", pay);
			}
			case "deletePay": {
				JsonObject pay = pay(user, str(body, "payId"));
				if (pay == null) return code(23);
				if (pay.get("type").getAsInt() == 6) return code(39);
				user.getAsJsonArray("pays").remove(pay);
				array(user, "rechargePays").remove(pay(user, "rechargePays", str(body, "payId")));
				JsonObject ok = with(with(code(1), "pays", array(user, "pays")), "updateRechargePays", true);
				return with(ok, "rechargePays", array(user, "rechargePays"));
			}
			case "createGashBindCard": {
				String order = "card-" + (deposits.size() + 1);
				JsonObject binding = new JsonObject();
				binding.addProperty("uid", uid);
				binding.add("type", body.get("type"));
				binding.add("number", body.getAsJsonObject("card").get("number"));
				deposits.put(order, binding);
				return with(with(code(1), "orderId", order), "url", base + "3d?order=" + order);
			}
			case "getGashBindCardStatus": {
				JsonObject binding = deposits.get(str(body, "orderId"));
				if (binding == null) return code(6);
				if (!has(binding, "paid")) return code(105);
				if (!has(binding, "bound")) addCard(user, binding.get("type").getAsInt(), str(binding, "number"));
				binding.addProperty("bound", true);
				return code(1);
			}
			case "settingSecurityLock": {
				// A code already set is replaced only with the e-mail code checked for it (a forgotten code's), which unlocks.
				String mailed = verificationCodes.get(uid);
				if (has(user, "securityCode") && (mailed == null || !mailed.equals(str(body, "verificationCode")))) return code(34);
				verificationCodes.remove(uid);
				user.addProperty("securityCode", str(body, "securityCode"));
				user.addProperty("bindSecurityCode", true);
				user.addProperty("ignoreSecurityLock", false);
				user.addProperty("lock", false);
				return user(user);
			}
			case "bindSecurityLater":
				user.addProperty("ignoreSecurityLock", true);
				return user(user);
			case "applyForgotSecurityCode": {
				String code = String.format("%06d", Math.abs(UUID.randomUUID().hashCode()) % 1000000);
				verificationCodes.put(uid, code);
				return code(1);
			}
			case "verifyEmailVerificationCode":
			case "cancelSecurityCodeLock": {
				JsonObject refused = checkCode(uid, verificationCodes.get(uid), str(body, "verificationCode"));
				if (refused != null) return refused;
				if (name.equals("verifyEmailVerificationCode")) return code(1);
				user.addProperty("lock", false);
				user.addProperty("bindSecurityCode", false);
				user.remove("securityCode");
				return user(user);
			}
			case "changeUserCountry":
				user.addProperty("country", str(body, "country"));
				return user(user);
			default:
				return code(11);
		}
	}

	/** A new card pay of the account: its brand from the number's first digits, named by its last four. */
	private void addCard(JsonObject user, int type, String number) {
		int cardType = number.startsWith("4") ? 1 : number.startsWith("5") ? 2 : number.startsWith("35") ? 3 : number.startsWith("62") ? 4 : 0;
		JsonObject pay = new JsonObject();
		pay.addProperty("id", "card-" + UUID.randomUUID());
		pay.addProperty("type", type);
		pay.addProperty("name", "Card " + number.substring(number.length() - 4));
		pay.addProperty("cardType", cardType);
		pay.addProperty("bindTime", System.currentTimeMillis());
		user.getAsJsonArray("pays").add(pay);
	}

	/** The poll of a sign-in: 35 until the browser completed it, then the account with a new login key. */
	private JsonObject signInLogin(String key) {
		String uid = signIns.get(key);
		if (uid == null) return code(22);
		if (uid.isEmpty()) return code(35);
		signIns.remove(key);
		JsonObject user = accounts.get(uid);
		user.addProperty("loginKey", UUID.randomUUID().toString());
		return user(user);
	}

	/** null when the code is right, none is sent (null), or the account has none; 31 with the count, 32 when locked or at the fifth. */
	private JsonObject checkSecurityCode(JsonObject user, String code) {
		if (!has(user, "bindSecurityCode") || !user.get("bindSecurityCode").getAsBoolean()) return null;
		if (has(user, "lock") && user.get("lock").getAsBoolean()) return code(32);
		if (code == null) return null;
		JsonObject refused = checkCode(str(user, "id"), str(user, "securityCode"), code);
		if (refused != null && refused.get("code").getAsInt() == 32) user.addProperty("lock", true);
		return refused;
	}

	private JsonObject checkCode(String uid, String expected, String code) {
		if (expected != null && expected.equals(code)) {
			errorTimes.remove(uid);
			return null;
		}
		int times = errorTimes.merge(uid, 1, Integer::sum);
		if (times >= 5) errorTimes.remove(uid);
		return with(code(times >= 5 ? 32 : 31), "errorTimes", times);
	}

	private JsonObject order(String orderId, int amount, JsonObject pay) {
		JsonObject ok = with(code(1), "orderId", orderId);
		ok.addProperty("amount", amount);
		ok.addProperty("redirectUrl", base + "pay?order=" + orderId);
		int type = pay == null ? 0 : pay.get("type").getAsInt();
		if (type == 1 || type == 3 || type == 10) ok.addProperty("threeDUrl", base + "3d?order=" + orderId);
		return ok;
	}

	private JsonObject user(JsonObject user) {
		JsonObject copy = user.deepCopy();
		copy.remove("securityCode");
		copy.remove("email");
		return with(code(1), "user", copy);
	}

	private JsonObject vendors() {
		return data.has("vendors") ? data.getAsJsonObject("vendors") : new JsonObject();
	}

	/** The app of the request's vendor and app id, or null. */
	private JsonObject app(JsonObject body) {
		JsonObject vendor = vendors().has(str(body, "vendorid")) ? vendors().getAsJsonObject(str(body, "vendorid")) : null;
		return vendor != null && vendor.has(str(body, "appid")) ? vendor.getAsJsonObject(str(body, "appid")) : null;
	}

	private JsonObject product(String id) {
		for (JsonElement p : array(data, "products")) if (id.equals(str(p.getAsJsonObject(), "id"))) return p.getAsJsonObject();
		return null;
	}

	private JsonObject pay(JsonObject user, String payId) {
		return pay(user, "pays", payId);
	}

	/** The pay of that id in the account's list of that key, or null. */
	private static JsonObject pay(JsonObject user, String key, String payId) {
		for (JsonElement p : array(user, key)) if (str(p.getAsJsonObject(), "id").equals(payId)) return p.getAsJsonObject();
		return null;
	}

	private JsonObject purchase(String uid, String token) {
		for (JsonObject p : purchases) if (token.equals(str(p, "purchaseToken")) && (uid == null || uid.equals(str(p, "uid")))) return p;
		return null;
	}

	private static JsonObject code(int code) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		return answer;
	}

	private static JsonObject with(JsonObject answer, String key, Object value) {
		answer.add(key, value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
		return answer;
	}

	private static boolean has(JsonObject object, String key) {
		return object != null && object.has(key) && !object.get(key).isJsonNull();
	}

	private static String str(JsonObject object, String key) {
		return has(object, key) ? object.get(key).getAsString() : "";
	}

	private static JsonArray array(JsonObject object, String key) {
		return has(object, key) ? object.getAsJsonArray(key) : new JsonArray();
	}

	private static String sign(String key, String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
