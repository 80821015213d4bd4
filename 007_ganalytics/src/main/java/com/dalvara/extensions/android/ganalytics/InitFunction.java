/*
 * Stores the AIR context's activity and its application context in AnalyticsContext's static
 * fields. The other functions look up Google Analytics through that activity, so this one must be
 * called before them.
 */
package com.dalvara.extensions.android.ganalytics;

import com.adobe.fre.FREObject;

/**
 * initGA.
 */
final class InitFunction extends BaseFunction {
	final AnalyticsContext owner;
	
	InitFunction(AnalyticsContext con) {
		super(con);
		owner=con;		
	}

	@Override
	protected final FREObject handle(FREObject[] args) throws Exception {
		AnalyticsContext.activity=context.getActivity();
		AnalyticsContext.appContext=AnalyticsContext.activity.getApplicationContext();
		return null;
	}
}
