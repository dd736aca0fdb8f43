/*
 * Dialog button handler that opens the market page for the appc package through the owner's host
 * activity, then reports the download start to the host's gameAuth.
 */
package ixraRen;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketRedirectListener implements DialogInterface.OnClickListener
{
	private UpdatePrompt owner;

	MarketRedirectListener(UpdatePrompt o)
	{
		this.owner = o;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=molo.appc"));
		owner.host.activity.startActivityForResult(intent, 0);
		owner.host.gameAuth.downLoadByGooglePlay(true);
	}
}
