/*
 * Stores the string passed as the first argument into publisherId on the calling
 * AdMobExtensionContext.
 */
package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * this function sets the publisher ID.
 *
 */
public class AdMobInitAdMobFunction implements FREFunction{

			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				try {

	            	AdMobExtensionContext adec=(AdMobExtensionContext)context;
	            	FREObject frePublisherId = args[0];
	            	String publisherId=frePublisherId.getAsString();
	            	adec.publisherId=publisherId;		            	
	  
				}catch (Exception e) {
					// Errors such as a missing argument or a non-string value are only logged and
					// leave publisherId unchanged; null is returned either way.
					Log.e("[AdMobEx]",e.getMessage());
				}
				return null;
			}

		}
