/*
 * Broadcast config for the companion app. It maps the current environment to a package name and
 * supplies the app's launch activity path and store URL. It also unpacks the result code and auth
 * token from the returned intent into a CallBackInfo.
 */
package com.nordaro.bind.config;

import android.content.Intent;

import com.nordaro.bind.CallBackInfo;
import com.nordaro.bind.Environment;

public class BroadcastGashConfig extends BroadcastConfig {
    // broadcast gash return data
    private static final String CALLBACK_CODE = "CODE";
    private static final String CALLBACK_TOKEN = "AuthToken";

    private final String PKG_NAME_A = "com.nordaro.app2.a";
    private final String PKG_NAME_S = "com.nordaro.app2.s";
    private final String PKG_NAME_P = "com.nordaro.app2";
    private final String ACTIVITY_PATH = "nordaro.com.gashapp3.InitActivity";
    private final String GASH_GOOGLEPLAY_URL = "https://play.google.com/store/apps/details?id=com.nordaro.app2&referrer=utm_source%3DPartner%26utm_medium%3DAPK%26utm_campaign%3DIDphase1";

    public BroadcastGashConfig(Environment currentEnv) {
        super(currentEnv);
    }

    @Override
    public String getCurrentEvnPkgName() {
        String pkgName;
        // ALPHA and STAGE get their suffixed package names; every other environment falls to the
        // default branch and gets the production package name.
        switch (mCurrentEnv) {
            case ALPHA:
                pkgName = PKG_NAME_A;
                break;
            case STAGE:
                pkgName = PKG_NAME_S;
                break;
            default:
                pkgName = PKG_NAME_P;
                break;
        }
        return pkgName;
    }

    @Override
    public CallBackInfo getCallbackInfo(Intent data) {
        // A missing CODE extra yields -1 and a missing token extra yields null, and both go
        // unchecked into CallBackInfo.
        int code = data.getIntExtra(CALLBACK_CODE, -1);
        String token = data.getStringExtra(CALLBACK_TOKEN);
        return new CallBackInfo(code, token);
    }

    @Override
    public String getAPPOnGooglePlayUrl() {
        return GASH_GOOGLEPLAY_URL;
    }

    @Override
    public String getActivityPath() {
        return ACTIVITY_PATH;
    }
}
