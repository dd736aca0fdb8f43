/*
 * Runs a script that creates the error-report plugin, initializes it with the game object name
 * Report and asks for device info, then checks the first message sent to Unity: its target object,
 * its method name getAndroidPhoneInfo, and a body of fifteen build fields in a fixed order.
 */
import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import start.Script;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportPluginTest {
	@Test
	public void getInfoSendsTheFifteenBuildFieldsInOrderToTheGameObject() {
		new Script().run(Arrays.asList("report = new ErrorReportPlugin", "$report init \"Report\"", "$report getInfo"));

		String[] message = UnityPlayer.messages.get(0);
		assertEquals("Report", message[0]);
		assertEquals("getAndroidPhoneInfo", message[1]);
		String expected = "";
		// VERSION_CODES.BASE is expected as the literal 1, the value of that platform constant;
		// every other field is read from Build at run time.
		String[][] fields = {{"Product", Build.PRODUCT}, {"CPU_ABI", Build.CPU_ABI}, {"TAGS", Build.TAGS},
				{"VERSION_CODES.BASE", "1"}, {"MODEL", Build.MODEL}, {"SDK", Build.VERSION.SDK},
				{"VERSION.RELEASE", Build.VERSION.RELEASE}, {"DEVICE", Build.DEVICE}, {"DISPLAY", Build.DISPLAY},
				{"BRAND", Build.BRAND}, {"BOARD", Build.BOARD}, {"FINGERPRINT", Build.FINGERPRINT}, {"ID", Build.ID},
				{"MANUFACTURER", Build.MANUFACTURER}, {"USER", Build.USER}};
		// Each field is percent-encoded as an ampersand, name, equals sign, value and newline,
		// e.g. %26ID%3D followed by Build.ID and %0A.
		for (String[] field : fields) expected += "%26" + field[0] + "%3D" + field[1] + "%0A";
		assertEquals(expected, message[2]);
	}
}
