package stubs;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the beanfun app (another app, which can't be had), as the binding library meets it: it takes the
 * beanfunapp:// binding deep link and the explicit start of its welcome screen, and reads the request as they build
 * it (Base64 JSON in the link's url → data, or in the extra's data: the binding info, ActionType, return_deep_link).
 * The user's choice comes from the script or test through reply(code, token): for ActionType "1" the app opens the
 * return link with ?code=…&Token=…, else it broadcasts gashbinding.action with extra data {"code":…,"token":…}.
 * The back key leaves it with no answer.
 */
public class BeanfunApp extends OtherApp {
	private Context context;
	private JSONObject request;

	public BeanfunApp(String packageName) {
		super(packageName);
		activity("tw.beango.android.ui.WelcomeActivity", new IntentFilter(Intent.ACTION_SEND), link("beanfunapp", "Q"));
	}

	@Override
	public void answer(Context context, Intent intent) {
		this.context = context;
		String sent = intent.getStringExtra("start_activity_from_binding_util");
		try {
			String data = sent != null ? new JSONObject(sent).getString("data")
					: Uri.parse(intent.getData().getQueryParameter("url")).getQueryParameter("data");
			request = new JSONObject(new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		System.out.println("beanfun asks to bind " + request);
	}

	/** The user's choice in the app: code 0 (bound, with the token), 1 (not logged in), 2 (insufficient data), 3 (cancel). */
	public void reply(int code, String token) throws JSONException {
		if ("1".equals(request.optString("ActionType"))) {
			Uri.Builder link = Uri.parse(request.optString("return_deep_link")).buildUpon().appendQueryParameter("code", "" + code);
			if (token != null) link.appendQueryParameter("Token", token);
			System.out.println("beanfun opens " + link);
			context.startActivity(new Intent(Intent.ACTION_VIEW, link.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else {
			String data = new JSONObject().put("code", code).put("token", token).toString();
			broadcast(context, new Intent("gashbinding.action").putExtra("data", data));
		}
	}
}
