/*
 * Stores the host activity in the shared context and makes banners visible by default. onReceiveAd
 * unboxes desiredVisibility, so this needs to run before a banner loads.
 */
package com.dalvara.extensions.android;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AdMobInitFunction implements FREFunction {

	public FREObject call(FREContext context, FREObject[] args) {		               
		AdMobExtensionContext adec = (AdMobExtensionContext)context;		        
		Activity activity=adec.getActivity();
		adec.desiredVisibility=true;		
		adec.activity=activity;
		return null;
	}

}
