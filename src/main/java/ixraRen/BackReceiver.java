package ixraRen;

/** "moLoBack": the user left the moLo app with the back key before logging in (what 10). */
final class BackReceiver extends PopupReceiver
{
	BackReceiver(ixraRenAuthorize owner)
	{
		super(owner, 10);
	}
}
