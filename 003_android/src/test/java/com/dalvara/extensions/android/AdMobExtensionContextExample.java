/*
 * Runs the newer ad context through the test Host with printing on, calling banner, interstitial,
 * test-device and child-directed functions in turn so results and events show in the output.
 */
package com.dalvara.extensions.android;

import com.adobe.fre.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's part for part 003 (started from 002's AdMobExtension): prints results and events. */
@RunWith(RobolectricTestRunner.class)
public class AdMobExtensionContextExample {
	@Test
	public void run() throws Exception {
		Host host = new Host(new AdMobExtension());
		host.print = true;
		host.call("ffiInit");
		host.call("ffiInitAdMob", "pub-1");
		host.call("ffiSetTestDeviceIDs", (Object) new String[] { "TEST-1" });
		host.call("ffiShowAd", "SMART_BANNER", "CENTER", "BOTTOM", 0, 0);
		host.call("ffiHasActiveAd");
		host.call("ffiLoadInterstitial", "unit-1", false);
		host.call("ffiIsInterstitialReady");
		host.call("ffiShowPendingInterstitial");
		// A String instead of a boolean is passed, so the output shows how a mistyped argument is
		// handled.
		host.call("ffiSetChildDirected", "yes");
		host.call("ffiGetTestDeviceID");
	}
}
