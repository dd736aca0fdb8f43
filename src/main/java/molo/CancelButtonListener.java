package molo;

import android.view.View;

/** The cancel button of moloOtherLogin's popup: closes it. */
final class CancelButtonListener
  implements View.OnClickListener
{
  CancelButtonListener(moloOtherLogin login) {
  }
  
  public final void onClick(View v)
  {
    PopupDialogWorker.close();
  }
}
