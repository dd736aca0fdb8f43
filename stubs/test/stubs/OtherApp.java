package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the stand-ins for other apps on the device, which can't be had. Installed, an app is known to the package
 * manager with its activities and their intent filters; the start hands it each intent started for it, and it answers
 * through the context, as the real app would (a broadcast, a link back into this app).
 */
public abstract class OtherApp {
	private static final Map<String, OtherApp> installed = new LinkedHashMap<>();

	public final String packageName;
	private final Map<String, IntentFilter[]> activities = new LinkedHashMap<>();

	protected OtherApp(String packageName) {
		this.packageName = packageName;
	}

	/** Declares one of the app's activities and the intents it takes. */
	protected void activity(String className, IntentFilter... filters) {
		activities.put(className, filters);
	}

	/** An intent filter for ACTION_VIEW links of a scheme (and a host, unless null). */
	protected static IntentFilter link(String scheme, String host) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addCategory(Intent.CATEGORY_BROWSABLE);
		filter.addDataScheme(scheme);
		if (host != null) filter.addDataAuthority(host, null);
		return filter;
	}

	public OtherApp install() {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		pm.installPackage(info);
		for (Map.Entry<String, IntentFilter[]> activity : activities.entrySet()) {
			ComponentName name = new ComponentName(packageName, activity.getKey());
			pm.addActivityIfNotPresent(name);
			for (IntentFilter filter : activity.getValue()) pm.addIntentFilterForActivity(name, filter);
		}
		installed.put(packageName, this);
		return this;
	}

	public void uninstall() {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Its activities go first, with their intent filters, which removePackage leaves behind.
		for (String className : activities.keySet()) pm.removeActivity(new ComponentName(packageName, className));
		pm.removePackage(packageName);
		installed.remove(packageName);
	}

	public static OtherApp installed(String packageName) {
		return installed.get(packageName);
	}

	public static void uninstallAll() {
		installed.clear();
	}

	/**
	 * Takes an intent started for this app (context: this app's activity that started it); its screen is then in front
	 * of this app's until it answers or back.
	 */
	public abstract void answer(Context context, Intent intent);

	/**
	 * Sends a broadcast to this app as a device delivers it: each receiver that takes it gets it on the main thread,
	 * with the activity that registered it (taken to be the one that asked) as the context of onReceive, where
	 * Robolectric would give the sender's context.
	 */
	protected static void broadcast(Context asked, Intent intent) {
		for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent)) {
			new Handler(Looper.getMainLooper()).post(() -> receiver.onReceive(asked, intent));
		}
	}
}
