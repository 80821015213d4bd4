/*
 * Sets whether onLaunch and incrementEventCount show the prompt themselves when conditions are
 * met. configure resets this to true, so call it after init for it to last.
 */
package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Turns the automatic prompt on or off.
 */
final class SetAutoPromptFunction implements FREFunction {
	
	final private RateBoxContext owner;

	SetAutoPromptFunction(RateBoxContext owner) {
		this.owner=owner;
		
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// A missing or non-boolean argument is logged and leaves the setting unchanged.
			boolean isOn=args[0].getAsBool();
			owner.setAutoPrompt(isOn);
		} catch (Exception e) {
			Log.e("[RBExtension]",e.getMessage());
		}
		return null;
	}
}
