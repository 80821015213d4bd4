/*
 * Reads the banner type, alignments and offsets from five host arguments and passes them to the
 * extension's showAd in one call.
 */
package com.dalvara.extensions.android.admob;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class ShowAdFunction implements FREFunction 
{
 
 final AdMobExtension extension;

 ShowAdFunction(final AdMobExtension extension)
 {
  this.extension=extension;
 }
 
  @Override
  public FREObject call(FREContext p_ctx, FREObject[] p_args) 
  {   
   // Arguments: type, horizontal and vertical alignment, then the x and y offsets.
   String type="";
   String horiz="";
   String vert="";
   int x=0;
   int y=0;
   // Reads stop at the first failure but showAd still runs: if the fifth argument is absent, the
   // first four are used and y stays 0.
   try 
   {  
    type = p_args[0].getAsString();
    horiz = p_args[1].getAsString();
    vert = p_args[2].getAsString();
    x = p_args[3].getAsInt();
    y = p_args[4].getAsInt();
   }   
   catch (Exception ex) 
   {  
    Log.e("[admobex]","Param parsing exception:");
    ex.printStackTrace();
   }
   extension.showAd(type, horiz, vert, x, y);
   return null;
  }
    
}
