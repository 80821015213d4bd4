/*
 * Bridges an AIR app to AdMob banner and interstitial ads: getFunctions maps each
 * ActionScript-callable name to an FREFunction that unpacks its FREObject arguments (keeping
 * defaults if unpacking throws) and calls one private ffi method. Banner settings (unit id,
 * child-directed flag, test devices, remembered visibility) live in fields and are read by
 * getBannerAdRequest and onReceiveAd whenever a banner is shown or refreshed. The context
 * registers itself as AdListener on both ad kinds and turns every callback into a status event
 * whose level is "2" when the ad is the current interstitial and "1" otherwise. ffiInit has to run
 * before any show or load, because it captures the activity used to build views and ads and sets
 * desiredVisibility, which onReceiveAd unboxes.
 */
package com.dalvara.extensions.android;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.ads.mediation.admob.AdMobAdapterExtras;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdMobExtensionContext extends FREContext implements AdListener {

	/** Log tag. */
	public static final String TAG="[admobex]";

	/** Event fired when ad receipt fails. */
	public static final String FAILED_TO_RECEIVE_AD="FAILED_TO_RECEIVE_AD";

	/** Event fired when an ad is loaded successfully. */
	public static final String RECEIVED_AD="RECEIVED_AD";

	/**Event fired when an ad gets presented to the user. */
	public static final String SCREEN_PRESENTED="SCREEN_PRESENTED";

	/** Event fired when a full screen ad gets dismissed. */
	public static final String SCREEN_DISMISSED="SCREEN_DISMISSED";

	/** Event fired when an ad makes the user leave the application. */
	public static final String LEAVE_APPLICATION = "LEAVE_APPLICATION";
	
	/**
	 * Current banner, or null. It is nested as adView, then an inner RelativeLayout, then an outer
	 * RelativeLayout added to the activity content, and both removal paths walk that three-level
	 * parent chain.
	 */
	private AdView adView;
	/**
	 * At most one interstitial is held; listener callbacks compare against it by identity to
	 * choose level "2".
	 */
	private InterstitialAd interstitialAd;
	/**
	 * An empty id from ActionScript is stored as null; it serves as the banner unit id when
	 * bannerAdUnitId is null or empty.
	 */
	private String publisherId;
	/**
	 * Set in ffiInit and cleared in dispose; it is passed to the AdView and InterstitialAd
	 * constructors and receives the banner layout.
	 */
	private Activity activity;
	/**
	 * Read only in getBannerAdRequest, where true also turns on setTesting for the banner request.
	 */
	private boolean useTestMode = false;
	/**
	 * Kept so that a banner finishing its load later still gets the last visibility asked for,
	 * which onReceiveAd applies.
	 */
	private Boolean desiredVisibility;

	/**
	 * Affects banner requests only; ffiLoadInterstitial builds its request without this extra.
	 */
	private boolean isChildDirected;
	/**
	 * Null means no test devices; when set, every id is added to both banner and interstitial
	 * requests.
	 */
	private String[] testDeviceIDs;

	/**
	 * Preferred over publisherId whenever it is neither null nor empty.
	 */
	private String bannerAdUnitId;
	/**
	 * Clears the activity, takes the banner and its outer layout off screen, destroys it, then
	 * stops the interstitial. A failure while removing views is only logged, so the fields below
	 * are still reset.
	 */
	@Override  
	public void dispose() {
		activity=null;

		try {
			if (adView!=null) {
				// The banner's direct parent is the inner layout; its parent is the outer layout,
				// which is removed from the content container.
				ViewGroup vg = ((ViewGroup)adView.getParent());
				vg.removeView(adView);
				ViewGroup outerVg = (ViewGroup)vg.getParent();
				((ViewGroup)outerVg.getParent()).removeView(outerVg);
				adView.destroy();
				adView=null;
			}
		} catch (Exception e) {
			Log.e("[AdMobEx]",e.getMessage());
		}
		adView=null;
		publisherId=null;
		ffiDestroyInterstitial();
	}

	/**
	 * Set by each interstitial load; when true, onReceiveAd shows the interstitial as soon as it
	 * arrives.
	 */
	private boolean shouldAutoShowInterstitial;

	/**
	 * Resets options to their starting values: banner visible, not child directed, no test
	 * devices, no auto-show.
	 */
	private void ffiInit() {
		activity=getActivity();
		desiredVisibility = true;
		isChildDirected = false;
		testDeviceIDs = null;
		shouldAutoShowInterstitial = false;
	}

	/**
	 * The registered handler passes "" when argument parsing fails, so this argument is non-null
	 * there and such a call leaves publisherId null.
	 */
	private void ffiInitAdMob(String publisherId) {
		if(publisherId.equals("")) {
			this.publisherId=null;
		} else {
			this.publisherId=publisherId;
		}
	}

	private void ffiSetBannerAdUnitID(String bannerAdUnitId){
		this.bannerAdUnitId=bannerAdUnitId;
	}

	/**
	 * Replaces any current banner with a new one. Example: type "IAB_MRECT", horiz "RIGHT", vert
	 * "BOTTOM", offsets -10 and -20 give an IAB_MRECT banner pinned bottom-right with a 10 px
	 * right margin and a 20 px bottom margin. An unrecognised type keeps AdSize.BANNER.
	 */
	private void ffiShowBannerAd(String adType,String horizAlign, String vertAlign, int offsetX, int offsetY) {
		Log.d(TAG,"Begin Android ShowAd Internal.");
		AdSize bannerSize=AdSize.BANNER;//default
		// With bannerAdUnitId unset and publisherId null, null is passed as the unit id to AdView.
		String useAdUnitId=bannerAdUnitId;
		if(useAdUnitId==null || useAdUnitId.equals("")) {
			useAdUnitId=publisherId;
		}
		Log.d(TAG,"type:"+adType+",horiz:"+horizAlign+",vert:"+vertAlign+",id:"+useAdUnitId);
		if (adType.equals("BANNER")) {
			bannerSize=AdSize.BANNER;
			Log.d(TAG," user set BANNER, applying AdSize.BANNER="+bannerSize);
		} else if (adType.equals("IAB_BANNER")) {
			bannerSize=AdSize.IAB_BANNER;
			Log.d(TAG," user set IAB_BANNER, applying AdSize.IAB_BANNER="+bannerSize);
		} else if (adType.equals("IAB_LEADERBOARD")) {
			bannerSize=AdSize.IAB_LEADERBOARD;
			Log.d(TAG," user set IAB_LEADERBOARD, applying AdSize.IAB_LEADERBOARD="+bannerSize);
		} else if (adType.equals("IAB_MRECT")) {
			bannerSize=AdSize.IAB_MRECT;
			Log.d(TAG," user set IAB_MRECT, applying AdSize.IAB_MRECT="+bannerSize);
		} else if(adType.equals("SMART_BANNER")) {
			bannerSize=AdSize.SMART_BANNER;
		}
		// A banner from an earlier call is taken down first, so it does not stay on screen.
		if (adView!=null) ffiDestroyBannerAd();
		adView = new AdView(activity,bannerSize,useAdUnitId);

		Log.d(TAG,"set level version:"+android.os.Build.VERSION.SDK +",int="+android.os.Build.VERSION.SDK_INT);
		// setLayerType exists only from API 11 (HONEYCOMB) up.
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB) {

			try {
				adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			} catch (Exception e) {
				//layer type not supported at this level.
				Log.d(TAG,"software layer not supported this level.");
			}
		}
		// Routes this banner's load, failure and screen events into the listener methods of this
		// class.
		adView.setAdListener(this);

		// These rules and margins position the inner layout inside the outer one; the adView
		// itself sits in the inner layout with default parameters.
		LayoutParams innerParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);

		RelativeLayout innerLayout = new RelativeLayout(activity);
		innerLayout.addView(adView);

		// The outer layout fills the content area, so the alignment rules place the banner
		// relative to the whole screen.
		RelativeLayout outerLayout = new RelativeLayout(activity);
		LayoutParams outerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);

		Log.d(TAG,"Background.");

		if (horizAlign.equals("LEFT")) {
			innerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else if (horizAlign.equals("RIGHT")) {
			innerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else if (horizAlign.equals("CENTER")) {
			innerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		} else {
			Log.d(TAG,"unknown horiz rule '"+horizAlign+"'");
		}

		if (vertAlign.equals("TOP")) {
			innerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else if (vertAlign.equals("BOTTOM")) {
			innerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else if (vertAlign.equals("CENTER")) {
			innerParams.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			Log.d(TAG,"unknown vert rule '"+vertAlign+"'");
		}

		// The sign of each offset picks the margin side: offsetX 15 sets leftMargin 15, and
		// offsetX -15 sets rightMargin 15.
		if (offsetX>=0) innerParams.leftMargin=offsetX;
		else innerParams.rightMargin=offsetX*-1;

		if (offsetY>=0) innerParams.topMargin=offsetY;
		else innerParams.bottomMargin=offsetY*-1;
		outerLayout.addView(innerLayout, innerParams);

		// addContentView layers the banner over the existing content instead of replacing it.
		activity.addContentView(outerLayout, outerParams);

		// The request is issued only after the view is attached; visibility is applied in
		// onReceiveAd once the ad arrives.
		AdRequest adRequest = getBannerAdRequest();
		adView.loadAd(adRequest);

	}

	/** Check if the pending interstitial is ready. */
	private boolean ffiIsInterstitialReady() {
		// False both when no interstitial was ever loaded and after ffiDestroyInterstitial;
		// otherwise the ad's own readiness is returned.
		if (interstitialAd==null) {
			Log.d(TAG,"Interstitial has not been preloaded.");
			return false;
		}
		return interstitialAd.isReady();
	}
	/** Show the pending interstitial. */
	private void ffiShowPendingInterstitial() {
		// Shows only if a loaded ad is ready now; otherwise it just logs and returns without
		// waiting or retrying.
		if (interstitialAd!=null) {
			if (interstitialAd.isReady()) {
				Log.d(TAG,"presenting pending interstitial.");
				interstitialAd.show();
			} else {
				Log.d(TAG,"pending interstitial is not ready.");
			}
		} else {
			Log.d(TAG,"no pending interstitial exists to show.");
		}
	}

	/** Destroy the pending interstitial. */
	private void ffiDestroyInterstitial() {
		// Stops any load in progress and drops the reference, so ffiIsInterstitialReady reports
		// false afterwards.
		if (interstitialAd!=null) {
			interstitialAd.stopLoading();
			interstitialAd=null;
		}
	}

	/** Load interstitial*/
	private void ffiLoadInterstitial(String interstitialId,boolean showImmediately) {
		
		//destroy any existing interstitial.
		if (interstitialAd!=null) {
			interstitialAd.stopLoading();
			interstitialAd=null;
		}

		// A fresh InterstitialAd is built on each call; its request carries the test devices but
		// not the child-directed extra.
		interstitialAd = new InterstitialAd(activity,interstitialId);
		AdRequest fsRequest = new AdRequest();

		if (this.testDeviceIDs!=null) {
			//test mode, add all test device IDs.
			for (String testID:testDeviceIDs) {
				fsRequest.addTestDevice(testID);
			}
		}


		// The flag is stored before loadAd so the later onReceiveAd callback reads the value for
		// this load.
		this.shouldAutoShowInterstitial=showImmediately;
		interstitialAd.setAdListener(this);

		Log.d(TAG,"Load interstitial "+interstitialId+", auto="+showImmediately);
		interstitialAd.loadAd(fsRequest);
	}

	/** Sets whether ads will be marked "child directed". */
	private void ffiSetChildDirected(boolean isChildDirected){
		this.isChildDirected=isChildDirected;
	}

	/** Hash the device ID. */
	private String ffiGetTestDeviceID() {
		// Returns the device's ANDROID_ID ("emulator" when it is null) as an uppercase MD5 hex
		// string. %032X left-pads with zeros, so a digest starting with a zero byte still yields
		// exactly 32 characters.
		String deviceID = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		if (deviceID==null) deviceID = "emulator";
		// get the MD5 hash of the device ID
		String hashedId = null;
		if (deviceID != null && deviceID.length() > 0) {
			MessageDigest digester;
			try {
				digester = MessageDigest.getInstance("MD5");
				digester.update(deviceID.getBytes(), 0, deviceID.length());
				hashedId = String.format("%032X", new BigInteger(1, digester.digest()));
			} catch (NoSuchAlgorithmException e) {
				// Without an MD5 provider the raw id is cut to its first 32 characters instead of
				// being hashed.
				hashedId = deviceID.substring(0, 32);
			}
		}

		// Hex from %X is already uppercase; this call matters for the unhashed fallback string.
		return hashedId.toUpperCase(Locale.US);
	}

	/** Set Test Device IDs. */
	private void ffiSetTestDeviceIDs(String[] ids) {
		this.testDeviceIDs = ids;
	}
	
	/**
	 * True once a banner view exists, even before its ad has loaded; a failed banner load clears
	 * adView and makes this false.
	 */
	private boolean ffiHasActiveBannerAd() {
		if (adView!=null) return true;
		else return false;
	}
	
	/**
	 * Reloads the existing banner with a request rebuilt from the current child-directed,
	 * test-device and test-mode settings; without a banner it does nothing.
	 */
	private void ffiRefreshBannerAd() {
		if (adView!=null) adView.loadAd(getBannerAdRequest());
	}
	
	/**
	 * All three ancestors are read before anything is detached; the banner is removed from the
	 * inner layout, stopped and destroyed, and only then is the outer layout removed from the
	 * content container.
	 */
	private void ffiDestroyBannerAd() {
		try {
			if (adView!=null) {
				Log.i(TAG,"Destroy called on an active adView.  Removing from viewGroup.");
				ViewGroup vg = (ViewGroup) adView.getParent();
				ViewGroup outerVg = (ViewGroup)vg.getParent();
				ViewGroup superVg = (ViewGroup)outerVg.getParent();
				
				Log.i(TAG,"AdView's parent:"+adView.getParent());
				Log.i(TAG,"AdViews container parent:"+outerVg);
				
				vg.removeView(adView);
				Log.i(TAG,"AdView removed stopping and destroying; parent now:"+adView.getParent());
				adView.stopLoading();
				
				adView.destroy();

				if (superVg!=null && outerVg!=null) superVg.removeView(outerVg);
				adView=null;
				Log.i(TAG,"Post adview destroy is "+adView);
			} else {
				Log.i(TAG,"destroy called but adView is null.");
			}
		}catch (Exception e) {
			Log.e(TAG,e.getMessage());
		}
	}
	
	/**
	 * The value is stored even when no banner exists, so the next banner to load uses it. GONE is
	 * used for hiding, so the view also gives up its layout space.
	 */
	private void ffiSetBannerVisibility(boolean isVisible) {
		Log.d(TAG,"setVisibility invoked internal");
		desiredVisibility=isVisible;
		Log.d(TAG,"got the  desired vis of:"+isVisible);
		if (adView!=null) {
			if (isVisible) {
				Log.d(TAG,"setting visibility of the android view 'visible'");
				adView.setVisibility(View.VISIBLE);
			} else  {
				Log.d(TAG,"setting visibility of the android view to 'inivisible'");
				adView.setVisibility(View.GONE);
			}
		} else {
			Log.i(TAG,"setVisibility called but adView is null.");
		}
	}
	
	/**
	 * Builds a new map on each call; the keys are the names ActionScript calls. Every handler
	 * catches its own parsing errors and still calls its ffi method with whatever values it has.
	 */
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put("ffiInitAdMob", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				String pubId="";
				// If the argument cannot be read, pubId stays "" and publisherId ends up null.
				try { pubId = args[0].getAsString(); }catch (Exception e) { Log.e(TAG,"Param parsing exception:"); e.printStackTrace(); }
				ffiInitAdMob(pubId);
				return null;
			}
		});

		functionMap.put("ffiInit", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				ffiInit();
				return null;
			}
		});

		functionMap.put("ffiRefreshAd", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				ffiRefreshBannerAd();
				return null;
			}
		});
		
		functionMap.put("ffiDestroyAd", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				ffiDestroyBannerAd();
				return null;
			}
		});

		functionMap.put("ffiDestroyInterstitial", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				ffiDestroyInterstitial();
				return null;
			}
		});

		functionMap.put("ffiShowAd", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				// Fallbacks if parsing fails: an empty type gives the default banner size, empty
				// alignments are only logged, and both offsets are 0.
				String adType="";
				String horiz="";
				String vert="";
				int offX=0;
				int offY=0;

				try {
					adType = args[0].getAsString();
					horiz = args[1].getAsString();
					vert = args[2].getAsString();
					offX = args[3].getAsInt();
					offY = args[4].getAsInt();
				}catch (Exception e) { Log.e(TAG,"Param parsing exception:"); e.printStackTrace(); }

				ffiShowBannerAd(adType, horiz, vert, offX,offY); 
				return null;
			}
		});

		functionMap.put("ffiLoadInterstitial", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				String interstitialId = "";
				// If parsing fails, the interstitial is loaded with an empty id and shown as soon
				// as it arrives.
				boolean showOnLoad = true;

				try {
					interstitialId = args[0].getAsString();
					showOnLoad = args[1].getAsBool();
				}catch (Exception e) { Log.e(TAG,"Param parsing exception:"); e.printStackTrace(); }

				ffiLoadInterstitial(interstitialId, showOnLoad); 
				return null;
			}
		});

		functionMap.put("ffiSetVisibility", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				boolean isVisible = true;
				try { isVisible = args[0].getAsBool(); }catch (Exception e) { Log.e(TAG,"Param parsing exception:"); e.printStackTrace(); }
				ffiSetBannerVisibility(isVisible); 
				return null;
			}
		});
				
		functionMap.put("ffiHasActiveAd", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				FREObject resFreObject=null;
				boolean hasActiveAd = ffiHasActiveBannerAd();
				// If creating the Boolean object throws, null is returned to ActionScript.
				try { resFreObject = FREObject.newObject(hasActiveAd);} catch (FREWrongThreadException e) { Log.e(TAG,"Error parsing active ad state (thread)");e.printStackTrace();}
				return resFreObject;
			}
		});
		
		functionMap.put("ffiGetTestDeviceID", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				FREObject resFreObject=null;
				String testDeviceID = ffiGetTestDeviceID();
				try { resFreObject = FREObject.newObject(testDeviceID);} catch (FREWrongThreadException e) { Log.e(TAG,"Error parsing active ad state (thread)");e.printStackTrace();}
				return resFreObject;
			}
		});
		
		functionMap.put("ffiSetTestDeviceIDs", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				// If parsing fails partway, whatever was built so far is stored: null if the
				// failure came before allocation, otherwise an array whose unread slots are null.
				String[] testDeviceIDs=null;
				
				FREArray inArray=null;
				try {
					inArray=(FREArray) args[0];
					int length = (int) inArray.getLength();
					testDeviceIDs=new String[length];
					for (int i=0;i < length; i++) {
						FREObject freDevice = inArray.getObjectAt(i);
						String deviceID=freDevice.getAsString();
						testDeviceIDs[i]=deviceID;
					}
				}catch (Exception e) { Log.e(TAG,"Param parsing exception:"); e.printStackTrace(); }

				ffiSetTestDeviceIDs(testDeviceIDs);
				return null;
			}
		});

		functionMap.put("ffiSetChildDirected", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				// A missing or unreadable argument turns child-directed mode on.
				boolean isChildDirected = true;
				try { isChildDirected = args[0].getAsBool(); }catch (Exception e) { Log.e(TAG,"Param parsing exception:"); e.printStackTrace(); }
				ffiSetChildDirected(isChildDirected); 
				return null;
			}
		});


		functionMap.put("ffiIsInterstitialReady", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				FREObject resFreObject=null;
				boolean isReady = ffiIsInterstitialReady();
				try { resFreObject = FREObject.newObject(isReady);} catch (FREWrongThreadException e) { Log.e(TAG,"Error parsing active ad state (thread)");e.printStackTrace();}
				return resFreObject;
			}
		});


		functionMap.put("ffiShowPendingInterstitial", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				ffiShowPendingInterstitial();
				return null;
			}
		});
		
		functionMap.put("ffiSetBannerAdUnitID", new FREFunction() {
			@Override
			public FREObject call(FREContext context, FREObject[] args) {
				String adUnitId="";
				try { adUnitId = args[0].getAsString(); }catch (Exception e) { Log.e(TAG,"Param parsing exception:"); e.printStackTrace(); }

				ffiSetBannerAdUnitID(adUnitId);
				return null;
			}
		});

		return functionMap;
	}

	/**
	 * Tells banner from interstitial by identity. An interstitial reports level "2" and is shown
	 * at once if auto-show was requested. A banner first gets the remembered visibility and then
	 * reports level "1".
	 */
	@Override
	public void onReceiveAd(Ad ad) {
		if (ad==interstitialAd) {
			dispatchStatusEventAsync(AdMobExtensionContext.RECEIVED_AD, "2");
			if (shouldAutoShowInterstitial) interstitialAd.show();
		} else {
			Log.d(TAG,"loaded ad and managed view layout. updating visibility to:"+desiredVisibility);
			if (desiredVisibility) adView.setVisibility(View.VISIBLE);
			else adView.setVisibility(View.GONE);
			Log.d(TAG,"now visibility is:"+adView.getVisibility());
			dispatchStatusEventAsync(AdMobExtensionContext.RECEIVED_AD, "1");
		}
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode error) {
		// The payload is the level, then the "[[SeP]]" separator, then the error code text, for
		// example "1[[SeP]]" followed by error.toString() for a banner.
		dispatchStatusEventAsync(AdMobExtensionContext.FAILED_TO_RECEIVE_AD, ((ad==interstitialAd) ? "2":"1") + "[[SeP]]"+error.toString());
		
		// A failed interstitial keeps its object, while a failed banner is torn down with the same
		// three-level removal used in dispose, so ffiHasActiveAd then reports false.
		if (interstitialAd==ad) {
			return;
		}
		try {
		if (adView!=null) {
			ViewGroup vg = ((ViewGroup)adView.getParent());
			vg.removeView(adView);
			ViewGroup outerVg = (ViewGroup)vg.getParent();
			((ViewGroup)outerVg.getParent()).removeView(outerVg);
			adView.destroy();
			adView=null;
		}
		}catch (Exception e) { Log.e("[AdMobEx] onfail destroy adview:",e.getMessage()); }
		adView=null;
	}

	@Override
	public void onPresentScreen(Ad ad) {
		// The level is "2" for the current interstitial and "1" for anything else.
		dispatchStatusEventAsync(AdMobExtensionContext.SCREEN_PRESENTED, (ad==interstitialAd) ? "2":"1");
	}

	@Override
	public void onDismissScreen(Ad ad) {
		dispatchStatusEventAsync(AdMobExtensionContext.SCREEN_DISMISSED,(ad==interstitialAd) ? "2":"1");
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		dispatchStatusEventAsync(AdMobExtensionContext.LEAVE_APPLICATION, (ad==interstitialAd) ? "2":"1");
	}

	/**
	 * Each call builds a new request. Child-directed mode adds the
	 * tag_for_child_directed_treatment extra with value 1, every test device id is added, and the
	 * testing flag follows useTestMode.
	 */
	private AdRequest getBannerAdRequest() {
		AdRequest adRequest=new AdRequest();
		if (isChildDirected) {

			AdMobAdapterExtras extras = new AdMobAdapterExtras().addExtra("tag_for_child_directed_treatment", 1);  
			adRequest.setNetworkExtras(extras);
		}
		if (testDeviceIDs!=null ) {
			//test mode, add all test device IDs.
			for (String testID:testDeviceIDs) {
				adRequest.addTestDevice(testID);
			}
		} 
		if (useTestMode) {
			adRequest.setTesting(true);
		}
		
		return adRequest;
	}
}
