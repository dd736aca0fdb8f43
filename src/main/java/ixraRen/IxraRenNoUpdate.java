package ixraRen;

import android.app.Activity;

/** The moLo app answered that it must be updated: tells the game and offers the store page (UpdatePrompt). */
final class IxraRenNoUpdate
{
	Activity activity;
	IGameAuth gameAuth;

	IxraRenNoUpdate(Activity activity, IGameAuth gameAuth)
	{
		this.activity = activity;
		this.gameAuth = gameAuth;
	}

	final void popup()
	{
		this.gameAuth.moLoAppNotUpdate();
		new UpdatePrompt(this).show();
	}
}
