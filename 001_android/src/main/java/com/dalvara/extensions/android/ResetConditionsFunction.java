/*
 * Zeroes the launch and event counts, the never flag and the not-now and rated times, and restarts
 * the first-launch time at now, both in memory and in preferences.
 */
package com.dalvara.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Resets all stored rating conditions.
 *
 */


final class ResetConditionsFunction implements FREFunction {
	final private RateBoxContext owner;
	
	ResetConditionsFunction(RateBoxContext owner) {
		this.owner=owner;
	}
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		owner.resetConditions();
		return null;
	}

}
