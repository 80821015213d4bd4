// Stand-in for the AIR runtime's Java API (com.adobe.fre): the AIR runtime can't be had here.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An extension context. The host hands the runtime its one activity with {@link #setActivity};
 * each status event is recorded, in order, as {code, level} in {@link #getStatusEvents()}.
 */
public abstract class FREContext {
	private static Activity activity;
	private final List<String[]> statusEvents = new ArrayList<String[]>();

	/** Host side: the activity that every context's getActivity() gives. */
	public static void setActivity(Activity hostActivity) {
		activity = hostActivity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		statusEvents.add(new String[] { code, level });
	}

	/** Host side: the status events dispatched so far. */
	public List<String[]> getStatusEvents() {
		return statusEvents;
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
