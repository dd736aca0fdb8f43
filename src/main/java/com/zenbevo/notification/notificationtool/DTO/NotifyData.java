/*
 * Maps one notification's JSON object onto these fields through Gson's SerializedName keys, with
 * the action and the buttons as the two inner classes. Each button holds its own ActionData. The
 * getters for the action and the button list never return null, so callers can read an absent part
 * without checking.
 */
package com.zenbevo.notification.notificationtool.DTO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A notification in the standard format (Chinese keys), read by JsonParserTool. Absent texts are "", an absent
 * action opens the app (action 0) and absent buttons are none.
 */
public class NotifyData {
    @SerializedName("IsNative")
    private boolean m_isNative;
    @SerializedName("通知圖示")
    private String notifyIcon = "";
    @SerializedName("通知標題")
    private String notifyTitle = "";
    @SerializedName("圖檔")
    private String image = "";
    @SerializedName("標題")
    private String title = "";
    @SerializedName("內容")
    private String content = "";
    @SerializedName("動作")
    private ActionData actionData;
    @SerializedName("按鈕")
    private List<BtnData> btnData;

    public boolean getM_isNative() {
        return m_isNative;
    }

    public String getNotifyIcon() {
        return notifyIcon;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * When the key was absent, each call makes a new ActionData with action 0 and empty
     * parameters; it is not stored in this object.
     */
    public ActionData getActionData() {
        return actionData == null ? new ActionData() : actionData;
    }

    /**
     * The empty list for absent buttons is new on each call and not stored, so adding to it does
     * not change this object.
     */
    public List<BtnData> getBtnData() {
        return btnData == null ? new ArrayList<BtnData>() : btnData;
    }

    /** 動作: 0 opens the app, 1 the web page of GET參數, 2 hands APP參數 on (NotifyButtonListener). */
    public static class ActionData {
        @SerializedName("動作")
        private int action;
        @SerializedName("APP參數")
        private String app = "";
        @SerializedName("GET參數")
        private String get = "";

        public int getAction() {
            return action;
        }

        public String getAPP() {
            return app;
        }

        public String getGet() {
            return get;
        }
    }

    /**
     * A button's title and what tapping it does; its action falls back to the same defaults as the
     * notification's.
     */
    public static class BtnData {
        @SerializedName("標題")
        private String title = "";
        @SerializedName("動作")
        private ActionData actionData;

        public String getTitle() {
            return title;
        }

        public ActionData getActionData() {
            return actionData == null ? new ActionData() : actionData;
        }
    }
}
