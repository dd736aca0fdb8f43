package tw.callevex.billing;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import start.Script;
import stubs.billing.BillingServer;
import stubs.billing.SignInBrowser;
import tw.callevex.billing.core.database.DataBase;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.https.RetrofitServiceHub;
import tw.callevex.billing.core.singletons.LoginFactory;
import tw.callevex.billing.core.singletons.SdkHelper;

/**
 * What the billing tests share: the billing server's stand-in with an example's data (example/billing/NAME.json), the
 * SDK initialized by Unity's call, the sign-in, and the waits for a view and for Unity's messages.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BillingCase {
	static final String SDK = "tw.callevex.billing.BillingUnitySdk ";
	private final String data;
	BillingServer server;
	Script script;
	/** How many of Unity's messages message() has read. */
	int read;

	BillingCase(String data) {
		this.data = data;
	}

	@Before
	public void start() throws Throwable {
		server = new BillingServer(new String(Files.readAllBytes(Paths.get("example/billing/" + data + ".json")), StandardCharsets.UTF_8));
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

	/** Clears the SDK, as a new player on the device, and initializes it again. */
	void anew() throws Throwable {
		BillingSdk.clear();
		script.line(SDK + "initialize activity");
	}

	/** Lets the device run until the condition holds, or for that long at the most. */
	void until(long millis, BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			script.device.settle(50);
		}
	}

	/** Waits for the view with that id, or showing that text, in front. */
	void await(String name) {
		until(10000, () -> script.device.find(name) != null);
	}

	String text(String id) {
		return ((TextView) script.device.find(id)).getText().toString();
	}

	/** Opens the hub with Unity's call and taps its Google sign-in, where the browser signs the account in. */
	void hub(String call, String accountId) throws Throwable {
		new SignInBrowser(server, accountId).install();
		script.line(SDK + call);
		await("btn_google");
		script.line("click btn_google");
	}

	/** Opens the hub with Unity's call and signs the account in: its payment sheet. */
	void open(String call, String accountId) throws Throwable {
		hub(call, accountId);
		await("btn_submit");
	}

	/** Signs the account in through Google's sign-in (its screen, the browser, the server), as the SDK's screens start it. */
	void signIn(String accountId) {
		new SignInBrowser(server, accountId).install();
		LoginFactory.getInstance().getPlatForm(LoginType.GOOGLE).login();
		until(10000, () -> accountId.equals(currentAccountId()));
		script.device.settle(200);
	}

	static String currentAccountId() {
		Account account = DataBase.edit().getCurrentAccount();
		return account == null ? null : account.getId();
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

	/** The code of the next purchase's result to Unity. */
	int purchased() {
		return message("OnPurchase").get("code").getAsInt();
	}
}
