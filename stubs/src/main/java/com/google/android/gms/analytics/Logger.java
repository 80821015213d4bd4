// Replacement for the Google Analytics library (com.google.android.gms.analytics), which can't be had
// here: a small working version of the members that part 007 calls.
package com.google.android.gms.analytics;

import android.util.Log;

/** Levels: 0 verbose, 1 info, 2 warning (the default), 3 error; messages below the level are not logged. */
public final class Logger {
	private int level = 2;

	public void setLogLevel(int level) {
		this.level = level;
	}

	void verbose(String message) {
		if (level <= 0) Log.v(GoogleAnalytics.TAG, message);
	}

	void info(String message) {
		if (level <= 1) Log.i(GoogleAnalytics.TAG, message);
	}

	void warn(String message) {
		if (level <= 2) Log.w(GoogleAnalytics.TAG, message);
	}
}
