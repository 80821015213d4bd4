/*
 * Shows or hides the banner according to AS3's boolean argument. The choice is always saved in the
 * context, so that onReceiveAd can reapply it when an ad arrives later, and it is applied at once
 * only if a view exists.
 */
package com.dalvara.extensions.android;

import android.util.Log;
import android.view.View;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.ads.AdView;

public class AdMobSetVisibilityFunction implements FREFunction {

	public FREObject call(FREContext freContext, FREObject[] args) {		       		
		Log.d("[AdMobEx]", "setVisibility invoked internal");
        AdMobExtensionContext context = (AdMobExtensionContext)freContext;		        
		AdView adView=context.adView;
		
		try{
		// A missing argument or a failed conversion is caught and logged, and the visibility stays
		// unchanged.
		FREObject freVis=args[0];
		boolean vis=freVis.getAsBool();
		context.desiredVisibility=vis;
		
		
		Log.d("[AdMobEx]", "got the  desired vis of:"+vis);
		if (adView!=null) {
			if (vis) {								
				Log.d("[AdMobEx]", "setting visibility of the android view 'visible'");
				adView.setVisibility(View.VISIBLE);
			} else {
				Log.d("[AdMobEx]", "setting visibility of the android view to 'inivisible'");
				// GONE rather than INVISIBLE, so the hidden banner takes no layout space;
				// onReceiveAd uses the same mapping.
				adView.setVisibility(View.GONE);
			}
		} else {
			Log.i("[AdMobEx]", "setVisibility called but adView is null.");
		}
		}catch(Exception e){						
			Log.e("[AdMobEx]", e.getMessage());
		}
		return null;
	}

}
