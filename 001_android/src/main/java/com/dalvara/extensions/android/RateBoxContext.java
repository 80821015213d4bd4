package com.dalvara.extensions.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * Context for the native extension, contains most of the business logic.
 * 
 */
public final class RateBoxContext extends FREContext implements DialogInterface.OnClickListener {
	// events that fire
	private final static String STATUS_PROMPT_DISPLAYED="PROMPT_DISPLAYED";
	private final static String STATUS_RATE_SELECTED="RATE_SELECTED";
	private final static String STATUS_LATER_SELECTED="LATER_SELECTED";
	private final static String STATUS_NEVER_SELECTED="NEVER_SELECTED";
	private final static String STATUS_NETWORK_UNAVAILABLE="NETWORK_UNAVAILABLE";
	
	private final static String TAG="[RBExtension]";
	
	private String titleText;
	private String messageText;
	private String rateButtonText;
	private String laterButtonText;
	private String neverButtonText;
	private int minLaunches;
	private int minEvents;
	private int daysUntilPrompt;
	private int daysBetweenReminders;

	private long firstLaunchedAt;
	private long numLaunches;
	private long numEvents;
	private long lastNotNowAt;
	private long lastRatedAt;
	private boolean neverAgain;
	private boolean debugMode;
	private boolean autoPrompt;
	private boolean useAmazonUrl;
	private String customRateUrl;
		
	
	/**
	 * Stores the prompt texts and thresholds and loads this version's saved counters. Also sets
	 * autoPrompt to true and debugMode and useAmazonUrl to false, so calling it after useTestMode
	 * or setUseAmazonRateUrl undoes them.
	 */
	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	protected final void configure(String title, String messageText, String rateText, String laterText,
			String neverText, int minLaunches, int minEvents,int daysUntilPrompt, int daysBetweenReminders) {
		
		this.autoPrompt=true; // default to auto prompt.

		// Cache the arguments
		this.titleText=title;
		this.messageText=messageText;
		this.rateButtonText=rateText;
		this.laterButtonText=laterText;
		this.neverButtonText=neverText;
		this.minLaunches=minLaunches;
		this.minEvents=minEvents;
		this.daysUntilPrompt=daysUntilPrompt;
		this.daysBetweenReminders=daysBetweenReminders;
		this.debugMode=false;	// you probably only want to set this for testing using useTestMode.
		this.useAmazonUrl=false;
		
		// Get the saved preferences values and update them
		SharedPreferences pref=getPreferences();
		SharedPreferences.Editor ed = pref.edit();
		this.firstLaunchedAt=pref.getLong("firstLaunchedAt",0); // default: never
		// initial value of firstLaunchedAt is the first time it is read (ie: right now)
		if (this.firstLaunchedAt==0) {
			firstLaunchedAt=System.currentTimeMillis();
			ed.putLong("firstLaunchedAt", firstLaunchedAt);
		}
		this.numEvents=pref.getLong("numEvents",0); // default 0 events made so far.
		this.numLaunches=pref.getLong("numLaunches",0); // default 0 launches so far.
		this.lastNotNowAt=pref.getLong("lastNotNowAt",0);
		this.lastRatedAt=pref.getLong("lastRatedAt",0);
		this.neverAgain=pref.getBoolean("neverAgain", false);
		// The commit writes something only when firstLaunchedAt was just set; numLaunches and
		// numEvents are only read here, never incremented.
		ed.commit();
	}

	
	protected final void setCustomRateUrl(String url) {
		this.customRateUrl=url;
	}
	
	
	protected final void setUseAmazonRateUrl() {
		this.useAmazonUrl=true;
	}
	
	protected final void setAutoPrompt(boolean value) {
		this.autoPrompt=value;
	}
	
	/**
	 * Counts one launch, saves it and, when auto prompt is on and all conditions hold, shows the
	 * prompt. Returns true when the prompt was requested, even if showPrompt then skips the dialog
	 * for lack of a network.
	 */
	protected final boolean onLaunch() {
		// increment the number of launches
		SharedPreferences pref=getPreferences();
		SharedPreferences.Editor ed = pref.edit();

		this.firstLaunchedAt=pref.getLong("firstLaunchedAt",0); // default: never
		// initial value of firstLaunchedAt is the first time onLaunch() is called (ie: right now)
		if (this.firstLaunchedAt==0) {
			firstLaunchedAt=System.currentTimeMillis();
			ed.putLong("firstLaunchedAt", firstLaunchedAt);
		}

		this.numLaunches=pref.getLong("numLaunches",0);
		this.numLaunches++;
		ed.putLong("numLaunches", numLaunches);
		
		// Reloaded so a "never" choice saved in an earlier session blocks the prompt below.
		neverAgain=pref.getBoolean("neverAgain", false);
		// save.
		ed.commit();
		// now do the auto prompt check, if enabled.
		boolean conditionsMet=areRatingConditionsMet();
		// The launch count is committed before the check, so the launch just counted takes part in
		// it.
		if (conditionsMet && autoPrompt) showPrompt(titleText,messageText,rateButtonText,laterButtonText,neverButtonText);
		// return final result for interested callers.
		return conditionsMet && autoPrompt;
	}
	
	/**
	 * Shows the three-button dialog with this context as listener for every button. It does not
	 * check the rating conditions; callers do.
	 */
	@SuppressLint("InlinedApi")
	protected final void showPrompt(String title, String message, String rate, String later, String never) {
		
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
		
	    // Only a missing active network counts as unavailable.
	    boolean isAvailable = info != null;
	    if(isAvailable==false) {
	    	// NO INTERNET CONNECTION; do not make a dialog. (and send a status event)
	    	dispatchStatusEventAsync(STATUS_NETWORK_UNAVAILABLE,"");
	    	return;
	    }
		AlertDialog.Builder builder;
		// The theme constants exist only from API 11 and 14; older devices get the default
		// builder.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder= new AlertDialog.Builder(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		} else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			builder= new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_DARK);
		} else {
			builder= new AlertDialog.Builder(getActivity());
		}
		builder.setMessage(message);
		builder.setTitle(title);
		// Positive, neutral and negative map to rate, later and never in onClick.
		builder.setPositiveButton(rate,this);
		builder.setNeutralButton(later,this);
		builder.setNegativeButton(never,this);
		AlertDialog promptDialog=builder.create();
		promptDialog.show();
		// Sent after show() returns, so it fires only when the dialog was built.
		dispatchStatusEventAsync(STATUS_PROMPT_DISPLAYED,"");
	}
	
	/**
	 * True only when all hold: daysUntilPrompt days since first launch, at least minEvents events
	 * and minLaunches launches, the reminder wait over, never not chosen, and this version not
	 * rated. Reads only the fields in memory and does not reload storage.
	 */
	protected final boolean areRatingConditionsMet() {
		
		boolean daysPassed=false;
		boolean enoughEvents=false;
		boolean coolingDown=true;
		boolean enoughLaunches=false;
		// 24L makes the product a long: 30 days is 2,592,000,000 ms, past the int maximum.
		// Example: 3 days gives 259,200,000 ms.
		long daysUntilPromptMs=(daysUntilPrompt*24L*60*60*1000); // days to wait in ms
		daysPassed= System.currentTimeMillis()>=firstLaunchedAt+daysUntilPromptMs;
		enoughEvents=this.numEvents>=minEvents;
		enoughLaunches=this.numLaunches>=minLaunches;
		// coolingDown is true when the reminder wait is over, not while it is running.
		if (lastNotNowAt==0) {
			coolingDown=true; // user has never clicked not-now before

		} else {
			long timeBetweenRemindersMs=daysBetweenReminders*24L*60*60*1000;
			// Example: 2 days between reminders and a "later" 50 hours ago gives 180,000,000 >=
			// 172,800,000, so this passes.
			coolingDown=System.currentTimeMillis()-lastNotNowAt>=timeBetweenRemindersMs;
		}
		
		String str="Condition check: Days:"+daysPassed+",events: "+enoughEvents+",cool: "+coolingDown+",launch: "+enoughLaunches+", never:"+this.neverAgain; 
		if (debugMode) Log.d(TAG,str);
		
		return daysPassed && enoughEvents && coolingDown && enoughLaunches && !this.neverAgain && !this.didRateCurrentVersion();
	}
	
	/**
	 * Any nonzero lastRatedAt counts as rated. The preferences file name includes the version
	 * name, so a new version starts at 0.
	 */
	protected final boolean didRateCurrentVersion() {
		if (lastRatedAt==0) {
			return false;
		} else {
			return true;	// preferences are stored per app version, so this is the current version.
		}
	}
	
	// Increments the number of specific events, returns if prompted
	protected final boolean incrementEventCount() {
		// increment the number of events
		SharedPreferences pref=getPreferences();
		SharedPreferences.Editor ed = pref.edit();

		// Reloaded first so the count builds on the saved value rather than on the field.
		this.numEvents=pref.getLong("numEvents",0);
		this.numEvents++;
		ed.putLong("numEvents", numEvents);
		ed.commit();

		boolean conditionsMet=areRatingConditionsMet();
		// The count is committed before the check, so this event is included.
		if (conditionsMet && autoPrompt) showPrompt(titleText,messageText,rateButtonText,laterButtonText,neverButtonText);
		return conditionsMet && autoPrompt;
	}
	
	
	/**
	 * Restarts every condition for the current version. The day wait counts from now, the counters
	 * and the "later" and "rated" times go to 0, and never is cleared.
	 */
	protected final void resetConditions() {
		SharedPreferences.Editor ed = getPreferences().edit();
		firstLaunchedAt=System.currentTimeMillis();
		ed.putLong("firstLaunchedAt", firstLaunchedAt);
		numEvents=0;
		ed.putLong("numEvents",numEvents);
		numLaunches=0;
		ed.putLong("numLaunches",numLaunches);
		neverAgain=false;
		ed.putBoolean("neverAgain",false);
		lastNotNowAt=0;
		ed.putLong("lastNotNowAt", lastNotNowAt);
		lastRatedAt=0;
		ed.putLong("lastRatedAt", lastRatedAt);
		ed.commit();
	}
	
	protected final void useTestMode() {
		this.debugMode=true;
	}
	
	/**
	 * The rating time is committed before the store is opened, so this version counts as rated
	 * even if startActivity then fails. fromDialog controls only the RATE_SELECTED event.
	 */
	protected final void rateNow(boolean fromDialog) {
		// write the last-rated at date.
		SharedPreferences.Editor ed = getPreferences().edit();
		lastRatedAt=System.currentTimeMillis();
		ed.putLong("lastRatedAt", lastRatedAt);
		ed.commit();
		
		// Test mode opens the com.adobe.air listing instead of this app's package.
		String app=debugMode?"com.adobe.air":getActivity().getPackageName();
		String url="market://details?id="+app;
		String model=Build.MODEL;
		String mfr=Build.MANUFACTURER;
		Log.d(TAG, "Deduce -device prefix on "+model+" of "+mfr);
		boolean device=false;
		// Case-sensitive substring matches on the model and manufacturer strings.
		if (model.indexOf("Kindle")!=-1 || mfr.indexOf("Amazon")!=-1) {
			// Amazon devices always use the Amazon store link; other devices only when useAmazonRateURL was called.
			Log.d(TAG, "Is kindle");
			device=true;
		} else {
			Log.d(TAG, "Not kindle");
		}
		if (device || this.useAmazonUrl) {
			// go straight to the amazon app link, fall back to the web url
			url="amzn://apps/android?p="+app;
			Intent amazonIntent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			List<ResolveInfo> infos=getActivity().getPackageManager().queryIntentActivities(amazonIntent, 0);
			if (infos.size()>0) {	// check whether any app on this device handles the scheme
				Log.d(TAG,"Using amazon custom scheme");
			} else {
				Log.d(TAG,"Amazon custom scheme is not available here.");
				url="http://www.amazon.com/gp/mas/dl/android?p="+app;
			}
		}
		// A custom URL replaces every store link chosen above, test mode included.
		if (customRateUrl!=null) url=customRateUrl;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NO_HISTORY keeps the store activity out of the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		try {
			getActivity().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "No app opens "+url);
		}
		
		if (fromDialog) {
			dispatchStatusEventAsync(STATUS_RATE_SELECTED,"");
		}
		
	}
	
	/**
	 * Starts the daysBetweenReminders wait from now. Unlike the dialog's later button, this
	 * dispatches no event.
	 */
	protected final void remindLater() {
		// set the time of the not now response to right now.
		SharedPreferences.Editor ed = getPreferences().edit();
		lastNotNowAt=System.currentTimeMillis();
		ed.putLong("lastNotNowAt", lastNotNowAt);
		ed.commit();
	}
	
	/**
	 * Saves the flag before setting the field and dispatches no event, unlike the dialog's never
	 * button.
	 */
	protected final void neverShowAgain() {
		// set the "never show again" flag
		SharedPreferences.Editor ed = getPreferences().edit();
		ed.putBoolean("neverAgain",true);
		ed.commit();
		neverAgain=true;
	}
	
	/**
	 * Return the shared preferences object from the activity this was launched from, from a filename based on the app version. 
	 * That way, if the user updates to a new version, they will be prompted to rate it again.
	 * @return the preferences for the current app version
	 */
	private SharedPreferences getPreferences() {
		// Version name used when the package lookup throws.
		String versionName="1";
		try {
			PackageInfo pInfo= getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			versionName=pInfo.versionName;
		} catch (Exception e) {
			Log.e(TAG,"Couldn't read version string!");
		} 
		// One file per version name, so counters, never and rated state start over when an update
		// changes the version name.
		return getActivity().getSharedPreferences("rbmmgex"+versionName, Activity.MODE_PRIVATE);
	}
	
	/**
	 * Each button saves its choice and dispatches its event. Rate goes through rateNow(true),
	 * which dispatches RATE_SELECTED.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor ed;
		// Dismissed first so the dialog is closed before the store activity starts.
		dialog.dismiss();
		switch(which) {
			case DialogInterface.BUTTON_POSITIVE:
				// rate action
				this.rateNow(true);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				// never again action
				ed = getPreferences().edit();
				ed.putBoolean("neverAgain",true);
				ed.commit();
				this.neverAgain=true;
				this.dispatchStatusEventAsync(STATUS_NEVER_SELECTED,"");
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				// not now action.
				ed = getPreferences().edit();
				lastNotNowAt=System.currentTimeMillis();
				ed.putLong("lastNotNowAt", lastNotNowAt);
				ed.commit();
				this.dispatchStatusEventAsync(STATUS_LATER_SELECTED,"");
				break;
		}
	}

	@Override
	public final void dispose() {
		
	}
	
	/** returns a collection mapping of all the functions in our extension.
	 * the names of these functions are "hard coded" into the actionscript library
	 * that is bundled with this extension. 
	 * 
	 */
	@Override
	public final Map<String, FREFunction> getFunctions() {
	      // Every function gets this same context as owner, so settings made through one (test
	      // mode, auto prompt, custom URL) apply to all.
	      Map<String, FREFunction>functions = new HashMap<String, FREFunction>();
	      
	      // register all the functions that exist in this class. 
	      functions.put("ffiInitRateBox",new InitRateBoxFunction(this));
	      functions.put("ffiOnLaunch",new OnLaunchFunction(this));
	      functions.put("ffiShowPrompt",new ShowPromptFunction(this));
	      functions.put("ffiUseTestMode",new UseTestModeFunction(this));
	      functions.put("ffiAreRatingConditionsMet",new AreRatingConditionsMetFunction(this));
	      functions.put("ffiIncrementEventCount",new IncrementEventCountFunction(this));
	      functions.put("ffiResetConditions",new ResetConditionsFunction(this));
	      functions.put("ffiDidRateCurrentVersion", new DidRateCurrentVersionFunction(this));
	      functions.put("ffiSetAutoPrompt", new SetAutoPromptFunction(this));
	      functions.put("ffiSetCustomAndroidRateURL", new SetCustomRateUrlFunction(this));
	      functions.put("ffiUseAmazonRateURL", new UseAmazonRateUrlFunction(this));
	      functions.put("ffiRateNow", new RateNowFunction(this));
	      functions.put("ffiNever", new NeverShowAgainFunction(this));
	      functions.put("ffiLater", new RemindLaterFunction(this));
	      
	      return functions;
	}

}
