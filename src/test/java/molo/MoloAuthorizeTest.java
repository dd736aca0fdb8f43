/*
 * Drives moloAuthorize and moloOtherLogin through script lines, with a MoloCaller stub that
 * records each callback as a string and a MoloApp stub installed under the package molo.molo.
 */
package molo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import start.Script;
import stubs.MoloCaller;
import stubs.Store;

@RunWith(RobolectricTestRunner.class)
public class MoloAuthorizeTest {
	private final Script script = new Script();

	/**
	 * Runs the lines in the one shared script and returns whatever $caller is bound to, so later
	 * calls reuse the first caller.
	 */
	private MoloCaller run(String... lines) throws Exception {
		script.run(Arrays.asList(lines));
		return (MoloCaller) script.value("$caller");
	}

	@Test
	public void theOldLoginStartsMoloMoloAndReportsItsBackAndNotUpdated() throws Exception {
		// With molo.molo absent the first start fails with MAJ0101; once it is installed and goes
		// back, a first-login back is reported; after a plain back, an app saying it is not
		// updated is reported and leaves a dialog showing.
		MoloCaller caller = run("caller = new stubs.MoloCaller", "auth = new molo.moloAuthorize activity 7 $caller",
				"$auth startToAuthenticate", "molo = new stubs.MoloApp \"molo.molo\"", "$molo install", "$molo back",
				"$auth startToAuthenticate", "back", "$molo notUpdated", "$auth startToAuthenticate");
		// The product serial 7 given to the constructor rides on the first intent sent to the app.
		assertEquals("7", script.device.toOtherApps.get(0).getStringExtra("ProductSn"));
		assertEquals(Arrays.asList("failLogin MAJ0101", "moLoAppFirstLoginBack", "moLoAppNotUpdate"), caller.calls);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theOldPopupOpensMoloMolosStorePageOrCloses() throws Exception {
		new Store().install();
		MoloCaller caller = run("caller = new stubs.MoloCaller", "login = new molo.moloOtherLogin activity 7 $caller",
				"$login login", "click \"取消\"");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		run("$login login", "click \"至google Play\\n安裝\"");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("market://details?id=molo.molo", script.device.toOtherApps.get(0).getDataString());
		assertEquals(Arrays.asList("moLoAppNotInstall", "moLoAppNotInstall"), caller.calls);
	}
}
