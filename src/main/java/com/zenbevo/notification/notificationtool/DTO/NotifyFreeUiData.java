package com.zenbevo.notification.notificationtool.DTO;

import com.google.gson.annotations.SerializedName;
import com.zenbevo.notification.notificationtool.DTO.ViewData.ViewData;

/** A free-layout notification ("IsCustom"), read by JsonParserTool: its big and small views, an absent one empty. */
public class NotifyFreeUiData {
    @SerializedName("IsCustom")
    private boolean m_Custom;
    @SerializedName("BigView")
    private ViewData m_bigViewData;
    @SerializedName("SmallView")
    private ViewData m_smallViewData;

    public boolean getM_Custom() {
        return m_Custom;
    }

    public ViewData getM_bigViewData() {
        return m_bigViewData == null ? new ViewData() : m_bigViewData;
    }

    public ViewData getM_smallViewData() {
        return m_smallViewData == null ? new ViewData() : m_smallViewData;
    }
}
