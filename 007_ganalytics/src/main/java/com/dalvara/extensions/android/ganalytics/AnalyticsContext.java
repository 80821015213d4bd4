/*
 * Native context for an AIR extension that exposes Google Analytics. getFunctions maps the names
 * ActionScript calls to function objects that call back into this context. The static activity
 * field, set by the init function, is passed to every GoogleAnalytics.getInstance call, so init
 * must run first. Trackers are created lazily and cached per tracking ID, and hit parameters
 * arrive as JSON that parseParams flattens.
 */
package com.dalvara.extensions.android.ganalytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * specific Android AIR FREContext for Google Analytics.
 */
public final  class AnalyticsContext extends FREContext {   
	public static String logTag="[GAnalyticsEx]";
	protected static Context appContext;
	static Activity activity;
	protected static AnalyticsContext instance;
	
	protected HashMap<String,Tracker> trackers = new HashMap<String,Tracker>();

	/**
	 * Constructor.  Registers this context as the current instance.
	 */
	public AnalyticsContext() {
		super();
		// Each new context overwrites the static instance, so it always points at the most
		// recently created one.
		instance=this;
	}
  
	/**
	 * Defines the functions that are made available.
	 */
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		// Each function object gets this context and reaches it through its inherited context
		// field.
		functionMap.put("ffiInitGA", new InitFunction(this));
		functionMap.put("ffiSetLogLevel", new LogLevelFunction(this));
		functionMap.put("ffiTrackHit", new TrackHitFunction(this));
		functionMap.put("ffiForceDispatch", new DispatchFunction(this));    
		functionMap.put("ffiSetTrackerField", new TrackerFieldFunction(this));
		functionMap.put("ffiSetOptOut", new OptOutFunction(this));
		functionMap.put("ffiGetOptOut", new GetOptOutFunction(this));
		functionMap.put("ffiSetDryRun", new DryRunFunction(this));
		functionMap.put("ffiGetDryRun", new GetDryRunFunction(this));
		functionMap.put("ffiSetAdvertisingIdCollection", new AdvertisingIdFunction(this));
		functionMap.put("ffiGetReferrer", new ReferrerFunction(this));

		return functionMap;
	}
	
	/**
	 * Returns the cached tracker for a tracking ID. On the first request for an ID it creates and
	 * stores one, so later hits and field settings for that ID share its state.
	 */
	final Tracker trackerFor(String trackingId) {
		if (!trackers.containsKey(trackingId)) {
			Tracker t=GoogleAnalytics.getInstance(activity).newTracker(trackingId);
			trackers.put(trackingId,t);
		}
		return trackers.get(trackingId);
	}

	@Override
	public final void dispose() {
		// Only appContext and instance are cleared here; activity and the tracker map keep their
		// values.
		appContext = null;	
		instance = null;
	}
	
	/**
	 * Maps a level name to the Google Analytics log level; unknown names fall back to warning.
	 */
	static void setLogLevel(String level) {
		// Starts at 2, so an unmatched name such as 'DEBUG' also ends as 2, and a null name throws
		// on equals. For example, 'ERROR' yields 3 and 'VERBOSE' yields 0.
		int logLevel=2;
		if (level.equals("WARNING")) {
			logLevel=2;
		}
		if (level.equals("ERROR")) {
			logLevel=3;
		}
		if (level.equals("INFO")) {
			logLevel=1;
		}
		if (level.equals("VERBOSE")) {
			logLevel=0;
		}
		GoogleAnalytics.getInstance(activity).getLogger().setLogLevel(logLevel);
	}
	
	static void setAppOptOut(boolean optOut) {
		GoogleAnalytics.getInstance(activity).setAppOptOut(optOut);
	}
	
	static boolean getAppOptOut() {
		return GoogleAnalytics.getInstance(activity).getAppOptOut();
	}
	
	static void setDryRun(boolean dryRun) {
		GoogleAnalytics.getInstance(activity).setDryRun(dryRun);
	}
	
	static boolean getDryRun() {
		return GoogleAnalytics.getInstance(activity).isDryRunEnabled();
	}
	
	/**
	 * helper method that parse the hit params JSON.
	 */
	static HashMap<String, String> parseParams(String jsonStr) {
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject json;
		try {
			json = new JSONObject(jsonStr);
		} catch (JSONException j) {
			Log.d(logTag, "Could not parse hit params.");
			// Malformed JSON yields an empty map instead of an exception, so the hit is still
			// sent, just without parameters.
			return params; 
		}
		@SuppressWarnings("unchecked")
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			String name = it.next();
			Object value = json.opt(name);
			// Only string values are kept. For {'t':'event','v':1} the map holds just t, and
			// numbers, booleans and nested objects are dropped.
			if (value != null && value instanceof String) {
				params.put(name, (String)value);
			}
		}
		return params;
	}
}
