/*
 * Function bound to one AdMobExtension; each call drops its interstitial through
 * destroyInterstitial, ignores the arguments and returns null.
 */
package com.dalvara.extensions.android.admob;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class DestroyInterstitialFunction implements FREFunction 
{
 
 final AdMobExtension extension;

 DestroyInterstitialFunction(final AdMobExtension extension)
 {
  this.extension=extension;
 }
 
  @Override
  public FREObject call(FREContext p_ctx, FREObject[] p_args) 
  {   
   extension.destroyInterstitial();
   return null;
  }
    
}
