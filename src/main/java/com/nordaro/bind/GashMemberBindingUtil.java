package com.nordaro.bind;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nordaro.bind.config.BroadcastBeanfunConfig;
import com.nordaro.bind.config.BroadcastConfig;
import com.nordaro.bind.config.BroadcastGashConfig;
import com.nordaro.bind.config.Config;
import com.nordaro.bind.config.DeepLinkBeanfunConfig;
import com.nordaro.bind.config.DeepLinkBeanfunConfigV2;
import com.nordaro.bind.config.DeepLinkConfig;
import com.nordaro.bind.config.Mode;
import com.nordaro.bind.util.LaunchAppUtil;
import com.nordaro.bind.util.LaunchBroadcastAppUtil;
import com.nordaro.bind.util.LaunchDeepLinktAppUtil;

/**
 * 1. 用Deeplink 或 Broadcast 呼叫 Gash APP並等待回傳結果
 * 2. Email 或 手機號碼 轉換成 Gash Token
 */
public class GashMemberBindingUtil {
    /**
     * 呼叫端的 Activity
     */
    private Activity mActivity;
    /**
     * 用來呼叫Gash APP的方式
     */
    private Mode mMode;
    /**
     * Gash APP 下載頁網址，依環境決定
     */
    private String AppUrl = "https://download.vendor.example/home/BeanfunAppDownLoad";
    private LaunchAppUtil mLaunchAppUtil;

    private GashMemberBindingUtil(Builder builder) {
        mActivity = builder.mActivity;
        mMode = builder.mConfig.getMode();

        // 根據 Build Mode 使用對應的叫起 App Util
        if (Mode.BROADCAST == mMode) {
            // 用 broadcast 的方式呼叫
            mLaunchAppUtil = new LaunchBroadcastAppUtil(builder.mActivity, (BroadcastConfig)builder.mConfig, builder.mBindingInfo, builder.mCallback);
        } else if (Mode.DEEPLINK == mMode){
            mLaunchAppUtil = new LaunchDeepLinktAppUtil(builder.mActivity, (DeepLinkConfig)builder.mConfig, builder.mBindingInfo, builder.mCallback);
        }

        switch (builder.mConfig.getCurrentEnv()) {
            case ALPHA:
                AppUrl = "https://alpha-download.vendor.example/home/BeanfunAppDownLoad";
                break;
            case STAGE:
                AppUrl = "https://stage-download.vendor.example/home/BeanfunAppDownLoad";
                break;
            case PROD:
                AppUrl = "https://download.vendor.example/home/BeanfunAppDownLoad";
                break;
            case Pre_Prod:
                AppUrl = "https://download.vendor.example/home/BeanfunAppDownLoad";
                break;
            default:
                AppUrl = "https://download.vendor.example/home/BeanfunAppDownLoad";
                break;
        }
    }

    /**
     * 開啟 Gash APP 準備取得 Gash Token 的動作
     */
    public void startBinding(){
        mLaunchAppUtil.launchApp();
    }

    /**
     * 當呼叫 Gash APP 失敗時，在預設網頁開啟 Gash APP 下載頁
     * @param thirdPartyID 帶入官網遊戲代碼，尚未提供則帶入空字串
     * @param productName 帶入遊戲名稱，尚未提供則帶入空字串
     */
    public void openAppDownloadUrl(String thirdPartyID, String productName){
        String url = AppUrl;
        if(thirdPartyID != null && productName != null && !thirdPartyID.equals("") && !productName.equals("")) {
            url += "?ThirdPartyID=" + Uri.encode(thirdPartyID) + "&ProductName=" + Uri.encode(productName);
        }
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(url));
        mActivity.startActivity(intent);
    }

    /**
     * Builder Design Pattern 在這裡可以呼叫切換 Environment & Manager
     */
    public static class Builder {
        private Activity mActivity;
        private Config mConfig;
        private String mBindingInfo;
        private OnGashCallbackListener mCallback;
        private String mReturnDeeplink;

        public Builder(Activity activity, String bindingInfo){
            mActivity = activity;
            mBindingInfo = bindingInfo;

            setConfigSource(ConfigSource.BEANFUN_DEEPLINK_V2, Environment.PROD, Config.CALLBACK_BROADCAST);     // 預設的 Gash APP configuration
        }

        /**
         * 可以在這裡設定要用 Gash APP 串接還是 beanfun APP 串接
         * @param configSource beanfun or Gash
         * @param ev 環境選擇
         * @param callBackType 回傳值的種類，廣播或deeplink
         */
        public Builder setConfigSource(ConfigSource configSource, Environment ev, String callBackType){
            switch (configSource) {
                case GASH:
                    mConfig = new BroadcastGashConfig(ev);  // 廣播串 Gash APP
                    break;
                case BEANFUN:
                    mConfig = new BroadcastBeanfunConfig(ev);  // 廣播串 beanfun APP
                    break;
                case BEANFUN_DEEPLINK:  // 舊版本 Deeplink
                    mConfig = new DeepLinkBeanfunConfig(ev, callBackType);
                    if(mReturnDeeplink != null && !mReturnDeeplink.equals(""))
                        ((DeepLinkConfig)mConfig).setReturnDeeplink(mReturnDeeplink);
                    break;
                case BEANFUN_DEEPLINK_V2:   // 新版本 Deeplink
                    mConfig = new DeepLinkBeanfunConfigV2(ev, callBackType);
                    if(mReturnDeeplink != null && !mReturnDeeplink.equals(""))
                        ((DeepLinkConfig)mConfig).setReturnDeeplink(mReturnDeeplink);
                    break;
            }

            return this;
        }

        /**
         * 無法利用 setConfigSource 決定 Environment 時，請使用此方法設定 Environment
         * @param ev 環境選擇
         */
        public Builder setEnvironment(Environment ev){
            mConfig.changeEnvironment(ev);
            return this;
        }

        /**
         * 遊戲端隱碼後的 email 或號碼
         * @param bindingInfo email or 手機號碼
         */
        public Builder setBindingInfo(String bindingInfo){
            this.mBindingInfo = bindingInfo;
            return this;
        }

        /**
         * 設定監視 Gash APP 回傳資料的 Listener
         *
         * @param callback 產生Gash Member Token 的各種狀況
         */
        public Builder setCallBackListener(OnGashCallbackListener callback){
            this.mCallback = callback;
            return this;
        }

        /**
         * 設定 Deeplink 開啟 Gash APP 時，回傳結果的 URI
         *
         * @param uri 回傳 Gash Member Token
         */
        public Builder setReturnDeeplink(String uri){
            this.mReturnDeeplink = uri;
            if(mConfig instanceof  DeepLinkConfig)
                ((DeepLinkConfig)mConfig).setReturnDeeplink(uri);
            return this;
        }

        public GashMemberBindingUtil build(){
            return new GashMemberBindingUtil(this);
        }
    }
}
