package ixraRen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "moLoFriendList": registered with the other login receivers. The game API has no callback for
 * it (the friend list comes from the game-API server), so it takes the broadcast and does nothing.
 */
final class FriendListReceiver extends BroadcastReceiver
{
	FriendListReceiver(ixraRenAuthorize owner)
	{
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
	}
}
