/*
 * Stores the banner ad unit id passed from the runtime on the extension, where showAd prefers it
 * over adUnitId.
 */
package com.dalvara.extensions.android.admob;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class SetBannerAdUnitIdFunction implements FREFunction 
{
 
	final AdMobExtension extension;

 SetBannerAdUnitIdFunction(final AdMobExtension extension)
 {
  this.extension=extension;
 }
 
  @Override
  public FREObject call(FREContext p_ctx, FREObject[] p_args) 
  {   
   // Stays empty if the argument can't be read, which makes showAd fall back to adUnitId.
   String unitId=""; 
   try 
   {  
    unitId = p_args[0].getAsString();
   }   
   catch (Exception ex) 
   {  
    Log.e("[admobex]","Param parsing exception:");
    ex.printStackTrace();
   }
   extension.bannerAdUnitId=unitId;
   return null; 
  }
    
}
