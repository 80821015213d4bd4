/*
 * Relays ad events to the runtime through dispatchStatusEventAsync on the shared AdMobExtension,
 * with a payload of "2" for the interstitial listener and "1" for the banner one. createAdListener
 * builds one proxy per ad, and isInterstitial decides which of the extension's fields each event
 * acts on. A failed load drops the matching ad from the extension and a dismissal drops the
 * interstitial, so a new one must be loaded before the next show.
 */
package com.dalvara.extensions.android.admob;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

/**
 * Forwards AdMob ad events to the runtime as status events ("1" banner, "2" interstitial).
 */
final class AdListenerProxy extends AdListener
{
  
  final AdMobExtension extension;
  final boolean isInterstitial;
  AdListenerProxy(final AdMobExtension extension, final boolean isInterstitial)
  {
   this.extension=extension;
   this.isInterstitial=isInterstitial;
  }
  
  /**
   * Called when an ad has been received.
   */
  @Override
  public final void a()
  {  
   // Look for intersitial ready event
   if (isInterstitial)
   {
    extension.dispatchStatusEventAsync("RECEIVED_AD","2");
    // autoShowInterstitial is set by loadInterstitial, so auto-show applies to the interstitial
    // loaded with that flag.
    if (extension.autoShowInterstitial)
    {
     extension.interstitial.b();
    }
   }
   else
   {
    Log.d("[admobex]","loaded ad and managed view layout. updating visibility to:"+extension.visible);

    if (extension.visible)
    {
     // Passing through GONE first makes VISIBLE a real change of state even when the view was
     // already visible.
     extension.adView.setVisibility(View.GONE);
     extension.adView.setVisibility(View.VISIBLE);
    }
    else
    {
     extension.adView.setVisibility(View.GONE);
    }

    Log.d("[admobex]","now visibility is:"+extension.adView.getVisibility());
    extension.dispatchStatusEventAsync("RECEIVED_AD","1");
   }
  }
  
  @Override
  public final void onAdFailedToLoad(final int errno)
  {
   // Codes 0 to 3 get names and any other code reports UNKNOWN_ERROR; for example, code 3 on a
   // banner sends "1[[SeP]]NO_FILL".
   String errorText="UNKNOWN_ERROR";
   if (errno==0)
   {
    errorText="INTERNAL_ERROR";
   }
   else if (errno==1)
   {
    errorText="INVALID_REQUEST";
   }
   else if (errno==2)
   {
    errorText="NETWORK_ERROR";
   }
   else if (errno==3)
   {
    errorText="NO_FILL";
   }
   extension.dispatchStatusEventAsync("FAILED_TO_RECEIVE_AD", (isInterstitial ? "2" : "1")+"[[SeP]]"+errorText);

   // destroy the interstitial.
   if (isInterstitial)
   {
    if (extension.interstitial != null)
    {    
     extension.interstitial.setAdListener(null);
     extension.interstitial = null;
    }
   }
   else
   {
    // destroy banner ad just to be sure it's gone.
    try {
     if (extension.adView != null)
     {
      // remove the ad and its containers from the view hierarchy.
      ViewGroup adParent = (ViewGroup)extension.adView.getParent();
      adParent.removeView(extension.adView);
      ViewGroup containerView = (ViewGroup)adParent.getParent();
      ((ViewGroup)containerView.getParent()).removeView(containerView);


      extension.adView.a();
      extension.adView = null;
     }      

    } catch (Exception e) 
    {
     Log.e("[AdMobEx] onfail destroy adview:",e.getMessage());
    }
    // Cleared again outside the try, so the field is null even when removal from the layout
    // throws.
    extension.adView = null;
   }
  }
  
  @Override
  public final void b()
  {
   extension.dispatchStatusEventAsync("SCREEN_PRESENTED", isInterstitial ? "2" : "1");
  }
  
  @Override
  public final void c()
  {
   extension.dispatchStatusEventAsync("SCREEN_DISMISSED", isInterstitial ? "2" : "1");
   // Only the interstitial is dropped here; a dismissed banner stays in place.
   if (isInterstitial)
   {
    if (extension.interstitial != null)
    {    
     extension.interstitial.setAdListener(null);
     extension.interstitial = null;
    }
   }
  }
  
  @Override
  public final void d()
  {
   extension.dispatchStatusEventAsync("LEAVE_APPLICATION", isInterstitial ? "2" : "1");
  }
 }
