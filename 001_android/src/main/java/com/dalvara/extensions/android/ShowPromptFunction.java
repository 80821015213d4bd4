/*
 * Shows the rating dialog at once with five texts from the caller and skips the condition check.
 * showPrompt sends NETWORK_UNAVAILABLE instead when there is no active network, and the buttons
 * are handled by the context's onClick.
 */
package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Shows the prompt with the given title, message, rate, later and never texts.
 *
 */
final class ShowPromptFunction implements FREFunction {

	final private RateBoxContext owner;
	
	ShowPromptFunction(RateBoxContext owner) {
		this.owner=owner;
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			
		
			// Texts come in the order title, message, rate, later, never, and a missing one aborts
			// before any dialog.
			String title=args[0].getAsString();
			String msg=args[1].getAsString();
			String rate=args[2].getAsString();
			String later=args[3].getAsString();
			String never=args[4].getAsString();
			owner.showPrompt(title, msg, rate, later, never);
		} catch (Exception e) {
			Log.e("[RBExtension]",e.getMessage());
		}
		return null;
	}
}
