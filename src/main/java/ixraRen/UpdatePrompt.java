package ixraRen;

import android.app.AlertDialog;

/** The update dialog: its install button opens the moLo app's store page (MarketRedirectListener). */
final class UpdatePrompt
{
	IxraRenNoUpdate host;

	UpdatePrompt(IxraRenNoUpdate host)
	{
		this.host = host;
	}

	final void show()
	{
		moloStrings strings = new moloStrings();
		new AlertDialog.Builder(this.host.activity)
			.setMessage(strings.getStrings("molo_not_update"))
			.setPositiveButton(strings.getStrings("molo_login_install"), new MarketRedirectListener(this))
			.setNegativeButton(strings.getStrings("molo_login_cancel"), null)
			.show();
	}
}
