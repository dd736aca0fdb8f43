package ixraRen;

import android.view.View;

import molo.PopupDialogWorker;

/** The cancel button of the "moLo app not installed" popup: closes it. */
final class CancelClickListener implements View.OnClickListener
{
	CancelClickListener(ixraRenOtherLogin owner)
	{
	}

	@Override
	public final void onClick(View v)
	{
		PopupDialogWorker.close();
	}
}
