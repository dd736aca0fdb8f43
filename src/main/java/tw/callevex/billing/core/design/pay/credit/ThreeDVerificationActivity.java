/*
 * Shows a 3-D verification web page inside a transparent activity and turns messages from that
 * page into native actions. A caller passes the metadata through startActivity, which parks it in
 * a process-wide Cache singleton because the Intent carries no extras. onViewCreated reads it
 * back, falling back to the bundle that onSaveState fills, sets the title from its type and
 * attaches a JavaScript-enabled WebView that loads its URL. The page talks back through the
 * ScriptBridge registered as "NativeBridge": wait commands hand the metadata to the presenter,
 * whose binding or recharge callbacks then finish the activity, while close, cancel and error
 * commands finish it directly.
 */
package tw.callevex.billing.core.design.pay.credit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.Serializable;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.ScriptResult;
import tw.callevex.billing.core.beans.ThreeDMeta;
import tw.callevex.billing.core.beans.result.pay.RechargeResult;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.libs.others.ScriptBridge;

public class ThreeDVerificationActivity extends SdkConsoleActivity<SdkPresenter> {

    private static String TAG = ThreeDVerificationActivity.class.getSimpleName();


    /**
     * Stores the metadata in the shared Cache before launching, so onViewCreated of the new
     * instance can read it; a later call replaces the cached value for any instance that reads it
     * afterwards.
     */
    public static void startActivity(Activity activity, ThreeDMeta meta) {
        Cache.getInstance().setThreeDMeta(meta);
        Intent intent = new Intent(activity, ThreeDVerificationActivity.class);
        activity.startActivity(intent);
    }


    private WebView webView;
    private TextView tv_title;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_third_d_verification;
    }


    @Override
    protected int getRootBackGroundColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Requires getThreeDMetaData to return non-null, because the switch reads its type at once;
     * null comes back only when both the cache and the saved bundle lack the metadata.
     */
    @Override
    protected void onViewCreated(Bundle savedState) {
        super.onViewCreated(savedState);
        tv_title = findViewById(R.id.tv_title);
        threeDMeta = getThreeDMetaData(savedState);
        // BIND_CARD and PAY pick a localized title; any other type leaves the title empty.
        switch (threeDMeta.getType()) {
            case BIND_CARD:
                tv_title.setText(R.string.ID_Binding3DVerificationTitle);
                break;
            case PAY:
                tv_title.setText(R.string.ID_Purchase3DVerificationTitle);
                break;
            default:
                tv_title.setText("");
                break;
        }
        // init webView
        webView = attachWebView(findViewById(R.id.fl_container), threeDMeta.getUrl());
        // The close view only finishes the activity, so the presenter is never asked to wait for a
        // binding or recharge result.
        findViewById(R.id.v_close).setOnClickListener(v -> finish());
    }


    @Override
    protected boolean isCloseKeyBoardWhenTouchOutside() {
        return false;
    }


    @Override
    protected boolean isReplace() {
        return true;
    }

    /**
     * Saves the metadata under "3d_meta" so getThreeDMetaData can restore it if the static cache
     * is empty, as after the process is recreated.
     */
    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        if (null != threeDMeta) {
            outState.putSerializable("3d_meta", threeDMeta);
        }
    }

    private ThreeDMeta threeDMeta;
    /**
     * Prefers the cached metadata and reads the bundle only when the cache is empty; a restored
     * value is written back into the cache so later reads agree.
     */
    private ThreeDMeta getThreeDMetaData(Bundle savedInstanceState) {
        ThreeDMeta meta = Cache.getInstance().getThreeDMeta();
        if (null == meta && null != savedInstanceState) {
            Serializable serializable = savedInstanceState.getSerializable("3d_meta");
            if (serializable instanceof ThreeDMeta) {
                meta = (ThreeDMeta) serializable;
                Cache.getInstance().setThreeDMeta(meta);
            }
        }
        return meta;
    }

    /**
     * Receives commands from the page. The two wait commands keep the activity open and ask the
     * presenter to wait for the verification outcome; WAIT_ORDER_META closes only when it reports
     * failure, and any unlisted command shows its message and closes.
     */
    private ScriptBridge scriptBridge = new ScriptBridge() {
        @Override
        public void onMessage(ScriptResult scriptResult) {
            switch (scriptResult.getCmd()) {
                case WAIT_ORDER_RESULT:
                case WAIT_BIND_CARD_RESULT:
                    getPresenter().waitThreeDVerificationFinish(threeDMeta);
                    break;
                case CLOSE:
                case CANCEL:
                    finish();
                    break;
                case WAIT_ORDER_META:
                    if(!scriptResult.isSuccess()){
                        showErrorMsg(scriptResult);
                        finish();
                    }
                    break;
                default:
                    BillingSdk.showToast(scriptResult.getMsg());
                    finish();
            }
        }
    };

    /**
     * Setting a plain WebViewClient keeps navigation inside this WebView instead of handing links
     * to another app.
     */
    private WebViewClient webClient = new WebViewClient() {
    };

    /**
     * Builds, configures and loads the WebView only on the first call; a later call reuses it,
     * removes it from any previous parent and adds it to the given container, so the view never
     * sits in two parents.
     */
    private WebView attachWebView(ViewGroup container, String url) {
        WebView webView = this.webView;
        if (null == webView) {
            webView = new WebView(this);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setWebViewClient(webClient);
            webView.setWebChromeClient(new WebChromeClient());
            // The page must call the bridge under the name "NativeBridge"; detachWebView removes
            // the same name.
            webView.addJavascriptInterface(scriptBridge, "NativeBridge");
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.loadUrl(url);
        }
        ViewParent parent = webView.getParent();
        if (null != parent) {
            ((ViewGroup)parent).removeView(webView);
        }
        container.addView(webView);
        return webView;
    }




    @Override
    public void onBindingCreditCardSuccess(PaymentInfo paymentInfo) {
        finish();
    }

    /**
     * Failures finish the activity and show the exception's message as a toast; successes only
     * finish.
     */
    @Override
    public void onBindingCreditCardFailed(GeneralException e) {
        finish();
        BillingSdk.showToast(e.getMessage());
    }

    @Override
    public void onRechargeSuccess(RechargeResult result) {
        finish();
    }

    @Override
    public void onRechargeFailed(GeneralException e) {
        finish();
        BillingSdk.showToast(e.getMessage());
    }



    /**
     * Removes the bridge and destroys the WebView; onDestroy calls it after the base class
     * teardown.
     */
    private void detachWebView() {
        if (null != webView) {
            webView.removeJavascriptInterface("NativeBridge");
            webView.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detachWebView();
    }

    /**
     * Process-wide holder that carries the metadata from startActivity to the new activity
     * instance; the value outlives the activity and stays until replaced.
     */
    private static class Cache {
        private static volatile Cache instance;
        /**
         * Double-checked locking; the volatile field makes the fully built instance visible to
         * every thread that reads it.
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


        private ThreeDMeta threeDMeta;
        public void setThreeDMeta(ThreeDMeta threeDMeta) {
            this.threeDMeta = threeDMeta;
        }
        public ThreeDMeta getThreeDMeta() {
            return threeDMeta;
        }
    }

    /**
     * Shows the message of the result's exception as a toast, then finishes.
     */
    private void showErrorMsg(ScriptResult scriptResult){
        String message = scriptResult.getException().getMessage();
        BillingSdk.showToast(message);
        finish();
    }


}
