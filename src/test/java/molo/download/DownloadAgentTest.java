/*
 * Checks DownloadAgent's headshot handling: the MoloApp stub hands it JSON for the player and
 * friends, and it downloads changed pictures from an AvatarServer stub, stores them under
 * StaticValue.storagePath and reports to the MoloCaller. The constructor has the server serve a
 * drawable PNG as M1 and points StaticValue.avatarUrl at it before creating the agent on the top
 * activity. The server is stopped after each test.
 */
package molo.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import molo.StaticValue;
import start.Script;
import stubs.AvatarServer;
import stubs.MoloApp;
import stubs.MoloCaller;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadAgentTest {
	private static final String PICTURE = "src/main/resources/res/drawable/img_preview_actor05.png";
	private final Script script = new Script();
	private final AvatarServer server = new AvatarServer();
	private final MoloCaller caller = new MoloCaller();
	private final MoloApp app = new MoloApp("molo.appc");

	public DownloadAgentTest() throws Exception {
		server.picture("M1", PICTURE);
		StaticValue.avatarUrl = server.url();
		new DownloadAgent(script.device.top(), caller);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Sends the headshot data and waits for that many callbacks; gives them sorted, without their byte counts. */
	private List<String> send(String json, int calls) {
		caller.calls.clear();
		app.headshots(json);
		// Polls up to 200 times 50 ms, about ten seconds, and stops as soon as enough callbacks
		// have arrived.
		for (int i = 0; i < 200 && caller.calls.size() < calls; i++) script.device.settle(50);
		List<String> sorted = new ArrayList<>();
		// Byte counts are stripped and the list sorted, so tests compare callbacks without sizes
		// and in any arrival order.
		for (String call : caller.calls) sorted.add(call.replaceAll(" \\d+ bytes", ""));
		Collections.sort(sorted);
		return sorted;
	}

	/** Whether this process still holds the file open (Linux lists each open descriptor in /proc/self/fd). */
	private static boolean heldOpen(File file) throws IOException {
		// The canonical path matches the resolved targets that the descriptor links point to.
		Path path = file.getCanonicalFile().toPath();
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.anyMatch(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(path);
				} catch (IOException e) {
					// A descriptor that closes while the list is read can't be followed and counts
					// as no match.
					return false;
				}
			});
		}
	}

	@Test
	public void eachChangedHeadshotIsDownloadedStoredAndReportedOnce() throws IOException {
		// me asks for M1 with time 100, which the server has; f1's head is a quoted string with an
		// empty time; f2 asks for M9, which the server lacks.
		String json = "{'mk':'me','head':{'time':'100','moloid':'M1'},'friend':[{'mk':'f1','head':\"{'time':'','moloid':'M2'}\"},"
				+ "{'mk':'f2','head':{'time':'200','moloid':'M9'}}]}";
		assertEquals(Arrays.asList("ClearHeadshot f1", "Complete me", "Error MAJ0403"), send(json, 3));
		File stored = new File(StaticValue.storagePath, "me");
		// The stored file has exactly the served picture's length, and no descriptor still points
		// at it.
		assertEquals(new File(PICTURE).length(), stored.length());
		assertFalse(heldOpen(stored));

		// Sent again, me is not reported since its time is unchanged, while f1 and f2 are.
		assertEquals(Arrays.asList("ClearHeadshot f1", "Error MAJ0403"), send(json, 2));
		// Time 0 clears me and deletes its stored file.
		assertEquals(Arrays.asList("ClearHeadshot me"), send("{'mk':'me','head':{'time':'0','moloid':'M1'},'friend':[]}", 1));
		assertFalse(stored.exists());
	}

	@Test
	public void aDownloadThatIsNoPictureGivesTheDefaultHeadshotAsAClearedOneDoes() throws Exception {
		server.picture("M1", "pom.xml");
		send("{'mk':'me','head':{'time':'100','moloid':'M1'},'friend':[{'mk':'f1','head':{'time':'','moloid':'M2'}}]}", 2);
		// A download that isn't a picture gives me the same payload that the cleared f1 gets, once
		// the names are swapped.
		assertEquals(caller.calls.get(0).replace("ClearHeadshot f1", "Complete me"), caller.calls.get(1));
	}

	@Test
	public void withoutNetworkNothingIsDownloaded() {
		// With no active network the only callback is withoutInternet.
		shadowOf(script.device.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals(Arrays.asList("withoutInternet"), send("{'mk':'me','head':{'time':'100','moloid':'M1'},'friend':[]}", 1));
	}
}
