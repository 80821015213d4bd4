/*
 * Reads the app-wide opt-out flag from the Google Analytics singleton and returns it to
 * ActionScript as a boolean. Any arguments are ignored.
 */
package com.dalvara.extensions.android.ganalytics;

import com.adobe.fre.FREObject;

/**
 * getAppOptOut.
 */
final class GetOptOutFunction extends BaseFunction {
	final AnalyticsContext owner;
	
	GetOptOutFunction(AnalyticsContext con) {
		super(con);
		owner=con;		
	}

	@Override
	protected final FREObject handle(FREObject[] args) throws Exception {	
		boolean optout=context.getAppOptOut();
		return FREObject.newObject(optout);
	}
}
