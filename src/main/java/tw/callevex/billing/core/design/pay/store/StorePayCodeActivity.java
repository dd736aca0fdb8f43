/*
 * Shows a store payment code page in a WebView and reacts to messages the page sends back.
 * startActivity parks the payment metadata in a process-wide Cache before launching, and
 * onViewCreated reads it back and attaches a JavaScript-enabled WebView that loads its URL and
 * sets the screen brightness. The WebViewClient toggles the loading indicator as pages start,
 * finish or fail. The ScriptBridge registered as "NativeBridge" then asks the presenter to wait
 * for the payment outcome, reports a failure or closes. The metadata comes only from the cache,
 * never from saved state.
 */
package tw.callevex.billing.core.design.pay.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.ScriptResult;
import tw.callevex.billing.core.beans.result.pay.RechargeResult;
import tw.callevex.billing.core.beans.security.meta.WebPayMetaData;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.core.exceptions.ScriptException;
import tw.callevex.billing.libs.others.ScriptBridge;
import tw.callevex.billing.libs.utils.CommonUtils;
import tw.callevex.billing.libs.utils.LogUtils;
import tw.callevex.billing.libs.utils.ScreenUtils;

public class StorePayCodeActivity extends SdkConsoleActivity<SdkPresenter> {

    /**
     * Logs the target URL, then caches the metadata for the instance started next, since the
     * Intent carries no extras.
     */
    public static void startActivity(Activity activity, WebPayMetaData webPayMetaData) {
        LogUtils.show(webPayMetaData.getUrl());
        Cache.getInstance().setPayMetaData(webPayMetaData);
        Intent intent = new Intent(activity, StorePayCodeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_store_pay_code;
    }

    /**
     * Transparent when the window is translucent, otherwise the theme colour resolved from the
     * defaultText attribute.
     */
    @Override
    protected int getRootBackGroundColor() {
        return isWindowIsTranslucent()
                ? Color.TRANSPARENT
                : CommonUtils.getColorFromAttr(this, R.attr.defaultText);
    }

    /**
     * Translucent on every SDK level except 26 and 27, the two Android 8 levels named O and O_MR1.
     */
    @Override
    protected boolean isWindowIsTranslucent() {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1;
    }

    @Override
    protected boolean isEnableChangeOrientation() {
        return false;
    }

    @Override
    protected boolean isReplace() {
        return false;
    }

    @Override
    protected boolean isCloseKeyBoardWhenTouchOutside() {
        return false;
    }

    private WebView webView;
    private View v_close;
    private WebPayMetaData storeMeta;

    @Override
    protected void onViewCreated(Bundle savedState) {
        super.onViewCreated(savedState);
        // Nothing is saved to or restored from the bundle, so the cache must hold metadata
        // whenever this runs.
        storeMeta = Cache.getInstance().getPayMetaData();
        webView = attachWebView(findViewById(R.id.web_view_container), storeMeta.getUrl());
        v_close = findViewById(R.id.v_close);
        v_close.setOnClickListener(this::onClick);
    }

    /**
     * A successful PAY_COMPLETE hands the metadata to the presenter to wait for the final result.
     * A failed one routes the script exception, usable as a GeneralException, to onRechargeFailed
     * or onPayBillFailed depending on isRecharge. CLOSE and CANCEL finish, while any other command
     * only shows its message and keeps the page open.
     */
    private ScriptBridge scriptBridge = new ScriptBridge() {
        @Override
        public void onMessage(ScriptResult scriptResult) {
            switch (scriptResult.getCmd()) {
                case PAY_COMPLETE:
                    if (scriptResult.isSuccess()) {
                        getPresenter().waitStorePayFinish(storeMeta);
                    } else {
                        ScriptException e = scriptResult.getException();
                        if (storeMeta.isRecharge()) {
                            onRechargeFailed(e);
                        } else {
                            onPayBillFailed(e);
                        }
                    }
                    break;
                case CLOSE:
                case CANCEL:
                    finish();
                    break;
                default:
                    BillingSdk.showToast(scriptResult.getMsg());
            }
        }
    };

    /**
     * Pairs onShowLoading at page start with onHideLoading at finish and on every error path, so
     * the indicator is also hidden after a failed load. Both onReceivedError overloads are
     * overridden because the platform calls the request-based one from API 23 and the code-based
     * one before that.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            onHideLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            onShowLoading();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            onHideLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onHideLoading();
        }

        // Calling super keeps the default handling, which cancels the load; the indicator is then
        // hidden.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            onHideLoading();
        }
    };

    /**
     * Creates, configures and loads the WebView only on the first call; later calls move the
     * existing view from its old parent into the container.
     */
    private WebView attachWebView(ViewGroup container, String url) {
        WebView webView = this.webView;
        if (null == webView) {
            webView = new WebView(this);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(new WebChromeClient());
            webView.addJavascriptInterface(scriptBridge, "NativeBridge");
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.loadUrl(url);
            // Sets brightness through ScreenUtils to 1F, and only when the WebView is first built.
            ScreenUtils.setBrightness(this, 1F);
        }
        ViewParent parent = webView.getParent();
        if (null != parent) {
            ((ViewGroup)parent).removeView(webView);
        }
        container.addView(webView);
        return webView;
    }

    /**
     * Removes the "NativeBridge" interface and destroys the WebView; onDestroy runs it after the
     * base class teardown.
     */
    private void detachWebView() {
        if (null != webView) {
            webView.removeJavascriptInterface("NativeBridge");
            webView.destroy();
        }
    }

    /**
     * A successful recharge runs the inherited handling before closing, while a failed one only
     * closes and shows no message here.
     */
    @Override
    public void onRechargeSuccess(RechargeResult result) {
        super.onRechargeSuccess(result);
        finish();
    }

    @Override
    public void onRechargeFailed(GeneralException e) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detachWebView();
    }

    /**
     * Only the close view is wired to this handler, and its id check finishes the activity.
     */
    private void onClick(View v){
        if (v.getId() == R.id.v_close) {
            finish();
        }
    }

    /**
     * Process-wide holder for the payment metadata between startActivity and onViewCreated; the
     * value persists after the activity finishes until it is replaced.
     */
    private static class Cache {
        private static volatile Cache instance;
        /**
         * Double-checked locking over the volatile field, so racing threads still end up sharing
         * one instance.
         */
        private static Cache getInstance(){
            if(null == instance){
                synchronized (Cache.class){
                    if(null == instance){
                        instance = new Cache();
                    }
                }
            }
            return instance;
        }

        private Cache(){}


        private WebPayMetaData payMetaData;
        public void setPayMetaData(WebPayMetaData payMetaData) {
            this.payMetaData = payMetaData;
        }
        public WebPayMetaData getPayMetaData() {
            return payMetaData;
        }
    }


}
