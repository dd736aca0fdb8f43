/*
 * Drives the moLoPlugin bridge through text scripts, as Unity would call it, and checks what it
 * reports back: which companion apps are installed, the guid and otp handed over at launch or by
 * an installed app, each login failure, the download popup, and game API calls against a local
 * stub server. Stub apps are installed or removed on the script's device, the intents the plugin
 * sends out are read from that device, and sent() gives the Unity messages the asserts compare. A
 * server started through gameApi is stopped after the test.
 */
package com.ixvoza.unitymoloapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Script.sent;

import android.app.Dialog;
import android.net.ConnectivityManager;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import molo.IxraRenAPI;
import start.Script;
import stubs.GameApiServer;
import stubs.MoloApp;
import stubs.Store;

@RunWith(RobolectricTestRunner.class)
public class MoLoPluginTest {
	/**
	 * The trailing space lets a method name and its arguments be appended to form one script line.
	 */
	private static final String PLUGIN = "com.ixvoza.unitymoloapi.moLoPlugin ";
	private final Script script = new Script();
	/**
	 * Only set by gameApi; tests that never call it leave it null, which stop() skips.
	 */
	private GameApiServer server;

	@After
	public void stop() {
		if (server != null) server.stop();
	}

	private MoloApp app(String name) {
		return (MoloApp) new MoloApp(name).install();
	}

	private void run(String... lines) {
		script.run(Arrays.asList(lines));
	}

	@Test
	public void unityAsksWhichMoloAppsAreInstalled() throws Throwable {
		// Before any stub app is installed every check is false; installing molo.appc turns on the
		// general check and the appc check but not the official one.
		assertEquals(false, script.line(PLUGIN + "isMoloappExist"));
		app("molo.appc");
		assertEquals(true, script.line(PLUGIN + "isMoloappExist"));
		assertEquals(false, script.line(PLUGIN + "isMoloappOfficialExist"));
		assertEquals(true, script.line(PLUGIN + "isMollappCExitst"));
		// getPicUrl joins the static picUrl and the file name, so a.png comes back under that
		// base.
		IxraRenAPI.picUrl = "http://pics/";
		assertEquals("http://pics/a.png", script.line(PLUGIN + "getPicUrl a.png"));
	}

	@Test
	public void initReportsANewVersionForSnZeroAndTheGuidOtpThatTheGameWasLaunchedWith() {
		// Product sn 0 makes Init report that an update is needed instead of reading a guid and
		// otp.
		run("old = new " + PLUGIN, "$old Init \"Game\" 0");
		assertEquals(Arrays.asList("onAPIErrorLog Please update to the new version."), sent());
		// The guid and otp extras of the launch intent are reported on Init, with an empty name,
		// and then removed from the intent, as the null check afterwards shows.
		run("launch = activity getIntent", "$launch putExtra \"guid\" \"G\"", "$launch putExtra \"otp\" \"O\"",
				"plugin = new " + PLUGIN, "$plugin Init \"Game\" 7");
		assertEquals(Arrays.asList("onAPILog 我取得guidG otpO name"), sent());
		assertNull(UnityPlayer.currentActivity.getIntent().getStringExtra("guid"));
	}

	@Test
	public void theLoginReportsTheGuidOtpThatTheInstalledMoloAppAnswers() {
		// One app is installed at a time, first appc, then appr, then molo; each request goes to
		// the installed app with the product sn 7 as the ProductSn extra, and its guid, otp and
		// name come back in one log line after a progress line.
		MoloApp appc = app("molo.appc");
		appc.login("G1", "O1", "Nick");
		run("plugin = new " + PLUGIN, "$plugin Init \"Game\" 7", "$plugin requestGetMoloGuidOtp false");
		assertEquals(Arrays.asList("onAPILog Getting guid and otp", "onAPILog 我取得guidG1 otpO1 nameNick"), sent());
		assertEquals("molo.appc", script.device.toOtherApps.get(0).getComponent().getPackageName());
		assertEquals("7", script.device.toOtherApps.get(0).getStringExtra("ProductSn"));

		appc.uninstall();
		app("molo.appr").login("G2", "O2", "Nick");
		run("back", "$plugin requestGetMoloGuidOtp true", "back");
		assertEquals("onAPILog 我取得guidG2 otpO2 nameNick", sent().get(1));
		// Clearing the recorded intents makes index 0 the next request, which must target
		// molo.molo.
		script.device.toOtherApps.clear();
		app("molo.appr").uninstall();
		app("molo.molo").login("G3", "O3", "Nick");
		run("$plugin requestGetMoloGuidOtp false");
		assertEquals("molo.molo", script.device.toOtherApps.get(0).getComponent().getPackageName());
		assertEquals("onAPILog 我取得guidG3 otpO3 nameNick", sent().get(1));
	}

	@Test
	public void eachFailureOfTheLoginReachesUnity() {
		MoloApp appc = app("molo.appc");
		run("plugin = new " + PLUGIN, "$plugin Init \"Game\" 7");
		// Each step sets up one failure in the stub app before a request: a guid of 0, an explicit
		// error code, the user backing out, an outdated app, and finally no active network.
		appc.login("0", "O", "Nick");
		run("$plugin requestGetMoloGuidOtp false", "back");
		appc.fail("MAJ0301");
		run("$plugin requestGetMoloGuidOtp false", "back");
		appc.back();
		run("$plugin requestGetMoloGuidOtp false", "back");
		appc.notUpdated();
		run("$plugin requestGetMoloGuidOtp false", "back");
		// The outdated-app case leaves a dialog showing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ConnectivityManager cm = script.device.app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		run("$plugin requestGetMoloGuidOtp false");
		List<String> sent = sent();
		// The progress line is sent on every request, so it is removed to compare only the
		// outcomes, one per failure in the same order.
		sent.removeIf(line -> line.equals("onAPILog Getting guid and otp"));
		assertEquals(Arrays.asList("onAPIErrorLog Could not get guid and otp: MAJ0104",
				"onAPIErrorLog Could not get guid and otp: MAJ0301", "onAPILog Returned from moLoApp",
				"onAPIErrorLog Your moLoApp is out of date. Please update moLoApp.",
				"onAPIErrorLog No network connection. Please check your network settings."), sent);
	}

	@Test
	public void withoutAMoloAppThePopupOpensTheStorePageOrCloses() {
		// Only a store stub is installed, so the request reports that no molo app is installed and
		// shows a popup; Cancel closes it, and the install button opens the store page for
		// molo.appc, logs true and closes the popup.
		new Store().install();
		run("plugin = new " + PLUGIN, "$plugin Init \"Game\" 7", "$plugin requestGetMoloGuidOtp false");
		assertEquals("onAPIErrorLog moLoAppNotInstall", sent().get(1));
		Dialog popup = ShadowDialog.getLatestDialog();
		run("click \"Cancel\"");
		assertFalse(popup.isShowing());
		run("$plugin showDownloadDialog", "click \"Install from\\nGoogle Play\"");
		assertEquals("market://details?id=molo.appc", script.device.toOtherApps.get(0).getDataString());
		assertEquals(Arrays.asList("onAPILog downLoadByGooglePlay:true"), sent());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unitysPopupOverTheLoginsClosesItSoOneCancelLeavesNone() {
		// The download popup shown over the login popup closes the earlier one, so after one
		// Cancel none of the shown dialogs is still open.
		run("plugin = new " + PLUGIN, "$plugin Init \"Game\" 7", "$plugin requestGetMoloGuidOtp false", "$plugin showDownloadDialog",
				"click \"Cancel\"");
		for (Dialog popup : ShadowDialog.getShownDialogs()) assertFalse(popup.isShowing());
	}

	/**
	 * Starts a stub server with three users, of whom only U1 and U2 are friends, points the API's
	 * static server and picture URLs at it, and initializes a plugin for the test to use.
	 */
	private void gameApi() throws Exception {
		server = new GameApiServer();
		server.user("U1", "Me", "T1", "K1");
		server.user("U2", "小明", "T2", "K2");
		server.user("U3", "Ana", "T3", "K3");
		server.friends("U1", "U2");
		IxraRenAPI.serverUrl = server.url();
		IxraRenAPI.picUrl = server.picUrl();
		run("plugin = new " + PLUGIN, "$plugin Init \"Game\" 7");
	}

	@Test
	public void withTheKeyFromTheMoloAppTheGameApiAsksTheServer() throws Throwable {
		gameApi();
		// The stub app answers the key request with token T1 and key K1, matching user U1 on the
		// server, so the later calls act as U1.
		app("molo.appc").gameKey("T1", "K1", "Me", "S1");
		run("$plugin requestGetGameAPIKey", "back");
		assertEquals(Arrays.asList("onIxraRenApiGetKey "), sent());
		assertEquals("{\"mkey\":\"K1\",\"name\":\"Me\",\"token\":\"T1\",\"sid\":\"S1\"}", script.line("$plugin getMyData"));
		// wait 300 gives each server call time to answer before the next line runs.
		run("$plugin requestGetFriendList 0 10", "wait 300", "$plugin requestSendMessage \"U2\" \"你好/hi\"", "wait 300",
				"$plugin requestAddFriend \"U3\"", "wait 300", "$plugin requestCheckLogin true", "wait 300");
		// Only U2 is listed, being U1's only friend, and the slashes of its picture URL are
		// escaped in the JSON.
		assertEquals(Arrays.asList("onIxraRenApiResult [{\"id\":\"U2\",\"name\":\"小明\",\"pic\":\"" + server.picUrl().replace("/", "\\/") + "U2.png\"}]",
				"onIxraRenApiResult sent", "onIxraRenApiResult added", "onMoloApiCheckLoginIsLogin onMoloApiCheckLoginIsLogin"), sent());
	}

	@Test
	public void theGameApiReportsEachErrorOfTheAppAndTheServer() throws Throwable {
		gameApi();
		// The key is asked for first with no app installed, then with the app backing out;
		// checking login without a key gives a verify error.
		run("$plugin requestGetGameAPIKey");
		MoloApp appc = app("molo.appc");
		appc.back();
		run("$plugin requestGetGameAPIKey", "back", "$plugin requestCheckLogin false", "wait 300");
		appc.gameKey("T1", "K1", "Me", "S1");
		// With a valid key, a message to U3, who is not a friend, and adding U2, already a friend,
		// each give a result error.
		run("$plugin requestGetGameAPIKey", "back", "$plugin requestSendMessage \"U3\" \"hi\"", "wait 300",
				"$plugin requestAddFriend \"U2\"", "wait 300");
		// Changing U1's key on the server makes the stored key stale, so the friend list ends in a
		// verify error; realese then clears the user data, as the empty fields of getMyData show.
		server.user("U1", "Me", "T1", "K-new");
		run("$plugin requestGetFriendList 0 10", "wait 300", "$plugin realese");
		assertEquals(Arrays.asList("onIxraRenApiGetKeyError onIxraRenApiGetKeyError: MAJ0101",
				"onIxraRenApiGetKeyError onIxraRenApiGetKeyError: MAJ0605", "onMoloApiCheckLoginError onMoloApiCheckLoginError: VerifyError",
				"onIxraRenApiGetKey ", "onIxraRenApiResultError onIxraRenApiResultError: MAJ0611",
				"onIxraRenApiResultError onIxraRenApiResultError: MAJ0612", "onIxraRenApiVerifyError onIxraRenApiVerifyError"), sent());
		assertEquals("{\"mkey\":\"\",\"name\":\"\",\"token\":\"\",\"sid\":\"\"}", script.line("$plugin getMyData"));
	}
}
