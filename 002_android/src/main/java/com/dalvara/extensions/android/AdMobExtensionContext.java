/*
 * Holds the state shared by the AS3-callable functions (publisher ID, banner view, interstitial,
 * desired visibility, activity) and implements the ad SDK's listener callbacks. getFunctions maps
 * each AS3 name to a function object, and the function objects that use this state cast their
 * context back to this class to read or change these fields. Ad events go to AS3 as asynchronous
 * status events. The code is one of the string constants, and the level is "2" for the
 * interstitial or "1" for the banner; failures add "[[SeP]]" and the error text. Both dispose and
 * a banner load failure detach and destroy the banner view.
 */
package com.dalvara.extensions.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Extension context holding the ad views and forwarding ad events to AS3.
 * 
 */
public class AdMobExtensionContext extends FREContext implements AdListener{

	public static final String FAILED_TO_RECEIVE_AD="FAILED_TO_RECEIVE_AD";
	public static final String RECEIVED_AD="RECEIVED_AD";
	public static final String SCREEN_PRESENTED="SCREEN_PRESENTED";
	public static final String SCREEN_DISMISSED="SCREEN_DISMISSED";
	public static final String LEAVE_APPLICATION="LEAVE_APPLICATION";
	/**
	 * Static, so every context shares it; the refresh function reads it to flag requests as
	 * testing.
	 */
	public static boolean useTestMode=false;
	
	public String publisherId;
	public AdView adView;
	/**
	 * Each callback compares the ad to this reference to tell the interstitial from the banner.
	 */
	public InterstitialAd interstitialAd;
	
	//desired visibility so we can set it properly
	// when loading ad succeeds.
	public Boolean desiredVisibility;		
	public Activity activity;
	
	

	public AdMobExtensionContext(){} 

	/**
	 * Clean up resources.
	 */
	@Override
	public void dispose() {				
		activity=null;					

		try{
			if (adView!=null) {
				ViewGroup vg=(ViewGroup)adView.getParent();
				vg.removeView(adView);
				ViewGroup outvg=(ViewGroup)vg.getParent();
				((ViewGroup)outvg.getParent()).removeView(outvg);
				adView.destroy();		   
				adView=null;		
			}
		}catch(Exception e){			
			Log.e("[AdMobEx]", e.getMessage());
		}
		adView=null;
		publisherId=null;
	}

	public void onReceiveAd(Ad ad) {
		if (ad==interstitialAd) {
			// An interstitial is shown as soon as it loads.
			interstitialAd.show();
			dispatchStatusEventAsync(RECEIVED_AD,"2");
		} else {
		
		Log.d("[AdMobEx]","loaded ad and managed view layout. updating visibility to:"+this.desiredVisibility);
		
		// assure visibility is in a good state.
		if (desiredVisibility) {
			adView.setVisibility(View.VISIBLE);
		} else {
			adView.setVisibility(View.GONE);
		}
		Log.d("[AdMobEx]","now visibility is:"+adView.getVisibility());
		dispatchStatusEventAsync(RECEIVED_AD,"1");
		}
		
	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		
		dispatchStatusEventAsync(FAILED_TO_RECEIVE_AD,((ad==interstitialAd)?"2":"1")+"[[SeP]]"+error.toString());
		// An interstitial failure ends after the event, while a failed banner is detached and
		// destroyed the same way dispose does it.
		if (interstitialAd==ad) {
			return;
		}
		
		// "quiet" fail.  and clean up. fail with an event though.		
		try{			
			if (adView!=null) {
				ViewGroup vg=(ViewGroup)adView.getParent();
				vg.removeView(adView);
				ViewGroup outvg=(ViewGroup)vg.getParent();
				((ViewGroup)outvg.getParent()).removeView(outvg);
				adView.destroy();		   
				adView=null;		
			}
		}catch(Exception e){			
			Log.e("[AdMobEx] onfail destroy adview:", e.getMessage());
		}
		adView=null;
		
	}

	public void onPresentScreen(Ad ad) {
		dispatchStatusEventAsync(SCREEN_PRESENTED,(ad==interstitialAd)?"2":"1");		
	}

	public void onDismissScreen(Ad ad) {
		dispatchStatusEventAsync(SCREEN_DISMISSED,(ad==interstitialAd)?"2":"1");				
		
	}

	public void onLeaveApplication(Ad ad) {
		dispatchStatusEventAsync(LEAVE_APPLICATION,(ad==interstitialAd)?"2":"1");				
	}

	/**
	 * Returns a map of functions that are publicly available to AS3 code.
	 *  Use these names to refer to the functions from AS3. 
	 */
	public Map<String, FREFunction> getFunctions() {
		// Each call builds a new map with new function objects.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("ffiInitAdMob",new AdMobInitAdMobFunction());
		functionMap.put("ffiInit",new AdMobInitFunction());
		functionMap.put("ffiRefreshAd",new AdMobRefreshAdFunction());
		functionMap.put("ffiDestroyAd",new AdMobDestroyAdFunction());
		functionMap.put("ffiShowAd",new AdMobShowAdFunction());
		functionMap.put("ffiShowInterstitial",new AdMobShowInterstitialFunction());
		functionMap.put("ffiSetVisibility",new AdMobSetVisibilityFunction());
		functionMap.put("ffiHasActiveAd",new AdMobHasActiveAdFunction());
		functionMap.put("ffiGetTestDeviceID",new AdMobGetTestDeviceIDFunction());
		
		return functionMap;
	}



}
