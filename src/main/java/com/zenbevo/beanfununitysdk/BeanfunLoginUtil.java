/*
 * Bridge between Unity and BeanfunLoginActivity: start opens the activity from Unity's current
 * activity, and sendMessageToUnity delivers a result string to a method on a named game object.
 */
package com.zenbevo.beanfununitysdk;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class BeanfunLoginUtil {

    /**
     * Uses UnityPlayer.currentActivity as the launching context, so the caller does not pass a
     * Context.
     */
    public void start(String unityGameObject, String bindingInfo){
        startIntent(UnityPlayer.currentActivity,unityGameObject,bindingInfo);
    }

    public static void startIntent(Context context, String unityGameObject, String bindingInfo){
        Log.d("BeanfunLoginUtil", "start gameObject: "+unityGameObject+" bindingInfo: "+bindingInfo);
        context.startActivity(BeanfunLoginActivity.CreateIntent(context,unityGameObject,bindingInfo));
    }

    public static void sendMessageToUnity(String unityGameObject, String resultType, String resultMessage){
        Log.d("BeanfunLoginUtil", "sendMessageToUnity gameObject: "+unityGameObject+" type: "+resultType);
        // UnitySendMessage calls the method named resultType on the game object, with
        // resultMessage as its argument.
        UnityPlayer.UnitySendMessage(unityGameObject, resultType, resultMessage);
    }
}
