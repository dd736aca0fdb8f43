package stubs;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the device's app store (another app): it takes market:// links and shows the app's page. */
public class Store extends OtherApp {
	public Store() {
		super("com.android.vending");
		activity("com.android.vending.AssetBrowserActivity", link("market", null));
	}

	@Override
	public void answer(Context context, Intent intent) {
		System.out.println("store shows " + intent.getDataString());
	}
}
