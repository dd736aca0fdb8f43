package stubs;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the WebView engine, which Robolectric lacks (its WebView loads nothing): a URL given to loadUrl is
 * played after the call returns, calling the view's client as a WebView does for a page it loads; navigate plays a
 * link or redirect that the page itself makes. No page is fetched or run. Registered in robolectric.properties.
 * What a page passes to its screen is given as input, to the page shown last: open (a link or redirect it makes, such
 * as its callback URL), post (a message to the app's JavaScript interface), fail (the page can't be loaded).
 */
@Implements(WebView.class)
public class WebEngine extends ShadowWebView {
	@RealObject
	private WebView view;
	/** The WebView that loaded a page last, and the URL it shows. */
	private static WebView front;
	private static String frontUrl;

	@Implementation
	@Override
	protected void loadUrl(String url, Map<String, String> headers) {
		super.loadUrl(url, headers);
		new Handler(Looper.getMainLooper()).post(() -> load(view, url));
	}

	/** A page load: the request (which the client may answer itself), then the page's start and end. */
	public static void load(WebView view, String url) {
		front = view;
		frontUrl = url;
		WebViewClient client = ((WebEngine) Shadow.extract(view)).getWebViewClient();
		if (client == null) return;
		client.shouldInterceptRequest(view, new Request(url));
		client.onPageStarted(view, url, null);
		client.onPageFinished(view, url);
	}

	/** A navigation that the page makes (a link, a redirect): the client may take it over, else it loads. */
	public static void navigate(WebView view, String url) {
		WebViewClient client = ((WebEngine) Shadow.extract(view)).getWebViewClient();
		if (client != null && !client.shouldOverrideUrlLoading(view, new Request(url))) load(view, url);
	}

	/** The URL of the page shown last. */
	public static String url() {
		return frontUrl;
	}

	/** The page shown last goes to this URL (a link, a redirect, a callback page). */
	public static void open(String url) {
		navigate(front, url);
	}

	/** The page shown last calls the app's JavaScript interface of that name with a message (the method taking a text). */
	public static void post(String name, String message) throws Exception {
		Object bridge = ((WebEngine) Shadow.extract(front)).getJavascriptInterface(name);
		for (Method method : bridge.getClass().getMethods()) {
			if (method.isAnnotationPresent(JavascriptInterface.class) && Arrays.equals(method.getParameterTypes(), new Class<?>[]{String.class})) {
				method.invoke(bridge, message);
				return;
			}
		}
	}

	/** The page shown last can't be loaded (its main frame). */
	public static void fail(String description) {
		((WebEngine) Shadow.extract(front)).getWebViewClient().onReceivedError(front, new Request(frontUrl), new WebResourceError() {
			@Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
			@Override public CharSequence getDescription() { return description; }
		});
	}

	private static class Request implements WebResourceRequest {
		private final Uri url;

		Request(String url) {
			this.url = Uri.parse(url);
		}

		@Override public Uri getUrl() { return url; }
		@Override public boolean isForMainFrame() { return true; }
		@Override public boolean isRedirect() { return false; }
		@Override public boolean hasGesture() { return false; }
		@Override public String getMethod() { return "GET"; }
		@Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
	}
}
