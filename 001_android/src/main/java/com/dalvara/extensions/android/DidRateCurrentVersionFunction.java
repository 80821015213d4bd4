/*
 * Tells the caller, as a boolean FREObject, whether lastRatedAt is nonzero. rateNow sets that
 * time, and configure loads it from the preferences file for this app version.
 */
package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Returns whether the current version was rated.
 * 
 */
final class DidRateCurrentVersionFunction implements FREFunction {
	final private RateBoxContext owner;
	
	DidRateCurrentVersionFunction(RateBoxContext owner) {
		this.owner=owner;
	}
	
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		boolean b=owner.didRateCurrentVersion();
		// Null is returned if wrapping the boolean throws.
		FREObject fr=null;
		try {
			fr = FREObject.newObject(b);
		} catch (Exception e) {
			Log.e("[RBExtension]","Thread Exception");
		}
		return fr;
	}

}
