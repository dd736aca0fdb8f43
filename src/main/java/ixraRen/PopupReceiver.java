package ixraRen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class PopupReceiver extends BroadcastReceiver
{
	private ixraRenAuthorize authorize;

	PopupReceiver(ixraRenAuthorize owner)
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
		message.what = 9;
		this.authorize.handler.sendMessage(message);
		this.authorize.authPending = false;
	}
}
