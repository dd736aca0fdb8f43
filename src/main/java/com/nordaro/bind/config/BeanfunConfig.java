/*
 * Holds per-environment launch links and official account IDs as package-private constants, which
 * the config classes in this package read according to their current Environment; it has no
 * methods or state of its own.
 */
package com.nordaro.bind.config;

/**
 * beanfun 各環境的 Deeplink 與官方帳號 ID
 */
public class BeanfunConfig {
    /**
     * Each V2 constant holds the same string as its non-V2 partner for the same environment, and
     * there is no ALPHA link, so readers map ALPHA onto the STAGE values.
     */
    static final String BEANFUN_DEEPLINK_STAGE_V2 = "beanfunapp://Q/h5/w_id/YOUR_STAGE_WIDGET_ID/?url=https%3A%2F%2Fstage-newh5.vendor.example%2F";
    static final String BEANFUN_DEEPLINK_STAGE = "beanfunapp://Q/h5/w_id/YOUR_STAGE_WIDGET_ID/?url=https%3A%2F%2Fstage-newh5.vendor.example%2F";
    static final String BEANFUN_DEEPLINK_PROD_V2 = "beanfunapp://Q/h5/w_id/YOUR_PROD_WIDGET_ID/?url=https%3A%2F%2Fnewh5.vendor.example%2F";
    static final String BEANFUN_DEEPLINK_PROD = "beanfunapp://Q/h5/w_id/YOUR_PROD_WIDGET_ID/?url=https%3A%2F%2Fnewh5.vendor.example%2F";
    static final String BEANFUN_DEEPLINK_PrePROD_V2 = "beanfunapp://Q/h5/w_id/YOUR_PREPROD_WIDGET_ID/?url=https%3A%2F%2Fnewh5.vendor.example%2F";
    static final String BEANFUN_DEEPLINK_PrePROD = "beanfunapp://Q/h5/w_id/YOUR_PREPROD_WIDGET_ID/?url=https%3A%2F%2Fnewh5.vendor.example%2F";
    static final String OFFICIAL_ACCOUNT_ID_STAGE = "YOUR_STAGE_OFFICIAL_ACCOUNT_ID";
    static final String OFFICIAL_ACCOUNT_ID_PrePROD = "YOUR_PREPROD_OFFICIAL_ACCOUNT_ID";
    static final String OFFICIAL_ACCOUNT_ID_PROD = "YOUR_PROD_OFFICIAL_ACCOUNT_ID";
    static final String OFFICIAL_ACCOUNT_ID_ALPHA = "YOUR_ALPHA_OFFICIAL_ACCOUNT_ID";
}
