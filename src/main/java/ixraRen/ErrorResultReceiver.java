/*
 * Relays an error broadcast as a code-2 failure. It unregisters the owner's receivers and, only
 * while an authentication is pending, passes the decrypted error extra to the handler and clears
 * the pending flag.
 */
package ixraRen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import molo.Utilities;

final class ErrorResultReceiver extends BroadcastReceiver
{
	private ixraRenAuthorize authorize;

	ErrorResultReceiver(ixraRenAuthorize owner)
	{
		this.authorize = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		this.authorize.unregReceiver();
		if (!this.authorize.authPending)
		{
			return;
		}
		String error = Utilities.decrypt(intent.getStringExtra("error"));
		Message msg = new Message();
		msg.what = 2;
		msg.obj = new Object[ ] { error };
		this.authorize.handler.sendMessage(msg);
		this.authorize.authPending = false;
	}
}
