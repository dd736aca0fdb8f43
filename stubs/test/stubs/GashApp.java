package stubs;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Stand-in for the GASH app (another app, which can't be had), as the binding library starts it: ACTION_SEND to its
 * InitActivity with the binding info in the extra start_activity_from_binding_util. The user's choice comes from the
 * script or test through reply(code, token), which broadcasts gashbinding.action with int CODE and string AuthToken.
 * The back key leaves it with no answer.
 */
public class GashApp extends OtherApp {
	private Context context;

	public GashApp(String packageName) {
		super(packageName);
		activity("nordaro.com.gashapp3.InitActivity", new IntentFilter(Intent.ACTION_SEND));
	}

	@Override
	public void answer(Context context, Intent intent) {
		this.context = context;
		System.out.println("GASH asks to bind " + intent.getStringExtra("start_activity_from_binding_util"));
	}

	/** The user's choice in the app: code 0 (bound, with the token), 1 (not logged in), 2 (insufficient data), 3 (cancel). */
	public void reply(int code, String token) {
		broadcast(context, new Intent("gashbinding.action").putExtra("CODE", code).putExtra("AuthToken", token));
	}
}
