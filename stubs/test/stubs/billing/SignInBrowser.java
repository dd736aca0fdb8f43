package stubs.billing;

import android.content.Context;
import android.content.Intent;

import stubs.Browser;

/**
 * Stand-in for the player's browser when the SDK opens a sign-in page of the billing server: the player signs in
 * there as the account given, or, with none, leaves the page. The sign-in is completed at the server (signIn).
 */
public class SignInBrowser extends Browser {
	private final BillingServer server;
	private final String accountId;

	public SignInBrowser(BillingServer server, String accountId) {
		this.server = server;
		this.accountId = accountId;
	}

	@Override
	public void answer(Context context, Intent intent) {
		super.answer(context, intent);
		if (accountId != null) server.signIn(intent.getDataString(), accountId);
	}
}
