/*
 * Exercises the binding and login bridges through scripts and stub apps: a request starts the
 * installed stub app, the stub replies with a result code and a token, and the plugin sends Unity
 * either a log with the token or an error text. Further tests check which app and payload the
 * builder targets for each config source and environment, how a return link is parsed, and which
 * download page opens. The run helper ties it together: it runs the script lines, then delivers
 * each stub reply in turn and lets the device settle so the plugin's messages are sent.
 */
package com.nordaro.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.Script.sent;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.nordaro.unitygashapi.gashPlugin;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.Script;
import stubs.BeanfunApp;
import stubs.Browser;
import stubs.GashApp;

@RunWith(RobolectricTestRunner.class)
public class GashBindingTest {
	private final Script script = new Script();

	/**
	 * Quotes are escaped twice, for the script and for JSON, so the argument reaches the plugin as
	 * a JSON object with one Email field.
	 */
	private static final String REQUEST = "$plugin requestGashBinding \"{\\\"Email\\\":\\\"a***@b.com\\\"}\"";
	private static final String START = "$login start \"Login\" \"{\\\"Email\\\":\\\"a***@b.com\\\"}\"";

	/** Runs the lines; then, for each answer given, the app gives it to the request it has and the device runs on. */
	private void run(List<String> lines, Object... answers) throws Exception {
		script.run(lines);
		// Answers come in triples of stub app, result code and token; settle(0) after each reply
		// runs the pending work, so the plugin's message is sent before the next triple.
		for (int i = 0; i < answers.length; i += 3) {
			Object app = answers[i];
			if (app instanceof BeanfunApp) ((BeanfunApp) app).reply((Integer) answers[i + 1], (String) answers[i + 2]);
			else ((GashApp) app).reply((Integer) answers[i + 1], (String) answers[i + 2]);
			script.device.settle(0);
		}
	}

	@Test
	public void gashPluginSendsTheTokenAndTheGameComesBack() throws Exception {
		BeanfunApp beanfun = (BeanfunApp) new BeanfunApp("com.softmobile.beanfun").install();
		// Code 0 with a token is the success path: the token is logged to the object named at
		// Init.
		run(Arrays.asList("plugin = new com.nordaro.unitygashapi.gashPlugin", "$plugin Init \"Gash\" true", REQUEST), beanfun, 0, "TOK");

		assertEquals("Gash", UnityPlayer.messages.get(0)[0]);
		assertEquals(Arrays.asList("gashAPILog TOK"), sent());
		// After the reply the game activity is back on top and resumed.
		assertTrue(script.device.top() instanceof UnityPlayerActivity);
		assertTrue(script.device.top().isResumed());
	}

	@Test
	public void gashPluginSendsEachErrorOnceAsItsText() throws Exception {
		// With no app installed the first request fails at once; codes 1, 3 and 9 then each give
		// one error text, the unknown 9 passing through as its number, and code 0 with an empty
		// token counts as an unknown error.
		run(Arrays.asList("plugin = new com.nordaro.unitygashapi.gashPlugin", "$plugin Init \"Gash\" false", REQUEST));
		BeanfunApp beanfun = (BeanfunApp) new BeanfunApp("com.gamania.beanfun").install();
		for (int code : new int[]{1, 3, 9}) run(Arrays.asList(REQUEST), beanfun, code, null);
		run(Arrays.asList(REQUEST), beanfun, 0, "");

		assertEquals(Arrays.asList("gashAPIErrorLog GASH APP NOT FOUND", "gashAPIErrorLog User No Login",
				"gashAPIErrorLog USER CANCEL", "gashAPIErrorLog 9", "gashAPIErrorLog UNKNOW ERROR"), sent());
	}

	@Test
	public void beanfunLoginSendsTheTokenFromTheReturnLink() throws Exception {
		BeanfunApp beanfun = (BeanfunApp) new BeanfunApp("com.gamania.beanfun").install();
		// The login util starts the app and reads the token from the link it returns with, giving
		// the same log line as the plugin.
		run(Arrays.asList("login = new com.zenbevo.beanfununitysdk.BeanfunLoginUtil", START), beanfun, 0, "TOK");

		assertEquals("Login", UnityPlayer.messages.get(0)[0]);
		assertEquals(Arrays.asList("gashAPILog TOK"), sent());
		assertTrue(script.device.top() instanceof UnityPlayerActivity);
	}

	@Test
	public void beanfunLoginEndsInAnErrorWithoutAppOrAnswerAndOnACode() throws Exception {
		// Four attempts: no app, backing out without an answer, code 3, and code 0 without a
		// token; both the missing answer and code 3 read as a user cancel.
		run(Arrays.asList("login = new com.zenbevo.beanfununitysdk.BeanfunLoginUtil", START));
		BeanfunApp beanfun = (BeanfunApp) new BeanfunApp("com.gamania.beanfun").install();
		run(Arrays.asList(START, "back"));
		run(Arrays.asList(START), beanfun, 3, null);
		run(Arrays.asList(START), beanfun, 0, null);

		assertEquals(Arrays.asList("gashAPIErrorLog GASH APP NOT FOUND", "gashAPIErrorLog USER CANCEL",
				"gashAPIErrorLog USER CANCEL", "gashAPIErrorLog UNKNOW ERROR"), sent());
	}

	@Test
	public void builderStartsTheAppOfEachSourceAndEnvironment() throws Exception {
		GashApp gash = (GashApp) new GashApp("com.nordaro.app2.s").install();
		BeanfunApp beanfun = (BeanfunApp) new BeanfunApp("com.gamania.beanfun").install();
		List<String> lines = new ArrayList<>(Arrays.asList("plugin = new com.nordaro.unitygashapi.gashPlugin", "$plugin Init \"Lib\" false"));
		// Enum constants are fetched into script variables so they can be passed as $NAME
		// arguments.
		for (String name : new String[]{"GASH", "BEANFUN", "BEANFUN_DEEPLINK"}) lines.add(name + " = com.nordaro.bind.ConfigSource valueOf " + name);
		for (String name : new String[]{"ALPHA", "STAGE", "PROD"}) lines.add(name + " = com.nordaro.bind.Environment valueOf " + name);
		// The builder starts from the activity and an empty JSON payload; setConfigSource takes
		// the source, the environment and an action type.
		lines.addAll(Arrays.asList("b = new com.nordaro.bind.GashMemberBindingUtil$Builder activity \"{}\"",
				"$b setConfigSource $GASH $STAGE \"2\"", "$b setCallBackListener $plugin", "u = $b build", "$u startBinding"));
		run(lines, gash, 0, "G");
		// Switching to ALPHA keeps the GASH source but its app is not found, so only an error is
		// sent and no intent is recorded for it.
		run(Arrays.asList("$b setEnvironment $ALPHA", "u = $b build", "$u startBinding"));
		run(Arrays.asList("$b setConfigSource $BEANFUN $PROD \"2\"", "u = $b build", "$u startBinding"), beanfun, 0, "B");
		run(Arrays.asList("$b setReturnDeeplink \"beanfununitysdk://game.xin.hd.g\"", "$b setConfigSource $BEANFUN_DEEPLINK $PROD \"1\"",
				"u = $b build", "$u startBinding"));

		assertEquals(Arrays.asList("gashAPILog G", "gashAPIErrorLog GASH APP NOT FOUND", "gashAPILog B"), sent());
		List<Intent> out = script.device.toOtherApps;
		assertEquals("com.nordaro.app2.s/nordaro.com.gashapp3.InitActivity", out.get(0).getComponent().flattenToString());
		assertEquals("com.gamania.beanfun/tw.beango.android.ui.WelcomeActivity", out.get(1).getComponent().flattenToString());
		// The PROD binding passes its official account id inside a JSON extra of the intent to
		// WelcomeActivity.
		assertEquals("YOUR_PROD_OFFICIAL_ACCOUNT_ID",
				new JSONObject(out.get(1).getStringExtra("start_activity_from_binding_util")).getString("gash_official_account_id"));
		// The deep link source sends no component but a link whose url parameter is a page whose
		// data parameter holds Base64 JSON with the return link and the action type.
		Uri page = Uri.parse(out.get(2).getData().getQueryParameter("url"));
		JSONObject request = new JSONObject(new String(Base64.decode(page.getQueryParameter("data"), Base64.DEFAULT)));
		assertEquals("beanfununitysdk://game.xin.hd.g", request.getString("return_deep_link"));
		assertEquals("1", request.getString("ActionType"));
	}

	@Test
	public void aBindingRetriedOnceTheAppIsInstalledSendsTheInfoEncodedOnce() throws Exception {
		// The first startBinding runs before the app exists and sends nothing, so index 0 is the
		// retry, whose data must be the payload plus ActionType encoded in Base64 a single time.
		run(Arrays.asList("BEANFUN = com.nordaro.bind.ConfigSource valueOf BEANFUN", "PROD = com.nordaro.bind.Environment valueOf PROD",
				"b = new com.nordaro.bind.GashMemberBindingUtil$Builder activity \"{\\\"Phone\\\":\\\"09\\\"}\"",
				"$b setConfigSource $BEANFUN $PROD \"2\"", "u = $b build", "$u startBinding"));
		new BeanfunApp("com.gamania.beanfun").install();
		run(Arrays.asList("$u startBinding"));
		String data = new JSONObject(script.device.toOtherApps.get(0).getStringExtra("start_activity_from_binding_util")).getString("data");
		assertEquals("{\"Phone\":\"09\",\"ActionType\":\"2\"}", new String(Base64.decode(data, Base64.DEFAULT)));
	}

	@Test
	public void parserReadsTheCodeOfTheReturnLinkOrItsLack() {
		gashPlugin plugin = new gashPlugin();
		plugin.Init("Lib", false);
		GashDeepLinkParser parser = new GashDeepLinkParser(ConfigSource.BEANFUN_DEEPLINK_V2, Environment.PROD);
		// Code 2 with a token reads as insufficient data, while a token with no code at all reads
		// as an unknown error.
		for (String query : new String[]{"code=2&Token=TOK", "Token=TOK"}) {
			parser.parseCallBackDeepLink(new Intent(Intent.ACTION_VIEW, Uri.parse("beanfununitysdk://game.xin.hd.g?" + query)), plugin);
		}

		assertEquals(Arrays.asList("gashAPIErrorLog INSUFFICIENT DATA", "gashAPIErrorLog UNKNOW ERROR"), sent());
	}

	@Test
	public void downloadPageOfTheEnvironmentOpensWithTheGamesIdAndName() throws Exception {
		// A browser stub receives the view intents: with no config source the default page opens,
		// an empty game id drops the query, and STAGE switches to its own host.
		new Browser().install();
		run(Arrays.asList("GASH = com.nordaro.bind.ConfigSource valueOf GASH", "STAGE = com.nordaro.bind.Environment valueOf STAGE",
				"b = new com.nordaro.bind.GashMemberBindingUtil$Builder activity \"{}\"", "u = $b build",
				"$u openAppDownloadUrl \"G1\" \"Game\"", "$u openAppDownloadUrl \"\" \"Game\"",
				"$b setConfigSource $GASH $STAGE \"2\"", "u = $b build", "$u openAppDownloadUrl \"G1\" \"Game\""));

		List<Intent> out = script.device.toOtherApps;
		assertEquals(Intent.ACTION_VIEW, out.get(0).getAction());
		assertEquals("https://download.vendor.example/home/BeanfunAppDownLoad?ThirdPartyID=G1&ProductName=Game", out.get(0).getDataString());
		assertEquals("https://download.vendor.example/home/BeanfunAppDownLoad", out.get(1).getDataString());
		assertEquals("https://stage-download.vendor.example/home/BeanfunAppDownLoad?ThirdPartyID=G1&ProductName=Game", out.get(2).getDataString());
	}
}
