/*
 * Creates an interstitial ad for the given ad unit id and stores it on the shared
 * AdMobExtensionContext. It then builds a request carrying any test device ids, starts loading and
 * makes the context the ad's listener.
 */
package com.dalvara.extensions.android;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class AdMobShowInterstitialFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		AdMobExtensionContext adec=((AdMobExtensionContext)context);
		Activity activity=adec.activity;
		String adUnitId;
		FREArray freTestDevices;
		// A missing or non-string unit id or a missing device array ends the call before any ad is
		// created.
		try {
			FREObject freAdUnitId=args[0];
			 adUnitId=freAdUnitId.getAsString();
			 freTestDevices=(FREArray) args[1];
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		
		// Replaces the interstitialAd reference held by the context.
		adec.interstitialAd = new InterstitialAd(activity,adUnitId);
		AdRequest request = new AdRequest();
		try {
			for (int i=0; i < freTestDevices.getLength(); i++) {
				Log.d("[admobex]","add test");
				FREObject obj=freTestDevices.getObjectAt(i);
				String devID=obj.getAsString();
				request.addTestDevice(devID);
			}
		}catch(Exception e) {
			//a bad test device list still lets the ad load
		}
		// If reading the device list throws, the ids added before the error stay on the request.
		adec.interstitialAd.loadAd(request);
		adec.interstitialAd.setAdListener(adec);
		return null;
	}

}
