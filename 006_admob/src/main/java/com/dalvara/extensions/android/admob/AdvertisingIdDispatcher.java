package com.dalvara.extensions.android.admob;

/**
 * When the advertising id is fetched asynchronously, we need to send an event back.
 */
final class AdvertisingIdDispatcher implements Runnable {

 final AdMobExtension extension;

 AdvertisingIdDispatcher(final AdMobExtension extension)
 {
  this.extension=extension;
 }

 @Override
 public void run() 
 {
  // Reads the static when it runs, so it sends whatever value is stored at that moment.
  extension.dispatchStatusEventAsync("SYSTEM_AD_ID_LOADED", AdMobExtension.advertisingId);
 }
}
