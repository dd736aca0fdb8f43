/*
 * Lists the alternative configuration sources a caller can choose between.
 */
package com.nordaro.bind;

public enum ConfigSource {
    GASH,
    BEANFUN,
    BEANFUN_DEEPLINK,
    BEANFUN_DEEPLINK_V2
}
