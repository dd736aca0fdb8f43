package com.zenbevo.notification.notificationtool.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zenbevo.notification.notificationtool.View.NotificationUITool;

/** Loads the pictures of a notification with Glide, waiting for them: call it off the main thread. */
public class GlideUtil {
    /**
     * The picture at an http(s) or data: URL, or null when it can't be had. A background (isBg) is cropped to the
     * size of the small or the big free view.
     */
    public static Bitmap getBitmapFromURL(Context context, String strUrl, boolean isBg, boolean isSmall) {
        try {
            RequestBuilder<Bitmap> request = Glide.with(context.getApplicationContext()).asBitmap().load(strUrl);
            if (!isBg)
                return request.submit().get();
            float fScreenW = ToolBox.getScreenWidth(context);
            float fH = isSmall ? ToolBox.getSmallHeight(context, fScreenW) : ToolBox.getBigHeight(context, fScreenW);
            return request.centerCrop().submit((int) fScreenW, (int) fH).get();
        } catch (Exception e) {
            Log.w(NotificationUITool.strLogTag, "no picture at " + strUrl + ": " + e);
            return null;
        }
    }

    /** The picture shown for one that can't be had. */
    public static Bitmap getDefaultImg(Context context, int iResId) {
        return BitmapFactory.decodeResource(context.getResources(), iResId);
    }
}
