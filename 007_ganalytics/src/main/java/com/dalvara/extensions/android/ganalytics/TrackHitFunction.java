/*
 * Sends one hit. The first argument picks the tracker by tracking ID, and the second is a JSON
 * object whose string fields become the hit parameters. Malformed JSON still sends a hit, only
 * with no parameters.
 */
package com.dalvara.extensions.android.ganalytics;

import java.util.HashMap;

import com.adobe.fre.FREObject;

/**
 * trackHit.
 */
final class TrackHitFunction extends BaseFunction {
	final AnalyticsContext owner;
	
	TrackHitFunction(AnalyticsContext con) {
		super(con);
		owner=con;		
	}

	@Override
	protected final FREObject handle(FREObject[] args) throws Exception {	
		String trackingId=args[0].getAsString();
		
		String jsonParams = args[1].getAsString();
		HashMap<String,String> params = AnalyticsContext.parseParams(jsonParams);
		context.trackerFor(trackingId).send(params);
	
		return null;
	}
}
