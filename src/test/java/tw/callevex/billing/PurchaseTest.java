package tw.callevex.billing;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Script;
import stubs.billing.BillingServer;
import stubs.billing.SignInBrowser;
import tw.callevex.billing.core.database.DataBase;
import tw.callevex.billing.core.database.bean.Account;
import tw.callevex.billing.core.enums.LoginType;
import tw.callevex.billing.core.singletons.LoginFactory;

/** The purchase screens: the hub, the sign-in, the payment sheet and the pay screens, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	static final String SDK = "tw.callevex.billing.BillingUnitySdk ";

	/** Signs the account in through Google's sign-in (its screen, the browser, the server), as the SDK's screens start it. */
	static void signIn(Script script, BillingServer server, String accountId) {
		new SignInBrowser(server, accountId).install();
		LoginFactory.getInstance().getPlatForm(LoginType.GOOGLE).login();
		for (long end = System.currentTimeMillis() + 10000; !accountId.equals(currentAccountId()) && System.currentTimeMillis() < end; ) {
			script.device.settle(50);
		}
		script.device.settle(200);
	}

	/** Lets the screens work until the view of that name or text shows (the server answers on its own thread). */
	static void await(Script script, String name) {
		for (long end = System.currentTimeMillis() + 10000; script.device.find(name) == null && System.currentTimeMillis() < end; ) {
			script.device.settle(50);
		}
	}

	static String currentAccountId() {
		Account account = DataBase.edit().getCurrentAccount();
		return account == null ? null : account.getId();
	}
}
