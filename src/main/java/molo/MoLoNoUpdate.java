package molo;

import android.app.Activity;
import android.app.AlertDialog;

import ixraRen.moloStrings;

/** molo.molo answered that it must be updated: tells the game and says so. */
final class MoLoNoUpdate
{
  private Activity activity;
  private ILogin login;
  
  MoLoNoUpdate(Activity activity, ILogin login) {
    this.activity = activity;
    this.login = login;
  }
  
  final void popup() {
    login.moLoAppNotUpdate();
    new AlertDialog.Builder(activity).setMessage(new moloStrings().getStrings("molo_not_update"))
      .setPositiveButton(android.R.string.ok, null).show();
  }
}
