// Replacement for the Google Analytics library (com.google.android.gms.analytics), which can't be had
// here: a small working version of the members that part 007 calls.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One per process. Trackers' hits wait in a local queue until dispatchLocalHits, which sends each
 * by writing its payload line to the log (unless dry run is on) and empties the queue. With app
 * opt-out on, hits are dropped.
 */
public final class GoogleAnalytics {
	static final String TAG = "Analytics";
	private static GoogleAnalytics instance;

	private final Logger logger = new Logger();
	private final List<String> queue = new ArrayList<String>();
	private boolean appOptOut;
	private boolean dryRun;

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null) instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	public Logger getLogger() {
		return logger;
	}

	public void setAppOptOut(boolean optOut) {
		appOptOut = optOut;
	}

	public boolean getAppOptOut() {
		return appOptOut;
	}

	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public boolean isDryRunEnabled() {
		return dryRun;
	}

	public void dispatchLocalHits() {
		logger.info("Dispatching " + queue.size() + " hits" + (dryRun ? " (dry run: not sent)" : ""));
		if (!dryRun) {
			for (String hit : queue) Log.i(TAG, hit);
		}
		queue.clear();
	}

	void queue(String hit) {
		if (appOptOut) {
			logger.warn("App opted out; hit dropped");
			return;
		}
		queue.add(hit);
		logger.verbose("Hit queued: " + hit);
	}
}
