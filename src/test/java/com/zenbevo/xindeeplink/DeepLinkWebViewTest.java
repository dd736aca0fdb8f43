/*
 * Checks that DeepLinkWebView, set as a WebView's client, keeps a loaded page inside the view and
 * hands other links to apps as one view intent each. Browser and Store stubs are installed so
 * those intents are recorded in script.device.toOtherApps.
 */
package com.zenbevo.xindeeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import start.Script;
import stubs.Browser;
import stubs.Store;
import stubs.WebEngine;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkWebViewTest {
	@Test
	public void pagesLoadInTheViewAndEachLinkAnAppTakesGoesToItOnce() {
		Script script = new Script();
		new Browser().install();
		new Store().install();
		script.run(Arrays.asList("view = new android.webkit.WebView activity",
				"client = new com.zenbevo.xindeeplink.DeepLinkWebView",
				"$view setWebViewClient $client",
				"$view loadUrl \"https://www.example.com/event?id=42\"",
				"stubs.WebEngine open \"https://www.example.com/other\""));
		// The loadUrl page stays in the view; only the WebEngine stub's later open of another page
		// goes out.
		assertEquals("https://www.example.com/event?id=42", WebEngine.url());
		// An intent address with a market scheme, a component and launch flags, then an address
		// with a scheme that no app takes.
		script.run(Arrays.asList("$view loadUrl \"intent://details?id=game.xin.hd.g#Intent;scheme=market;component=com.evil/.Steal;launchFlags=0x1;end\"",
				"$view loadUrl \"unknownscheme://nowhere\""));

		// Two intents, for the other page and the market link; the unknown scheme adds none.
		assertEquals(2, script.device.toOtherApps.size());
		Intent page = script.device.toOtherApps.get(0);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.example.com/other", page.getDataString());

		Intent link = script.device.toOtherApps.get(1);
		// The link becomes its scheme with path and query, with the named component dropped, no
		// read-permission bit and only the BROWSABLE category.
		assertEquals("market://details?id=game.xin.hd.g", link.getDataString());
		assertNull(link.getComponent());
		assertEquals(0, link.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		assertEquals(Arrays.asList(Intent.CATEGORY_BROWSABLE), Arrays.asList(link.getCategories().toArray()));
	}
}
