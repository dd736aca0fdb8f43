package molo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/** The one popup of the login screens (moloOtherLogin, ixraRenOtherLogin): made here, shown and closed. */
public class PopupDialogWorker
{
  private static Dialog dialog;
  
  public PopupDialogWorker(Activity activity) {
    close(); // a new popup closes the one showing first
    dialog = new Dialog(activity);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  }
  
  public void setCancelable(boolean cancelable) {
    dialog.setCancelable(cancelable);
  }
  
  public static void show(View view) {
    dialog.setContentView(view);
    dialog.show();
  }
  
  public static void close() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
