/*
 * Builds the outgoing deep link that opens the target app for binding, and reads the result that
 * comes back through a callback deep link. getDeeplink merges the stored return deep link into the
 * binding JSON and passes it through BeanfunUtil.handleInfoForBeanfun. It then hands the result to
 * the inherited getBindInfoWithQuery with a scheme prefix chosen by mCurrentEnv.
 * parseCallBackDeepLink turns the returned Uri's query into a CallBackInfo via getCallBackInfo and
 * calls one listener method.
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

public class DeepLinkBeanfunConfigV2 extends DeepLinkConfig{

    /**
     * JSON key under which the return deep link is stored in the binding info.
     */
    private final String RETURN_DEEPLINK = "return_deep_link";

    public DeepLinkBeanfunConfigV2(Environment currentEnv) {
        super(currentEnv);
    }

    public DeepLinkBeanfunConfigV2(Environment environment, String callBackType) {
        super(environment, callBackType);
        this.mReturnDeeplink = "";
    }


    public DeepLinkBeanfunConfigV2(Environment environment, String callBackType, String returnDeeplink) {
        super(environment, callBackType, returnDeeplink);
    }



    /**
     * 將 return deeplink 加入 bindingInfo，經 BeanfunUtil.handleInfoForBeanfun 處理後，
     * 依環境組成 beanfun 的 deeplink
     */
    @Override
    public Uri getDeeplink(String bindingInfo) {
        String currenBindInfo = bindingInfo;
        // Only a null value skips the merge; any other string, including an empty one, is written
        // under return_deep_link.
        if (this.mReturnDeeplink != null) {
            currenBindInfo = this.addReturnDeeplink(currenBindInfo, this.mReturnDeeplink);
        }
        // The original bindingInfo is overwritten here, so the switch below only sees the handled
        // JSON.
        bindingInfo = BeanfunUtil.handleInfoForBeanfun(this, currenBindInfo);
        Uri.Builder builder;

        // PROD and any unlisted environment share the same prefix, and STAGE and ALPHA share the
        // staging one. Each prefix ends inside an encoded url parameter, and getBindInfoWithQuery
        // appends the encoded query directly after it.
        switch (this.mCurrentEnv) {
            case PROD:
                builder = this.getBindInfoWithQuery("beanfunapp://Q/h5/w_id/" + "YOUR_PROD_WIDGET_ID" + "_widget/?url=https%3A%2F%2Fnewh5.wallet.example%2F", bindingInfo);
                break;
            case Pre_Prod:
                builder = this.getBindInfoWithQuery("beanfunapp://Q/h5/w_id/" + "YOUR_PRE_PROD_WIDGET_ID" + "/?url=https%3A%2F%2Fnewh5.wallet.example%2F", bindingInfo);
                break;
            case STAGE:
            case ALPHA:
                builder = this.getBindInfoWithQuery("beanfunapp://Q/h5/w_id/" + "YOUR_STAGE_WIDGET_ID" + "_widget/?url=https%3A%2F%2Fstage-newh5.wallet.example%2F", bindingInfo);
                break;
            default:
                builder = this.getBindInfoWithQuery("beanfunapp://Q/h5/w_id/" + "YOUR_PROD_WIDGET_ID" + "_widget/?url=https%3A%2F%2Fnewh5.wallet.example%2F", bindingInfo);
                break;

        }

        return builder.build();
    }

    /**
     * 將 返回 deeplink 塞入 bindingInfo 的 json
     */
    private String addReturnDeeplink(String bindingInfo, String mReturnDeeplink) {
        if (mReturnDeeplink != null) {
            try {
                JSONObject jsonObject = new JSONObject(bindingInfo);
                jsonObject.put(RETURN_DEEPLINK,mReturnDeeplink);

                bindingInfo = jsonObject.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bindingInfo;
    }

    @Override
    public String getAPPOnGooglePlayUrl() {
        return null;
    }

    private final static String CALLBACK_CODE = "code";
    private final static String CALLBACK_TOKEN = "Token";

    @Override
    public void parseCallBackDeepLink(Intent intent, OnGashCallbackListener listener) {
        // Intents without data and calls without a listener are ignored silently.
        if(intent.getData() != null && listener != null){
            CallBackInfo callBackInfo = getCallBackInfo(intent);
            // Order matters: a non-success state is reported with its own code before the token is
            // looked at. Only a passing state with a valid token reaches onGetGashTokenSuccess.
            if (callBackInfo.isStateNotSuccess())
                listener.onGetGashTokenError(callBackInfo.getCode());
            else if (callBackInfo.isTokenInvalid()) {
                listener.onGetGashTokenError(STATE_UNKNOW_ERROR);
            } else {
                listener.onGetGashTokenSuccess(callBackInfo.getToken());
            }
        }
    }

    private CallBackInfo getCallBackInfo(Intent intent) {
        CallBackInfo callBackInfo = new CallBackInfo();
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            String code = uri.getQueryParameter(CALLBACK_CODE);
            // Query parameter names are case sensitive, so the token must arrive as "Token".
            String token = uri.getQueryParameter(CALLBACK_TOKEN);
            // The pattern admits an optional minus sign and one to nine digits, so the value
            // always fits an int. For example, " 3 " becomes 3, while "abc", a missing code or
            // "1234567890" become STATE_UNKNOW_ERROR.
            callBackInfo.setCode(code != null && code.trim().matches("-?\\d{1,9}") ? Integer.parseInt(code.trim()) : STATE_UNKNOW_ERROR);
            callBackInfo.setToken(token);
        }
        return callBackInfo;
    }
}
