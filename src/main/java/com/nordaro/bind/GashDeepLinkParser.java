package com.nordaro.bind;

import android.content.Intent;

import com.nordaro.bind.config.Config;
import com.nordaro.bind.config.DeepLinkBeanfunConfigV2;
import com.nordaro.bind.config.DeepLinkConfig;
import com.nordaro.bind.config.Mode;

/**
 * Gash解析DeepLink
 */
public class GashDeepLinkParser {
    private DeepLinkConfig mConfig;

    /**
     * @param configSource 欲呼叫頁面設定
     * @param ev PROD:正式, Pre_Prod:正式上線預備, STAGE:預上線, ALPHA:測試用
     */
    public GashDeepLinkParser(ConfigSource configSource, Environment ev) {
        switch (configSource) {
            case BEANFUN_DEEPLINK_V2:
                mConfig = new DeepLinkBeanfunConfigV2(ev, Config.CALLBACK_DEEPLINK);
                break;
        }
    }

    /**
     * 處理 Gash 回傳的資訊
     * @param intent Activity 於 onNewIntent(Intent intent) 收到的資訊 or Activity的intent
     * @param listener 監視回傳資訊的 Listener，以得到 Gash Token & code
     */
    public void parseCallBackDeepLink(Intent intent, OnGashCallbackListener listener) {
        if(mConfig != null) {
            if (Mode.DEEPLINK == mConfig.getMode()) {
                mConfig.parseCallBackDeepLink(intent, listener);
            }
        }
    }
}
