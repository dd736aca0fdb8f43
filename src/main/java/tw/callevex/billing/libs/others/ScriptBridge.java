package tw.callevex.billing.libs.others;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import tw.callevex.billing.core.beans.ScriptResult;

/**
 * The JavaScript bridge of the payment pages: a page posts a ScriptResult as JSON, which is handed
 * to onMessage on the main thread (the page calls in on the WebView's own thread).
 */
public abstract class ScriptBridge {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @JavascriptInterface
    public void postMessage(String json) {
        final ScriptResult result = ScriptResult.parse(json);
        handler.post(new Runnable() {
            @Override
            public void run() {
                onMessage(result);
            }
        });
    }

    public abstract void onMessage(ScriptResult scriptResult);
}
