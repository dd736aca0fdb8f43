/*
 * One-shot receiver used for the broadcast callback style. On a broadcast it parses the intent
 * through the shared Config and starts BroadcastCallBackActivity to bring the calling activity
 * back with the token. It then unregisters itself from that activity and reports success or an
 * error code to the listener.
 */
package com.nordaro.bind.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nordaro.bind.CallBackInfo;
import com.nordaro.bind.OnGashCallbackListener;
import com.nordaro.bind.config.Config;

class GashBroadcastReceiver extends BroadcastReceiver {
    private Activity mActivity;
    private Config mConfig;
    private OnGashCallbackListener mListener;
    private String GASH_OPEN_ID = "gash_open_id";

    public GashBroadcastReceiver(Activity activity, Config config, OnGashCallbackListener onGashCallbackListener) {
        this.mActivity = activity;
        this.mConfig = config;
        this.mListener = onGashCallbackListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Parsing is left to the config, so the query names and code rules come from it.
        CallBackInfo callbackInfo = this.mConfig.getCallbackInfo(intent);

        String token = callbackInfo.getToken();

        try {
            // The trampoline is started before the listener is called; a failure to start is only
            // logged, and the listener is still notified.
            Intent backLoginActivityIntent = new Intent(context.getApplicationContext(), BroadcastCallBackActivity.class);
            backLoginActivityIntent.putExtra("ACTIVITY_CLASS_NAME", this.mActivity.getClass());
            backLoginActivityIntent.putExtra("token", token);
            context.startActivity(backLoginActivityIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(GASH_OPEN_ID, e.toString());
        }

        if (this.mActivity != null) {
            // Unregistering here makes the receiver handle a single broadcast;
            // LaunchDeepLinktAppUtil registers a new one per launch.
            this.mActivity.unregisterReceiver(this);
        }
        if (this.mListener != null) {
            // Same order as the deep-link path: state first, then token validity, then success.
            if(callbackInfo.isStateNotSuccess()) {
                this.mListener.onGetGashTokenError(callbackInfo.getCode());
            } else if (callbackInfo.isTokenInvalid()){
                this.mListener.onGetGashTokenError(Config.STATE_UNKNOW_ERROR);
            } else {
                Log.d("token","token received");
                this.mListener.onGetGashTokenSuccess(callbackInfo.getToken());
            }
        }
    }
}
