package com.dalvara.extensions.android.admob;

/**
 * Reads the advertising id off the main thread; fetchAdvertisingId then reports it from the UI
 * thread.
 */
final class AdvertisingIdLoader implements Runnable {

 final AdMobExtension extension;

 AdvertisingIdLoader(final AdMobExtension extension)
 {
  this.extension=extension;
 }

 @Override
 public void run() 
 {
  extension.fetchAdvertisingId();
 }
}
