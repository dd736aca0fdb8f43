/*
 * Base for configs that drive binding through deep links, reporting Mode.DEEPLINK. Subclasses
 * supply the outgoing Uri and parse the callback. The shared helper getBindInfoWithQuery converts
 * binding JSON into a query tail appended to a prefix chosen by the subclass. mReturnDeeplink is
 * package visible so subclasses read it directly; it can be set through a constructor or
 * setReturnDeeplink before getDeeplink is called.
 */
package com.nordaro.bind.config;

import android.content.Intent;
import android.net.Uri;

import com.nordaro.bind.Environment;
import com.nordaro.bind.OnGashCallbackListener;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeepLinkConfig extends Config {
    String mReturnDeeplink = "";
    DeepLinkConfig(Environment currentEnv) {
        // Without an explicit callback type, results are delivered by broadcast.
        super(currentEnv, CALLBACK_BROADCAST);
    }

    DeepLinkConfig(Environment currentEnv, String callBackType) {
        super(currentEnv, callBackType);
    }

    DeepLinkConfig(Environment currentEnv, String callBackType, String returnDeeplink){
        // Chains to the two-argument constructor, then stores the return deep link.
        this(currentEnv, callBackType);
        this.mReturnDeeplink = returnDeeplink;
    }

    @Override
    public Mode getMode() {
        return Mode.DEEPLINK;
    }

    @Override
    public String getCallBackType() {
        return mCallBackType;
    }

    public abstract Uri getDeeplink(String bindingInfo);

    public abstract void parseCallBackDeepLink(Intent intent, OnGashCallbackListener listener);

    public void setReturnDeeplink(String mReturnDeeplink) {
        this.mReturnDeeplink = mReturnDeeplink;
    }

    public String getReturnDeeplink() {
        return mReturnDeeplink;
    }


    /**
     * 將json字串，轉變為 Uri.Builder 可以丟到 Intent constructor
     */
    static Uri.Builder getBindInfoWithQuery(String host, String bindingInfo) {
        // Starts from an empty Uri so that toString below yields only "?key=value&...".
        Uri.Builder builder = Uri.parse("").buildUpon();
        try {
            JSONObject jsonObject = new JSONObject(bindingInfo);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                String valString = null;
                if (value != null) {
                    // Only scalar values become parameters; nested objects, arrays and JSON null
                    // leave valString null and are dropped. Integers and longs print without a
                    // decimal point, and floats print via double.
                    if ((value instanceof Integer) || (value instanceof Long)) {
                        valString = String.valueOf(((Number) value).longValue());
                    } else if ((value instanceof Float) || (value instanceof Double)) {
                        valString = String.valueOf(((Number) value).doubleValue());
                    } else if (value instanceof Boolean) {
                        valString = String.valueOf(((Boolean) value).booleanValue());
                    } else if (value instanceof String) {
                        valString = (String) value;
                    }
                    if (valString != null) {
                        // Each value is encoded twice: once by URLEncoder and again by the Uri
                        // builder.
                        builder.appendQueryParameter(key, URLEncoder.encode(valString));
                    }
                }
            }
            String string = builder.toString();
            // Decoding once undoes the builder's layer. Encoding the whole string then escapes
            // "?", "=" and "&", so the query becomes text inside the prefix's url parameter. For
            // {"a":"x y"}: "x+y", then "?a=x%2By", decoded to "?a=x+y", then encoded to
            // "%3Fa%3Dx%2By".
            string = URLDecoder.decode(string);
            string = URLEncoder.encode(string);
            String currentHostAndQuery =  host + string;
            builder  = Uri.parse(currentHostAndQuery).buildUpon();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return builder;
    }
}
