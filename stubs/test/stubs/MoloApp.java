package stubs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

import molo.Utilities;

/**
 * Stand-in for a moLo app (molo.appr, molo.appb, molo.appc or the old molo.molo), another app on the device. Started
 * for a login, it answers with the broadcast that the script or test set: guid/otp/name, an error, not updated or
 * the back key; started for the game-API key (the extra GameApi), with the key or its error. Installed, it answers
 * the login status query (moLoApiLogin) with whether its user is logged in, and it sends the headshot data that the
 * script gives (moLoJarDownload). Extras go through Utilities.encrypt, as the code reads them.
 */
public class MoloApp extends OtherApp {
	private Intent login;
	private Intent key;
	private boolean loggedIn;

	public MoloApp(String packageName) {
		super(packageName);
		activity(packageName + ".MoloApp");
	}

	public void login(String guid, String otp, String name) {
		login = broadcast("MoloAppguidotp", "guid", guid, "otp", otp, "name", name);
	}

	public void fail(String error) {
		login = broadcast("moLoAppGuidOtpError", "error", error);
	}

	public void notUpdated() {
		login = broadcast("MoloAppNotUpdate");
	}

	/** The user leaves the app with the back key, whatever it was started for. */
	public void back() {
		login = key = broadcast("moLoBack", "back", "die");
	}

	public void gameKey(String token, String moloKey, String name, String serviceId) {
		key = broadcast("MoloAppGameApi", "Token", token, "moloKey", moloKey, "name", name, "serviceID", serviceId, "error", "");
	}

	public void gameKeyError(String error) {
		key = broadcast("MoloAppGameApi", "error", error);
	}

	public void loggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/** Sends the user's and friends' headshot data (JSON). */
	public void headshots(String json) {
		RuntimeEnvironment.getApplication().sendBroadcast(broadcast("moLoJarDownload", "downloadString", json));
	}

	@Override
	public OtherApp install() {
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (installed(packageName) == MoloApp.this)
					context.sendBroadcast(new Intent("moLoAppLogin").putExtra("package", packageName).putExtra("login", loggedIn));
			}
		}, new IntentFilter("moLoApiLogin"));
		return super.install();
	}

	@Override
	public void answer(Context context, Intent intent) {
		Intent reply = intent.hasExtra("GameApi") ? key : login;
		System.out.println(packageName + " answers " + (reply == null ? "nothing" : reply.getAction()));
		if (reply != null) context.sendBroadcast(reply);
	}

	private static Intent broadcast(String action, String... extras) {
		Intent intent = new Intent(action);
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], Utilities.encrypt(extras[i + 1]));
		return intent;
	}
}
