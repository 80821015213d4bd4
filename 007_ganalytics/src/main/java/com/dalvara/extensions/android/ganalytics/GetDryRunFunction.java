/*
 * Reads the global dry-run flag from the Google Analytics singleton and returns it to ActionScript
 * as a boolean. Any arguments are ignored.
 */
package com.dalvara.extensions.android.ganalytics;

import com.adobe.fre.FREObject;

/**
 * getDryRun.
 */
final class GetDryRunFunction extends BaseFunction {
	final AnalyticsContext owner;
	
	GetDryRunFunction(AnalyticsContext con) {
		super(con);
		owner=con;		
	}

	@Override
	protected final FREObject handle(FREObject[] args) throws Exception {	
		boolean dryRun=context.getDryRun();
		return FREObject.newObject(dryRun);
	}
}
