/*
 * Handles clicks on the install button of the login-failure popup. It opens a web page or the
 * store page for the appc package, chosen by StaticValue.bIsOfficial, closes the popup, and tells
 * gameAuth a download was started.
 */
package ixraRen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import molo.PopupDialogWorker;
import molo.StaticValue;

final class InstallClickListener implements View.OnClickListener
{
	private ixraRenOtherLogin login;

	InstallClickListener(ixraRenOtherLogin owner)
	{
		this.login = owner;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent;
		if (StaticValue.bIsOfficial)
		{
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/?hot=moLoApp"));
		}
		else
		{
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=molo.appc"));
		}
		// Request code 0 sends any result to the activity's own onActivityResult.
		this.login.activity.startActivityForResult(intent, 0);
		PopupDialogWorker.close();
		this.login.gameAuth.downLoadByGooglePlay(true);
	}
}
