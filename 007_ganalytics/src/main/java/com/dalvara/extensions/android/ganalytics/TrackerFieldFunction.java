/*
 * Sets one field on the tracker for a tracking ID, creating the tracker if needed, so that later
 * hits from it carry the value. The arguments come in the order field name, value, tracking ID.
 */
package com.dalvara.extensions.android.ganalytics;

import com.adobe.fre.FREObject;

/**
 * setTrackerField.
 */
final class TrackerFieldFunction extends BaseFunction {
	final AnalyticsContext owner;
	
	TrackerFieldFunction(AnalyticsContext con) {
		super(con);
		owner=con;		
	}

	@Override
	protected final FREObject handle(FREObject[] args) throws Exception {		
		String paramName=args[0].getAsString();
		String paramValue=args[1].getAsString();
		String trackingId=args[2].getAsString();
		
		context.trackerFor(trackingId).set(paramName,paramValue);
		return null;
	}
}
