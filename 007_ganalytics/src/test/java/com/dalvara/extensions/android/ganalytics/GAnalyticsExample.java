/*
 * Runs a short analytics session with printing on: set up, track two hits and one with its
 * parameters left out, dispatch, then read the referrer on each side of an install broadcast.
 */
package com.dalvara.extensions.android.ganalytics;

import android.content.Intent;

import com.adobe.fre.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The host's part for part 007: starts it, calls a few functions and prints results and logged hits. */
@RunWith(RobolectricTestRunner.class)
public class GAnalyticsExample {
	@Test
	public void run() throws Exception {
		Host host = new Host(new GAnalyticsExtension());
		host.print = true;
		host.call("ffiInitGA");
		// INFO lets info and warning lines into the log printed at the end.
		host.call("ffiSetLogLevel", "INFO");
		host.call("ffiSetTrackerField", "&cd", "Home", "UA-1");
		host.call("ffiTrackHit", "UA-1", "{\"&t\":\"screenview\"}");
		host.call("ffiTrackHit", "UA-1", "{\"&t\":\"event\",\"&ec\":\"menu\",\"&ea\":\"open\"}");
		// The JSON parameters argument is left out here.
		host.call("ffiTrackHit", "UA-1");
		host.call("ffiGetDryRun");
		host.call("ffiForceDispatch");
		host.call("ffiGetReferrer");
		new InstallReferrerReceiver().onReceive(host.activity,
				new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store"));
		// Now gives the "utm_source=store" that the broadcast stored.
		host.call("ffiGetReferrer");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) System.out.println("  log: " + item.msg);
	}
}
