/*
 * Function bound to one AdMobExtension that returns the value of fetchAdvertisingIdAsync wrapped
 * as an FREObject, ignoring its arguments.
 */
package com.dalvara.extensions.android.admob;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class GetAdIdFunction implements FREFunction 
{
 
 final AdMobExtension extension;

 GetAdIdFunction(final AdMobExtension extension)
 {
  this.extension=extension;
 }
 
  @Override
  public FREObject call(FREContext p_ctx, FREObject[] p_args) 
  {   
   // Answers "WAITING"; SYSTEM_AD_ID_LOADED brings the id once it is read.
   FREObject result=null;
   try 
   {
    // If wrapping throws FREWrongThreadException, the error is logged under the [admobex] tag and
    // null goes back to the caller.
    result=FREObject.newObject(extension.fetchAdvertisingIdAsync());
   }
   catch (FREWrongThreadException ex) 
   {
    Log.e("[admobex]","Error returning result (thread)");
    ex.printStackTrace();
   }
   return result;
  }
    
}
