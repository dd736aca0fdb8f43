/*
 * Runs Apple sign-in inside an embedded WebView and reports the outcome as this activity's result.
 * After the view is built, the presenter is asked for the sign-in account, and its success
 * callback stores that account and loads its URL. Each page start shows loading and each page
 * finish hides it. Once a finished page's URL ends with the callback marker, the stored account
 * goes back with RESULT_OK. Certificate errors and main-page load errors go through onBackPressed
 * and end as RESULT_CANCELED, and a failed account request also ends as RESULT_CANCELED.
 */
package tw.callevex.billing.core.design.login.apple;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tw.callevex.billing.R;
import tw.callevex.billing.core.api.beans.SignInAccount;
import tw.callevex.billing.core.beans.platform.core.signin.WebSignInException;
import tw.callevex.billing.core.design.SdkPresenter;
import tw.callevex.billing.core.design.basic.view.extend.activities.SdkConsoleActivity;
import tw.callevex.billing.core.design.login.ISignInView;
import tw.callevex.billing.core.exceptions.GeneralException;

public class AppleSignInActivity extends SdkConsoleActivity<SdkPresenter> implements ISignInView {

    /**
     * Marks the URL the sign-in page reaches when it is done. It is compared with endsWith on the
     * full URL string, so anything after it, such as a query or fragment, stops the match.
     */
    private final String COMPLETE = "appleLoginCallback";

    private WebView webView;
    /**
     * Null until onGetSignInAccountSuccess. The page is loaded only from there, so the completion
     * check in onPageFinished runs after this is set.
     */
    private SignInAccount signInAccount;

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppleSignInActivity.this.onShowLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AppleSignInActivity.this.onHideLoading();

            if (url.endsWith(COMPLETE)) {
                setResult(Activity.RESULT_OK, SignInAccount.createResult(signInAccount));
                finish();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handler cancels the load, so the insecure page is not shown before
            // sign-in is abandoned.
            super.onReceivedSslError(view, handler, error);

            AppleSignInActivity.this.onHideLoading();
            AppleSignInActivity.this.onBackPressed();
        }

        // On devices below API 23 the platform reports main-page load failures through this
        // overload instead of the request-based one.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            AppleSignInActivity.this.onHideLoading();
            AppleSignInActivity.this.onBackPressed();
        }

        // From API 23 this overload receives errors for every resource, not only the main page;
        // only the main page's cancels sign-in.
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (!request.isForMainFrame()) {
                return;
            }
            AppleSignInActivity.this.onHideLoading();
            AppleSignInActivity.this.onBackPressed();
        }
    };

    @Override
    protected int getLayoutID() {
        return R.layout.activity_apple_sign_in;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);

        webView = findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());

        getPresenter().getAppleSignInAccount();
    }

    @Override
    public void onGetSignInAccountSuccess(SignInAccount signInAccount) {
        this.signInAccount = signInAccount;

        webView.loadUrl(signInAccount.getUrl());
    }

    @Override
    public void onGetSignInAccountFailed(GeneralException e) {
        this.setResult(RESULT_CANCELED, WebSignInException.getResult(e));
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before calling super, so the caller receives this cancel code. The SSL
        // and load-error handlers reuse this path to end sign-in the same way.
        this.setResult(RESULT_CANCELED, WebSignInException.getResult(-11));
        super.onBackPressed();
    }

}
