package com.dalvara.extensions.android;

import com.adobe.fre.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's part for part 002: starts it and calls a few functions, printing results and events. */
@RunWith(RobolectricTestRunner.class)
public class AdMobExtensionExample {
	@Test
	public void run() throws Exception {
		Host host = new Host(new AdMobExtension());
		host.print = true;
		host.call("ffiInit");
		host.call("ffiInitAdMob", "pub-1");
		host.call("ffiShowAd", "BANNER", "CENTER", "BOTTOM", new String[] { "TEST-1" }, 0, -10);
		host.call("ffiHasActiveAd");
		host.call("ffiShowInterstitial", "unit-1", new String[0]);
		host.call("ffiSetVisibility", "yes");
		host.call("ffiGetTestDeviceID");
		host.call("ffiDestroyAd");
		host.call("ffiHasActiveAd");
	}
}
