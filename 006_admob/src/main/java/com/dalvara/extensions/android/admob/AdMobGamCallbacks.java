/*
 * Receives activity lifecycle calls from the monitor that initialize registers and applies them to
 * the extension's current banner, if one exists. Pause and resume each call a method on the
 * banner. Configuration changes record the orientation and rebuild a smart banner when it differs.
 */
package com.dalvara.extensions.android.admob;

import android.content.res.Configuration;
import android.util.Log;

import shared.lifecycle.extension.android.gpgam3.ActivityLifecycleListener;

// ------------------------------------------------------------------------------------------------------------------------------------------------------------
// Activity-level callbacks for GAM.
// ------------------------------------------------------------------------------------------------------------------------------------------------------------

/**
 * Propagates activity lifecycle and configuration changes to the banner.
 */
final class AdMobGamCallbacks implements ActivityLifecycleListener 
{
 
 final AdMobExtension extension;
 
 AdMobGamCallbacks(final AdMobExtension extension)
 {
  this.extension=extension;
 }


 @Override
 public void onStart()
 {
  
 }


 @Override
 public void onRestart() 
 {
 }


 @Override
 public void onPause() 
 {
  if (extension.adView != null)
  {
   extension.adView.c();
  }
 }


 @Override
 public void onStop() 
 {
 }


 @Override
 public void onResume() 
 {
  if (extension.adView != null)
  {
   extension.adView.b();
  }
 }


 @Override
 public void onDestroy() {
 }


 @Override
 public void onActivityResult(int requestCode, int resultCode) {
 }

 
 @Override
 public void onConfigurationChanged(final Configuration configuration) 
 {
  int orientation=configuration.orientation;
  Log.d("[admobex]","o="+orientation);

  // rebuild smart banners when the orientation changes.
  int lastOrientation=extension.orientation;
  // Stored before the smartBanner check, so orientation is tracked even while a non-smart banner
  // is shown; since initialize sets -1, the first change always counts as new.
  extension.orientation=orientation;
  if (extension.smartBanner )
  {
   if (extension.hasAdView())
   {
    if (lastOrientation!=extension.orientation)
    {
     extension.destroyAdView();
     // The rebuild keeps only verticalPosition and topMargin, and is always LEFT-aligned with zero
     // left margin.
     extension.showAd("SMART_BANNER","LEFT",extension.verticalPosition,0,extension.topMargin);
    }
   } 
  }
 }
}
