package molo;

import android.app.Activity;

/** What the older login classes share: the game's activity, its product number and its listener. */
public class baseLogin
{
  protected Activity hostActivity;
  protected long productSn;
  protected ILogin loginListener;
  
  public baseLogin(Activity activity, long productSn, ILogin login) {
    this.hostActivity = activity;
    this.productSn = productSn;
    this.loginListener = login;
  }
}
