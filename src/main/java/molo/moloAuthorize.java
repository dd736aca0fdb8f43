/*
 * Starts authentication by launching an external activity with the encrypted product serial, after
 * registering broadcast receivers for its replies. The constructor stores the newest instance in a
 * static field that getInstence returns, builds the receivers and filters, and creates the
 * no-update popup. regReceiver and unregReceiver are paired under one flag. A failed launch
 * unregisters and posts an error message to the AuthorizeHandler.
 */
package molo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class moloAuthorize
  extends baseLogin
{
  private static moloAuthorize instance;
  private AuthorizeBackReceiver backReceiver;
  private IntentFilter backFilter;
  private NotUpdateReceiver notUpdateReceiver;
  private IntentFilter notUpdateFilter;
  /**
   * Package-visible so that AuthorizeHandler can show it for message code 9.
   */
  MoLoNoUpdate noUpdate;
  private IntentFilter loginFilter;
  private IntentFilter flkFilter;
  private boolean receiversRegistered = false;
  
  public moloAuthorize(Activity activity, long productSn, ILogin login) {
    super(activity, productSn, login);
    instance = this;
    backReceiver = new AuthorizeBackReceiver(this);
    notUpdateReceiver = new NotUpdateReceiver(this);
    noUpdate = new MoLoNoUpdate(hostActivity, loginListener);
    
    loginFilter = new IntentFilter();
    loginFilter.addAction("MoloAppLKNLK");
    
    flkFilter = new IntentFilter();
    flkFilter.addAction("MoloAppFLK");
    
    notUpdateFilter = new IntentFilter();
    notUpdateFilter.addAction("MoloAppNotUpdate");
    
    backFilter = new IntentFilter();
    backFilter.addAction("moLoBack");
  }
  
  public static moloAuthorize getInstence() {
    return instance;
  }
  
  public void regReceiver() {
    if (!receiversRegistered) {
      receiversRegistered = true;
      hostActivity.registerReceiver(notUpdateReceiver, notUpdateFilter);
      hostActivity.registerReceiver(backReceiver, backFilter);
    }
  }
  
  public void startToAuthenticate() {
    // Receivers are registered before the launch so that a reply broadcast arriving early is not
    // missed.
    regReceiver();
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("ProductSn", Utilities.encrypt(productSn + ""));
    intent.putExtras(bundle);
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    // An explicit component, so only that one activity is targeted.
    intent.setComponent(new ComponentName("molo.molo", "molo.molo.MoloApp"));
    
    try
    {
      hostActivity.startActivity(intent);
    } catch (Exception e) {
      unregReceiver();
      Message message = new Message();
      message.what = 2;
      message.obj = new Object[] { "MAJ0101" };
      handler.sendMessage(message);
    }
  }
  
  public void unregReceiver()
  {
    // The flag also keeps unregisterReceiver from being called on receivers that are not
    // registered, which would throw.
    if (receiversRegistered) {
      receiversRegistered = false;
      hostActivity.unregisterReceiver(notUpdateReceiver);
      hostActivity.unregisterReceiver(backReceiver);
    }
  }
  
  /**
   * Assigned after super(...) returns, with this instance as the target.
   */
  Handler handler = new AuthorizeHandler(this);
}
