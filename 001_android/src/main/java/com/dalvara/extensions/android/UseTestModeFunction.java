/*
 * Turns on debug mode, which logs each condition check and points rateNow at the com.adobe.air
 * package. configure turns it off again.
 */
package com.dalvara.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Turns on test mode.
 */
final class UseTestModeFunction implements FREFunction {

	final private RateBoxContext owner;
	
	UseTestModeFunction(RateBoxContext owner) {
		this.owner=owner;
	}
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		owner.useTestMode();
		return null;
	}

}
