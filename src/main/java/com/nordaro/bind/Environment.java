package com.nordaro.bind;

/**
 * 環境選擇
 */
public enum Environment {
    /**
     * 測試
     */
    ALPHA,
    /**
     * 預上線
     */
    STAGE,
    /**
     * 正式上線
     */
    PROD,
    /**
     * 正式上線預備
     */
    Pre_Prod
}
