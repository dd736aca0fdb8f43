/*
 * Routes messages posted to a moloAuthorize's handler by their what code, either to its login
 * listener or to its no-update popup. Code 2 carries its error string in the first slot of an
 * Object array.
 */
package molo;

import android.os.Handler;
import android.os.Message;

final class AuthorizeHandler
  extends Handler
{
  AuthorizeHandler(moloAuthorize authorize) {
    this.authorize = authorize;
  }
  
  public final void handleMessage(Message msg)
  {
    Object[] objs = (Object[])msg.obj;
    
    switch (msg.what) {
    case 10: 
      authorize.loginListener.moLoAppFirstLoginBack();
      break;
    case 2: 
      authorize.loginListener.failLogin((String)objs[0]);
      break;
    case 3: 
      authorize.loginListener.withoutInternet();
      break;
    case 9: 
      authorize.noUpdate.popup();
    }
  }
  
  private moloAuthorize authorize;
}
