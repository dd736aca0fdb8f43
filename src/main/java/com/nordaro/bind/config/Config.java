/*
 * Base for the connection settings: it holds the Environment and callback type given at
 * construction, makes subclasses state their Mode, callback type and store URL, and offers a
 * default decoder that turns a result Intent's JSON 'data' extra into a CallBackInfo. Broadcast
 * results are matched by the single action in the filter from getIntentFilter.
 */
package com.nordaro.bind.config;

import android.content.Intent;
import android.content.IntentFilter;

import com.nordaro.bind.CallBackInfo;
import com.nordaro.bind.Environment;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Config {
    private final String DATA_FROM_NEW_BEANFUN = "data";

    private static final String CALLBACK_CODE = "code";
    private static final String CALLBACK_TOKEN = "token";

    /** 回傳資訊代號 */

    public static final int STATE_UNKNOW_ERROR = -1;
    /**
     * Result codes stored in CallBackInfo; 0 means success, and the others, together with -1
     * above, are failure reasons handed to error callbacks.
     */
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_USER_NO_LOGIN = 1;
    public static final int STATE_INSUFFICIENT_DATA = 2;
    public static final int STATE_USER_CANCEL = 3;
    public static final int STATE_APP_NOT_FOUND = 4;


    /** Broadcast 回傳時的一些設定 **/

    public final String NeedCallBack = "ActionType";

    public static final String ACTION_NAME = "gashbinding.action";
    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NAME);
        return filter;
    }

    /**
     * Static and mutable, so a single value is shared by every Config instance and subclass in the
     * process.
     */
    public static boolean Is_Registered = false;

    /**
     * Values kept in mCallBackType to say whether results return by deep link ("1") or by
     * broadcast ("2").
     */
    public static final String CALLBACK_DEEPLINK = "1";
    public static final String CALLBACK_BROADCAST = "2";

    public String mCallBackType;

    protected Environment mCurrentEnv;

    protected Config(Environment ev, String callBackType) {
        this.mCurrentEnv = ev;
        this.mCallBackType = callBackType;
    }

    public void changeEnvironment(Environment ev) {
        this.mCurrentEnv = ev;
    }

    public Environment getCurrentEnv(){
        return this.mCurrentEnv;
    }

    /**
     * 取得廣播傳回來的 data 資訊
     * @return CallBackInfo
     */
    public CallBackInfo getCallbackInfo(Intent intent) {
        // No 'data' extra or bad JSON leaves the new CallBackInfo as constructed, and an absent
        // 'code' reads as 0.
        CallBackInfo callBackInfo = new CallBackInfo();
        String data = intent.getStringExtra(DATA_FROM_NEW_BEANFUN);
        if(data == null)
            return callBackInfo;
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt(CALLBACK_CODE);
            String token = jsonObject.optString(CALLBACK_TOKEN);

            callBackInfo.setCode(code);
            callBackInfo.setToken(token);

        } catch (JSONException e) {
            e.printStackTrace();
            return callBackInfo;
        }
        return callBackInfo;
    }

    public abstract Mode getMode();
    public abstract String getCallBackType();
    public abstract String getAPPOnGooglePlayUrl();
}
