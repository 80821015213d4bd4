/*
 * Reads nine positional arguments, five texts then four integers, and passes them to
 * RateBoxContext.configure, which also loads the stored counters. Later prompt checks rely on this
 * running first.
 */
package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Configures the rate box: title, message, rate, later and never texts,
 * then minLaunches, minEvents, daysUntilPrompt and daysBetweenReminders.
 */
final class InitRateBoxFunction implements FREFunction {

	final private RateBoxContext owner;
	
	InitRateBoxFunction(RateBoxContext owner) {
		this.owner=owner;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			
		
			// A missing or wrongly typed argument throws before configure runs, so no setting
			// changes and only the message is logged.
			String title=args[0].getAsString();
			String msg=args[1].getAsString();
			String rate=args[2].getAsString();
			String later=args[3].getAsString();
			String never=args[4].getAsString();
			int minLaunches=args[5].getAsInt();
			int minEvents=args[6].getAsInt();
			int daysUntilPrompt=args[7].getAsInt();
			int daysBetweenReminders=args[8].getAsInt();
			
			owner.configure(title,msg,rate,later,never, minLaunches,minEvents,daysUntilPrompt,daysBetweenReminders);
		} catch (Exception e) {
			Log.e("[RBExtension]",e.getMessage());
		} 
		// Always returns null, so the caller gets no sign of failure.
		return null;
	}
}
