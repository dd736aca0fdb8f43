/*
 * Base for configs that get results by broadcast. It fixes the mode to BROADCAST and passes the
 * broadcast callback type to Config, leaving the package name, activity path and intent parsing to
 * subclasses.
 */
package com.nordaro.bind.config;

import android.content.Intent;

import com.nordaro.bind.CallBackInfo;
import com.nordaro.bind.Environment;

public abstract class BroadcastConfig extends Config {
    public final String ACTION_NAME = "gashbinding.action";
    public final String START_ACTIVITY_FROM_BINDING_UTIL = "start_activity_from_binding_util";

    public BroadcastConfig(Environment currentEnv) {
        super(currentEnv, Config.CALLBACK_BROADCAST);
    }

    @Override
    public Mode getMode() {
        return Mode.BROADCAST;
    }

    @Override
    public String getCallBackType() {
        return mCallBackType;
    }

    /**
     * Subclasses choose the target package name from the current environment.
     */
    public abstract String getCurrentEvnPkgName();

    @Override
    public abstract CallBackInfo getCallbackInfo(Intent data);

    public abstract String getActivityPath();

}
