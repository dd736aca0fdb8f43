package ixraRen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/** "moLoBack": the user left the moLo app with the back key before logging in. */
final class BackReceiver extends BroadcastReceiver
{
	private ixraRenAuthorize authorize;

	BackReceiver(ixraRenAuthorize owner)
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
		Message message = new Message();
		message.what = 10;
		this.authorize.handler.sendMessage(message);
		this.authorize.authPending = false;
	}
}
