/*
 * One-shot receiver that unregisters the owner's receivers and, while an authentication is
 * pending, posts an empty message with a fixed code to the handler. The one-argument constructor
 * uses code 9, which AuthHandler maps to the noUpdate popup.
 */
package ixraRen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class PopupReceiver extends BroadcastReceiver
{
	private ixraRenAuthorize authorize;
	private int what;

	PopupReceiver(ixraRenAuthorize owner)
	{
		this(owner, 9);
	}

	PopupReceiver(ixraRenAuthorize owner, int what)
	{
		this.authorize = owner;
		this.what = what;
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
		message.what = this.what;
		this.authorize.handler.sendMessage(message);
		this.authorize.authPending = false;
	}
}
