/*
 * Stores a URL that rateNow opens instead of the store links. It is checked last, so it overrides
 * the Play and Amazon choices, and configure does not clear it.
 */
package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/*
 * Sets a custom rate url that overrides the store links.
 *
 */	
final class SetCustomRateUrlFunction implements FREFunction {
	
	final private RateBoxContext owner;

	SetCustomRateUrlFunction(RateBoxContext owner) {
		this.owner=owner;
		
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			// An unreadable argument is logged and leaves any earlier URL in place.
			String url=args[0].getAsString();
			owner.setCustomRateUrl(url);
		} catch (Exception e) {
			Log.e("[RBExtension]",e.getMessage());
		}
		return null;
	}
}
