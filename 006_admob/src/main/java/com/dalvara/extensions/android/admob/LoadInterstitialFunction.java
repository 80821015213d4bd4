/*
 * Parses the ad unit id and auto-show flag from the host's arguments and passes both to the
 * extension's loadInterstitial.
 */
package com.dalvara.extensions.android.admob;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class LoadInterstitialFunction implements FREFunction 
{
 
 final AdMobExtension extension;

 LoadInterstitialFunction(final AdMobExtension extension)
 {
  this.extension=extension;
 }
 
  @Override
  public FREObject call(FREContext p_ctx, FREObject[] p_args) 
  {   
   // Arguments: ad unit id, then whether to show the interstitial as soon as it loads.
   String unitId="";
   // Defaults hold for reads that fail: called with only "unit-1", the id is read, the second read
   // throws, and autoShow stays true.
   boolean autoShow=true;
   try 
   {  
    unitId = p_args[0].getAsString();
    autoShow = p_args[1].getAsBool();
   }   
   catch (Exception ex) 
   {  
    Log.e("[admobex]","Param parsing exception:");
    ex.printStackTrace();
   }
   extension.loadInterstitial(unitId, autoShow);
   return null;
  }
    
}
