package com.zenbevo.notification.notificationtool.Util;

import com.google.gson.Gson;
import com.zenbevo.notification.notificationtool.DTO.NotifyData;
import com.zenbevo.notification.notificationtool.DTO.NotifyFreeUiData;

/**
 * Reads the two JSON formats of a notification (see SampleJson): flags as booleans or strings, numbers as numbers or
 * strings, absent keys giving their defaults.
 */
public class JsonParserTool {
    private static final Gson gson = new Gson();

    /** The "IsCustom" flag, as getM_Custom(). */
    public static NotifyFreeUiData parserIsCustomData(String strData) {
        return parserFreeUiData(strData);
    }

    /** The "IsNative" flag, as getM_isNative(). */
    public static NotifyData parserIsNativeData(String strData) {
        return parserData(strData);
    }

    public static NotifyData parserData(String strData) {
        return gson.fromJson(strData, NotifyData.class);
    }

    public static NotifyFreeUiData parserFreeUiData(String strData) {
        return gson.fromJson(strData, NotifyFreeUiData.class);
    }
}
