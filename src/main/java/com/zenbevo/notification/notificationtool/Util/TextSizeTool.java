package com.zenbevo.notification.notificationtool.Util;

import android.content.Context;

/** Text sizes for RemoteViews that keep their size whatever font scale the user has set. */
public class TextSizeTool {
    /** The size in sp that shows as iSp at the device's font scale. */
    public static float getTextSize(Context context, int iSp) {
        return iSp / context.getResources().getConfiguration().fontScale;
    }
}
