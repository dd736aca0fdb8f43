package stubs;

import java.util.ArrayList;
import java.util.List;

import molo.ILogin;
import molo.download.IDownload;

/**
 * Stand-in for the game's own Java code where it uses the moLo library classes directly (the older login pair,
 * moloAuthorize / moloOtherLogin, and the headshot DownloadAgent): it prints each callback and keeps it.
 */
public class MoloCaller implements ILogin, IDownload {
	/** Each callback as one line, in order. */
	public final List<String> calls = new ArrayList<>();

	private void call(String line) {
		calls.add(line);
		System.out.println("caller " + line);
	}

	@Override public void moLoAppFirstLoginBack() { call("moLoAppFirstLoginBack"); }
	@Override public void failLogin(String code) { call("failLogin " + code); }
	@Override public void withoutInternet() { call("withoutInternet"); }
	@Override public void moLoAppNotInstall() { call("moLoAppNotInstall"); }
	@Override public void moLoAppNotUpdate() { call("moLoAppNotUpdate"); }
	@Override public void ClearHeadshot(String userKey, byte[] png) { call("ClearHeadshot " + userKey + " " + png.length + " bytes"); }
	@Override public void Complete(String userKey, byte[] png) { call("Complete " + userKey + " " + png.length + " bytes"); }
	@Override public void Error(String code) { call("Error " + code); }
}
