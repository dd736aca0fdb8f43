/*
 * Broadcast-mode settings for launching the partner app: the launch activity, store URL, installed
 * package name and official account ID, each picked from the inherited mCurrentEnv, plus decoding
 * of the result Intent into a CallBackInfo. A later changeEnvironment call changes what the
 * environment-based getters return from then on.
 */
package com.nordaro.bind.config;

import android.content.Intent;

import com.nordaro.bind.CallBackInfo;
import com.nordaro.bind.Environment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 由 Gash 掌管綁定用戶的流程 Beanfun 設定檔
 */
public class BroadcastBeanfunConfig extends BroadcastConfig{
    /**
     * JSON keys read from the 'data' extra of a result broadcast; the token key is lowercase here,
     * unlike the 'Token' query key of the deep-link result.
     */
    private static final String CALLBACK_CODE = "code";
    private static final String CALLBACK_TOKEN = "token";

    private final String PKG_NAME_S = "com.softmobile.beanfun";
    private final String PKG_NAME_P = "com.gamania.beanfun";
    private final String ACTIVITY_PATH = "tw.beango.android.ui.WelcomeActivity";
    private final String GOOGLEPLAY_URL = "https://play.google.com/store/apps/details?id=com.gamania.beanfun";

    public final String GASH_OFFICIAL_ACCOUNT_ID = "gash_official_account_id"; // Bundle Name

    private final String DATA_FROM_NEW_BEANFUN = "data";

    public BroadcastBeanfunConfig(Environment ev) {
        super(ev);
    }

    @Override
    public String getActivityPath() {
        return ACTIVITY_PATH;
    }

    @Override
    public String getAPPOnGooglePlayUrl() {
        return GOOGLEPLAY_URL;
    }

    /**
     * Pre_Prod gets its own account ID here, and any value not listed falls back to the PROD ID.
     */
    public String getOfficialAccountId() {
        String accountId;
        switch (mCurrentEnv){
            case ALPHA:
                accountId = BeanfunConfig.OFFICIAL_ACCOUNT_ID_ALPHA;
                break;
            case STAGE:
                accountId = BeanfunConfig.OFFICIAL_ACCOUNT_ID_STAGE;
                break;
            case Pre_Prod:
                accountId = BeanfunConfig.OFFICIAL_ACCOUNT_ID_PrePROD;
                break;
            case PROD:
            default:
                accountId = BeanfunConfig.OFFICIAL_ACCOUNT_ID_PROD;
                break;

        }
        return accountId;
    }

    /**
     * ALPHA and STAGE share PKG_NAME_S; PROD and every other value, including Pre_Prod, get
     * PKG_NAME_P, the last through the default branch.
     */
    @Override
    public String getCurrentEvnPkgName() {
        String pkg;
        switch (mCurrentEnv){
            case ALPHA:
            case STAGE:
                pkg = PKG_NAME_S;
                break;
            case PROD:
                pkg = PKG_NAME_P;
                break;
            default:pkg = PKG_NAME_P;
        }
        return pkg;
    }

    /**
     * A missing extra or malformed JSON returns the CallBackInfo as constructed; optInt yields 0
     * for an absent 'code', the same value as STATE_SUCCESS, and optString yields an empty string
     * for an absent token.
     */
    @Override
    public CallBackInfo getCallbackInfo(Intent intent) {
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
}
