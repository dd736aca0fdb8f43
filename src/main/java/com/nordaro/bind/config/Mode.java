package com.nordaro.bind.config;

/**
 * 判斷綁定模式 : deep link 或是 broadcast 廣播
 */
public enum Mode{
    DEEPLINK,
    BROADCAST
}
