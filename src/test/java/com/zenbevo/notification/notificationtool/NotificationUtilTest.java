/*
 * Drives NotificationUtil's static methods as text lines through a Script, then checks what the
 * NotificationShade stub ends up holding: the kind of notification, its inflated views and
 * pictures, and what a click on it does. Each test starts a fresh Script, a PictureServer over the
 * example pictures folder and a shade, and installs a Browser stub so web clicks are recorded in
 * script.device.toOtherApps. The server is stopped after every test. show sends a line and waits
 * for a notification, while run sends a line and only lets the device settle.
 */
package com.zenbevo.notification.notificationtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;
import com.zenbevo.notification.NotificationShade;
import com.zenbevo.notification.PictureServer;
import com.zenbevo.notification.notificationtool.Util.SampleJson;
import com.zenbevo.notification.notificationtool.View.NotificationUITool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import start.Script;
import stubs.Browser;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class NotificationUtilTest {
	/**
	 * Ends with a space so that a method name and its arguments can be appended to form one script
	 * line.
	 */
	private static final String UTIL = "com.zenbevo.notification.notificationtool.NotificationUtil ";
	private Script script;
	private PictureServer pictures;
	private NotificationShade shade;

	@Before
	public void start() throws Exception {
		script = new Script();
		pictures = new PictureServer("example/notification/pictures");
		shade = new NotificationShade();
		new Browser().install();
	}

	@After
	public void stop() {
		// Runs after failed tests too, so the server never outlives a test.
		pictures.stop();
	}

	/** Shows the JSON (an example file's name, or JSON text) through the given method, and gives its notification. */
	private Notification show(String method, String json) throws Throwable {
		// Text not starting with a brace is a file name under example/notification, read as UTF-8
		// so the Chinese texts compare equal later.
		if (!json.startsWith("{")) json = new String(Files.readAllBytes(Paths.get("example/notification/" + json)), StandardCharsets.UTF_8);
		// The JSON goes through pictures.fill and is then quoted into one string literal, so its
		// quotes and spaces stay a single argument after the activity.
		script.line(UTIL + method + " activity " + org.json.JSONObject.quote(pictures.fill(json)));
		// Blocks until the shade has received a notification, so current is the one this line
		// posted.
		shade.await();
		return shade.current;
	}

	private void run(String line) throws Throwable {
		script.line(line);
		// settle(0) lets the work the line posted run before the caller asserts anything.
		script.device.settle(0);
	}

	private static Bitmap bitmap(View root, int id) {
		// The cast assumes a bitmap drawable; an ImageView with no drawable gives null rather than
		// failing.
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showNotyficationGivesTheKindThatTheFlagsSay() throws Throwable {
		show("showNotyfication", "default.json");
		// default.json's flags give the custom layout: an icon in the collapsed view, and a big
		// icon, big picture, title and third button in the expanded one.
		assertNotNull(bitmap(shade.inflate(false), R.id.ivIcon));
		View big = shade.inflate(true);
		assertNotNull(bitmap(big, R.id.ivBigIcon));
		assertNotNull(bitmap(big, R.id.ivBigImg));
		assertEquals("金蛋出現了", text(big, R.id.tvContentTitle));
		assertEquals("領取獎勵", text(big, R.id.btnItem_3));

		Notification n = show("showNotyfication", "native.json");
		// native.json gives a platform-styled notification with no custom content view; its title,
		// large icon and big picture are carried in the extras.
		assertNull(n.contentView);
		assertEquals("每日登入", n.extras.getString(Notification.EXTRA_TITLE));
		assertNotNull(n.getLargeIcon());
		assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));

		n = show("showNotyfication", "free.json");
		assertEquals(R.layout.free_layout_small, n.contentView.getLayoutId());
		big = shade.inflate(true);
		assertEquals("看網頁", text(big, R.id.btnWeb));
		assertEquals("領經驗", text(big, R.id.btnNo));
		// The free layout's background is sampled near its corner, at (5, 5), for the colour the
		// JSON sets.
		assertEquals(Color.rgb(0x28, 0x35, 0x93), bitmap(big, R.id.image_view_bg_big).getPixel(5, 5));
	}

	@Test
	public void eachShowMethodForcesItsKindWhateverTheFlags() throws Throwable {
		// Each forced method overrides the file's own flags: showNative drops default.json's
		// custom view, showDefault gives native.json the custom small layout, and showFreeCustom
		// still renders the bad free sample.
		assertNull(show("showNative", "default.json").contentView);
		assertEquals(R.layout.custom_small_view, show("showDefault", "native.json").contentView.getLayoutId());
		assertEquals(R.layout.free_layout_small, show("showFreeCustom", SampleJson.m_strSampleFreeUIbad).contentView.getLayoutId());
		run(UTIL + "showToast activity \"hi\"");
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aClickIsStoredTheNotificationCancelledAndTheActionDone() throws Throwable {
		// Called before any click, this sends -1 with an empty value, the first entry of the
		// expected list.
		run(UTIL + "callAndroidOpenComplete activity");

		show("showNotyfication", "default.json");
		shade.click("btnItem_3");
		script.device.settle(0);
		// Handling the click also cancels the notification.
		assertEquals(0, shade.count());
		run(UTIL + "callAndroidOpenComplete activity");
		run(UTIL + "callAndroidOpenComplete activity");
		// reward_egg comes with the click; of the two calls after it, the first reports type 2
		// with that value and the second type 2 with nothing, so the stored value is handed over
		// once.
		assertEquals(Arrays.asList("OnAccessToken -1_", "OnAccessToken reward_egg", "OnAccessToken 2_reward_egg", "OnAccessToken 2_"), Script.sent());

		show("showNotyfication", "default.json");
		shade.click("btnItem_2");
		script.device.settle(0);
		// A web action sends its GET address out as a view intent, here the first one the Browser
		// stub records.
		assertEquals("https://www.example.com/event/egg", script.device.toOtherApps.get(0).getDataString());

		show("showNotyfication", "free.json");
		shade.click("btnOpenApp");
		// Idling the main looper runs the click's posted work, so the started activity is
		// recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(script.device.app).getNextStartedActivity();
		assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
		// Masking keeps only the NEW_TASK bit, so other flags on the intent don't fail the check.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// The open-app button stores click type 0, as a string, in the Custom_notification
		// preferences.
		assertEquals("0", prefs().getString("click_type", null));

		show("showNotyfication", "native.json");
		// Tapping the native notification's body follows its own action: the daily address goes
		// out and the notification is cancelled.
		shade.tap();
		script.device.settle(0);
		assertEquals("https://www.example.com/daily", script.device.toOtherApps.get(1).getDataString());
		assertEquals(0, shade.count());
	}

	@Test
	public void twoButtonsOfOneActionKeepTheirOwnTextAndLink() throws Throwable {
		// Both buttons use action 1 with different addresses; clicking the first must open
		// a.example, not the address bound last.
		show("showNotyfication", "{\"內容\":\"" + "一段很長的內容".repeat(20) + "\",\"按鈕\":["
				+ "{\"標題\":\"A\",\"動作\":{\"動作\":1,\"GET參數\":\"https://a.example\"}},"
				+ "{\"標題\":\"B\",\"動作\":{\"動作\":1,\"GET參數\":\"https://b.example\"}}]}");
		shade.click("btnItem_1");
		script.device.settle(0);
		assertEquals("https://a.example", script.device.toOtherApps.get(0).getDataString());

		show("showNotyfication", "{\"IsCustom\":\"true\",\"BigView\":{\"Button\":["
				+ "{\"Content\":\"A\",\"X\":\"0\",\"Y\":\"0\",\"Action\":{\"ActionType\":1,\"WebGET\":\"https://a.example\"}},"
				+ "{\"Content\":\"B\",\"X\":\"500\",\"Y\":\"0\",\"Action\":{\"ActionType\":1,\"WebGET\":\"https://b.example\"}}]}}");
		// In the custom layout the second button is looked up inside its own frame, so the first
		// frame's btnWeb can't be picked instead.
		View second = shade.inflate(true).findViewById(R.id.flFrame_btn_2_inside).findViewById(R.id.btnWeb);
		assertEquals("B", ((TextView) second).getText().toString());
		second.performClick();
		script.device.settle(0);
		assertEquals("https://b.example", script.device.toOtherApps.get(1).getDataString());
	}

	private SharedPreferences prefs() {
		return script.device.app.getSharedPreferences("Custom_notification", Context.MODE_PRIVATE);
	}

	@Test
	public void theSamplesAreShownAndGetCrashThrows() throws Throwable {
		// The two flags pick the sample: true true the free one with a big view, true false the
		// free one without, false true the one with buttons.
		assertEquals(SampleJson.m_strSampleFreeUI, script.line(UTIL + "getJsonSample true true"));
		assertEquals(SampleJson.m_strSampleFreeUINoBig, script.line(UTIL + "getJsonSample true false"));
		assertEquals(SampleJson.m_strSampleJsonHaveBtn, script.line(UTIL + "getJsonSample false true"));
		assertNotNull(show("showNotyfication", SampleJson.m_strSampleFreeUI).bigContentView);
		// The sample without a big view posts no expanded content view.
		assertNull(show("showNotyfication", SampleJson.m_strSampleFreeUINoBig).bigContentView);
		show("showNotyfication", SampleJson.m_strSampleJsonHaveBtn);
		assertEquals("開啟web", text(shade.inflate(true), R.id.btnItem_2));
		// getCrash must end in a NullPointerException; returning normally fails the test.
		try {
			script.line(UTIL + "getCrash");
			throw new AssertionError("getCrash returned");
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void aFreePictureThatCantBeHadIsTheFailPictureOrNone() throws Throwable {
		// Three 300 by 192 pictures side by side at X 0, 360 and 720: a data address, a file the
		// server lacks, and a real banner.
		String json = "{\"IsCustom\":\"true\",\"SmallView\":{\"Image\":["
				+ "{\"url\":\"data:image/png;base64,iVBORw0KGgo=\",\"X\":\"0\",\"Y\":\"0\",\"width\":\"300\",\"height\":\"192\"},"
				+ "{\"url\":\"{pictures}/none.png\",\"X\":\"360\",\"Y\":\"0\",\"width\":\"300\",\"height\":\"192\"},"
				+ "{\"url\":\"{pictures}/banner.png\",\"X\":\"720\",\"Y\":\"0\",\"width\":\"300\",\"height\":\"192\"}]}}";
		Notification n = show("showNotyfication", json);
		assertNull(n.bigContentView);
		Bitmap drawn = bitmap(shade.inflate(false), R.id.image_view);
		// Samples the middle of each third of the drawn width; for a 1080-pixel-wide bitmap, third
		// is 360 and the samples fall at x 180, 540 and 900.
		int y = drawn.getHeight() / 2, third = drawn.getWidth() / 3;
		// The data-address slot shows the grey fail picture, the missing file's slot stays
		// transparent, and the banner keeps its own colour.
		assertEquals(Color.rgb(0x9E, 0x9E, 0x9E), drawn.getPixel(third / 2, y));
		assertEquals(Color.TRANSPARENT, drawn.getPixel(third + third / 2, y));
		assertEquals(Color.rgb(0x00, 0x89, 0x7B), drawn.getPixel(2 * third + third / 2, y));
	}

	@Test
	public void aWebClickOpensOnlyAnHttpAddressAndTheSkipReceiverOnlyStores() throws Throwable {
		// A mailto address is not http, so nothing is opened, yet the notification is still
		// cancelled.
		show("showNotyfication", "{\"內容\":\"" + "一段很長的內容".repeat(20) + "\",\"按鈕\":[{\"標題\":\"x\",\"動作\":{\"動作\":1,\"GET參數\":\"mailto:a@b.example\"}}]}");
		shade.click("btnItem_1");
		script.device.settle(0);
		assertEquals(0, script.device.toOtherApps.size());
		assertEquals(0, shade.count());

		Bundle extras = new Bundle();
		extras.putInt("click_type", 3);
		extras.putString("app", "later");
		extras.putInt("iID", 7);
		// Posts notification 7 so the broadcast's iID has something to cancel.
		script.device.app.getSystemService(NotificationManager.class).notify(7, new Notification());
		script.device.app.sendBroadcast(new Intent(script.device.app, NotificationUITool.CloseNotificationButtonListener.class).putExtras(extras));
		script.device.settle(0);
		assertEquals(0, shade.count());
		// The receiver stores click_type and app as strings, cancels notification 7 and opens
		// nothing.
		assertEquals("3", prefs().getString("click_type", null));
		assertEquals("later", prefs().getString("app", null));
		assertEquals(0, script.device.toOtherApps.size());
	}
}
