/*
 * Builds and posts Android notifications from NotifyData and NotifyFreeUiData payloads, in three
 * forms: standard styled notifications (setNativeNotification), templated custom layouts
 * (setNotification) and freely positioned layouts drawn into bitmaps (setFreeCustom). Each entry
 * point creates the shared channel and downloads images on an AsyncTask through GlideUtil. It then
 * fills the views and posts from onPostExecute on the main thread. Taps reach the nested
 * BroadcastReceivers as PendingIntent broadcasts carrying "web", "app", "click_type" and "iID"
 * extras. Most receivers store the click in SharedPreferences, and all of them cancel the
 * notification by iID before opening the app, a web page or passing data on. setNotification
 * relies on static counters shared with DownloadImgTask so that it posts only after its download
 * tasks are done.
 */
package com.zenbevo.notification.notificationtool.View;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.unity3d.player.UnityPlayer;
import com.zenbevo.notification.notificationtool.DTO.NotifyData;
import com.zenbevo.notification.notificationtool.DTO.NotifyFreeUiData;
import com.zenbevo.notification.notificationtool.DTO.ViewData.ViewData;
import com.zenbevo.notification.notificationtool.R;
import com.zenbevo.notification.notificationtool.Util.GlideUtil;
import com.zenbevo.notification.notificationtool.Util.LayoutToImage;
import com.zenbevo.notification.notificationtool.Util.TextSizeTool;
import com.zenbevo.notification.notificationtool.Util.ToolBox;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class NotificationUITool {

    /**
     * strLogTag tags this class's log lines. Channel_ID is passed both to the API 26+ builders and
     * to createNotificationChannel, so the two uses must stay equal for posts to land in the
     * created channel. Channel_Name is the channel label passed to NotificationChannel.
     */
    public static String strLogTag = "Notification_sdk", Channel_ID = "Channel_ID", Channel_Name = "Notification";

    /**
     * These fields are shared by setNotification and DownloadImgTask. iMissionNum is how many
     * download tasks the current setNotification call started (1 or 2), and iImgDownloadFlag
     * counts how many of them have finished; the notification is posted when the two match.
     */
    private static int iImgDownloadFlag, iMissionNum;

    /**
     * Builds a notification id that also serves as the PendingIntent request code. nextInt(200)
     * gives 0 to 199, so after the % 200 (no effect in that range) and the + 1, the random part is
     * 1 to 200. It is added numerically to the time in 10-second units and only then turned into a
     * string. For example, a random 57 and a time part of 170000000 give 170000057.
     */
    private static int getNotifyId() {
        Random rand = new Random();
        int iID = rand.nextInt(200) % 200 + 1;
        String strID = iID + System.currentTimeMillis() / 10000 + "";
        Log.e(strLogTag, "notify_id = " + strID);

        int i = 0;
        try {
            // If parsing throws, the stack trace is printed and 0 is returned.
            i = Integer.parseInt(strID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return i;
    }

    /**
     * Returns at once; images are downloaded on an AsyncTask, and the notification is built and
     * posted in its onPostExecute.
     */
    public static void setNativeNotification(Context context, NotifyData data) {

        // When the product_NAME string resource matches the first name checked,
        // DownloadNativeForQppTask adds open and skip action buttons. Any other value uses
        // DownloadNativeImgTask, with a big picture only when the image URL is non-empty; the last
        // two branches run the same code.
        if (context.getResources().getText(R.string.product_NAME).equals("QPP"))
            new DownloadNativeForQppTask(context, data).execute();
        else if (context.getResources().getText(R.string.product_NAME).equals("XinStars"))
            new DownloadNativeImgTask(context, data, !data.getImage().equals("")).execute();
        else
            new DownloadNativeImgTask(context, data, !data.getImage().equals("")).execute();
    }

    /**
     * Downloads the icon and the image, then posts a notification with either a big picture (when
     * an image URL is given) or big text. It adds two action buttons: one reuses the body's click
     * intent, and one sends click_type 3 to CloseNotificationButtonListener.
     */
    private static class DownloadNativeForQppTask extends AsyncTask<String, Integer, Bitmap[]> {

        private Context m_context;
        private NotifyData m_notifyData;

        public DownloadNativeForQppTask(Context context, NotifyData data) {
            m_context = context;
            m_notifyData = data;
        }

        @Override
        protected Bitmap[] doInBackground(String... strings) {
            Bitmap[] bmps = new Bitmap[2];

            // Both downloads run on the background thread. Index 0 holds the icon and index 1 the
            // image, and onPostExecute reads them by those positions.
            bmps[0] = GlideUtil.getBitmapFromURL(m_context, m_notifyData.getNotifyIcon(), false, false);
            bmps[1] = GlideUtil.getBitmapFromURL(m_context, m_notifyData.getImage(), false, false);

            return bmps;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            // The id is taken just before posting. It is reused as the PendingIntent request code
            // and as the "iID" extra, which is how the receivers know which notification to
            // cancel.
            int iID = getNotifyId();
            NotificationManagerCompat m_notificationManager = NotificationManagerCompat.from(m_context);
            createNotificationChannel(m_notificationManager);

            PendingIntent click_intent;
            // The action value indexes this array: 0 targets OpenAppButtonListener, 1 targets
            // OpenWebButtonListener and 2 targets NotifyButtonListener. A value outside 0 to 2
            // throws ArrayIndexOutOfBoundsException before anything is posted.
            Intent[] intents = {new Intent(m_context, OpenAppButtonListener.class), new Intent(m_context, OpenWebButtonListener.class), new Intent(m_context, NotifyButtonListener.class)};
            Intent TmpIntent = intents[m_notifyData.getActionData().getAction()];
            Bundle bData = new Bundle();
            bData.putString("web", m_notifyData.getActionData().getGet());
            bData.putString("app", m_notifyData.getActionData().getAPP());
            bData.putInt("click_type", m_notifyData.getActionData().getAction());
            bData.putInt("iID", iID);
            TmpIntent.putExtras(bData);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent. A
            // later notification with the same id and target class therefore updates the earlier
            // one's extras.
            click_intent = PendingIntent.getBroadcast(m_context, iID, TmpIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Wall-clock milliseconds, used for setWhen; the log line below only prints the value.
            long iNowTime = Calendar.getInstance().getTime().getTime();
            Log.e("notify", "現在時間：" + iNowTime);

            NotificationCompat.Builder mBuilder;
            // API 26+ builders need a channel id, and Channel_ID must match the channel created in
            // createNotificationChannel.
            if (Build.VERSION.SDK_INT >= 26)
                mBuilder = new NotificationCompat.Builder(m_context, Channel_ID);
            else
                mBuilder = new NotificationCompat.Builder(m_context);

            // Auto-cancel is off, so tapping the body does not remove the notification by itself;
            // each receiver cancels it through the "iID" extra instead.
            mBuilder.setSmallIcon(getLogoImage(m_context))
                    .setContentTitle(m_notifyData.getNotifyTitle())
                    .setContentText(m_notifyData.getTitle())
                    .setContentInfo(m_notifyData.getContent())
                    .setWhen(iNowTime)
                    .setContentIntent(click_intent)
                    .setAutoCancel(false);

            if (Build.VERSION.SDK_INT >= 17)
                mBuilder.setShowWhen(true);

            // The image string is checked directly here. When it is empty, the big text style
            // shows the full content when the notification is expanded.
            if (!m_notifyData.getImage().equals("")) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(m_notifyData.getNotifyTitle());
                bigPictureStyle.setSummaryText(m_notifyData.getContent());
                bigPictureStyle.bigPicture(bitmaps[1]);
                mBuilder.setStyle(bigPictureStyle);
            } else {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.setBigContentTitle(m_notifyData.getNotifyTitle());
                bigTextStyle.bigText(m_notifyData.getContent());
                mBuilder.setStyle(bigTextStyle);
            }

            // The first action button fires the same PendingIntent as a tap on the body, so it
            // behaves like the body action.
            mBuilder.addAction(R.drawable.notification_icon_qpp, m_context.getResources().getString(R.string.open_app), click_intent);


            // The skip button uses the same request code iID as click_intent but a different
            // target class, so the two PendingIntents stay separate. Its fixed click_type 3
            // differs from the 0 to 2 that body taps store.
            Intent TmpIntent1 = new Intent(m_context, CloseNotificationButtonListener.class);
            Bundle bData1 = new Bundle();
            bData1.putString("web", m_notifyData.getActionData().getGet());
            bData1.putString("app", m_notifyData.getActionData().getAPP());
            bData1.putInt("click_type", 3);
            bData1.putInt("iID", iID);
            TmpIntent1.putExtras(bData1);
            PendingIntent CloseNotificationButton_intent = PendingIntent.getBroadcast(m_context, iID, TmpIntent1, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.addAction(R.drawable.notification_icon_qpp, m_context.getResources().getString(R.string.pass), CloseNotificationButton_intent);

            Notification mNotification = mBuilder.build();
            // OR-ed in after build(). On API 26+, sound and vibration follow the channel created
            // in createNotificationChannel instead.
            mNotification.defaults |= Notification.DEFAULT_SOUND;
            mNotification.defaults |= Notification.DEFAULT_VIBRATE;

            m_notificationManager.notify(iID, mNotification);
        }
    }

    /**
     * Uses the same download and content setup as DownloadNativeForQppTask, but adds no action
     * buttons. The icon becomes the large icon, and the big picture style is used only when
     * isHaveBig is set.
     */
    private static class DownloadNativeImgTask extends AsyncTask<String, Integer, Bitmap[]> {

        private Context m_context;
        private boolean isHaveBig = false;
        private NotifyData m_notifyData;

        /**
         * The caller computes isHaveBigImg from a non-empty image URL.
         */
        public DownloadNativeImgTask(Context context, NotifyData data, boolean isHaveBigImg) {
            m_context = context;
            m_notifyData = data;
            isHaveBig = isHaveBigImg;
        }

        @Override
        protected Bitmap[] doInBackground(String... strings) {
            Bitmap[] bmps = new Bitmap[2];

            bmps[0] = GlideUtil.getBitmapFromURL(m_context, m_notifyData.getNotifyIcon(), false, false);
            bmps[1] = GlideUtil.getBitmapFromURL(m_context, m_notifyData.getImage(), false, false);

            return bmps;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            int iID = getNotifyId();
            NotificationManagerCompat m_notificationManager = NotificationManagerCompat.from(m_context);
            createNotificationChannel(m_notificationManager);

            PendingIntent click_intent;
            Intent[] intents = {new Intent(m_context, OpenAppButtonListener.class), new Intent(m_context, OpenWebButtonListener.class), new Intent(m_context, NotifyButtonListener.class)};
            Intent TmpIntent = intents[m_notifyData.getActionData().getAction()];
            Bundle bData = new Bundle();
            bData.putString("web", m_notifyData.getActionData().getGet());
            bData.putString("app", m_notifyData.getActionData().getAPP());
            bData.putInt("click_type", m_notifyData.getActionData().getAction());
            bData.putInt("iID", iID);
            TmpIntent.putExtras(bData);
            click_intent = PendingIntent.getBroadcast(m_context, iID, TmpIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            long iNowTime = Calendar.getInstance().getTime().getTime();
            Log.e("notify", "現在時間：" + iNowTime);

            NotificationCompat.Builder mBuilder;
            if (Build.VERSION.SDK_INT >= 26)
                mBuilder = new NotificationCompat.Builder(m_context, Channel_ID);
            else
                mBuilder = new NotificationCompat.Builder(m_context);

            mBuilder.setSmallIcon(getLogoImage(m_context))
                    .setContentTitle(m_notifyData.getNotifyTitle())
                    .setContentText(m_notifyData.getTitle())
                    .setContentInfo(m_notifyData.getContent())
                    .setWhen(iNowTime)
                    .setContentIntent(click_intent)
                    .setAutoCancel(false);

            // The large icon is set only for a non-empty icon URL; otherwise only the small icon
            // shows.
            if (!m_notifyData.getNotifyIcon().equals(""))
                mBuilder.setLargeIcon(bitmaps[0]);

            if (Build.VERSION.SDK_INT >= 17)
                mBuilder.setShowWhen(true);

            // Without an image no style is set, so only the collapsed text lines are shown.
            if (isHaveBig) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(m_notifyData.getNotifyTitle());
                bigPictureStyle.setSummaryText(m_notifyData.getContent());
                bigPictureStyle.bigPicture(bitmaps[1]);
                mBuilder.setStyle(bigPictureStyle);
            }

            Notification mNotification = mBuilder.build();
            mNotification.defaults |= Notification.DEFAULT_SOUND;
            mNotification.defaults |= Notification.DEFAULT_VIBRATE;

            m_notificationManager.notify(iID, mNotification);
        }
    }

    /**
     * Builds a notification from templated custom RemoteViews (custom_small_view, plus
     * custom_big_view when the content is long enough) and leaves posting to DownloadImgTask. The
     * order matters here: iMissionNum and the reset of iImgDownloadFlag must happen before the
     * tasks start, because the last task to finish compares them to decide when to call notify.
     */
    public static void setNotification(Context context, NotifyData data) {
        // 創建 NotificationCompat.Builder 物件
        NotificationCompat.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= 26)
            mBuilder = new NotificationCompat.Builder(context, Channel_ID);
        else
            mBuilder = new NotificationCompat.Builder(context);

        // 設定當使用者觸控通知時，自動將通知從狀態列移除
        mBuilder.setAutoCancel(true)
                .setSmallIcon(getLogoImage(context));

        // One id is shared by the posted notification and by every PendingIntent request code
        // built below.
        int iID = getNotifyId();

        NotificationManagerCompat m_notificationManager = NotificationManagerCompat.from(context);
        createNotificationChannel(m_notificationManager);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_small_view);
        RemoteViews contentBigView = new RemoteViews(context.getPackageName(), R.layout.custom_big_view);

        Notification mNotification;
        boolean isShowBigView = isShowBigView(context, data.getContent());
        // This is the number of DownloadImgTask runs the call starts: one for the small view, plus
        // one for the big view when it is shown.
        iMissionNum = isShowBigView ? 2 : 1;

        mBuilder.setSmallIcon(getLogoImage(context));
        // On API 24+, DecoratedCustomViewStyle keeps the system header around the custom views;
        // the big view is attached only when isShowBigView is true.
        if (Build.VERSION.SDK_INT >= 24) {
            mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomContentView(contentView);

            if (isShowBigView)
                mBuilder.setCustomBigContentView(contentBigView);

            mNotification = mBuilder.build();
        } else {
            // Below API 24 the views are assigned directly on the built Notification.
            // bigContentView exists from API 16, and contentView is assigned again after the inner
            // block so that levels below 16 also get the small view.
            mNotification = mBuilder.build();
            if (Build.VERSION.SDK_INT >= 16) {
                mNotification.contentView = contentView;

                if (isShowBigView)
                    mNotification.bigContentView = contentBigView;
            }
            mNotification.contentView = contentView;
        }

        mNotification.defaults |= Notification.DEFAULT_SOUND;
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;

        // Reset before the first task starts, so the count for this call begins at zero.
        iImgDownloadFlag = 0;
        //實現異步請求
        setTextToView(true, context, contentView, data);
        // Text, click targets and images are applied to the same RemoteViews objects that were
        // handed to the builder; the notify call at the end of the last download is what shows
        // them.
        setDynamicBtn(true, context, contentView, data, iID);
        setImageToView(context, true, m_notificationManager, mNotification, contentView, data, iID);

        // The big view gets the same text, its own buttons and a second download task, whose
        // completion raises the counter to 2.
        if (isShowBigView) {
            setTextToView(false, context, contentBigView, data);
            setDynamicBtn(false, context, contentBigView, data, iID);
            setImageToView(context, false, m_notificationManager, mNotification, contentBigView, data, iID);
        }

    }

    /**
     * Downloads a list of image URLs and puts each non-null result into the view id at the same
     * index in m_ids. It then counts itself toward iMissionNum and posts the notification if it is
     * the last of the call's tasks to finish.
     */
    private static class DownloadImgTask extends AsyncTask<String, Integer, Bitmap[]> {

        private int m_iID;
        private NotificationManagerCompat m_notificationManager;
        private Notification m_notification;
        private RemoteViews m_Views;
        private int[] m_ids;
        private Context m_context;

        public DownloadImgTask(int iID, Context context, NotificationManagerCompat notificationManager, Notification notification, RemoteViews views, int[] ids) {
            //構造方法，完成相關初始化
            m_iID = iID;
            m_Views = views;
            m_ids = ids;
            m_notificationManager = notificationManager;
            m_notification = notification;
            m_context = context;
        }

        @Override
        protected Bitmap[] doInBackground(String... urls) {
            int iLen = urls.length;
            Bitmap[] bmps = new Bitmap[iLen];

            for (int i = 0; i < iLen; i++) {
                // A null URL is skipped and leaves a null entry, so that view keeps the image from
                // its layout.
                bmps[i] = urls[i] == null ? null : GlideUtil.getBitmapFromURL(m_context, urls[i], false, false);
            }

            return bmps;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            // The loop runs over m_ids, so the URLs passed to execute must match the ids in count
            // and order: one URL for the small view, and two (icon, then image) for the big one.
            for (int i = 0; i < m_ids.length; i++) {
                Bitmap bitmap = bitmaps[i];
                if (bitmap != null)
                    m_Views.setImageViewBitmap(m_ids[i], bitmap);
            }

            // Example: with the big view shown, iMissionNum is 2. The first task to finish raises
            // the flag to 1 and stops. The second raises it to 2, resets it to 0 and posts.
            iImgDownloadFlag++;

            if (iImgDownloadFlag == iMissionNum) {
                iImgDownloadFlag = 0;

                m_notificationManager.notify(m_iID, m_notification);
            }
        }
    }

    /**
     * Handles a tap that opens the app. It collapses the status bar, stores the click, cancels the
     * notification named by "iID" and launches this app's own package.
     */
    public static class OpenAppButtonListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(strLogTag, "點擊事件「喚醒app」");
            ToolBox.collapseStatusBar(context);

            // Every sender in this class puts "web", "app", "click_type" and "iID" into the intent
            // extras read here.
            Bundle bundle = intent.getExtras();

            rememberClickAction(context, bundle.getInt("click_type"), bundle.getString("app"));

            Log.d(strLogTag, "id = " + bundle.getInt("iID", 0));
            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
            if (mNotificationManager != null)
                mNotificationManager.cancel(bundle.getInt("iID", 0));

            ToolBox.openApp(context, context.getPackageName());

        }
    }

    /**
     * Handles a web-link tap: stores the click with an empty app string, cancels the notification
     * and opens the "web" extra in a browser.
     */
    public static class OpenWebButtonListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(strLogTag, "點擊事件「打開web瀏覽器」");

            ToolBox.collapseStatusBar(context);

            Bundle bundle = intent.getExtras();

            rememberClickAction(context, bundle.getInt("click_type"), "");

            Log.d(strLogTag, "id = " + bundle.getInt("iID", 0));
            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
            if (mNotificationManager != null)
                mNotificationManager.cancel(bundle.getInt("iID", 0));

            String strWeb = bundle.getString("web");
            // The link opens only when it is non-empty, passes ToolBox.checkUrlFormat and contains
            // "http" somewhere. Otherwise the tap only collapses the status bar and cancels the
            // notification.
            if (!strWeb.equals("") && ToolBox.checkUrlFormat(strWeb)) {
                if (strWeb.contains("http"))
                    ToolBox.openWeb(context, strWeb);
            }
        }
    }

    /**
     * Handles taps whose action is 2. For one product_NAME value, it forwards the "app" extra
     * through UnitySendMessage to object "SendData", method "OnAccessToken", and stores the click.
     * For other values, it opens this app with the "app" string as data and stores nothing. In
     * both cases the notification is then cancelled.
     */
    public static class NotifyButtonListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(strLogTag, "點擊事件「未定義」");

            ToolBox.collapseStatusBar(context);

            Bundle bundle = intent.getExtras();

            if (context.getResources().getString(R.string.product_NAME).equals("XinStars")) {
                UnityPlayer.UnitySendMessage("SendData", "OnAccessToken", bundle.getString("app"));

                rememberClickAction(context, bundle.getInt("click_type"), bundle.getString("app"));
            } else
                ToolBox.openAppWithData(context, context.getPackageName(), bundle.getString("app"));

            Log.d(strLogTag, "id = " + bundle.getInt("iID", 0));
            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
            mNotificationManager.cancel(bundle.getInt("iID", 0));


        }
    }

    /**
     * Handles the skip button: stores the click (click_type 3 from DownloadNativeForQppTask) and
     * cancels the notification without opening anything.
     */
    public static class CloseNotificationButtonListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(strLogTag, "點擊事件「略過」");

            ToolBox.collapseStatusBar(context);

            Bundle bundle = intent.getExtras();
            rememberClickAction(context, bundle.getInt("click_type"), bundle.getString("app"));

            Log.d(strLogTag, "id = " + bundle.getInt("iID", 0));
            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
            mNotificationManager.cancel(bundle.getInt("iID", 0));

        }
    }

    /**
     * Fills the three text views and sizes them through TextSizeTool.getTextSize, with base sizes
     * 14, 12 and 10 sp. It is called with both the small and the big view, so both layouts are
     * addressed through these ids.
     */
    private static void setTextToView(boolean isSmall, Context context, RemoteViews views, NotifyData data) {
        views.setTextViewText(R.id.tvBigTitle, data.getNotifyTitle());
        views.setTextViewText(R.id.tvContentTitle, data.getTitle());
        views.setTextViewText(R.id.tvContent, data.getContent());

        views.setTextViewTextSize(R.id.tvBigTitle, TypedValue.COMPLEX_UNIT_SP, TextSizeTool.getTextSize(context, 14));
        views.setTextViewTextSize(R.id.tvContentTitle, TypedValue.COMPLEX_UNIT_SP, TextSizeTool.getTextSize(context, 12));
        views.setTextViewTextSize(R.id.tvContent, TypedValue.COMPLEX_UNIT_SP, TextSizeTool.getTextSize(context, 10));

        //處理Android 5.0 (SDK 21) ~ Android 6.0 (SDK 23) 間 TextSize無法更改問題
        if (isSmall && Build.VERSION.SDK_INT <= 23) {
            // This override runs at every API level up to 23, not only from 21. On those versions
            // the small view gets fixed 12 and 10 sp sizes and drops the content title line.
            views.setTextViewTextSize(R.id.tvBigTitle, TypedValue.COMPLEX_UNIT_SP, 12);
            views.setViewVisibility(R.id.tvContentTitle, View.GONE);
            views.setTextViewTextSize(R.id.tvContent, TypedValue.COMPLEX_UNIT_SP, 10);
        }
    }

    /**
     * Sets the click targets on a templated view. The whole llFrame opens the app, with empty
     * "web" and "app" extras and click_type set to the number of buttons (two buttons store 2).
     * Only the big view gets buttons; on the small view the button frame is hidden.
     */
    private static void setDynamicBtn(boolean isSmall, Context context, RemoteViews views, NotifyData data, int iID) {
        Intent[] intents = {new Intent(context, OpenAppButtonListener.class), new Intent(context, OpenWebButtonListener.class), new Intent(context, NotifyButtonListener.class)};

        // This intent has no action, while button intents carry their index as action. The frame's
        // PendingIntent therefore stays separate from the buttons' even when a button also targets
        // OpenAppButtonListener.
        Intent TmpIntent = intents[0];
        Bundle bData = new Bundle();
        bData.putString("web", "");
        bData.putString("app", "");
        bData.putInt("click_type", data.getBtnData().size());
        bData.putInt("iID", iID);
        TmpIntent.putExtras(bData);
        PendingIntent main_click_intent = PendingIntent.getBroadcast(context, iID, TmpIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.llFrame, main_click_intent);

        if (!isSmall) {
            PendingIntent click_intent;

            List<Integer> btnIds = new ArrayList<>();
            btnIds.add(R.id.btnItem_1);
            btnIds.add(R.id.btnItem_2);
            btnIds.add(R.id.btnItem_3);


            // The notify_button layout is added into llBtnFrame before visibility and click
            // targets are set on the btnItem ids.
            RemoteViews extra_btn = new RemoteViews(context.getPackageName(), R.layout.notify_button);
            views.addView(R.id.llBtnFrame, extra_btn);

            setBtnStatus(views, data);

            // btnIds holds three ids, so a fourth button throws IndexOutOfBoundsException at
            // btnIds.get(3).
            for (int i = 0; i < data.getBtnData().size(); i++) {

                // The button's action value picks the receiver (0 app, 1 web, 2 other) from a copy
                // of the template intent, so the template keeps no extras from an earlier button.
                // Here click_type holds the button index rather than the action.
                Intent LastIntent = new Intent(intents[data.getBtnData().get(i).getActionData().getAction()]).setAction("" + i);
                bData = new Bundle();
                bData.putString("web", data.getBtnData().get(i).getActionData().getGet());
                bData.putString("app", data.getBtnData().get(i).getActionData().getAPP());
                bData.putInt("click_type", i);
                bData.putInt("iID", iID);
                LastIntent.putExtras(bData);
                // Every button uses request code iID. A PendingIntent is matched by request code,
                // target class and action, not by extras, so each button has its own intent with
                // its index as action. Otherwise two buttons aimed at the same receiver class (or
                // one aimed at the main frame's) would share one PendingIntent holding the later
                // one's extras.
                click_intent = PendingIntent.getBroadcast(context, iID, LastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                views.setOnClickPendingIntent(btnIds.get(i), click_intent);
                views.setTextViewText(btnIds.get(i), data.getBtnData().get(i).getTitle());
            }

            // With no buttons, the empty frame is hidden.
            if (data.getBtnData().size() == 0)
                views.setViewVisibility(R.id.llBtnFrame, View.GONE);

        } else
            views.setViewVisibility(R.id.llBtnFrame, View.GONE);
    }

    /**
     * Records the latest click in the private "Custom_notification" preferences. "app" is stored
     * as given and "click_type" as a string, so 2 is stored as "2". Each call overwrites the
     * previous click, and the two values are written in separate asynchronous apply() calls.
     */
    private static void rememberClickAction(Context context, int iClickType, String strApp) {
        SharedPreferences preferences = context.getSharedPreferences("Custom_notification", Context.MODE_PRIVATE);
        preferences.edit().putString("app", strApp).apply();
        preferences.edit().putString("click_type", "" + iClickType).apply();
    }

    /**
     * Shows the first n of the three button slots for n from 0 to 3. For more than three buttons,
     * the visibility set by the layout is left unchanged.
     */
    private static void setBtnStatus(RemoteViews views, NotifyData data) {

        if (data.getBtnData().size() == 0) {
            views.setViewVisibility(R.id.btnItem_1, View.GONE);
            views.setViewVisibility(R.id.btnItem_2, View.GONE);
            views.setViewVisibility(R.id.btnItem_3, View.GONE);

        } else if (data.getBtnData().size() == 1) {
            views.setViewVisibility(R.id.btnItem_1, View.VISIBLE);
            views.setViewVisibility(R.id.btnItem_2, View.GONE);
            views.setViewVisibility(R.id.btnItem_3, View.GONE);

        } else if (data.getBtnData().size() == 2) {
            views.setViewVisibility(R.id.btnItem_1, View.VISIBLE);
            views.setViewVisibility(R.id.btnItem_2, View.VISIBLE);
            views.setViewVisibility(R.id.btnItem_3, View.GONE);
        } else if (data.getBtnData().size() == 3) {
            views.setViewVisibility(R.id.btnItem_1, View.VISIBLE);
            views.setViewVisibility(R.id.btnItem_2, View.VISIBLE);
            views.setViewVisibility(R.id.btnItem_3, View.VISIBLE);
        }
    }

    /**
     * Registers the shared high-importance channel on API 26+ and does nothing below that. It runs
     * before every post, and repeated calls with the same values leave an existing channel as it
     * is.
     */
    private static void createNotificationChannel(NotificationManagerCompat m_notificationManager) {
        if (Build.VERSION.SDK_INT >= 26) {
            //LOW、MIN -> 無跳窗，無音效，無震動
            //Default -> 無跳窗，有音效，有震動
            //High -> 有跳窗，有音效，有震動
            int iImportance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(Channel_ID, Channel_Name, iImportance);
            channel.setDescription("channel");
            channel.enableLights(true);
            channel.enableVibration(true);
            m_notificationManager.createNotificationChannel(channel);
        }

    }

    /**
     * Decides whether the content needs the expanded view. It measures the text at 12 sp, wrapped
     * to the shorter screen side minus 80 dp, and asks for the big view when the height is 126 or
     * more. For example, a 1080 x 2340 px screen at density 3 wraps at 1080 - 240 = 840 px.
     */
    private static boolean isShowBigView(Context context, String strContent) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Using the shorter side gives the same wrap width in portrait and landscape.
        int min_len = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        int iHeight = ToolBox.getTextHeight(strContent, ToolBox.sp2px(context, 12), min_len - ToolBox.dip2px(context, 80), 0);

        return iHeight < 126 ? false : true;
    }

    /**
     * Picks the small-icon resource: one product_NAME value gets notification_icon_qpp, and all
     * others get logo.
     */
    private static int getLogoImage(Context context) {
        if (context.getResources().getString(R.string.product_NAME).equals("XinStars"))
            return R.drawable.logo;
        else if (context.getResources().getString(R.string.product_NAME).equals("QPP"))
            return R.drawable.notification_icon_qpp;
        else
            return R.drawable.logo;
    }

    //free ui
    public static void setFreeCustom(Context context, NotifyFreeUiData data) {
        // 創建 NotificationCompat.Builder 物件
        NotificationCompat.Builder mBuilder;
        // Posts a notification whose small and optional big views hold freely positioned texts,
        // images and buttons described by NotifyFreeUiData. This method only prepares the builder
        // and views; DownloadFreeUiImgTask fetches the images, draws the views, takes the id and
        // posts.
        if (Build.VERSION.SDK_INT >= 26)
            mBuilder = new NotificationCompat.Builder(context, Channel_ID);
        else
            mBuilder = new NotificationCompat.Builder(context);

        // 設定當使用者觸控通知時，自動將通知從狀態列移除
        mBuilder.setAutoCancel(true)
                .setSmallIcon(getLogoImage(context));

        NotificationManagerCompat m_notificationManager = NotificationManagerCompat.from(context);
        createNotificationChannel(m_notificationManager);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.free_layout_small);
        RemoteViews contentBigView = new RemoteViews(context.getPackageName(), R.layout.free_layout_big);

        Notification mNotification;
        // The big view is built only if the big payload has a background or at least one text,
        // image or button.
        boolean isShowBigView = checkFreeLayoutHaveBigView(data);

        if (Build.VERSION.SDK_INT >= 24) {
            mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomContentView(contentView);

            if (isShowBigView)
                mBuilder.setCustomBigContentView(contentBigView);

            mNotification = mBuilder.build();
        } else {
            mNotification = mBuilder.build();
            if (Build.VERSION.SDK_INT >= 16) {
                mNotification.contentView = contentView;

                if (isShowBigView)
                    mNotification.bigContentView = contentBigView;
            }
            mNotification.contentView = contentView;
        }

        mNotification.defaults |= Notification.DEFAULT_SOUND;
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;

        // The id is not taken here but in the task's onPostExecute, so it reflects the time of
        // posting.
        new DownloadFreeUiImgTask(context, isShowBigView, contentBigView, contentView, m_notificationManager, mNotification, data).execute();

    }

    /**
     * Downloads the background and images for both views in one background pass, then draws each
     * view through createFreeView and posts. The big view is drawn only when m_isShowBigView is
     * set.
     */
    private static class DownloadFreeUiImgTask extends AsyncTask<URL, Integer, Bitmap[][]> {

        private NotificationManagerCompat m_notificationManager;
        private Notification m_notification;
        private RemoteViews m_bigView, m_smallView;
        private NotifyFreeUiData m_notifyFreeUiData;
        private Context m_context;
        private boolean m_isShowBigView = false;

        public DownloadFreeUiImgTask(Context context, boolean is_show_big_view, RemoteViews big_view, RemoteViews small_view, NotificationManagerCompat notificationManager, Notification notification, NotifyFreeUiData data) {
            //構造方法，完成相關初始化
            m_context = context;
            m_bigView = big_view;
            m_smallView = small_view;
            m_notificationManager = notificationManager;
            m_notifyFreeUiData = data;
            m_notification = notification;
            m_isShowBigView = is_show_big_view;
        }

        @Override
        protected Bitmap[][] doInBackground(URL... urls) {
            // Each array has slot 0 for the background and one slot per image after it, so image i
            // sits at index i + 1.
            Bitmap[] bigBitmaps = new Bitmap[m_notifyFreeUiData.getM_bigViewData().getM_alImage().size() + 1];
            Bitmap[] smallBitmaps = new Bitmap[m_notifyFreeUiData.getM_smallViewData().getM_alImage().size() + 1];

            URL bigUrl = null, smallUrl = null;
            // This placeholder is used for images whose URL is empty or malformed; it is loaded
            // once and shared by all such slots.
            Bitmap default_img = GlideUtil.getDefaultImg(m_context, R.drawable.icon_photo_fail);

            // The URL objects only test the string; the download itself receives the string. For
            // an empty or malformed background, the catch leaves the initial null in place, so the
            // background slot stays null.
            try {
                bigUrl = m_notifyFreeUiData.getM_bigViewData().getM_strBg().equals("") ? null : new URL(m_notifyFreeUiData.getM_bigViewData().getM_strBg());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                smallUrl = m_notifyFreeUiData.getM_smallViewData().getM_strBg().equals("") ? null : new URL(m_notifyFreeUiData.getM_smallViewData().getM_strBg());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // Background downloads pass true as the first GlideUtil flag and images pass false;
            // the second flag is true for the small view.
            bigBitmaps[0] = bigUrl == null ? null : GlideUtil.getBitmapFromURL(m_context, m_notifyFreeUiData.getM_bigViewData().getM_strBg(), true, false);
            smallBitmaps[0] = smallUrl == null ? null : GlideUtil.getBitmapFromURL(m_context, m_notifyFreeUiData.getM_smallViewData().getM_strBg(), true, true);

            for (int i = 0; i < m_notifyFreeUiData.getM_bigViewData().getM_alImage().size(); i++) {
                try {
                    // The catch resets the URL to null, so a malformed entry does not reuse the
                    // previous entry's URL and gets the placeholder instead.
                    bigUrl = m_notifyFreeUiData.getM_bigViewData().getM_alImage().get(i).getM_strUrl().equals("") ? null : new URL(m_notifyFreeUiData.getM_bigViewData().getM_alImage().get(i).getM_strUrl());

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    bigUrl = null;
                }


                bigBitmaps[i + 1] = bigUrl == null ? default_img : GlideUtil.getBitmapFromURL(m_context, m_notifyFreeUiData.getM_bigViewData().getM_alImage().get(i).getM_strUrl(), false, false);
            }


            for (int i = 0; i < m_notifyFreeUiData.getM_smallViewData().getM_alImage().size(); i++) {
                try {
                    smallUrl = m_notifyFreeUiData.getM_smallViewData().getM_alImage().get(i).getM_strUrl().equals("") ? null : new URL(m_notifyFreeUiData.getM_smallViewData().getM_alImage().get(i).getM_strUrl());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    smallUrl = null;
                }
                smallBitmaps[i + 1] = smallUrl == null ? default_img : GlideUtil.getBitmapFromURL(m_context, m_notifyFreeUiData.getM_smallViewData().getM_alImage().get(i).getM_strUrl(), false, true);
            }


            return new Bitmap[][]{bigBitmaps, smallBitmaps};
        }

        @Override
        protected void onPostExecute(Bitmap[][] bitmaps) {
            int iID = getNotifyId();

            // bitmaps[0] is the big view's array and bitmaps[1] the small one's. For example, a
            // small view with two images gives a three-entry array, with the background at 0 and
            // images at 1 and 2, so img_bitmaps has two entries.
            Bitmap bg_bitmap = bitmaps[1][0];
            Bitmap[] img_bitmaps = new Bitmap[bitmaps[1].length - 1];
            for (int i = 0; i < img_bitmaps.length; i++)
                img_bitmaps[i] = bitmaps[1][i + 1];


            // Both views share one id, so their click PendingIntents and the posted notification
            // use the same request code and id.
            createFreeView(iID, m_context, true, m_smallView, m_notifyFreeUiData.getM_smallViewData(), bg_bitmap, img_bitmaps);

            if (m_isShowBigView) {
                Bitmap bg_bitmap_big = bitmaps[0][0];
                Bitmap[] img_bitmaps_big = new Bitmap[bitmaps[0].length - 1];
                for (int i = 0; i < img_bitmaps_big.length; i++)
                    img_bitmaps_big[i] = bitmaps[0][i + 1];

                createFreeView(iID, m_context, false, m_bigView, m_notifyFreeUiData.getM_bigViewData(), bg_bitmap_big, img_bitmaps_big);
            }
            // Posted once, after both views have been drawn.
            m_notificationManager.notify(iID, m_notification);
        }
    }

    /**
     * True when the big-view payload has a non-empty background string or at least one text, image
     * or button.
     */
    private static boolean checkFreeLayoutHaveBigView(NotifyFreeUiData data) {

        if (!data.getM_bigViewData().getM_strBg().equals("") || data.getM_bigViewData().getM_alText().size() != 0 || data.getM_bigViewData().getM_alImage().size() != 0 || data.getM_bigViewData().getM_alButton().size() != 0)
            return true;
        else
            return false;
    }

    /**
     * Draws a free layout into a bitmap and places it into views. Positions and sizes in data are
     * in a design space ToolBox.m_scaleW wide and m_scaleH_small or m_scaleH_big high, scaled to
     * the screen width and the computed view height. The background goes into its own image layer,
     * while texts and images are drawn offscreen into a FrameLayout and converted to one bitmap.
     * Up to three buttons are added as real views.
     */
    private static void createFreeView(int iID, Context context, boolean is_small, RemoteViews views, ViewData data, Bitmap bg_img, Bitmap[] imgArray) {
        float fScreenW = ToolBox.getScreenWidth(context);
        int iH = (int) (is_small ? ToolBox.getSmallHeight(context, fScreenW) : ToolBox.getBigHeight(context, fScreenW));
        float fScaleW = fScreenW / ToolBox.m_scaleW;
        // Example: if fScreenW is three times m_scaleW, fScaleW is 3, so an element at x 20 and 40
        // wide lands at x 60 and is 120 px wide. Heights and y positions are scaled the same way
        // with fScaleH.
        float fScaleH = iH / (is_small ? ToolBox.m_scaleH_small : ToolBox.m_scaleH_big);

        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) fScreenW, iH);
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);

        // A missing background becomes an opaque white bitmap of the view's size.
        if (bg_img == null) {
            bg_img = Bitmap.createBitmap((int) fScreenW, iH, Bitmap.Config.ARGB_8888);
            bg_img.eraseColor(Color.parseColor("#FFFFFF"));
        }

        //解決layout上設置背景遮蓋啟動圖片問題，所創建的imageView用於遮住背景，並不接受點擊效果
        Bitmap bg = Bitmap.createBitmap((int) fScreenW, iH, Bitmap.Config.ARGB_8888);
        bg.eraseColor(Color.TRANSPARENT);
        ImageView bgImage = new ImageView(context);
        bgImage.setLayoutParams(new FrameLayout.LayoutParams((int) fScreenW, iH));
        bgImage.setImageBitmap(bg);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameLayout.addView(bgImage);

        // The background bitmap is placed in its own layer (flFrame_img_bg or
        // flFrame_img_bg_small) rather than drawn into the FrameLayout.
        RemoteViews imageBg = new RemoteViews(context.getPackageName(), is_small ? R.layout.layout_imageview_bg_small : R.layout.layout_imageview_bg_big);
        imageBg.setImageViewBitmap(is_small ? R.id.image_view_bg_small : R.id.image_view_bg_big, bg_img);
        views.addView(is_small ? R.id.flFrame_img_bg_small : R.id.flFrame_img_bg, imageBg);


        for (int i = 0; i < data.getM_alText().size(); i++) {
            TextView textView = new TextView(context);
            int iW, iH_txt;
            iW = (int) (data.getM_alText().get(i).getM_fWidth() * fScaleW);
            iH_txt = (int) (data.getM_alText().get(i).getM_fHeight() * fScaleH);
            textView.setLayoutParams(new FrameLayout.LayoutParams(iW, iH_txt));
            textView.setText(data.getM_alText().get(i).getM_strContent());
            // setTextSize(float) takes sp. The color falls back to black when
            // ToolBox.checkColorFormat rejects the string, so Color.parseColor only receives
            // strings that passed that check.
            textView.setTextSize(data.getM_alText().get(i).getM_iTextSize());
            textView.setTextColor(ToolBox.checkColorFormat(data.getM_alText().get(i).getM_strColor()) ? Color.parseColor(data.getM_alText().get(i).getM_strColor()) : Color.BLACK);
            textView.setX(data.getM_alText().get(i).getM_fX() * fScaleW);
            textView.setY(data.getM_alText().get(i).getM_fY() * fScaleH);
            frameLayout.addView(textView);
            //在addView時，與上方程式碼順序一定要相反，不然可能會出問題
            textView.setTypeface(textView.getTypeface(), data.getM_alText().get(i).getM_iTextType());

        }

        for (int i = 0; i < data.getM_alImage().size(); i++) {
            ImageView addImageView = new ImageView(context);
            int iW, iH_img;
            iW = (int) (data.getM_alImage().get(i).getM_fWidth() * fScaleW);
            iH_img = (int) (data.getM_alImage().get(i).getM_fHeight() * fScaleH);
            addImageView.setLayoutParams(new FrameLayout.LayoutParams(iW, iH_img));
            addImageView.setX(data.getM_alImage().get(i).getM_fX() * fScaleW);
            addImageView.setY(data.getM_alImage().get(i).getM_fY() * fScaleH);
            // imgArray is built from the same image list, so index i here is image i of data, and
            // its length must equal the number of images.
            addImageView.setImageBitmap(imgArray[i]);
            addImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            frameLayout.addView(addImageView);
        }

        // The FrameLayout is not attached to a window here. LayoutToImage draws it into a bitmap
        // of height iH, which is shown through the image_view layout, so the texts appear as
        // pixels rather than as live text views.
        bg_img = LayoutToImage.convertLayout(frameLayout, iH);

        RemoteViews imageView = new RemoteViews(context.getPackageName(), R.layout.layout_imageview);
        imageView.setImageViewBitmap(R.id.image_view, bg_img);
        views.addView(is_small ? R.id.flFrame_img_small : R.id.flFrame_img, imageView);


        // A tap on the drawn area opens the app with click_type 0. This intent has no action, so
        // it does not clash with the button intents, whose actions are "small_" or "big_" plus the
        // index.
        Intent OpenAppButtonClick = new Intent(context, OpenAppButtonListener.class);
        Bundle bData2 = new Bundle();
        bData2.putString("web", "");
        bData2.putString("app", "");
        bData2.putInt("click_type", 0);
        bData2.putInt("iID", iID);
        OpenAppButtonClick.putExtras(bData2);
        PendingIntent main_click_intent = PendingIntent.getBroadcast(context, iID, OpenAppButtonClick, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(is_small ? R.id.flFrame_img_small : R.id.flFrame_img, main_click_intent);

        PendingIntent click_intent;

        Intent[] intents = {new Intent(context, OpenAppButtonListener.class), new Intent(context, OpenWebButtonListener.class), new Intent(context, NotifyButtonListener.class)};
        int[] flFrame_btn_array = {is_small ? R.id.flFrame_btn_1_small : R.id.flFrame_btn_1, is_small ? R.id.flFrame_btn_2_small : R.id.flFrame_btn_2, is_small ? R.id.flFrame_btn_3_small : R.id.flFrame_btn_3};
        int[] flFrame_btn_inside_array = {is_small ? R.id.flFrame_btn_1_inside_small : R.id.flFrame_btn_1_inside, is_small ? R.id.flFrame_btn_2_inside_small : R.id.flFrame_btn_2_inside, is_small ? R.id.flFrame_btn_3_inside_small : R.id.flFrame_btn_3_inside};

        // Buttons past the third are skipped; flFrame_btn_array and flFrame_btn_inside_array each
        // have three slots.
        for (int i = 0; i < data.getM_alButton().size(); i++) {
            if (i < 3) {
                int iLayout, BtnIID;
                // Action type 0 picks the app button layout, 1 the web one, and any other value
                // the neutral one. The receiver is chosen by indexing intents with the same value,
                // which accepts only 0 to 2.
                if (data.getM_alButton().get(i).getM_Action().getM_iActionType() == 0) {
                    iLayout = R.layout.layout_button_app;
                    BtnIID = R.id.btnOpenApp;
                } else if (data.getM_alButton().get(i).getM_Action().getM_iActionType() == 1) {
                    iLayout = R.layout.layout_button_web;
                    BtnIID = R.id.btnWeb;
                } else {
                    iLayout = R.layout.layout_button_no;
                    BtnIID = R.id.btnNo;
                }

                // A transparent bitmap the size of the whole view is placed into the button's
                // outer frame before the button itself is added.
                Bitmap temp = Bitmap.createBitmap((int) fScreenW, iH, Bitmap.Config.ARGB_8888);
                temp.eraseColor(Color.TRANSPARENT);
                RemoteViews btnBg = new RemoteViews(context.getPackageName(), is_small ? R.layout.layout_imageview_bg_small : R.layout.layout_imageview_bg_big);
                btnBg.setImageViewBitmap(is_small ? R.id.image_view_bg_small : R.id.image_view_bg_big, temp);
                views.addView(flFrame_btn_array[i], btnBg);

                RemoteViews extra_btn = new RemoteViews(context.getPackageName(), iLayout);
                // The button is positioned by padding its inner frame on the left and top with the
                // scaled x and y.
                views.setViewPadding(flFrame_btn_inside_array[i], (int) (data.getM_alButton().get(i).getM_fX() * fScaleW), (int) (data.getM_alButton().get(i).getM_fY() * fScaleH), 0, 0);
                views.addView(flFrame_btn_inside_array[i], extra_btn);

                //給按鈕設置OnClick
                Intent LastIntent = new Intent(intents[data.getM_alButton().get(i).getM_Action().getM_iActionType()]).setAction((is_small ? "small_" : "big_") + i);
                Bundle bData = new Bundle();
                bData.putString("web", data.getM_alButton().get(i).getM_Action().getM_strGET());
                bData.putString("app", data.getM_alButton().get(i).getM_Action().getM_strAPP());
                bData.putInt("click_type", data.getM_alButton().get(i).getM_Action().getM_iActionType());
                bData.putInt("iID", iID);
                LastIntent.putExtras(bData);
                // Each button's own intent and action keep its PendingIntent apart from the other
                // buttons' and the image area's (same receiver and request code iID in both views).
                click_intent = PendingIntent.getBroadcast(context, iID, LastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Set on the button's own RemoteViews: buttons of one action type share an id.
                extra_btn.setOnClickPendingIntent(BtnIID, click_intent);

                //對Button 設置字體
                extra_btn.setTextViewText(BtnIID, data.getM_alButton().get(i).getM_strContent());
                // Unlike the texts drawn into the bitmap, the button text stays live and is sized
                // in sp straight from the payload, without the scale factors.
                extra_btn.setTextViewTextSize(BtnIID, TypedValue.COMPLEX_UNIT_SP, data.getM_alButton().get(i).getM_iTextSize());

            }

        }
    }

    /**
     * Starts one DownloadImgTask per view. The small view fetches the icon into ivIcon, and the
     * big view fetches the icon and big image into ivBigIcon and ivBigImg. Empty URLs are passed
     * as null so the task skips them, and exceptions thrown while starting the task are caught and
     * printed.
     */
    private static void setImageToView(Context context, boolean isSmall, NotificationManagerCompat notificationManager, Notification notification, RemoteViews views, NotifyData data, int iID) {
        try {
            //實現異步請求
            if (isSmall) {
                int[] ids = {R.id.ivIcon};
                new DownloadImgTask(iID, context, notificationManager, notification, views, ids).execute(
                        data.getNotifyIcon().equals("") ? null : data.getNotifyIcon()
                );
            } else {
                int[] ids = {R.id.ivBigIcon, R.id.ivBigImg};

                new DownloadImgTask(iID, context, notificationManager, notification, views, ids).execute(
                        data.getNotifyIcon().equals("") ? null : data.getNotifyIcon()
                        , data.getImage().equals("") ? null : data.getImage()
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
