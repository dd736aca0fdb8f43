/*
 * Runs on the thread whose looper it was built on and turns the numeric codes posted by the
 * receivers and by ixraRenAuthorize into calls on the owner's gameAuth listener or its noUpdate
 * popup.
 */
package ixraRen;

import android.os.Handler;
import android.os.Message;

final class AuthHandler extends Handler
{
	private ixraRenAuthorize authorize;

	AuthHandler(ixraRenAuthorize owner)
	{
		this.authorize = owner;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// msg.obj is cast before the switch. Codes 3, 9 and 10 ignore it, code 2 expects one
		// String, and code 11 expects three (guid, otp, account), so senders must fill the array
		// to match.
		Object[ ] bundle = (Object[]) msg.obj;
		// Codes not listed here are dropped without any effect.
		switch (msg.what)
		{
			case 3:
				this.authorize.gameAuth.withoutInternet();
				break;
			case 2:
				this.authorize.gameAuth.failAuth((String) bundle[0]);
				break;
			case 11:
				this.authorize.gameAuth.successAuth((String) bundle[0], (String) bundle[1], (String) bundle[2]);
				break;
			case 9:
				this.authorize.noUpdate.popup();
				break;
			case 10:
				this.authorize.gameAuth.moLoAppFirstLoginBack();
				break;
		}
	}
}
