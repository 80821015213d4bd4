/*
 * Turns advertising ID collection on or off for one tracker, creating that tracker on first use.
 * Arguments are a tracking ID string and then a boolean.
 */
package com.dalvara.extensions.android.ganalytics;

import com.adobe.fre.FREObject;

/**
 * setAdvertisingIdCollection
 */
final class AdvertisingIdFunction extends BaseFunction {
	final AnalyticsContext owner;
	
	AdvertisingIdFunction(AnalyticsContext con) {
		super(con);
		owner=con;		
	}

	@Override
	protected final FREObject handle(FREObject[] args) throws Exception {	
		String trackingId=args[0].getAsString();
		boolean enabled=args[1].getAsBool();
		context.trackerFor(trackingId).enableAdvertisingIdCollection(enabled);
		return null;
	}
}
