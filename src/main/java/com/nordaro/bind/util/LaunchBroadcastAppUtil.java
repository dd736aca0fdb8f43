/*
 * Starts the binding app with an explicit ACTION_SEND intent and listens for its reply by
 * broadcast. When the config is a Beanfun broadcast config, launchApp first reshapes the binding
 * info. It then registers a GashBroadcastReceiver for the action gashbinding.action and only
 * afterwards starts the target activity, so a receiver already exists before any reply can come.
 * If starting fails, the receiver is unregistered again and the listener, when one is set, gets an
 * error state.
 */
package com.nordaro.bind.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.nordaro.bind.OnGashCallbackListener;
import com.nordaro.bind.config.BroadcastBeanfunConfig;
import com.nordaro.bind.config.BroadcastConfig;
import com.nordaro.bind.config.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchBroadcastAppUtil extends LaunchAppUtil {

    public LaunchBroadcastAppUtil(Activity context, BroadcastConfig config, String bindingInfo, OnGashCallbackListener callback) {
        super(context, config, bindingInfo, callback);
    }

    @Override
    public void launchApp() {
        //beanfun 需將綁定資訊編碼並加上官方帳號 id
        String bindingInfo = mBindingInfo;
        if(mConfig instanceof BroadcastBeanfunConfig){
            bindingInfo = BeanfunUtil.handleInfoForBeanfun(mConfig, mBindingInfo);
            // The account id goes into the outer wrapper beside data, not into the encoded
            // payload. For input {"a":1} the result has the shape {"data": Base64 of
            // {"a":1,"ActionType":...}, "gash_official_account_id": ...}.
            bindingInfo = addParamForNewBeanfun((BroadcastBeanfunConfig)mConfig, bindingInfo);
        }

        // The constructor only accepts a BroadcastConfig, so this cast holds.
        BroadcastConfig broadcastConfig = (BroadcastConfig) mConfig;
        GashBroadcastReceiver gashBroadcastReceiver = new GashBroadcastReceiver(mActivity, broadcastConfig, mCallback);
        mActivity.registerReceiver(gashBroadcastReceiver, getIntentFilter(broadcastConfig));

        try {
            mActivity.startActivity(getAppIntent(broadcastConfig, bindingInfo));
        } catch (ActivityNotFoundException e) {
            mActivity.unregisterReceiver(gashBroadcastReceiver);
            if (mCallback != null) {
                mCallback.onGetGashTokenError(Config.STATE_APP_NOT_FOUND);
            }
        } catch (Exception e) { //其他執行錯誤
            mActivity.unregisterReceiver(gashBroadcastReceiver);
            toastCurrentEvn(mConfig, e);
            if (mCallback != null) {
                mCallback.onGetGashTokenError(Config.STATE_UNKNOW_ERROR);
            }
        }
    }

    private Intent getAppIntent(BroadcastConfig config, String bindingInfo) {
        // The package comes from the current environment and the class path from the config, so
        // the intent targets one activity directly.
        ComponentName componentName = new ComponentName(config.getCurrentEvnPkgName(),
                config.getActivityPath());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setComponent(componentName);
        intent.putExtra("start_activity_from_binding_util", bindingInfo);
        return intent;
    }
    private IntentFilter getIntentFilter(BroadcastConfig config) {
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("gashbinding.action");
        return itFilter;
    }

    private String addParamForNewBeanfun(BroadcastBeanfunConfig beanfunConfig, String bindingInfo) {
        try {
            JSONObject tokenData = new JSONObject(bindingInfo);
            tokenData.put("gash_official_account_id", beanfunConfig.getOfficialAccountId());
            return tokenData.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a parse failure the info is passed on unchanged, without the account id.
        return bindingInfo;
    }
}
