/*
 * Counts one launch through RateBoxContext.onLaunch, which saves the count, sets the first-launch
 * time if missing and may show the prompt. The result comes back as a boolean.
 */
package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Counts a launch; returns whether the prompt was shown.
 */


final class OnLaunchFunction implements FREFunction {
	
	 final private RateBoxContext owner;
	 
	 
	 OnLaunchFunction(RateBoxContext owner) {
		 this.owner=owner;
	 }

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		boolean b=owner.onLaunch();
		// Remains null if wrapping throws.
		FREObject fr=null;
		try {
			fr = FREObject.newObject(b);
		} catch (Exception e) {
			Log.e("[RBExtension]","Thread Exception");
		}
		return fr;
	}
}
