/*
 * Android-side entry point for a Unity game: it starts deep-link binding, waits for the result and
 * sends it back to a named Unity object. CreateIntent packs the game object name and binding JSON.
 * onCreate builds a return deep link from the package name and starts GashMemberBindingUtil with
 * deep-link callbacks. The result arrives in onNewIntent, or is inferred as a cancel in onResume;
 * every path sets resultType and resultMessage and then calls OnTaskComplete, which reports to
 * Unity and finishes.
 */
package com.zenbevo.beanfununitysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.nordaro.bind.ConfigSource;
import com.nordaro.bind.Environment;
import com.nordaro.bind.GashDeepLinkParser;
import com.nordaro.bind.GashMemberBindingUtil;
import com.nordaro.bind.OnGashCallbackListener;
import com.nordaro.bind.config.Config;

public class BeanfunLoginActivity extends Activity implements OnGashCallbackListener {

    static private final String INTENT_UNITY_OBJECT = "UnityGameObject";
    static private final String INTENT_EXTRA_INFO = "BindingInfo";
    static private final String INTENT_EXTRA_RETURN_DEEPLINK = "ReturnDeeplink";

    /**
     * These two strings are used as Unity method names on the receiving object, one for success
     * and one for errors.
     */
    static private String gashAPI_Log = "gashAPILog";
    static private String gashAPI_ErrorLog = "gashAPIErrorLog";

    private GashDeepLinkParser parser = null;

    private String unityGameObject = null;
    /**
     * Set by the first onResume, which follows onCreate; any later resume means the user came back
     * from the target app.
     */
    private boolean hasFirstResume = false;

    private String resultType = null;
    private String resultMessage = null;


    public static Intent CreateIntent(Context context, String unityGameObject, String bindingInfo){
        Intent intent = new Intent(context,BeanfunLoginActivity.class);
        intent.putExtra(INTENT_UNITY_OBJECT,unityGameObject);
        intent.putExtra(INTENT_EXTRA_INFO, bindingInfo);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("BeanfunLoginActivity", "onCreate");
        Intent intent = getIntent();
        String bindingInfo = intent.getStringExtra(INTENT_EXTRA_INFO);
        unityGameObject = intent.getStringExtra(INTENT_UNITY_OBJECT);


        if(null != bindingInfo){
            // The target app is given this URI to return to, so the callback comes back to this
            // package.
            String returnDeeplink = "beanfununitysdk://" + getApplication().getPackageName();
            Log.d("BeanfunLoginActivity", "bindingInfo: " + bindingInfo);
            Log.d("BeanfunLoginActivity", "returnDeeplink: " + returnDeeplink);

            // The parser uses the same source and environment as the builder below, so it reads
            // the callback in the same format.
            parser = new GashDeepLinkParser(ConfigSource.BEANFUN_DEEPLINK_V2, Environment.PROD);

            GashMemberBindingUtil.Builder builder = new GashMemberBindingUtil.Builder(this,bindingInfo);
            builder.setConfigSource(ConfigSource.BEANFUN_DEEPLINK_V2,Environment.PROD,Config.CALLBACK_DEEPLINK);
            builder.setReturnDeeplink(returnDeeplink);
            builder.setCallBackListener(this);
            GashMemberBindingUtil gashMemberBindingUtil = builder.build();
            gashMemberBindingUtil.startBinding();
        }else{
            // Without binding info there is nothing to start, so the activity closes without
            // messaging Unity.
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        Log.d("BeanfunLoginActivity", "onNewIntent");
        Uri uri = intent.getData();
        if (uri != null) {
            // The returned deep link carries the result; parsing it calls one of the listener
            // methods below.
            parser.parseCallBackDeepLink(intent, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("BeanfunLoginActivity", "onResume");

        // getIntent still returns the launch intent here, because onNewIntent does not replace it.
        parser.parseCallBackDeepLink(getIntent(), this);
        // 取巧的方式，確認是不是因為 user in/trigger 後使用者不願意進行綁定而回到遊戲

        if(hasFirstResume) {
            // A later resume with no result yet is treated as the user leaving the target app
            // without binding.
            if (resultType == null) {
                resultType = gashAPI_ErrorLog;
                resultMessage = "USER CANCEL";
            }
            OnTaskComplete();
        }else {
            hasFirstResume = true;
        }
    }

    @Override
    public void onGetGashTokenSuccess(String token) {
        Log.d("BeanfunLoginActivity", "onGetGashTokenSuccess");
        resultType = gashAPI_Log;
        resultMessage = token;
        OnTaskComplete();
    }

    @Override
    public void onGetGashTokenError(int errorCode) {
        Log.d("BeanfunLoginActivity", "onGetGashTokenError: "+errorCode);
        resultType = gashAPI_ErrorLog;

        // Codes without a case, including STATE_UNKNOW_ERROR, map to "UNKNOW ERROR"; placing
        // default first does not change matching.
        switch (errorCode){
            default:
                resultMessage = "UNKNOW ERROR";
                break;
            case Config.STATE_USER_NO_LOGIN:
                resultMessage = "User No Login";
                break;
            case Config.STATE_INSUFFICIENT_DATA:
                resultMessage = "INSUFFICIENT DATA";
                break;
            case Config.STATE_USER_CANCEL:
                resultMessage = "USER CANCEL";
                break;
            case Config.STATE_APP_NOT_FOUND:
                resultMessage = "GASH APP NOT FOUND";
                break;
        }

        OnTaskComplete();
    }

    /**
     * resultType picks which Unity method receives resultMessage, and finishing returns control to
     * the game.
     */
    private void OnTaskComplete(){
        BeanfunLoginUtil.sendMessageToUnity(unityGameObject,resultType,resultMessage);
        finish();
    }
}
