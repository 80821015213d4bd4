/*
 * Reads a boolean from the first argument and passes it to the extension's setBannerVisibility.
 */
package com.dalvara.extensions.android.admob;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class SetVisibilityFunction implements FREFunction 
{
 
 final AdMobExtension extension;

 SetVisibilityFunction(final AdMobExtension extension)
 {
  this.extension=extension;
 }
 
  @Override
  public FREObject call(FREContext p_ctx, FREObject[] p_args) 
  {   
   // A missing or non-boolean argument, such as the string "yes", fails the read and leaves the
   // banner set visible.
   boolean isVisible=true; 
   try 
   {  
    isVisible = p_args[0].getAsBool();
   }   
   catch (Exception ex) 
   {  
    Log.e("[admobex]","Param parsing exception:");
    ex.printStackTrace();
   }
   extension.setBannerVisibility(isVisible);
   return null;
  }
    
}
