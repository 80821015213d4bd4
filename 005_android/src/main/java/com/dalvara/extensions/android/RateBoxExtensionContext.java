package com.dalvara.extensions.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 	This is the RateBox extension's context.
 */
public class RateBoxExtensionContext extends FREContext implements DialogInterface.OnClickListener{

	/**
	 * debug log tag.
	 */
	private static final String TAG = "[RBExtension]";
	
	/**
	 * This is the default App id to be used in test mode.
	 */
	private static final String TEST_PACKAGE_ID = "com.adobe.air";


	/**
	 * first time anyone ever launched your app.
	 */
	private long firstLaunchedAt;

	/**
	 * the last time this user has launched the app and rated
	 * the current version anywhere (this install only)
	 */
	private long lastRatedAt;

	/**
	 * the number of times the user has launched the app.
	 */
	private long numLaunches;

	/**
	 * the number of times the user has done X.
	 */
	private long numEvents;

	/**
	 * if true, we've been configured to use test mode.
	 */
	private boolean isTestMode;

	/**
	 * if true, we should never prompt again.
	 */
	private boolean neverAgain;

	private String message;
	private String rateNowLabel;
	private String declineLabel;
	private String neverAgainLabel;
	private int minLaunchesTilPrompt;
	private int minEventsTilPrompt;
	private int minDaysTilPrompt;
	private int coolDownDays;


	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// These keys are the names the AIR side calls. Renaming one breaks that call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		functionMap.put("ffiInitRateBox", new RBEInitFunction());
		functionMap.put("ffiOnLaunch", new RBEOnLaunchFunction());
		functionMap.put("ffiShowPrompt", new RBEShowRatingPromptFunction());
		functionMap.put("ffiUseTestMode", new RBEUseTestModeFunction());
		functionMap.put("ffiAreRatingConditionsMet", new RBEAreRatingConditionsMetFunction());
		functionMap.put("ffiIncrementEventCount", new RBEIncrementEventCountFunction());
		functionMap.put("ffiResetConditions", new RBEResetConditionsFunction());
		functionMap.put("ffiDidRateCurrentVersion", new RBEDidRateCurrentVersionFunction());

		return functionMap;
	}

	/**
	 * set up the RateBox.
	 * 
	 * @param message the text shown in the prompt.
	 * @param rateNowLabel label of the "rate now" button.
	 * @param declineLabel label of the "later" button.
	 * @param neverAgainLabel label of the "never" button.
	 * @param minLaunchesTilPrompt how many launches must happen before getting a prompt.
	 * @param minEventsTilPrompt how many "events" must happen before getting a prompt (cumulative).
	 * @param minDaysTilPrompt how long a user must've been using your app before getting a prompt.
	 * @param coolDownDays how many days must elapse between prompts (stored only).
	 */
	public void initRateBox(String message,String rateNowLabel,String declineLabel,String neverAgainLabel,int minLaunchesTilPrompt,int minEventsTilPrompt,int minDaysTilPrompt,int coolDownDays)
	{

		this.message = message;
		this.rateNowLabel = rateNowLabel;
		this.declineLabel = declineLabel;
		this.neverAgainLabel = neverAgainLabel;
		this.minLaunchesTilPrompt = minLaunchesTilPrompt;
		this.minEventsTilPrompt = minEventsTilPrompt;
		this.minDaysTilPrompt = minDaysTilPrompt;
		this.coolDownDays = coolDownDays;
		// Calling init clears test mode, so useTestMode() only holds if it is called after init.
		this.isTestMode=false;

		SharedPreferences prefs = getPrefs();
		Editor prefEditor = prefs.edit();

		/**
		 * get or set the 'first launched' time.
		 */
		firstLaunchedAt = prefs.getLong("firstLaunchedAt", 0L);
		// A stored 0 means "never recorded", so the first run records the current time as the
		// start of the day wait.
		if (firstLaunchedAt == 0)
		{
			firstLaunchedAt = System.currentTimeMillis();
			prefEditor.putLong("firstLaunchedAt",firstLaunchedAt);
		}

		/**
		 * get current events.
		 */
		numEvents = prefs.getLong("numEvents", 0L);

		/**
		 * get current launches.
		 */
		numLaunches = prefs.getLong("numLaunches", 0L);

		/**
		 * get the last rating of this version.
		 */
		lastRatedAt = prefs.getLong("lastRatedAt", 0L);

		/**
		 * check if we already have a "never again" flag.
		 */
		neverAgain = prefs.getBoolean("neverAgain",false);


		/**
		 * set the prefs
		 */
		prefEditor.commit();
	}

	/**
	 * this should be called when the app launches.  The extension
	 * automatically shows the prompt.
	 * @return true if rating conditions were met.
	 */
	public boolean onLaunch()
	{
		SharedPreferences prefs = getPrefs();
		Editor prefEditor = prefs.edit();

		/**
		 * get or set the 'first launched' time.
		 */
		firstLaunchedAt = prefs.getLong("firstLaunchedAt", 0L);
		// The first-launch time is read from the versioned prefs, so the day wait counts from the
		// first launch of this version.
		if (firstLaunchedAt == 0)
		{
			firstLaunchedAt = System.currentTimeMillis();
			prefEditor.putLong("firstLaunchedAt",firstLaunchedAt);

		}

		/**
		 * get current launches and update.
		 */
		numLaunches = prefs.getLong("numLaunches", 0L);
		/**
		 * set the increment and put it back in the prefs.
		 */
		++numLaunches;
		prefEditor.putLong("numLaunches",numLaunches);

		/**
		 * check if we already have a "never again" flag.
		 */
		neverAgain = prefs.getBoolean("neverAgain",false);

		/**
		 * set the prefs
		 */
		prefEditor.commit();

		boolean conditionsMet = areRatingConditionsMet();
		
		if (conditionsMet) {
			showRatingPrompt(message, rateNowLabel, declineLabel, neverAgainLabel);
		}
		
		return conditionsMet;
	}

	/**
	 * shows the "rate me?" prompt.  Normally, this is called automatically, but you can
	 * call it yourself if you want.  (which is an awful lot like being a jerk.)
	 * @param message what you want to say to your users.
	 */
    public void showRatingPrompt(String message,String rateNowLabel,String declineLabel,String neverAgainLabel)
	{
		// The prompt uses the arguments passed in. onLaunch and incrementEventCount pass the
		// values stored by init.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setMessage(message);
		builder.setPositiveButton(rateNowLabel,this);
		builder.setNeutralButton(declineLabel,this);
		builder.setNegativeButton(neverAgainLabel,this);
		AlertDialog dialog=builder.create();
		dialog.show();
	}
	
	public boolean areRatingConditionsMet()
	{
		// The cast to long must come before the multiply, or the product overflows int once
		// minDaysTilPrompt reaches 25. For example, 30 days is 30*86,400,000 = 2,592,000,000 ms,
		// which is more than the int maximum of 2,147,483,647.
		long msToWait = (long)minDaysTilPrompt *24*60*60*1000;

        boolean daysConditionMet = (System.currentTimeMillis() >= (firstLaunchedAt + msToWait));
        boolean eventsConditionMet = (numEvents >= minEventsTilPrompt);
        boolean launchConditionMet = (numLaunches >= minLaunchesTilPrompt); 
        
		// All three thresholds must hold, the user must not have chosen "never" and must not have
		// rated this version. Thresholds that were never set stay 0, so with no init the result is
		// true unless neverAgain is set or this version was rated.
		if (daysConditionMet && eventsConditionMet && launchConditionMet && !neverAgain && !didRateCurrentVersion())
		{
			return true;
		}
		else return false;
	}
	
	public boolean didRateCurrentVersion()
	{
		if (lastRatedAt == 0) return false;
		return true;
	}

	/**
	 * increment number of events we've seen.
	 */
	public boolean incrementEventCount()
	{
		SharedPreferences prefs = getPrefs();
		Editor prefEditor = prefs.edit();

		// The value is read from storage rather than the field, so the new count builds on what
		// was last committed.
		numEvents = prefs.getLong("numEvents",0L);
		numEvents++;
		
		prefEditor.putLong("numEvents",numEvents);
		prefEditor.commit();

		boolean metConditions = areRatingConditionsMet();
		
		if (metConditions)
		{
			showRatingPrompt(message,rateNowLabel,declineLabel,neverAgainLabel);
		}
		
		return metConditions;
	}


	/**
	 * clear any existing rating conditions.  After this call,
	 * the rate conditions should be all set to "false" and 0s.  Typically
	 * this is a method you'd call if you want to change how a user's
	 * tracking works for debugging purposes.
	 */
	public void resetConditions()
	{
		SharedPreferences prefs = getPrefs();
		Editor prefEditor = prefs.edit();

		// The start time is set to now rather than cleared to 0, so the day wait begins again from
		// the reset.
		firstLaunchedAt = System.currentTimeMillis();
		prefEditor.putLong("firstLaunchedAt",firstLaunchedAt);
		
		numEvents =  0;
		prefEditor.putLong("numEvents",numEvents);

		numLaunches = 0;
		prefEditor.putLong("numLaunches", numLaunches);
		
		neverAgain = false;
		prefEditor.putBoolean("neverAgain", neverAgain);
		
		lastRatedAt = 0;
		prefEditor.putLong("lastRatedAt", lastRatedAt);
		
		prefEditor.commit();
	}
	
	public void useTestMode()
	{
		isTestMode = true;
	}
	
    /**
     * go to the market app and rate.
     */
    public void goAndRate() {
        // Recorded (and saved) before the store opens, so didRateCurrentVersion then answers true.
        Editor prefEditor = getPrefs().edit();
        lastRatedAt = System.currentTimeMillis();
        prefEditor.putLong("lastRatedAt", lastRatedAt);
        prefEditor.commit();

        // Test mode points the store at this fixed id instead of the app's own package.
        String packageName = TEST_PACKAGE_ID;
        if (!isTestMode) packageName = getActivity().getPackageName();
        Intent rateIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id="
                        + packageName));

        // NO_HISTORY keeps the store page off the back stack once the user leaves it.
        rateIntent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        
        try {
            getActivity().startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG,"No store app for "+packageName);
        }
        
        /**
         * propagate the event. 
         */
        dispatchStatusEventAsync("RATE_SELECTED", "");
          
    }

    /**
     * the user said never ask again.
     */
    public void cancelRating() {
    	 SharedPreferences prefs = getPrefs();
 		Editor prefEditor = prefs.edit();
 		// The flag is persisted before the field is set, and areRatingConditionsMet() returns
 		// false from then on for this version.
 		prefEditor.putBoolean("neverAgain",true);
 		prefEditor.commit();
         neverAgain = true;
         dispatchStatusEventAsync("NEVER_SELECTED",""); 
    }
    
    /**
     * just decline for now.
     */
    public void declineRating() {
        // Nothing is persisted here, so the next launch or event that meets the conditions prompts
        // again.
        dispatchStatusEventAsync("LATER_SELECTED",""); 
    }
    
    /**
     * get preferences specific to the current version of the app.
     * @return the preferences for the current app version.
     */
    public SharedPreferences getPrefs()
    {
    	/**
    	 * get the version string.
    	 */
    	String versionString = "1";
    	try
    	{
    		versionString = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0 ).versionName;  
    	} catch (Exception e){Log.e(TAG,"Couldn't read version string!");}

    	// Each versionName gets its own file, so a new app version starts over with launches,
    	// events, first-launch time and the "never" flag. If the lookup throws, the suffix is "1".
    	// If it returns null, string concatenation gives the suffix "null".
    	SharedPreferences prefs =getActivity().getSharedPreferences("rbmmgex"+versionString, Context.MODE_PRIVATE);
    	return prefs;
    }

	/**
	 * implementation of OnClickListener callback for dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Negative means "never", positive means "rate now" and neutral means "later". The dialog
		// is dismissed for any button.
		switch (which)
    	{
    		case Dialog.BUTTON_NEGATIVE:							
    			cancelRating();
    			break;
    			
    		case Dialog.BUTTON_POSITIVE:
    			goAndRate();
    			break;
    			
    		case Dialog.BUTTON_NEUTRAL:
    			declineRating();
    			break;
    			
    	}	
		dialog.dismiss();
	}


	//////////////////////////////////////////
	// FUNCTION WRAPPER CLASSES
	//////////////////////////////////////////

	/**
	 * init the rate box.
	 *
	 */
	private class RBEInitFunction implements FREFunction{
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try
			{

				// Arguments are read by position in a fixed order: four strings, then the four int
				// thresholds.
				String message = args[0].getAsString();
				String rateNowLabel = args[1].getAsString();
				String declineLabel = args[2].getAsString();
				String neverAgainLabel = args[3].getAsString();
				int minLaunchesTilPrompt = args[4].getAsInt();
				int minEventsTilPrompt = args[5].getAsInt();
				int minDaysTilPrompt = args[6].getAsInt();
				int coolDownDays = args[7].getAsInt();
				RateBoxExtensionContext.this.initRateBox(message,rateNowLabel,declineLabel,neverAgainLabel,minLaunchesTilPrompt,minEventsTilPrompt,minDaysTilPrompt,coolDownDays);
			} catch (Exception e)
			{
				// If any argument fails to convert, init is skipped. The labels then stay null and
				// the thresholds stay 0.
				Log.e(TAG,e.getMessage());
			}
			
			return null;
		}
	}

	/**
	 * show the rating prompt.
	 *
	 */
	private class RBEShowRatingPromptFunction implements FREFunction{
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			try
			{
				String message = args[0].getAsString();
				String rateNowLabel = args[1].getAsString();
				String declineLabel = args[2].getAsString();
				String neverAgainLabel = args[3].getAsString();
				RateBoxExtensionContext.this.showRatingPrompt(message,rateNowLabel,declineLabel,neverAgainLabel);
			} catch (Exception e)
			{
				Log.e(TAG,e.getMessage());
			}
			
			return null;
		}
	}
	
	/**
	 * use test mode.
	 *
	 */
	private class RBEUseTestModeFunction implements FREFunction{
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			RateBoxExtensionContext.this.useTestMode();
			return null;
		}
	}
	
	/**
	 * check if the rating conditions are met.
	 *
	 */
	private class RBEAreRatingConditionsMetFunction implements FREFunction{
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			boolean result = RateBoxExtensionContext.this.areRatingConditionsMet();
			
			// If building the result fails, null goes back to the caller instead of a boolean.
			FREObject resFreObject = null;
			try {
				resFreObject = FREObject.newObject(result);
			
			} catch (Exception e){Log.e(TAG,"Thread Exception");}
			
			return resFreObject;
		}
	}
	
	/**
	 * this should be called when the app launches.  The extension
	 * automatically shows the prompt.
	 *
	 */
	private class RBEOnLaunchFunction implements FREFunction{
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			boolean result = RateBoxExtensionContext.this.onLaunch();
			
			FREObject resFreObject = null;
			try {
				resFreObject = FREObject.newObject(result);
			
			} catch (Exception e){Log.e(TAG,"Thread Exception");}
			
			return resFreObject;
		}
	}
	
	/**
	 * access the shared pref and update the # of events seen.
	 *
	 */
	private class RBEIncrementEventCountFunction implements FREFunction{
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			boolean result = RateBoxExtensionContext.this.incrementEventCount();
			FREObject resFreObject = null;
			try {
				resFreObject = FREObject.newObject(result);
			
			} catch (Exception e){Log.e(TAG,"Thread Exception");}
			
			return resFreObject;
		}
	}
	
	/**
	 * clear the rate box's collected conditions.
	 *
	 */
	private class RBEResetConditionsFunction implements FREFunction{
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			RateBoxExtensionContext.this.resetConditions();
			return null;
		}
	}
	
	/**
	 * check if we've rated this version.
	 *
	 */
	private class RBEDidRateCurrentVersionFunction implements FREFunction{
		@Override
		public FREObject call(FREContext context, FREObject[] args) {
			boolean result = RateBoxExtensionContext.this.didRateCurrentVersion();
			
			FREObject resFreObject = null;
			try {
				resFreObject = FREObject.newObject(result);
			
			} catch (Exception e){Log.e(TAG,"Thread Exception");}
			
			return resFreObject;
		}
	}

}
