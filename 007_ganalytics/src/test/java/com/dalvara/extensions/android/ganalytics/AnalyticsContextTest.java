/*
 * Tests the Google Analytics extension by reading what the library logs under tag Analytics: sent
 * hits appear as payload lines starting with v=1&, and other lines are reduced to their log
 * levels.
 */
package com.dalvara.extensions.android.ganalytics;

import android.content.Intent;

import com.adobe.fre.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsContextTest {
	Host host = new Host(new GAnalyticsExtension());

	/** The library is one per process: each test starts from the same settings and an empty queue. */
	@Before
	public void init() throws Exception {
		host.call("ffiInitGA");
		host.call("ffiSetOptOut", false);
		host.call("ffiSetDryRun", false);
		host.call("ffiSetLogLevel", "WARNING");
		host.call("ffiForceDispatch");
		// Cleared after the flush so that earlier tests' hits and lines aren't counted.
		ShadowLog.clear();
	}

	/** Dispatches, then gives the hits sent (the payload lines) and the levels of the other log lines. */
	List<String> dispatch(StringBuilder levels) throws Exception {
		host.call("ffiForceDispatch");
		List<String> hits = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			// Android log priorities run from VERBOSE 2 to ERROR 6, so indexing "??VDIWE" turns a
			// WARN (5) line into W.
			if (item.msg.startsWith("v=1&")) hits.add(item.msg);
			else if (levels != null) levels.append("??VDIWE".charAt(item.type));
		}
		// Cleared so the next dispatch sees only new lines.
		ShadowLog.clear();
		return hits;
	}

	@Test
	public void hitsCarryTheTrackerFieldsAndStringParams() throws Exception {
		host.call("ffiSetTrackerField", "&cd", "Home", "UA-1");
		// Only string values become parameters: "&ev":5 and "&ni":true are dropped, and the
		// leading & is removed, giving t=screenview.
		host.call("ffiTrackHit", "UA-1", "{\"&t\":\"screenview\",\"&ev\":5,\"&ni\":true}");
		// Unparseable JSON still sends a hit with just the tracker's fields.
		host.call("ffiTrackHit", "UA-1", "not json");
		// Tracker fields belong to one id, so UA-2's hit has no cd.
		host.call("ffiTrackHit", "UA-2", "{\"&t\":\"event\"}");
		assertEquals(List.of("v=1&tid=UA-1&cd=Home&t=screenview", "v=1&tid=UA-1&cd=Home", "v=1&tid=UA-2&t=event"),
				dispatch(null));
	}

	@Test
	public void optOutAndDryRunAreSetAndRead() throws Exception {
		host.call("ffiSetOptOut", true);
		assertEquals(true, host.call("ffiGetOptOut"));
		host.call("ffiSetOptOut", false);
		assertEquals(false, host.call("ffiGetOptOut"));
		host.call("ffiSetDryRun", true);
		assertEquals(true, host.call("ffiGetDryRun"));
		host.call("ffiSetDryRun", false);
		assertEquals(false, host.call("ffiGetDryRun"));
	}

	@Test
	public void logLevelNamesChooseWhatIsLogged() throws Exception {
		List<String> logged = new ArrayList<String>();
		for (String level : new String[] { "VERBOSE", "INFO", "WARNING", "ERROR", "error" }) {
			host.call("ffiSetLogLevel", level);
			// Each round sends one hit while opted out and one after, and exactly one is
			// dispatched.
			host.call("ffiSetOptOut", true);
			host.call("ffiTrackHit", "UA-1", "{}");
			host.call("ffiSetOptOut", false);
			host.call("ffiTrackHit", "UA-1", "{}");
			StringBuilder levels = new StringBuilder();
			assertEquals(1, dispatch(levels).size());
			logged.add(levels.toString());
		}
		// Lower levels log more; lowercase "error" is not read as ERROR and logs what WARNING
		// does.
		assertEquals(List.of("WVI", "WI", "W", "", "W"), logged);
	}

	@Test
	public void advertisingIdCollectionMarksTheTrackersHits() throws Exception {
		host.call("ffiSetAdvertisingIdCollection", "UA-1", true);
		host.call("ffiTrackHit", "UA-1", "{}");
		// ate=1 is added to that tracker's hits.
		assertEquals(List.of("v=1&tid=UA-1&ate=1"), dispatch(null));
	}

	@Test
	public void referrerIsTheOneTheInstallBroadcastBrought() throws Exception {
		// Before any install broadcast the referrer is an empty string.
		assertEquals("", host.call("ffiGetReferrer"));
		new InstallReferrerReceiver().onReceive(host.activity,
				new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store"));
		assertEquals("utm_source=store", host.call("ffiGetReferrer"));
	}
}
