package molo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The install button of moloOtherLogin's popup: opens molo.molo's store page and closes the popup. */
final class InstallButtonListener
  implements View.OnClickListener
{
  private moloOtherLogin login;
  
  InstallButtonListener(moloOtherLogin login) {
    this.login = login;
  }
  
  public final void onClick(View v)
  {
    login.hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=molo.molo")));
    PopupDialogWorker.close();
  }
}
