/*
 * Bridges the binding flow to Unity. Init records the current Unity activity, the name of the
 * receiving game object and the test mode. requestGashBinding then builds and starts a binding
 * through the Beanfun deep link config. Results come back through the listener methods and are
 * sent to that game object with UnitySendMessage: successes go to method gashAPILog and errors to
 * gashAPIErrorLog. Init has to run first, because the activity and the object name stay null until
 * it does.
 */
package com.nordaro.unitygashapi;

import android.app.Activity;

import com.nordaro.bind.ConfigSource;
import com.nordaro.bind.Environment;
import com.nordaro.bind.GashMemberBindingUtil;
import com.nordaro.bind.OnGashCallbackListener;
import com.nordaro.bind.config.Config;
import com.unity3d.player.UnityPlayer;

public class gashPlugin implements OnGashCallbackListener {
  private Activity m_Activity = null;
  private String m_sGameObj = null;
  private boolean m_isTestMode = false;

  private GashMemberBindingUtil mUtil = null;


  private static String gashAPI_ErrorLog = "gashAPIErrorLog";
  private static String gashAPI_Log = "gashAPILog";
  
  public void Init(String in_ObjName,boolean isTestMode)
  {
    this.m_Activity = UnityPlayer.currentActivity;
    this.m_sGameObj = in_ObjName;
    this.m_isTestMode = isTestMode;
  }
  
  public void requestGashBinding(String fromGame)
  {
      GashMemberBindingUtil.Builder builder = new GashMemberBindingUtil.Builder(m_Activity, fromGame);
      // Test mode selects the STAGE environment, otherwise PROD, and the reply is requested as a
      // broadcast.
      builder.setConfigSource(ConfigSource.BEANFUN_DEEPLINK_V2,
              (m_isTestMode)? Environment.STAGE:Environment.PROD,Config.CALLBACK_BROADCAST);
      builder.setCallBackListener(this);
      // Each request builds a new util and replaces the previous one in mUtil.
      mUtil = builder.build();
      mUtil.startBinding();
  }

  private void sendMessage(String method,String message)
  {
    UnityPlayer.UnitySendMessage(m_sGameObj, method, message);
  }
  //GashBinding 底層 API 綁定失敗
  @Override
  public void onGetGashTokenError(int state)
  {
    switch (state){
      case Config.STATE_UNKNOW_ERROR:
      {
          sendMessage(gashAPI_ErrorLog,"UNKNOW ERROR");
      }break;
      case Config.STATE_USER_NO_LOGIN:
      {
          sendMessage(gashAPI_ErrorLog,"User No Login");
      }break;
      case Config.STATE_INSUFFICIENT_DATA:
      {
          sendMessage(gashAPI_ErrorLog,"INSUFFICIENT DATA");
      }break;
      case Config.STATE_USER_CANCEL:
      {
          sendMessage(gashAPI_ErrorLog,"USER CANCEL");
      }break;
      case Config.STATE_APP_NOT_FOUND:
      {
          sendMessage(gashAPI_ErrorLog,"GASH APP NOT FOUND");
      }break;
      default:{
          // Codes without a case are sent as their decimal text, so state 7 becomes the message 7.
          sendMessage(gashAPI_ErrorLog,state+"");
      }break;
    }
  }
  //GashBinding 底層 API 綁定成功 CallBack
  @Override
  public void onGetGashTokenSuccess(String token)
  {
    sendMessage(gashAPI_Log,token);
  }
}
