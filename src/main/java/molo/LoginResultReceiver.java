/*
 * Receives one login-result broadcast for an IxraRenAPI, decrypts its extras and reports success
 * or an error code to an IGameApi. register and unregister change the context registration under
 * one flag, and onReceive unregisters first, so each register call yields at most one handled
 * broadcast. On success the values go into IxraRenAPI's static fields and its preferences file
 * before the game callback runs.
 */
package molo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import ixraRen.IGameApi;

final class LoginResultReceiver
  extends BroadcastReceiver
{
  private IxraRenAPI api;
  
  public LoginResultReceiver(IxraRenAPI api, IGameApi gameApi) {
    this.api = api;
    this.gameApi = gameApi;
    filter = new IntentFilter();
    filter.addAction("MoloAppGameApi");
    filter.addAction("moLoBack");
  }
  
  public final void register()
  {
    // The flag stops a second register call from adding a duplicate registration.
    if (!registered) {
      registered = true;
      api.context.registerReceiver(this, filter);
    }
  }
  
  public final void setGameApi(IGameApi game)
  {
    gameApi = game;
  }
  
  public final void unregister()
  {
    // Guarded because Context.unregisterReceiver throws IllegalArgumentException for a receiver
    // that is not registered.
    if (registered) {
      registered = false;
      api.context.unregisterReceiver(this);
    }
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    unregister();
    Log.i("GON", "GameApi.onReceive");
    
    String receiveToken = intent.getStringExtra("Token");
    String moloKey = intent.getStringExtra("moloKey");
    String name = intent.getStringExtra("name");
    String err = intent.getStringExtra("error");
    String sid = intent.getStringExtra("serviceID");
    String back = intent.getStringExtra("back");
    back = Utilities.decrypt(back);
    
    receiveToken = Utilities.decrypt(receiveToken);
    moloKey = Utilities.decrypt(moloKey);
    name = Utilities.decrypt(name);
    err = Utilities.decrypt(err);
    sid = Utilities.decrypt(sid);
    
    // This runs before the error check, so it wins even when the error is empty, but only while
    // api.authPending is set.
    if (("die".equals(back)) && (api.authPending)) {
      api.setAuthPending(false);
      gameApi.onIxraRenApiGetKeyError("MAJ0605");
      return;
    }
    
    // Only an exact empty string counts as success; null or any other text takes the error branch
    // and is passed on as it is.
    if ("".equals(err)) {
      api.setAuthPending(false);
      IxraRenAPI.token = receiveToken;
      IxraRenAPI.userName = name;
      IxraRenAPI.sid = sid;
      IxraRenAPI.mkey = moloKey;
      
      // Mode 0 is MODE_PRIVATE.
      SharedPreferences settings = api.context.getSharedPreferences(IxraRenAPI.prefsName, 0);
      SharedPreferences.Editor editor = settings.edit();
      editor.putString("token", IxraRenAPI.token);
      editor.putString("name", name);
      editor.putString("sid", sid);
      editor.putString("mkey", IxraRenAPI.mkey);
      
      // commit writes synchronously, so the values are stored before onIxraRenApiGetKey runs.
      editor.commit();
      
      gameApi.onIxraRenApiGetKey();
    } else {
      api.setAuthPending(false);
      gameApi.onIxraRenApiGetKeyError(err);
    }
  }
  
  private IntentFilter filter;
  
  private boolean registered = false;
  
  private IGameApi gameApi;
}
