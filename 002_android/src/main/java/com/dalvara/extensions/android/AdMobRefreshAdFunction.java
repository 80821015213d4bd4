package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.ads.AdRequest;

public class AdMobRefreshAdFunction implements FREFunction {

	/**
	 * args[0] must be an array of test device ID strings, each added to the request. An empty
	 * array sends a plain request.
	 */
	public FREObject call(FREContext context, FREObject[] args) {
		try{
		FREArray freTestDevices = (FREArray) args[0];
		
		AdRequest adRequest = new AdRequest();
		for (int i=0;i<freTestDevices.getLength();i++) {
			FREObject freDevice=freTestDevices.getObjectAt(i);
			String deviceID=freDevice.getAsString();
			adRequest.addTestDevice(deviceID);
		}
		boolean useTestMode = AdMobExtensionContext.useTestMode;
		if (useTestMode) adRequest.setTesting(true);
		
		AdMobExtensionContext adec = (AdMobExtensionContext)context;		        
		
		// Without a banner view the request is built but never sent.
		if (adec.adView!=null) {
			adec.adView.loadAd(adRequest);
		}
		}catch(Exception e){
			Log.e("[AdMobEx]", e.getMessage());						
		}
		return null;
	}

}
