/*
 * Prepares binding information for the Beanfun flow. The given JSON gets an ActionType field taken
 * from the config, the whole object is Base64-encoded, and the result is wrapped in a new JSON
 * object under the single key data.
 */
package com.nordaro.bind.util;

import android.util.Base64;

import com.nordaro.bind.config.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanfunUtil {

    // 編碼後資訊所使用的 KEY
    private static final String DATA = "data";

    /**
     * @param bindingInfoJson 原始資訊
     * @return  需要包成這樣 {data : encoded "原始資訊json + ActionType"}
     */
    public static String handleInfoForBeanfun(Config config, String bindingInfoJson){
        try {
            // If the input is not valid JSON, control lands in the catch below and the method
            // returns null instead of a wrapped string.
            JSONObject bindingInfoForEncode = new JSONObject(bindingInfoJson); // 這是原綁定資訊
            bindingInfoForEncode.put("ActionType", config.getCallBackType());
            return encodeBindingInfo(bindingInfoForEncode.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64 編碼
     * @return 要把原始資訊編碼，然後加上data為KEY 的值
     */
    private static String encodeBindingInfo(String originalStr) {
        // NO_WRAP keeps the Base64 text on one line, and getBytes uses the platform default
        // charset.
        String encodeStr = Base64.encodeToString(originalStr.getBytes(),
                Base64.NO_WRAP);
        JSONObject jsonObj = null;
        String encodedParam = null;
        try {
            jsonObj = new JSONObject();
            //編碼後的值
            jsonObj.put(DATA, encodeStr);
            encodedParam = jsonObj.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return encodedParam;
    }
}
