package com.dalvara.extensions.android;

import com.adobe.fre.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's part for part 004: starts it and calls a few functions, printing results and events. */
@RunWith(RobolectricTestRunner.class)
public class RateBoxExtensionExample {
	@Test
	public void run() throws Exception {
		Host host = new Host(new RateBoxExtension());
		host.print = true;
		host.call("ffiInitRateBox", "Rate me", "Enjoying it?", "Rate", "Later", "Never", 2, 0, 0, 1);
		host.call("ffiOnLaunch");
		host.call("ffiOnLaunch");
		host.call("ffiAreRatingConditionsMet");
		host.call("ffiSetAutoPrompt", "not a boolean");
		host.call("ffiShowPrompt", "Rate me", "Enjoying it?", "Rate", "Later", "Never");
		host.call("ffiDidRateCurrentVersion");
	}
}
