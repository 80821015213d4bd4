/*
 * Makes the Google Analytics singleton, looked up with the activity stored at init, send its
 * locally queued hits now. It takes no arguments and returns null.
 */
package com.dalvara.extensions.android.ganalytics;

import com.adobe.fre.FREObject;
import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * forceDispatch.
 */
final class DispatchFunction extends BaseFunction {
	final AnalyticsContext owner;
	
	DispatchFunction(AnalyticsContext con) {
		super(con);
		owner=con;		
	}

	@Override
	protected final FREObject handle(FREObject[] args) throws Exception {	
		GoogleAnalytics ga=GoogleAnalytics.getInstance(context.activity);
		ga.dispatchLocalHits();
		return null;
	}
}
