/*
 * Makes rateNow try the Amazon app scheme, then the Amazon web link, on any device. configure
 * clears this flag, so call it after init.
 */
package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Makes rating use the Amazon store link.
 */
final class UseAmazonRateUrlFunction implements FREFunction {
	final private RateBoxContext owner;
	
	UseAmazonRateUrlFunction(RateBoxContext owner) {
		this.owner=owner;
		
	}


	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			owner.setUseAmazonRateUrl();
		} catch (Exception e) {
			Log.e("[RBExtension]",e.getMessage());
		}
		return null;
	}
}
