package com.zenbevo.notification.notificationtool.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

/** Draws a layout built at run time, which RemoteViews can't carry, into one picture. */
public class LayoutToImage {
    /** Lays the layout out at its LayoutParams' width and the given height, and draws it into a bitmap. */
    public static Bitmap convertLayout(FrameLayout layout, int iHeight) {
        int iWidth = layout.getLayoutParams().width;
        layout.measure(View.MeasureSpec.makeMeasureSpec(iWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(iHeight, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, iWidth, iHeight);
        Bitmap bitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }
}
