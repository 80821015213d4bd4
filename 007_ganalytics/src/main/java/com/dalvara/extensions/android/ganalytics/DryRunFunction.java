/*
 * Sets the global Google Analytics dry-run flag from the first argument, a boolean. The flag
 * applies to all trackers, not to one ID.
 */
package com.dalvara.extensions.android.ganalytics;

import com.adobe.fre.FREObject;

/**
 * setDryRun
 */
final class DryRunFunction extends BaseFunction {
	final AnalyticsContext owner;
	
	DryRunFunction(AnalyticsContext con) {
		super(con);
		owner=con;		
	}

	@Override
	protected final FREObject handle(FREObject[] args) throws Exception {	
		boolean dryRun=args[0].getAsBool();
		context.setDryRun(dryRun);
		return null;
	}
}
