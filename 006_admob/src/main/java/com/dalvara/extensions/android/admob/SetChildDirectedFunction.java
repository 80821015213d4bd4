/*
 * Sets the extension's child-directed flag from the runtime's boolean argument; buildAdRequest
 * reads it on every later ad request.
 */
package com.dalvara.extensions.android.admob;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class SetChildDirectedFunction implements FREFunction 
{
 
 final AdMobExtension extension;

 SetChildDirectedFunction(final AdMobExtension extension)
 {
  this.extension=extension;
 }
 
  @Override
  public FREObject call(FREContext p_ctx, FREObject[] p_args) 
  {   
   // Defaults to true, so a missing or unreadable argument still marks requests child-directed.
   boolean childDirected=true; 
   try 
   {  
    childDirected = p_args[0].getAsBool();
   }   
   catch (Exception ex) 
   {  
    Log.e("[admobex]","Param parsing exception:");
    ex.printStackTrace();
   }
   extension.childDirected=childDirected;
   return null; 
  }
    
}
