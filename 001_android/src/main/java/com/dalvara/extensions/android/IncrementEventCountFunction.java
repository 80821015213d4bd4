/*
 * Counts one app event through RateBoxContext.incrementEventCount, which saves the new count and
 * may show the prompt, then returns that boolean wrapped.
 */
package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Increments the event count; returns whether the prompt was shown.
 */
final class IncrementEventCountFunction implements FREFunction {
	
	final private RateBoxContext owner;
	IncrementEventCountFunction(RateBoxContext owner) {
		this.owner=owner;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		// True when conditions are met and auto prompt is on, even if a missing network stopped
		// the dialog.
		boolean b=owner.incrementEventCount();
		FREObject fr=null;
		try {
			fr = FREObject.newObject(b);
		} catch (Exception e) {
			Log.e("[RBExtension]","Thread Exception");
		}
		return fr;
			
	}
}
