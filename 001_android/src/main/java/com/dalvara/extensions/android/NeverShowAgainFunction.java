/*
 * Saves the never-again flag to the versioned preferences. After that, areRatingConditionsMet
 * returns false until resetConditions clears it or a new version name changes the file.
 */
package com.dalvara.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Sets the "never show again" flag.
 */
final class NeverShowAgainFunction implements FREFunction {
	
	final private RateBoxContext owner;

	NeverShowAgainFunction(RateBoxContext owner) {
		this.owner=owner;
	}


	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		owner.neverShowAgain();
		return null;
	}

}
