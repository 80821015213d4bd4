/*
 * Tells AS3, as a Boolean, whether the context holds a banner view; destroy, dispose and a banner
 * load failure all null it. If the conversion fails, null is returned.
 */
package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.ads.AdView;

public class AdMobHasActiveAdFunction implements FREFunction {

	public FREObject call(FREContext freContext, FREObject[] args) {		       
		AdMobExtensionContext context = (AdMobExtensionContext)freContext;		        
		AdView adView=context.adView;
		FREObject fre=null;
		try{
			fre = FREObject.newObject(adView!=null);
		}catch(Exception e){
			Log.e("[AdMobEx]", "Failed to convert view state to FREObject.");
		}
		return fre;
	}

}
