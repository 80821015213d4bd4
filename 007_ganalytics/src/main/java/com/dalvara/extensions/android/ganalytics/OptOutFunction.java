/*
 * Sets the app-wide Google Analytics opt-out flag from the first argument, a boolean. The flag
 * covers every tracker at once.
 */
package com.dalvara.extensions.android.ganalytics;

import com.adobe.fre.FREObject;

/**
 * setAppOptOut
 */
final class OptOutFunction extends BaseFunction {
	final AnalyticsContext owner;
	
	OptOutFunction(AnalyticsContext con) {
		super(con);
		owner=con;		
	}

	@Override
	protected final FREObject handle(FREObject[] args) throws Exception {	
		boolean optout=args[0].getAsBool();
		context.setAppOptOut(optout);
		return null;
	}
}
