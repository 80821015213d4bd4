package com.dalvara.extensions.android;

import com.adobe.fre.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's part for part 005: starts it and calls a few functions, printing results and events. */
@RunWith(RobolectricTestRunner.class)
public class RateBoxExtensionContextExample {
	@Test
	public void run() throws Exception {
		Host host = new Host(new RateBoxExtension());
		host.print = true;
		host.call("ffiInitRateBox", "Enjoying it?", "Rate", "Later", "Never", 2, 0, 0, 1);
		host.call("ffiOnLaunch");
		host.call("ffiOnLaunch");
		host.call("ffiAreRatingConditionsMet");
		host.call("ffiIncrementEventCount");
		host.call("ffiInitRateBox", "too few arguments");
		host.call("ffiDidRateCurrentVersion");
	}
}
