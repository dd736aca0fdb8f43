package stubs;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the device's web browser (another app): it takes http and https links and shows them. */
public class Browser extends OtherApp {
	public Browser() {
		super("com.android.browser");
		activity("com.android.browser.BrowserActivity", link("http", null), link("https", null));
	}

	@Override
	public void answer(Context context, Intent intent) {
		System.out.println("browser shows " + intent.getDataString());
	}
}
