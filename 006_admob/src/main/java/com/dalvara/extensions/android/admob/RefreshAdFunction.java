/*
 * Passes the host's call straight to the extension's refreshAd; it takes no arguments and returns
 * null to the host.
 */
package com.dalvara.extensions.android.admob;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class RefreshAdFunction implements FREFunction 
{
 
 final AdMobExtension extension;

 RefreshAdFunction(final AdMobExtension extension)
 {
  this.extension=extension;
 }
 
  @Override
  public FREObject call(FREContext p_ctx, FREObject[] p_args) 
  {   
   extension.refreshAd();
   return null;
  }
    
}
