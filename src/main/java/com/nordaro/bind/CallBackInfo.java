/*
 * Holds a result code and a token. Without arguments it starts with the unknown-error code, so
 * isStateNotSuccess reads it as a failure until setCode is called.
 */
package com.nordaro.bind;

import android.text.TextUtils;

import com.nordaro.bind.config.Config;

/**
 * Gash / beanfun APP 回傳的結果: 狀態代號 (Config.STATE_*) 與 Gash Token
 */
public class CallBackInfo {
    /**
     * A result that is never filled in keeps this code and so never counts as success.
     */
    private int mCode = Config.STATE_UNKNOW_ERROR;
    private String mToken;

    public CallBackInfo() {
    }

    public CallBackInfo(int code, String token) {
        mCode = code;
        mToken = token;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    /**
     * True for every code except STATE_SUCCESS, including the default that a new object starts
     * with.
     */
    public boolean isStateNotSuccess() {
        return mCode != Config.STATE_SUCCESS;
    }

    /** 沒有 token 或為空字串 */
    public boolean isTokenInvalid() {
        return TextUtils.isEmpty(mToken);
    }
}
