/*
 * Handles the broadcast carrying the outcome of a launched authentication. It unregisters the
 * owner's receivers and, while a request is still pending, decrypts guid, otp and name, then posts
 * either a code-2 failure or a code-11 success to the owner's handler.
 */
package ixraRen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import molo.Utilities;

final class AuthResultReceiver extends BroadcastReceiver
{
	private ixraRenAuthorize authorize;

	AuthResultReceiver(ixraRenAuthorize owner)
	{
		this.authorize = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Unregistering first makes this a one-shot reply, and the pending check drops a broadcast
		// that arrives after another receiver has already answered.
		this.authorize.unregReceiver();
		if (!this.authorize.authPending)
		{
			return;
		}
		if (!this.authorize.resultReported)
		{
			String guid = Utilities.decrypt(intent.getStringExtra("guid"));
			String otp = Utilities.decrypt(intent.getStringExtra("otp"));
			String account = Utilities.decrypt(intent.getStringExtra("name"));
			// A value of "0" in either field counts as failure. For example, guid "0" with any otp
			// posts code 2 with "MAJ0104" and sets resultReported.
			if ((guid.equals("0")) || (otp.equals("0")))
			{
				this.authorize.resultReported = true;
				Message message = new Message();
				message.what = 2;
				message.obj = new Object[ ] { "MAJ0104" };
				this.authorize.handler.sendMessage(message);
			}
			else
			{
				Message msg = new Message();
				msg.what = 11;
				msg.obj = new Object[ ] { guid, otp, account };
				this.authorize.handler.sendMessage(msg);
			}
			// Cleared in both branches, so a second result broadcast for the same launch is
			// ignored.
			this.authorize.authPending = false;
		}
	}
}
