/*
 * Runs a fixed sequence of native calls against the AdMob extension under Robolectric with
 * printing on, then waits for asynchronous events.
 */
package com.dalvara.extensions.android.admob;

import com.adobe.fre.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's part for part 006: starts it and calls a few functions, printing results and events. */
@RunWith(RobolectricTestRunner.class)
public class AdMobExample {
	@Test
	public void run() throws Exception {
		Host host = new Host(new AdMobExtensionInitializer());
		host.print = true;
		host.call("ffiInit");
		host.call("ffiInitAdMob", "unit-1");
		host.call("ffiGetBannerDim");
		host.call("ffiShowAd", "BANNER", "CENTER", "BOTTOM", 0, -10);
		host.call("ffiGetBannerDim");
		host.call("ffiLoadInterstitial", "unit-1", true);
		// A string where a boolean is read fails the parse, so the banner stays visible.
		host.call("ffiSetVisibility", "yes");
		host.call("ffiGetTestDeviceID");
		host.call("ffiGetAdId");
		// Polls every 10 ms, up to about five seconds, until five events have arrived.
		for (int i = 0; i < 500 && host.events().size() < 5; i++) Thread.sleep(10);
	}
}
