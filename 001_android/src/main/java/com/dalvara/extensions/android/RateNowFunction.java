package com.dalvara.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Opens the store rating page directly.
 * Note that it does NOT cause a RATE_SELECTED event to be fired.
 *
 */
final class RateNowFunction implements FREFunction {
	
	final private RateBoxContext owner;
	RateNowFunction(RateBoxContext owner) {
		this.owner=owner;
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// false suppresses RATE_SELECTED, but the current version is still recorded as rated.
		owner.rateNow(false);
		return null;
	}
}
