/*
 * Base for launching the external binding app. The constructor stores the activity, config, raw
 * binding info and listener that a subclass's launchApp uses. toastCurrentEvn shows launch
 * exceptions on screen outside the production environment.
 */
package com.nordaro.bind.util;

import android.app.Activity;
import android.widget.Toast;

import com.nordaro.bind.Environment;
import com.nordaro.bind.OnGashCallbackListener;
import com.nordaro.bind.config.Config;

public abstract class LaunchAppUtil {


    Activity mActivity;
    Config mConfig;
    String mBindingInfo;
    OnGashCallbackListener mCallback;

    /**
     * @param context        主要用來startActivity使用
     * @param callback       來自呼叫類別的回傳
     */
    LaunchAppUtil(Activity context, Config mConfig, String mBindingInfo, OnGashCallbackListener callback) {
        this.mActivity = context;
        this.mConfig = mConfig;
        this.mBindingInfo = mBindingInfo;
        this.mCallback = callback;
    }

    abstract public void launchApp();

    //此為開發方便使用，正式環境不顯示
    void toastCurrentEvn(Config config, Exception e) {
        // The decision uses the config passed in as a parameter, not mConfig.
        if (config.getCurrentEnv() != Environment.PROD)
            Toast.makeText(mActivity, e.toString(), Toast.LENGTH_LONG).show();
    }
}
