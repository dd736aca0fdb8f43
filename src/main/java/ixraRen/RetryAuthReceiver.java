/*
 * Handles a noService broadcast by choosing the next companion package to try and launching it
 * again.
 */
package ixraRen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RetryAuthReceiver extends BroadcastReceiver
{
	private ixraRenAuthorize authorize;

	RetryAuthReceiver(ixraRenAuthorize owner)
	{
		this.authorize = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		this.authorize.unregReceiver();
		String referer = intent.getStringExtra("packageName");
		// Routing by sender: appb moves on to appr, appc retries appc, and any other value,
		// including a missing extra, goes to appb.
		String nextRoute = "molo.appb";
		if ("molo.appb".equals(referer))
		{
			nextRoute = "molo.appr";
		}
		else if ("molo.appc".equals(referer))
		{
			nextRoute = "molo.appc";
		}
		// For example, with retryCount at 2 the launch goes out without the noService extra and
		// the count returns to 0. With 0 or 1 it is another noService launch, which adds one.
		if (this.authorize.retryCount > 1)
		{
			this.authorize.launchApp(nextRoute, null);
			this.authorize.retryCount = 0;
		}
		else
		{
			this.authorize.launchWithoutService(nextRoute);
		}
	}
}
