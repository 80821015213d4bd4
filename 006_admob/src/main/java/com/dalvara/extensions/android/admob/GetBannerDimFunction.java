/*
 * Function bound to one AdMobExtension that returns getBannerDimensions wrapped as an FREObject,
 * ignoring its arguments.
 */
package com.dalvara.extensions.android.admob;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

final class GetBannerDimFunction implements FREFunction 
{
 
 final AdMobExtension extension;

 GetBannerDimFunction(final AdMobExtension extension)
 {
  this.extension=extension;
 }
 
  @Override
  public FREObject call(FREContext p_ctx, FREObject[] p_args) 
  {   
   FREObject result=null;
   // A FREWrongThreadException from wrapping is logged under [admobex] and leaves the result null.
   try 
   {
    result=FREObject.newObject(extension.getBannerDimensions());
   }
   catch (FREWrongThreadException ex) 
   {
    Log.e("[admobex]","Error returning result (thread)");
    ex.printStackTrace();
   }
   return result;
  }
    
}
