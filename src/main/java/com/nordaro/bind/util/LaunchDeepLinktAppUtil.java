/*
 * Launches the target app through the Uri built by the DeepLinkConfig. For the broadcast callback
 * type it first registers a GashBroadcastReceiver so the result can be caught. For other types the
 * result returns through a deep link to the calling activity.
 */
package com.nordaro.bind.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.nordaro.bind.OnGashCallbackListener;
import com.nordaro.bind.config.Config;
import com.nordaro.bind.config.DeepLinkConfig;

public class LaunchDeepLinktAppUtil extends LaunchAppUtil {
    public LaunchDeepLinktAppUtil(Activity activity, DeepLinkConfig mConfig, String mBindingInfo, OnGashCallbackListener callback) {
        super(activity, mConfig, mBindingInfo, callback);
    }

    @Override
    public void launchApp() {
        GashBroadcastReceiver receiver = null;
        if (Config.CALLBACK_BROADCAST.equals(mConfig.mCallBackType)) {
            receiver = new GashBroadcastReceiver(mActivity, mConfig, mCallback);
            // Registration precedes startActivity, so a broadcast sent right after launch is not
            // missed.
            mActivity.registerReceiver(receiver, Config.getIntentFilter());
        }
        ((DeepLinkConfig) mConfig).getReturnDeeplink();
        try {
            Intent intent;
            Uri uri = ((DeepLinkConfig) mConfig).getDeeplink(mBindingInfo);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            if (receiver != null) mActivity.unregisterReceiver(receiver);
            if (mCallback != null) {
                mCallback.onGetGashTokenError(Config.STATE_APP_NOT_FOUND);
            }
        }
    }
}
