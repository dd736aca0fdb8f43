package com.zenbevo.notification.notificationtool.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;

import com.zenbevo.notification.notificationtool.View.NotificationUITool;

/** Helpers of the notification tool: sizes, checks, and what a click opens. */
public class ToolBox {
    /** The design space of a free layout (ViewData): its width, and the heights of the small and the big view. */
    public static final float m_scaleW = 1080, m_scaleH_small = 192, m_scaleH_big = 768;

    public static int dip2px(Context context, float fDp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fDp, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float fSp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fSp, context.getResources().getDisplayMetrics());
    }

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The small view's height: the design's, at the screen's width, at most the 64dp a collapsed notification has. */
    public static float getSmallHeight(Context context, float fScreenW) {
        return Math.min(fScreenW * m_scaleH_small / m_scaleW, dip2px(context, 64));
    }

    /** The big view's height: the design's, at the screen's width, at most the 256dp an expanded notification has. */
    public static float getBigHeight(Context context, float fScreenW) {
        return Math.min(fScreenW * m_scaleH_big / m_scaleW, dip2px(context, 256));
    }

    /** The height in px of the text wrapped at iWidth px, at a size of iTextSize px, lines iSpacing px apart more. */
    public static int getTextHeight(String strText, int iTextSize, int iWidth, int iSpacing) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(iTextSize);
        return new StaticLayout(strText, paint, Math.max(iWidth, 0), Layout.Alignment.ALIGN_NORMAL, 1, iSpacing, false).getHeight();
    }

    /** Whether Color.parseColor takes it as #RRGGBB or #AARRGGBB. */
    public static boolean checkColorFormat(String strColor) {
        return strColor != null && strColor.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
    }

    public static boolean checkUrlFormat(String strUrl) {
        return Patterns.WEB_URL.matcher(strUrl).matches();
    }

    /** Closes the notification shade (the hidden StatusBarManager.collapsePanels), where the system allows it. */
    public static void collapseStatusBar(Context context) {
        try {
            Object service = context.getSystemService("statusbar");
            service.getClass().getMethod("collapsePanels").invoke(service);
        } catch (Exception e) {
            Log.w(NotificationUITool.strLogTag, "collapseStatusBar: " + e);
        }
    }

    public static void openApp(Context context, String strPackage) {
        openAppWithData(context, strPackage, null);
    }

    /** Starts the app's launcher activity; a non-null strData goes with it as the extra "app". */
    public static void openAppWithData(Context context, String strPackage, String strData) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(strPackage);
        if (intent == null)
            return;
        if (strData != null)
            intent.putExtra("app", strData);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openWeb(Context context, String strUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
