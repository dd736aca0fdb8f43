/*
 * Turns a JSON string into a notification, shows toasts, and hands stored click data back to
 * Unity. showNotyfication checks flags in order, custom free UI first, then native, else default,
 * and the matching helper parses the JSON again before NotificationUITool draws it.
 */
package com.zenbevo.notification.notificationtool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.zenbevo.notification.notificationtool.Util.JsonParserTool;
import com.zenbevo.notification.notificationtool.Util.SampleJson;
import com.zenbevo.notification.notificationtool.View.NotificationUITool;

public class NotificationUtil {

    public static void showNotyfication(Context context, String strData)
    {
        // The custom flag wins, so the native flag is read only when it is false.
        if (JsonParserTool.parserIsCustomData(strData).getM_Custom())
        {
            showFreeCustom(context,strData);
        }
        else {
            if (JsonParserTool.parserIsNativeData(strData).getM_isNative()){
                showNative(context,strData);
            } else {
                showDefault(context,strData);
            }
        }

    }

    public static void showNative(Context context,String strData){
        NotificationUITool.setNativeNotification(context, JsonParserTool.parserData(strData));
    }

    public static void showDefault(Context context, String strData){
        NotificationUITool.setNotification(context, JsonParserTool.parserData(strData));
    }

    public static void showFreeCustom(Context context, String strData){
        NotificationUITool.setFreeCustom(context, JsonParserTool.parserFreeUiData(strData));
    }

    /**
     *跳Toast
     * @param strMsg
     */
    public static void showToast(Context context, String strMsg){
        Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
    }

    public static void callAndroidOpenComplete(Context context){
        // Runs once Unity reports it is open, since data sent before then would not reach it.
        Log.d(NotificationUITool.strLogTag, "UNITY端在背景消失，要傳資料過去的話，需要等unity通知我開好了才能傳過去\n現在已經開好了");
        SharedPreferences prefs = context.getSharedPreferences("Custom_notification", Context.MODE_PRIVATE);
        // Sends click_type and app joined by "_", e.g. "2" and "" give "2_"; values never stored
        // give "-1_".
        UnityPlayer.UnitySendMessage("SendData", "OnAccessToken", prefs.getString("click_type", "-1") + "_" + prefs.getString("app", "") );
        //執行完就可以清空了
        prefs.edit().putString("app", "").commit();
    }

    /**
     * bIsSetBig matters only for free UI; otherwise the sample with buttons is returned.
     */
    public static String getJsonSample(boolean bFreeUI,boolean bIsSetBig){
        if (bFreeUI){
            if (bIsSetBig){
                return SampleJson.m_strSampleFreeUI;
            }
            else {
                return SampleJson.m_strSampleFreeUINoBig;
            }
        }
        else {
            return SampleJson.m_strSampleJsonHaveBtn;
        }
    }

    public static void getCrash(){
        TextView tvSetAnything = null;
        tvSetAnything.setText("");
    }

}
