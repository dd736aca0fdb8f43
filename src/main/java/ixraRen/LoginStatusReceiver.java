/*
 * Records the login state that a companion package broadcasts, writing it into the owner's
 * per-package flags, which startToAuthenticate later reads to choose a launch target.
 */
package ixraRen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class LoginStatusReceiver extends BroadcastReceiver
{
	private ixraRenAuthorize authorize;

	LoginStatusReceiver(ixraRenAuthorize owner)
	{
		this.authorize = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Any broadcast marks the status as known, even one for an unlisted package, and this
		// turns off the noService launch path in startToAuthenticate. A missing login extra counts
		// as false.
		this.authorize.loginStatusKnown = true;
		String packageName = intent.getStringExtra("package");
		boolean loginStatus = intent.getBooleanExtra("login", false);
		if ("molo.appb".equals(packageName))
		{
			this.authorize.appBLoggedIn = loginStatus;
		}
		else if ("molo.appc".equals(packageName))
		{
			this.authorize.appCLoggedIn = loginStatus;
		}
		else if ("molo.appr".equals(packageName))
		{
			this.authorize.appRLoggedIn = loginStatus;
		}
		Log.i("Jordan", packageName + " : " + loginStatus);
	}
}
