/*
 * Returns RateBoxContext.areRatingConditionsMet to the caller as a boolean FREObject. It only
 * reads the counters and settings loaded by configure, onLaunch and incrementEventCount, and never
 * shows a prompt.
 */
package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Returns whether the rating conditions are met.
 */
final class AreRatingConditionsMetFunction implements FREFunction {
	
	final private RateBoxContext owner;
	
	AreRatingConditionsMetFunction(RateBoxContext owner) {
		this.owner=owner;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		boolean b =owner.areRatingConditionsMet();
		// Stays null if wrapping throws, so the caller then gets null, not false.
		FREObject fr=null;
		try {
			fr = FREObject.newObject(b);
		} catch (Exception e) {
			Log.e("[RBExtension]","Thread Exception");
		}
		return fr;
	}

}
