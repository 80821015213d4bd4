/*
 * Passes the first argument, a level name such as 'INFO', to AnalyticsContext.setLogLevel, which
 * maps it to the logger's numeric level.
 */
package com.dalvara.extensions.android.ganalytics;

import com.adobe.fre.FREObject;

/**
 * setLogLevel
 */
final class LogLevelFunction extends BaseFunction {
	final AnalyticsContext owner;
	
	LogLevelFunction(AnalyticsContext con) {
		super(con);
		owner=con;		
	}

	@Override
	protected final FREObject handle(FREObject[] args) throws Exception {	
		String level=args[0].getAsString();
		context.setLogLevel(level);
		
		return null;
	}
}
