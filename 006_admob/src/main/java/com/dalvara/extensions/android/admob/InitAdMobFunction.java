/*
 * Reads the ad unit id from the first argument and hands it to the extension's setAdUnitId.
 */
package com.dalvara.extensions.android.admob;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class InitAdMobFunction implements FREFunction 
{
 
 final AdMobExtension extension;

 InitAdMobFunction(final AdMobExtension extension)
 {
  this.extension=extension;
 }
 
  @Override
  public FREObject call(FREContext p_ctx, FREObject[] p_args) 
  {   
   // Any failed read, such as a missing argument or a non-string like 5, leaves this empty string,
   // so setAdUnitId still runs.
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
   // An empty id clears the ad unit id.
   extension.setAdUnitId(unitId);
   return null;
  }
    
}
