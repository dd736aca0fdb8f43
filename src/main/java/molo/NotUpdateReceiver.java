/*
 * Turns one broadcast into a message on moloAuthorize's handler, with what 9 unless a subclass
 * passes another code, as AuthorizeBackReceiver passes 10.
 */
package molo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/** "MoloAppNotUpdate" for moloAuthorize: hands its handler what 9 (AuthorizeBackReceiver: 10). */
class NotUpdateReceiver
  extends BroadcastReceiver
{
  private moloAuthorize authorize;
  private int what;
  
  NotUpdateReceiver(moloAuthorize authorize) {
    this(authorize, 9);
  }
  
  NotUpdateReceiver(moloAuthorize authorize, int what) {
    this.authorize = authorize;
    this.what = what;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    authorize.unregReceiver();
    // A fresh Message carries only what; nothing from the intent goes with it.
    Message message = new Message();
    message.what = what;
    authorize.handler.sendMessage(message);
  }
}
