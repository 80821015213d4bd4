package com.dalvara.extensions.android.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import shared.lifecycle.extension.android.gpgam3.ActivityLifecycleMonitor;

public final class AdMobExtension extends FREContext {
 
 /**
  * Static, so every instance of this context shares these values. dispose sets activity to null
  * and initialize sets it again.
  */
 static Activity activity;
 static Context appContext;
 static String advertisingId;

 // these are the mobile developers' ad unit ids.
 String adUnitId;
 String bannerAdUnitId;  // optional separate banner ad unit id; falls back to adUnitId when empty.
 
 /**
  * Whether ad requests are tagged as child-directed.
  */
 boolean childDirected;
 
 /**
  * Any test device ids.
  */
 String[] testDeviceIds;
    
 @Override
 public final Map<String, FREFunction> getFunctions() 
 {
  // Each key is the name the runtime calls. Every function holds this context to reach the shared
  // state.
  final Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
    
  /**
   * Initializes AdMob.
   */
  functionMap.put("ffiInitAdMob", new InitAdMobFunction(this));
     
  /**
   * Initializes the extension.
   */
  functionMap.put("ffiInit", new InitFunction(this));
     
  
  /**
   * Refreshes the banner ad.
   */
  functionMap.put("ffiRefreshAd", new RefreshAdFunction(this));
     
  
  /**
   * Immediately destroy an ad view.
   */
  functionMap.put("ffiDestroyAd", new DestroyAdFunction(this));
     
  /**
   * Immediately destroy an interstitial instance.
   */
  functionMap.put("ffiDestroyInterstitial", new DestroyInterstitialFunction(this));
  
  /**
   * Returns the banner dimensions.
   */
  functionMap.put("ffiGetBannerDim", new GetBannerDimFunction(this));
  
  
  /**
   * Display an ad view
   */
  functionMap.put("ffiShowAd", new ShowAdFunction(this));
  
  
  /**
   * Creates an instance of an interstitial and loads a new ad.
   */
  functionMap.put("ffiLoadInterstitial", new LoadInterstitialFunction(this));
  
  
  /**
   * Sets the visibility of the ad
   */
  functionMap.put("ffiSetVisibility", new SetVisibilityFunction(this));
  
  
  /**
   * Whether there is currently an active ad
   */
  functionMap.put("ffiHasActiveAd", new HasActiveAdFunction(this));
  
  /**
   * Returns test device id.
   */
  functionMap.put("ffiGetTestDeviceID", new GetTestDeviceIdFunction(this));
  
  /**
   * Sets a list of test device ids.
   */
  functionMap.put("ffiSetTestDeviceIDs", new SetTestDeviceIdsFunction(this));
  
  /**
   * Mark all ad requests as child-directed.
   */
  functionMap.put("ffiSetChildDirected", new SetChildDirectedFunction(this));
  
  
  /**
   * Returns whether current interstitial is ready and available to be shown.
   */
  functionMap.put("ffiIsInterstitialReady", new IsInterstitialReadyFunction(this));
  
  
  /**
   * Show a preloaded interstitial.
   */
  functionMap.put("ffiShowPendingInterstitial", new ShowPendingInterstitialFunction(this));
  
  /**
   * Only set if the banner ad unit id is different than the interstitial ad unit id.
   */
  functionMap.put("ffiSetBannerAdUnitID", new SetBannerAdUnitIdFunction(this));
  
  /**
   * Fetches the advertising id.
   */
  functionMap.put("ffiGetAdId", new GetAdIdFunction(this));
  
  return functionMap;
 }


 /**
  * Reads the advertising id ("limited" when tracking is limited) and reports it to the runtime.
  */
 final String fetchAdvertisingId() 
 { 
  // Stays empty when any of the caught failures occurs, so "" is then stored and dispatched.
  String result = ""; 
  try 
  { 
   AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext); 
   String id = adInfo.getId(); 
   boolean isTrackingLimited = adInfo.isLimitAdTrackingEnabled();
   // When tracking is limited, "limited" is reported instead of the id, never both.
   result = (isTrackingLimited)?"limited":id;
  }
  catch (IllegalStateException e) 
  { 
   e.printStackTrace();
  }
  catch (GooglePlayServicesRepairableException e) 
  {
   e.printStackTrace();
  }
  catch (IOException e)
  {
   e.printStackTrace(); 
  }
  catch (GooglePlayServicesNotAvailableException e) 
  {
   e.printStackTrace();
  }
  
  // store in static so other functions can access it.
  advertisingId=result;
  
  // notify the runtime from the UI thread, unless the context was disposed meanwhile.
  if (activity != null)
  {
   activity.runOnUiThread(new AdvertisingIdDispatcher(this));
  }
  
  return result;
 }
 
 /**
  * Whether the banner should be visible.
  */
 Boolean visible;
 
 /**
  * Whether the current banner is a smart banner, which is rebuilt
  * when the orientation changes.
  */
 boolean smartBanner;
 
 /**
  * Whether to automatially display full-screen ads
  */
 boolean autoShowInterstitial;

 /**
  * Last known orientation.
  */
 int orientation;
 
 /**
  * Bottom or top of screen, for smart banner helper to know.
  */
 String verticalPosition;
 
 
 /**
  * The vertical margin of the banner; negative values are applied as a bottom margin.
  */
 int topMargin;
 
 /**
  * The native AdMob Adview.
  */
 AdView adView;
 
 /**
  * The ad interstitial.
  */
 InterstitialAd interstitial;
 
 
 
 /**
  * The orientation handler rebuilds a smart banner only while this is true.
  */
 final boolean hasAdView()
 {
  if (adView != null)
  {
   return true;
  }
  return false;
 }
 
 /**
  * Removes the banner and its containers from the view hierarchy and destroys it.
  */
 final void destroyAdView() 
 {
  // Any failure, such as a missing parent, is logged and swallowed. adView then stays set.
  try {
   if (adView != null)
   {
    Log.i("[admobex]","Destroy called on an active adView.  Removing from viewGroup.");
    ViewGroup adParent = (ViewGroup)adView.getParent(); // AdView's parent - the banner's RelativeLayout container
    ViewGroup containerView = (ViewGroup)adParent.getParent(); // the container's parent - the full-screen background layout
    ViewGroup containerParent = (ViewGroup)containerView.getParent(); // the background's parent
    Log.i("[admobex]","AdView's parent:"+adView.getParent());
    Log.i("[admobex]","AdViews container parent:"+containerView);
    adParent.removeView(adView); // detach the banner.
    Log.i("[admobex]","AdView removed stopping and destroying; parent now:"+adView.getParent());
    // The listener is cleared so later events from this view no longer reach the proxy.
    adView.setAdListener(null);
    adView.a();  


    // Removing the background too keeps repeated showAd calls from stacking empty full-screen
    // layouts.
    if (containerParent!=null && containerView != null)
    {
     // try to cleanup a bit more.
     containerParent.removeView(containerView);
    }
    adView = null; 
    Log.i("[admobex]","Post adview destroy is "+adView);
   } 
   else
   {
    Log.i("[admobex]","destroy called but adView is null.");
   }
  } 
  catch (Exception e) 
  {
   Log.e("[admobex]",e.getMessage());
  }
 }
 
 /**
  * Each call makes a new proxy. The flag picks the "1" or "2" code in its events.
  */
 final AdListener createAdListener(final boolean isInterstitial)
 {
  return new AdListenerProxy(this, isInterstitial);
 }
 
 
 /**
  * Build an ad request with all of our configuration options.
  * 
  * @return AdRequest ad request for any ad.
  */
 final AdRequest buildAdRequest()
 {  
  // Built fresh each time, so changes to childDirected or test ids apply only from the next load
  // or refresh.
  final AdRequest.Builder builder = new AdRequest.Builder();
  if (this.childDirected)
  {
   builder.a(true);
  }
  
  // Null means no test devices; an empty array adds none either.
  if (this.testDeviceIds!=null)
  {
   final int n=this.testDeviceIds.length;
   for (int i=0;i<n;i++)
   {
    builder.b(testDeviceIds[i]);
   }
  }
  
  return builder.a();
 }

 /**
  * Releases the banner and the interstitial when the context is disposed.
  */
 public final void dispose() 
 {	
  activity = null;
  
  try {
   if (adView != null)
   {
    // remove the ad and its containers from the view hierarchy.
    ViewGroup adParent = (ViewGroup)adView.getParent();
    adParent.removeView(adView);
    ViewGroup containerView = (ViewGroup)adParent.getParent();
    ((ViewGroup)containerView.getParent()).removeView(containerView);

    adView.a();
    adView = null;
   }      
   
  } catch (Exception e) 
  {
   Log.e("[AdMobEx]",e.getMessage());
  }

  if (interstitial != null)
  {
   // The listener is cleared so a pending load dispatches nothing after disposal.
   interstitial.setAdListener(null);
   interstitial = null;
  }
  
  adView = null;
  adUnitId = null;
 }


 /**
  * Display an advertisement at the position referenced.
  * 
  * @param type
  * @param horiz
  * @param vert
  * @param left
  * @param top
  */
 final void showAd(final String type, final String horiz, final String vert,  int left, int top)
 {
  Log.d("[admobex]","Begin Android ShowAd Banner.");

  // remember the position so smart banners can be rebuilt on orientation change.
  verticalPosition=vert;
  topMargin=top;
  // Reset so that only SMART_BANNER sets it below; other types are not rebuilt on rotation.
  smartBanner=false;
  
  // Kept for unrecognized type strings, the same as "BANNER".
  AdSize actualAdSize=AdSize.a;

  String bannerUnitId=this.bannerAdUnitId;
  // A null or empty banner id falls back to adUnitId, which may itself be null after
  // setAdUnitId("").
  if (bannerUnitId==null || bannerUnitId.equals(""))
  {
   bannerUnitId=this.adUnitId;
  }
  Log.d("[admobex]","type:"+type+",horiz:"+horiz+",vert:"+vert+",id:"+bannerUnitId);
  
  
  if (type.equals("BANNER"))
  {
   actualAdSize=AdSize.a;
   Log.d("[admobex]"," user set BANNER, applying AdSize.BANNER="+ actualAdSize );
  }
  else if (type.equals("IAB_BANNER"))
  {
   actualAdSize=AdSize.b;
   Log.d("[admobex]"," user set IAB_BANNER, applying AdSize.IAB_BANNER="+ actualAdSize );
  }
  else if (type.equals("IAB_LEADERBOARD"))
  {
   actualAdSize=AdSize.d;
   Log.d("[admobex]"," user set IAB_LEADERBOARD, applying AdSize.IAB_LEADERBOARD="+ actualAdSize );
  }
  else if (type.equals("IAB_MRECT"))
  {
   actualAdSize=AdSize.e;
   Log.d("[admobex]"," user set IAB_MRECT, applying AdSize.IAB_MRECT="+ actualAdSize );
  }
  else if (type.equals("SMART_BANNER"))
  {
   actualAdSize=AdSize.g;
   // Marks the banner for rebuilding in onConfigurationChanged.
   smartBanner=true;
  }
  
  // A banner from an earlier call is taken down first, so it does not stay on screen.
  if (adView != null)
  {
   destroyAdView();
  }
  adView = new AdView(activity);
  Log.d("[admobex]","Set size:"+actualAdSize.toString());
  adView.setAdSize(actualAdSize);
  Log.d("[admobex]","Set unit:"+bannerUnitId);
  adView.setAdUnitId(bannerUnitId);           // this is a "unit" id.
  Log.d("[admobex]","set level version:"+Build.VERSION.SDK+",int="+Build.VERSION.SDK_INT);
    
  adView.setAdListener(this.createAdListener(false));
    
  // Wrap-content so the alignment rules and margins below place the banner without stretching it.
  LayoutParams adViewParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    
  RelativeLayout adviewContainer = new RelativeLayout(activity);
  // This extra layer is what destroyAdView expects between the AdView and the full-screen
  // background.
  adviewContainer.addView(adView);

  RelativeLayout background = new RelativeLayout(activity);
  LayoutParams backParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
  Log.d("[admobex]","Background.");

  // set the position according to the vertical/horizontal coordinates.
  if (horiz.equals("LEFT"))
  {
   adViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
  }
  else if (horiz.equals("RIGHT"))
  {
   adViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
  }
  else if (horiz.equals("CENTER"))
  {
   adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
  }
  else
  {
   // Unknown values add no horizontal rule, so only the margin applies.
   Log.d("[admobex]","unknown horiz rule '"+horiz+"'");
  }

  if (vert.equals("TOP"))
  {
   adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);  
  }
  else if (vert.equals("BOTTOM"))
  {
   adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  
  }
  else if (vert.equals("CENTER"))
  {
   adViewParams.addRule(RelativeLayout.CENTER_VERTICAL); 
  }
  else
  {
   Log.d("[admobex]","unknown vert rule '"+vert+"'");
  }

  // The sign picks the edge. For example, left=-20 gives a 20px right margin, and 0 counts as a
  // left margin.
  if (left>=0)
  {
   adViewParams.leftMargin=left;
  }
  else
  {
   adViewParams.rightMargin=left*-1;
  }
  // Same for top: top=-50 gives a bottom margin of 50px.
  if (top>=0)
  {
   adViewParams.topMargin=top;
  }
  else
  {
   adViewParams.bottomMargin=top*-1;
  }

  background.addView(adviewContainer, adViewParams);
    
  // Added over the existing content, so the app's own view is not replaced.
  this.activity.addContentView(background, backParams);
    
  AdRequest adRequest = buildAdRequest();
  adView.loadAd(adRequest);
 }
 

 final String getHashedAndroidId()
 { 
  // A null ANDROID_ID is replaced by the literal "emulator", which is then hashed like any id.
  String sid = Settings.Secure.getString(this.getActivity().getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
  if (sid == null)
  {
   sid="emulator";
  }

  String result =null;
  if(sid != null && sid.length() > 0)
  {
   try
   {
    MessageDigest digest = MessageDigest.getInstance("MD5");
    digest.update(sid.getBytes(), 0, sid.length());
    // Signum 1 keeps the 16-byte digest positive. %032X pads it to 32 hex digits, so leading zero
    // bytes survive.
    final BigInteger bi = new BigInteger(1, digest.digest());
    result = String.format("%032X", bi);      
   } 
   catch (NoSuchAlgorithmException e)
   {
    result = sid.substring(0,32);
   }
  }
  // Locale.US keeps the case conversion independent of the device language.
  return result.toUpperCase(Locale.US);
 }  

 /**
  * Sets the ad unit id; an empty id clears it.
  */
 final void setAdUnitId(final String unitId)
 {
  // An empty id clears the unit id instead of storing "".
  if (unitId.equals(""))
  {
   adUnitId=null;
   return;
  }
  adUnitId=unitId;
 }

 /**
  * Resets the configuration and registers for activity lifecycle updates.
  */
 final void initialize()
 {
  activity=getActivity();
  appContext=activity.getApplicationContext();
  visible=true;
  childDirected=false;
  testDeviceIds=null;
  autoShowInterstitial=false;
  // -1 matches no Configuration orientation, so the first configuration change always counts as a
  // change.
  orientation=-1;
  smartBanner=false;
  // Activity pause and resume reach the banner through these callbacks.
  new ActivityLifecycleMonitor(this).addListener(new AdMobGamCallbacks(this));
 }

 /**
  * Requests a new ad for the current banner.
  */
 final void refreshAd()
 {
  // Does nothing when no banner exists; the interstitial is never refreshed here.
  if (adView != null)
  {
   adView.loadAd(buildAdRequest());
  }
 }

 final void destroyInterstitial()
 {
  if (interstitial != null)
  {
   interstitial.setAdListener(null);
   interstitial = null;
  }
 }

 /**
  * Returns the measured banner size as "width,height".
  */
 final String getBannerDimensions()
 {
  if (adView == null)
  {
   Log.d("[admobex]","NO DIM VIEW");
   return "0,0";
  }
  Log.d("[admobex]","Measure view.");
  // Measured sizes stay 0 until a layout pass, so a call right after showAd can still give "0,0".
  return adView.getMeasuredWidth()+","+adView.getMeasuredHeight();
 }

 /**
  * Replaces any existing interstitial with a new one and starts loading it.
  */
 final void loadInterstitial(final String unitId, final boolean autoShow)
 {
  // The old instance's listener is cleared so its late events cannot touch the new interstitial.
  if (interstitial != null)
  {
   interstitial.setAdListener(null);
   interstitial = null;
  }
  interstitial = new InterstitialAd(activity);
  interstitial.setAdUnitId(unitId);
  // The proxy reads this when the load completes.
  autoShowInterstitial=autoShow;
  interstitial.setAdListener(this.createAdListener(true));
  Log.d("[admobex]","Load interstitial "+unitId+", auto="+autoShow);
  interstitial.loadAd(buildAdRequest());
 }

 final void setBannerVisibility(final boolean isVisible)
 {
  Log.d("[admobex]","setVisibility invoked internal");
  // Stored even with no banner, so the next banner's load event applies it.
  visible=isVisible;
  Log.d("[admobex]","got the  desired vis of:"+isVisible);
  if (adView != null)
  {
   if (isVisible)
   {
    Log.d("[admobex]","setting visibility of the android view 'visible'");
    adView.setVisibility(View.VISIBLE);
    return;
   }
   Log.d("[admobex]","setting visibility of the android view to 'inivisible'");
   adView.setVisibility(View.GONE);
   return;
  }
  Log.i("[admobex]","setVisibility called but adView is null.");
 }

 final void setTestDeviceIds(final String[] ids)
 {
  // The array is kept by reference; null disables test devices.
  testDeviceIds=ids;
 }

 final boolean isInterstitialReady()
 {
  if (interstitial == null)
  {
   Log.d("[admobex]","Interstitial has not been preloaded.");
   return false;
  }
  return interstitial.a();
 }

 final void showPendingInterstitial()
 {
  if (interstitial != null)
  {
   if (interstitial.a())
   {
    Log.d("[admobex]","presenting pending interstitial.");
    interstitial.b();
    return;
   }
   Log.d("[admobex]","pending interstitial is not ready.");
   return;
  }
  Log.d("[admobex]","no pending interstitial exists to show.");
 }

 /**
  * Starts fetching the advertising id on a background thread.
  */
 final String fetchAdvertisingIdAsync()
 {
  // Always returns "WAITING"; the thread may overwrite the stored value later.
  advertisingId="WAITING";
  new Thread(new AdvertisingIdLoader(this)).start();
  return advertisingId;
 }
 
}
