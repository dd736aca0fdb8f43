/*
 * Mirrors the free-layout JSON through Gson SerializedName keys. The outer class holds the
 * background and three lists. Each list entry type extends Frame, so texts, pictures and buttons
 * share the same four placement numbers. Buttons carry their own ActionData, a separate type from
 * the one in NotifyData, with different keys.
 */
package com.zenbevo.notification.notificationtool.DTO.ViewData;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One view of a free layout: a background picture, and texts, pictures and buttons placed in the design space of
 * ToolBox (m_scaleW by m_scaleH_small or m_scaleH_big). Numbers may come as strings; absent or null lists are empty.
 */
public class ViewData {
    @SerializedName("Bg")
    private String m_strBg = "";
    @SerializedName("Text")
    private List<TextData> m_alText;
    @SerializedName("Image")
    private List<ImageData> m_alImage;
    @SerializedName("Button")
    private List<ButtonData> m_alButton;

    public String getM_strBg() {
        return m_strBg;
    }

    /**
     * When the key was absent, each call builds a new empty list that is not stored, so items
     * added to it are lost; the same holds for the picture and button lists.
     */
    public List<TextData> getM_alText() {
        return m_alText == null ? new ArrayList<TextData>() : m_alText;
    }

    public List<ImageData> getM_alImage() {
        return m_alImage == null ? new ArrayList<ImageData>() : m_alImage;
    }

    public List<ButtonData> getM_alButton() {
        return m_alButton == null ? new ArrayList<ButtonData>() : m_alButton;
    }

    /** A place in the design space. */
    public static class Frame {
        /**
         * All four values are 0 when their keys are absent, as Java initializes float fields.
         */
        @SerializedName("X")
        private float m_fX;
        @SerializedName("Y")
        private float m_fY;
        @SerializedName("width")
        private float m_fWidth;
        @SerializedName("height")
        private float m_fHeight;

        public float getM_fX() {
            return m_fX;
        }

        public float getM_fY() {
            return m_fY;
        }

        public float getM_fWidth() {
            return m_fWidth;
        }

        public float getM_fHeight() {
            return m_fHeight;
        }
    }

    /**
     * Adds font style, size, color and the shown text to the placement it inherits from Frame.
     */
    public static class TextData extends Frame {
        /** A Typeface style: 0 normal, 1 bold. */
        @SerializedName("Type")
        private int m_iTextType;
        @SerializedName("Size")
        private int m_iTextSize;
        /**
         * Kept as the raw string from the JSON and not parsed here; an absent key leaves it empty.
         */
        @SerializedName("Color")
        private String m_strColor = "";
        @SerializedName("Content")
        private String m_strContent = "";

        public int getM_iTextType() {
            return m_iTextType;
        }

        public int getM_iTextSize() {
            return m_iTextSize;
        }

        public String getM_strColor() {
            return m_strColor;
        }

        public String getM_strContent() {
            return m_strContent;
        }
    }

    public static class ImageData extends Frame {
        /**
         * The address stays a plain string; nothing here checks its scheme.
         */
        @SerializedName("url")
        private String m_strUrl = "";

        public String getM_strUrl() {
            return m_strUrl;
        }
    }

    public static class ButtonData extends Frame {
        @SerializedName("Size")
        private int m_iTextSize;
        @SerializedName("Content")
        private String m_strContent = "";
        /**
         * Read through getM_Action, which gives a new ActionData with type 0 and empty strings
         * when this is absent.
         */
        @SerializedName("Action")
        private ActionData m_Action;

        public int getM_iTextSize() {
            return m_iTextSize;
        }

        public String getM_strContent() {
            return m_strContent;
        }

        public ActionData getM_Action() {
            return m_Action == null ? new ActionData() : m_Action;
        }
    }

    /** ActionType: 0 opens the app, 1 the web page of WebGET, 2 hands APPData on. */
    public static class ActionData {
        /**
         * An absent ActionType reads as 0, the same as an explicit 0.
         */
        @SerializedName("ActionType")
        private int m_iActionType;
        @SerializedName("APPData")
        private String m_strAPP = "";
        @SerializedName("WebGET")
        private String m_strGET = "";

        public int getM_iActionType() {
            return m_iActionType;
        }

        public String getM_strAPP() {
            return m_strAPP;
        }

        public String getM_strGET() {
            return m_strGET;
        }
    }
}
