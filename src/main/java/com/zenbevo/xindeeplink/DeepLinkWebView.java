/*
 * Sends WebView traffic that a browser engine can't load itself to other Android apps. Navigation
 * URLs become ACTION_VIEW intents. In shouldInterceptRequest, any request whose scheme isn't http
 * or https is launched as a deep link. intent: URIs are parsed and narrowed before launch, and an
 * empty HTML response is returned so the WebView fetches nothing for them. The error callbacks
 * only log and then defer to the default WebViewClient handling. No state is kept between calls,
 * so each decision rests on the request URL and the view's Context.
 */
package com.zenbevo.xindeeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

public class DeepLinkWebView extends WebViewClient {

    /**
     * Logs each subresource URL. Any exception from the superclass call or the logging is caught
     * and logged, so it never reaches the WebView.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        try {
            super.onLoadResource(view, url);
            Log.w("[Corvin :]", "on load resource "+url);

        } catch (Exception e) {
            Log.w("[Corvin :]", "onLoadResource exception"+e.getMessage());
        }
    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Log.w("[Corvin :]", "receive error"+error.toString());
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        Log.w("[Corvin :]", "http error"+errorResponse.toString());
    }

    //receive ssl error
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // The default WebViewClient implementation cancels the load on an SSL error, so a page
        // with a bad certificate is not shown. This override only adds a log line.
        super.onReceivedSslError(view, handler, error);
        Log.w("[Corvin :]", "ssl error"+error.toString());
    }

    /**
     * Older overload that the platform calls on API levels before the WebResourceError variant
     * existed.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.w("[Corvin :]", "onReceivedError error code"+errorCode+", "+description+", "+failingUrl);
    }

    /**
     * Top-level navigation hook on older API levels. Returning true means the app took the URL;
     * false lets the WebView load it itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.w("[Corvin :]", "url1 : " + url);
        // Every URL, plain http(s) included, is wrapped in an ACTION_VIEW intent. Any URL that
        // some installed activity resolves therefore leaves the WebView.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        Context context = view.getContext();
        if (context == null) {
            Log.w("[Corvin :]", "not get context");
        } else if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
            Log.w("[Corvin :]", "pass");
            WebSettings.getDefaultUserAgent(context);
            context.startActivity(intent);
            return true;
        } else {
            Log.w("[Corvin :]", "not found target activity 1");
        }
        return false;
    }

    /**
     * Unlike the String overload, this one calls startActivity even when resolveActivity finds
     * nothing. An ActivityNotFoundException there is caught below, and false is returned so the
     * WebView loads the URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        try {
            Log.w("[Corvin :]", "url : " + request.getUrl().toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(request.getUrl());
            Context context = view.getContext();
            if (context == null) {
                Log.w("[Corvin :]", "not get context");
            } else if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                WebSettings.getDefaultUserAgent(context);
                context.startActivity(intent);
                return true;
            } else {
                Log.w("[Corvin :]", "not found target activity 2");
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Log.w("[Corvin :]", "shouldOverrideUrlLoading "+e.getMessage());
        }
        return false;
    }

    /**
     * The WebView calls this for every request, subresources included, on a thread other than the
     * UI thread. A null return means normal network loading.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String schemes = uri.getScheme();
        String hosts = uri.getHost();
        Log.w("[Corvin :]", "intercept scheme :" + schemes);
        // Web schemes go through untouched, so ordinary page and asset loads are unaffected.
        if (schemes.equals("http") || schemes.equals("https")) {
            return super.shouldInterceptRequest(view, request);
        } else if (!schemes.startsWith("intent")) {
            Log.w("[Corvin :]", "deeplink check");
            Log.w("[Corvin :]", "host :" + hosts);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_TASK is needed because the view's Context may not be an
                // Activity. Without it, startActivity from a non-Activity context throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (view.getContext() == null) {
                    Log.w("[Corvin :]", "not get context");
                } else {
                    Log.w("[Corvin :]", "check app install and startActivity");
                    view.getContext().startActivity(intent);
                }
                // The empty response marks the request as answered, so the WebView never tries to
                // fetch the custom scheme itself. If startActivity throws, the catch logs it and
                // the method falls to the default at the end.
                return new WebResourceResponse("text/html" , "UTF-8", new ByteArrayInputStream("".getBytes()));
            } catch (Exception e) {
                Log.w("[Corvin :]", "intercept error:" + e.getMessage());
            }
        } else {
            try {
                Log.w("[Corvin :]", "intent check");
                // URI_INTENT_SCHEME parses the full intent: syntax, including action, package,
                // extras and flags encoded in the URI.
                Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    // Adding BROWSABLE and clearing component and selector restrict the launch to
                    // activities that accept browser links, rather than any component named in the
                    // URI. Masking the grant flags stops the launch from passing URI read/write
                    // permissions.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    if (view.getContext() == null) {
                        Log.w("[Corvin :]", "not get context");
                    } else {
                        Log.w("[Corvin :]", "check app install and startActivity");
                        view.getContext().startActivity(intent);
                    }
                    return new WebResourceResponse("text/html" , "UTF-8", new ByteArrayInputStream("".getBytes()));
                }
            } catch (Exception e) {
                Log.w("[Corvint :]", "intercept error:" + e.getMessage());
            }
        }
        // Reached when parsing or launching throws, or when parseUri yields null. The request then
        // gets default loading.
        return super.shouldInterceptRequest(view, request);
    }
}
