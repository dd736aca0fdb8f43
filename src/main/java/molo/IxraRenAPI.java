package molo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ixraRen.IGameApi;
import ixraRen.IGameApiCheckLogin;
import ixraRen.IGameApiResult;

/**
 * The game API: its key comes from the moLo app (login, answered to LoginResultReceiver) and is
 * kept; the requests go to the game-API server (ServerRequestThread), signed with the key.
 */
public class IxraRenAPI
{
  /** The game-API server's address: a setting, which the game points at its server. */
  public static String serverUrl = "";
  
  /** The address that the picture names of getPicUrl are under: a setting like serverUrl. */
  public static String picUrl = "";
  
  static String prefsName = "IxraRenAPI";
  static String token = "";
  static String userName = "";
  static String sid = "";
  static String mkey = "";
  
  Context context;
  boolean authPending = false;
  private IGameApi gameApi;
  private LoginResultReceiver receiver;
  
  public IxraRenAPI(Activity activity, IGameApi gameApi) {
    context = activity;
    this.gameApi = gameApi;
    receiver = new LoginResultReceiver(this, gameApi);
    SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
    token = settings.getString("token", "");
    userName = settings.getString("name", "");
    sid = settings.getString("sid", "");
    mkey = settings.getString("mkey", "");
  }
  
  void setAuthPending(boolean pending) {
    authPending = pending;
  }
  
  public static String getPicUrl(String img) {
    return picUrl + img;
  }
  
  /** Starts the installed moLo app (molo.appc, else molo.appb, else molo.appr) to ask it for the key. */
  public void login() {
    String app = "molo.appc";
    if (!Utilities.checkApkExist(context, app)) {
      app = Utilities.checkApkExist(context, "molo.appb") ? "molo.appb" : "molo.appr";
    }
    Intent intent = new Intent();
    intent.setComponent(new ComponentName(app, app + ".MoloApp"));
    intent.putExtra("GameApi", Utilities.encrypt("GameApi"));
    setAuthPending(true);
    receiver.register();
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      receiver.unregister();
      setAuthPending(false);
      gameApi.onIxraRenApiGetKeyError("MAJ0101");
    }
  }
  
  /** The stored user's data, as JSON. */
  public String getMyData() {
    Map<String, String> data = new HashMap<String, String>();
    data.put("token", token);
    data.put("name", userName);
    data.put("sid", sid);
    data.put("mkey", mkey);
    return new JSONObject(data).toString();
  }
  
  public void requestFriendList(int start, int count, IGameApiResult callback) {
    new ServerRequestThread(this, "friendlist/" + token + "/" + start + "/" + count, callback).start();
  }
  
  public void requestSendMessage(String messageID, String otherMsg, IGameApiResult callback) {
    new ServerRequestThread(this, "sendmessage/" + token + "/" + messageID + "/" + otherMsg, callback).start();
  }
  
  public void requestAddFriend(String friendID, IGameApiResult callback) {
    new ServerRequestThread(this, "addfriend/" + token + "/" + friendID, callback).start();
  }
  
  public void requestCheckLogin(final IGameApiCheckLogin callback, boolean bIsOfficial) {
    new ServerRequestThread(this, "checklogin/" + token + "/" + (bIsOfficial ? 1 : 0), new IGameApiResult() {
      public void onIxraRenApiResult(String data) {
        callback.onMoloApiCheckLoginIsLogin();
      }
      
      public void onIxraRenApiResultError(String error) {
        callback.onMoloApiCheckLoginError(error);
      }
      
      public void onIxraRenApiVerifyError() {
        callback.onMoloApiCheckLoginError("VerifyError");
      }
    }).start();
  }
  
  /** Forgets the key and the stored user, and stops waiting for the moLo app. */
  public void reset() {
    token = userName = sid = mkey = "";
    context.getSharedPreferences(prefsName, 0).edit().clear().commit();
    setAuthPending(false);
    receiver.unregister();
  }
  
  /** The sign of a request: the MD5 of its data and the key, in hex. */
  String sign(String data) throws Exception {
    byte[] digest = MessageDigest.getInstance("MD5").digest((data + mkey).getBytes(StandardCharsets.UTF_8));
    return String.format("%032x", new BigInteger(1, digest));
  }
}
