/*
 * Removes the banner view held by the shared context when AS3 calls ffiDestroyAd. It detaches the
 * view and the two containers around it, stops loading, destroys the view and clears the field, so
 * the active-ad check then reports false.
 */
package com.dalvara.extensions.android;

import android.util.Log;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.ads.AdView;

public class AdMobDestroyAdFunction implements FREFunction {

	public FREObject call(FREContext freContext, FREObject[] args) {
		AdMobExtensionContext context = (AdMobExtensionContext)freContext;
		                
		AdView adView =context.adView;
		try{
			if (adView!=null) {
				Log.i("[AdMobEx]", "Destroy called on an active adView.  Removing from viewGroup.");
				
				ViewGroup vg=(ViewGroup)adView.getParent();
				ViewGroup outvg=(ViewGroup)vg.getParent();
				
				ViewGroup supvg=(ViewGroup)outvg.getParent();
				Log.i("[AdMobEx]", "AdView's parent:"+adView.getParent());
				Log.i("[AdMobEx]", "AdViews container parent:"+outvg);
				
				// The view leaves its direct parent before it is destroyed; its wrapper and the
				// outer container are removed afterwards.
				vg.removeView(adView);				
				Log.i("[AdMobEx]", "AdView removed stopping and destroying; parent now:"+adView.getParent());
				
				adView.stopLoading();
				adView.destroy();
				
				if (outvg!=null && vg!=null) {
					outvg.removeView(vg);
				}
				if (supvg!=null && outvg!=null) {
					supvg.removeView(outvg);
				}
						
				context.adView=null;
				Log.i("[AdMobEx]", "Post adview destroy is "+context.adView);
			} else {
				Log.i("[AdMobEx]", "destroy called but adView is null.");
			}
		}catch(Exception e){			
			Log.e("[AdMobEx]", e.getMessage());
		}
		return null;
	}

}
