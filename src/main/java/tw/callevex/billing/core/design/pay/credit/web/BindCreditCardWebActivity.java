/*
 * Loads the option's card URL in a WebView built in code and hosted in the fl_container of the
 * shared layout, and listens to the page through a JavaScript bridge. A bridge message of a
 * successful binding asks the presenter to refresh the account for the option; the presenter's
 * success or failure then ends the screen, a failure with a toast. The option comes in through a
 * static holder that startActivity fills before the screen starts.
 */
package tw.callevex.billing.core.design.pay.credit.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import tw.callevex.billing.BillingSdk;
import tw.callevex.billing.R;
import tw.callevex.billing.core.beans.ScriptResult;
import tw.callevex.billing.core.database.bean.PayOption;
import tw.callevex.billing.core.database.bean.PaymentInfo;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.exceptions.GeneralException;
import tw.callevex.billing.libs.others.ScriptBridge;

/**
 * Binds a card on its provider's page (the option's card URL from addPay), in a WebView. The page
 * tells through the bridge "NativeBridge" that the card is bound: the account is logged in again
 * for the new card; it may also close itself.
 */
public class BindCreditCardWebActivity extends SdkConsoleActivity<SdkPresenter> {

    private PayOption payOption;

    private WebView webView;

    public static void startActivity(Activity activity, PayOption payOption) {
        Cache.payOption = payOption;
        activity.startActivity(new Intent(activity, BindCreditCardWebActivity.class));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_third_d_verification;
    }

    @Override
    protected boolean isCloseKeyBoardWhenTouchOutside() {
        // Turned off for this screen, whose input fields are inside the web page.
        return false;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        payOption = Cache.payOption;
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.ID_PaymentAddCreditCard);
        findViewById(R.id.v_close).setOnClickListener(v -> finish());
        webView = new WebView(this);
        // The card page runs scripts and uses DOM storage, so both are enabled before loadUrl;
        // with a plain WebViewClient the page's links open inside this WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Registered before loadUrl so the page can reach it under "NativeBridge" from its first
        // script.
        webView.addJavascriptInterface(scriptBridge, "NativeBridge");
        ((ViewGroup) findViewById(R.id.fl_container)).addView(webView);
        webView.loadUrl(payOption.getCreditCardUrl());
    }

    private final ScriptBridge scriptBridge = new ScriptBridge() {
        @Override
        public void onMessage(ScriptResult scriptResult) {
            // A failed binding reported by the page shows its error and ends the screen; CLOSE and
            // CANCEL only end it; any other command is ignored.
            switch (scriptResult.getCmd()) {
                case BINDING_CREDIT_CARD:
                    if (scriptResult.isSuccess()) {
                        getPresenter().refreshAccountWhenBindCreditCard(payOption);
                    } else {
                        BillingSdk.showToast(scriptResult.getException().getMessage());
                        finish();
                    }
                    break;
                case CLOSE:
                case CANCEL:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onBindingCreditCardSuccess(PaymentInfo info) {
        finish();
    }

    @Override
    public void onBindingCreditCardFailed(GeneralException e) {
        BillingSdk.showToast(e.getMessage());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached and destroyed after the base's teardown so the page can no longer call
        // onMessage.
        webView.removeJavascriptInterface("NativeBridge");
        webView.destroy();
    }

    private static class Cache {
        private static PayOption payOption;
    }
}
