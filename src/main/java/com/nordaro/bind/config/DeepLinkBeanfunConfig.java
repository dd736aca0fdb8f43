/*
 * Deep-link settings for the partner app's older link format: getDeeplink turns the binding info
 * into a launch URI for the current environment, and parseCallBackDeepLink reads the result URI
 * delivered to the caller's Activity and reports it to an OnGashCallbackListener. A return link
 * held in the inherited mReturnDeeplink is merged into the binding JSON before launch.
 */
package com.nordaro.bind.config;

import android.content.Intent;
import android.net.Uri;

import com.nordaro.bind.CallBackInfo;
import com.nordaro.bind.Environment;
import com.nordaro.bind.OnGashCallbackListener;
import com.nordaro.bind.util.BeanfunUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 由 beanfun 掌管綁定用戶的流程 Beanfun 設定檔
 */
public class DeepLinkBeanfunConfig extends DeepLinkConfig{
    private static final String CALLBACK_CODE = "code";
    private static final String CALLBACK_TOKEN = "Token";

    private final String RETURN_DEEPLINK = "return_deep_link";
    public DeepLinkBeanfunConfig(Environment ev, String callBackType) {
        super(ev, callBackType);
    }
    public DeepLinkBeanfunConfig(Environment ev, String callBackType, String returnDeepLink) {
        super(ev, callBackType, returnDeepLink);
    }

    @Override
    public Uri getDeeplink(String bindInfo) {
        // With a return link set, bindInfo must be a JSON object for the merge to work; otherwise
        // addReturnDeeplink hands back the string unchanged and BeanfunUtil still processes it.
        String handledInfo;
        if(mReturnDeeplink != null)
            handledInfo =  BeanfunUtil.handleInfoForBeanfun(this, addReturnDeeplink(bindInfo, mReturnDeeplink));     // 配合 beanfun 資訊進行隱碼動作
        else
            handledInfo =  BeanfunUtil.handleInfoForBeanfun(this, bindInfo);

        Uri.Builder b;
        // ALPHA shares the STAGE link because no ALPHA link is defined; any unlisted value falls
        // back to PROD.
        switch (mCurrentEnv) {
            case ALPHA:
            case STAGE:
                b = getBindInfoWithQuery(BeanfunConfig.BEANFUN_DEEPLINK_STAGE, handledInfo);
                break;
            case PROD:
                b = getBindInfoWithQuery(BeanfunConfig.BEANFUN_DEEPLINK_PROD, handledInfo);
                break;
            case Pre_Prod:
                b = getBindInfoWithQuery(BeanfunConfig.BEANFUN_DEEPLINK_PrePROD, handledInfo);
                break;
            default:
                b = getBindInfoWithQuery(BeanfunConfig.BEANFUN_DEEPLINK_PROD, handledInfo);
                break;
        }
        return b.build();
    }

    /**
     * For example a bindingInfo of {"a":1} gains a return_deep_link member holding the link; on a
     * JSONException the error is only printed and the original string is returned.
     */
    private String addReturnDeeplink(String bindingInfo, String returnDeeplink) {
        if(returnDeeplink != null) {
            try {
                JSONObject object = new JSONObject(bindingInfo);
                object.put(RETURN_DEEPLINK, returnDeeplink);
                bindingInfo = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return  bindingInfo;
    }

    @Override
    public void parseCallBackDeepLink(Intent intent, OnGashCallbackListener callback) {

        // Does nothing without a data URI or a listener. A non-success code is passed on as the
        // error, and a success code whose token CallBackInfo finds invalid is reported as
        // STATE_UNKNOW_ERROR.
        if(intent.getData() != null && callback != null) {

            CallBackInfo callBackInfo = getCallBackInfo(intent);

            if(callBackInfo.isStateNotSuccess()) {    // 狀態不是 success 打 error 回去
                callback.onGetGashTokenError(callBackInfo.getCode());
            }else {
                if(callBackInfo.isTokenInvalid()) {   // token 不合法
                    callback.onGetGashTokenError(STATE_UNKNOW_ERROR);
                }else {
                    callback.onGetGashTokenSuccess(callBackInfo.getToken());
                }
            }
        }
    }

    private CallBackInfo getCallBackInfo(Intent intent) {
        CallBackInfo callBackInfo = new CallBackInfo();
        Uri uri = intent.getData();
        if(uri != null) {
            String code = uri.getQueryParameter(CALLBACK_CODE);   // success = 0, 此欄位表示是否有正確取到 token
            String token = uri.getQueryParameter(CALLBACK_TOKEN);

            // A missing code becomes -1, a non-numeric one such as "ok" is caught and also becomes
            // -1, and " 0 " trims to 0; the token is stored as read, possibly null.
            int state;
            try {
                state = code != null ? Integer.parseInt(code.trim()) : STATE_UNKNOW_ERROR;
            } catch (NumberFormatException e) {
                state = STATE_UNKNOW_ERROR;
            }
            callBackInfo.setCode(state);
            callBackInfo.setToken(token);
        }
        return callBackInfo;
    }

    @Override
    public String getAPPOnGooglePlayUrl() {
        return null;
    }
}
