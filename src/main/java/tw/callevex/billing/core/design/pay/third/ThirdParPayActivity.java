/*
 * Hosts a third-party payment page in a WebView and turns the page's script messages into actions
 * on this screen. The static startActivity stores the WebPayMetaData in a process-wide Cache
 * before launching. onViewCreated reads it back and loads its URL into a WebView that
 * attachWebView builds once. Deep-link navigation is handed to external apps, and page-load
 * callbacks toggle the loading state that also blocks the back button. A WAIT_ORDER_RESULT message
 * passes the metadata to the presenter, whose recharge callbacks close the screen.
 */
package tw.callevex.billing.core.design.pay.third;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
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
import tw.callevex.billing.libs.others.ScriptBridge;
import tw.callevex.billing.libs.utils.LogUtils;
import tw.callevex.billing.libs.utils.ScreenUtils;
import tw.callevex.billing.libs.utils.Validate;

public class ThirdParPayActivity extends SdkConsoleActivity<SdkPresenter> {

    private WebPayMetaData payMetaData;
    private WebView webView;

    @SuppressLint("NewApi")
    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // The metadata arrives only through Cache, not Intent extras, so startActivity must have
        // stored it earlier in this process; otherwise this field is null when its URL is read on
        // the next lines.
        payMetaData = Cache.getInstance().getPayMetaData();
        ViewGroup container = findViewById(R.id.web_view_container);
        webView = attachWebView(container, payMetaData.getUrl());
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private WebView attachWebView(ViewGroup container, String url) {
        // Settings, clients, script bridge and the first load are applied only while the field is
        // null; a later call reuses the same view and only moves it to the new container.
        if (webView == null) {
            webView = new WebView(this);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(new WebChromeClient());
            // Page scripts reach scriptBridge under the name NativeBridge; detachWebView removes
            // the same name, so the two must change together.
            webView.addJavascriptInterface(scriptBridge, "NativeBridge");
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.loadUrl(url);

            ScreenUtils.setBrightness(this, 1f);
        }
        // A View can have only one parent and addView throws IllegalStateException otherwise, so
        // the view is first taken out of any earlier container.
        ViewParent parent = webView.getParent();
        if(parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        container.addView(webView);
        return webView;
    }

    private void detachWebView(){
        if(webView != null) {
            webView.removeJavascriptInterface("NativeBridge");
            webView.destroy();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs that Validate.isDeepLink accepts are handled here; returning false for
            // everything else lets the WebView load the page itself.
            if (Validate.isDeepLink(url)) {
                return handleIntentUrl(view.getContext(), url);
            }
            return false;
        }

        private boolean handleIntentUrl(Context context, String url) {
            String fallbackUrl = null;
            try {
                boolean isShopee = url.startsWith("shopee");
                Intent intent;
                // parseUri throws on malformed input, which reaches the generic catch, is logged,
                // and yields false with fallbackUrl still null.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // The parsed Intent is narrowed before launch: BROWSABLE is added, and the
                // explicit component and selector are cleared so the system picks the target from
                // action and data. URI-permission grant flags are stripped so no URI grants go
                // with it.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                // Read before startActivity so the ActivityNotFoundException handler can use it.
                // If the URL starts with the prefix checked above and carries no fallback extra,
                // an app-store details link holding the encoded original URL is built instead.
                fallbackUrl = intent.getStringExtra("browser_fallback_url");
                if (isShopee && null == fallbackUrl) {
                    fallbackUrl = String.format("https://play.google.com/store/apps/details?id=com.shopee.tw&url=%s", Uri.encode(url));
                }
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // With no app to take the intent and no fallback, control falls to return false,
                // so the WebView tries the URL itself.
                if (fallbackUrl != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
                    return true;
                }
            } catch (Exception e) {
                Log.e("WebView", "Error handling URL: " + e.getMessage());
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageStarted shows the loading state; this method, both onReceivedError overloads
            // and onReceivedSslError hide it. While it is shown, onBackPressed ignores the back
            // key.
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

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Keeps WebViewClient's default handling, which cancels the load.
            super.onReceivedSslError(view, handler, error);
            onHideLoading();
        }
    };

    private ScriptBridge scriptBridge = new ScriptBridge() {
        @Override
        public void onMessage(ScriptResult result) {
            switch (result.getCmd()) {
                case CANCEL:
                case CLOSE: {
                    finish();
                    break;
                }
                case WAIT_ORDER_META: {
                    // A successful WAIT_ORDER_META leaves the page open; only a failure shows the
                    // exception's message and closes.
                    if (!result.isSuccess()) {
                        showErrorMsg(result);
                        finish();
                    }
                    break;
                }
                case WAIT_ORDER_RESULT: {
                    // Does not close the screen; the presenter's outcome returns through
                    // onRechargeSuccess or onRechargeFailed, and both of them finish.
                    getPresenter().waitThirdPartyPayFinish(payMetaData);
                    break;
                }
                default: {
                    //其他消息按失败处理
                    BillingSdk.showToast(result.getMsg());
                    finish();
                }
            }

        }
    };

    @Override
    protected int getLayoutID() {
        return R.layout.activity_third_part_pay;
    }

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
    public void onBackPressed() {
        if (!isLoading()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detachWebView();
    }

    private void showErrorMsg(ScriptResult result) {
        // Dereferences result.getException(), so it expects a failed result that carries an
        // exception; failed WAIT_ORDER_META messages are its only caller.
        BillingSdk.showToast(result.getException().getMessage());
        finish();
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

    /**
     * Holds the metadata passed from startActivity to the new screen. getInstance uses
     * double-checked locking on a volatile field so that threads share one instance. Each
     * startActivity overwrites the value, so two launches before the first screen reads it leave
     * only the second metadata.
     */
    private static class Cache {

        private WebPayMetaData payMetaData;

        private Cache() {
        }

        private volatile static Cache instance;

        private static Cache getInstance() {
            if (instance == null) {
                synchronized (Cache.class) {
                    if (instance == null) {
                        instance = new Cache();
                    }
                }
            }
            return instance;
        }

        public void setPayMetaData(WebPayMetaData payMetaData) {
            this.payMetaData = payMetaData;
        }

        public WebPayMetaData getPayMetaData() {
            return payMetaData;
        }
    }


    public static void startActivity(Activity activity, WebPayMetaData webPayMetaData) {
        // Stores first, then launches, because the new activity reads Cache in onViewCreated.
        LogUtils.show(webPayMetaData.getUrl());
        Cache.getInstance().setPayMetaData(webPayMetaData);
        Intent intent = new Intent(activity, ThirdParPayActivity.class);
        activity.startActivity(intent);
    }
}
