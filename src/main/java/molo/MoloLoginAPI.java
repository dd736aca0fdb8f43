package molo;

import android.app.Activity;
import android.content.Context;

import ixraRen.IGameAuth;
import ixraRen.ixraRenAuthorize;
import ixraRen.ixraRenOtherLogin;

/**
 * The login through the moLo apps, as moLoPlugin uses it: molo.appr (the official one), molo.appb
 * and molo.appc through ixraRenAuthorize, the old molo.molo through its startToOldAuthenticate,
 * and the "not installed" popup (ixraRenOtherLogin) when there is none.
 */
public class MoloLoginAPI
{
  private Activity activity;
  private IGameAuth gameAuth;
  private ixraRenAuthorize authorize;
  
  public MoloLoginAPI(Activity activity, long productSn, IGameAuth gameAuth) {
    this.activity = activity;
    this.gameAuth = gameAuth;
    authorize = new ixraRenAuthorize(activity, productSn, gameAuth);
  }
  
  public static boolean isMoloappExist(Context context) {
    return isMoloappOfficialExist(context) || Utilities.checkApkExist(context, "molo.appb") || isMoloappCExist(context);
  }
  
  public static boolean isMoloappOfficialExist(Context context) {
    return Utilities.checkApkExist(context, "molo.appr");
  }
  
  public static boolean isMoloappCExist(Context context) {
    return Utilities.checkApkExist(context, "molo.appc");
  }
  
  public void StartAuth(boolean bIsOfficial) {
    StaticValue.bIsOfficial = bIsOfficial;
    gameAuth.startAuth();
    if (!Utilities.checkInternet(activity)) {
      gameAuth.withoutInternet();
    } else if (isMoloappExist(activity)) {
      authorize.startToAuthenticate(bIsOfficial);
    } else if (Utilities.checkApkExist(activity, "molo.molo")) {
      authorize.startToOldAuthenticate();
    } else {
      gameAuth.moLoAppNotInstall();
      showDownloadDialog();
    }
  }
  
  public void showDownloadDialog() {
    new ixraRenOtherLogin(activity, gameAuth);
  }
}
