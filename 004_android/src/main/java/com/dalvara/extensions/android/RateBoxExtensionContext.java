/*
 * Tracks app launches, qualifying events, days since first launch and a decline cooldown, stores
 * them in SharedPreferences, and decides whether to show a rate-this-app dialog. ActionScript
 * reaches each public method through the FREFunction map from getFunctions. Every counter field
 * mirrors a preferences key, and each change is committed at once. initRateBox must run first:
 * until then the thresholds are zero and the dialog strings are null. A button press on the dialog
 * comes back through onClick, which persists the user's choice and sends a status event back to
 * ActionScript.
 */
package com.dalvara.extensions.android;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.HashMap;
import java.util.Map;

/**
 * the native side of the rate box context, creating a map of functions
 * and handling the rating interaction.  
 */
public class RateBoxExtensionContext extends FREContext implements DialogInterface.OnClickListener
{
	private final static String TAG = "[RBExtension]";
	/**
	 * Store package id that goAndRate links to instead of this app's own package when test mode is
	 * on.
	 */
	private final static String TEST_PACKAGE_ID = "com.adobe.air";
	
	// saveable configuration
	private int minLaunchesTilPrompt, minEventsTilPrompt, minDaysTilPrompt, coolDownDays;
	/**
	 * isTestMode is set to false by initRateBox, so useTestMode only takes effect if it is called
	 * after init.
	 */
	private boolean isTestMode,neverAgain,autoPromptEnabled;
	
	// string configuration
	private String title, message, rateNowLabel, declineLabel, neverAgainLabel;
	
	// saveable stats
	private long firstLaunchedAt,lastRatedAt,numEvents,numLaunches,lastNotNowAt;
	
	/**
	 * called from actionscript to configure.
	 */
	public void initRateBox(String title,String message,String rateNowLabel,
			String declineLabel, String neverAgainLabel,int minLaunchesTilPrompt,
			int minEventsTilPrompt,int minDaysTilPrompt, int coolDownDays)
	{
		// Re-enables auto prompting, so an earlier setAutoPrompt(false) is undone by a later init.
		autoPromptEnabled=true;
		this.title=title;
		this.message=message;
		this.rateNowLabel=rateNowLabel;
		this.declineLabel=declineLabel;
		this.neverAgainLabel=neverAgainLabel;
		this.minLaunchesTilPrompt = minLaunchesTilPrompt;
		this.minEventsTilPrompt = minEventsTilPrompt;
		this.minDaysTilPrompt = minDaysTilPrompt;
		this.coolDownDays = coolDownDays;
		this.isTestMode=false;
				
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor prefEditor = prefs.edit();
		
		// Zero is the "not yet recorded" marker; the first init for this version stores the
		// current time as the start of the days threshold.
		firstLaunchedAt = prefs.getLong("firstLaunchedAt", 0);
		if (firstLaunchedAt==0)
		{
			firstLaunchedAt=System.currentTimeMillis();
			prefEditor.putLong("firstLaunchedAt",firstLaunchedAt );
		}
		
		// These only load the stored values into memory; init does not count as a launch, so
		// numLaunches is not incremented here.
		numEvents=prefs.getLong("numEvents", 0);
		numLaunches=prefs.getLong("numLaunches", 0);
		lastNotNowAt=prefs.getLong("lastNotNowAt",0);
		lastRatedAt=prefs.getLong("lastRatedAt",0);
		neverAgain=prefs.getBoolean("neverAgain",false);
		prefEditor.commit();
	}
	
	
	/**
	 * called from actionscript to set whether we show the prompt automatically.
	 */
	public void setAutoPrompt(boolean doAutoPrompt)
	{
		autoPromptEnabled=doAutoPrompt;
	}
	
	
	/**
	 * called from actionscript on every "app launch" (new session).
	 */
	public boolean onLaunch()
	{
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor prefEditor = prefs.edit();

		// Reloaded from prefs rather than trusted from memory.
		firstLaunchedAt = prefs.getLong("firstLaunchedAt", 0);
		if (firstLaunchedAt==0)
		{
			firstLaunchedAt=System.currentTimeMillis();
			prefEditor.putLong("firstLaunchedAt",firstLaunchedAt );
		}
		numLaunches=prefs.getLong("numLaunches", 0);
		// The stored count is bumped and written back before checking, e.g. stored 2 becomes 3, so
		// this launch already counts toward minLaunchesTilPrompt.
		numLaunches++;
		prefEditor.putLong("numLaunches",numLaunches);
		neverAgain=prefs.getBoolean("neverAgain",false);
		prefEditor.commit();
		
		boolean conditionsMet = areRatingConditionsMet();
		// When auto prompting is off, the counters still advance but no dialog is shown, and the
		// method returns false.
		if (conditionsMet && autoPromptEnabled) showRatingPrompt(title,message,rateNowLabel,declineLabel,neverAgainLabel);
		
		if (conditionsMet && autoPromptEnabled) return true;
		return false;
	}
	
	/**
	 * called to actually popup the alert dialog.
	 */
	public void showRatingPrompt(String title,String message,String rateNowLabel,
			String declineLabel, String neverAgainLabel)
	{
    	// With no network, no dialog is built, but onLaunch and incrementEventCount still return
    	// true when the conditions held.
    	if (!isNetworkAvailable()) 
    	{
    		dispatchStatusEventAsync("NETWORK_UNAVAILABLE", "");
    		return;
    	}
		
		// This context is the click listener for all three buttons; onClick uses the button
		// constant to decide which action runs.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(rateNowLabel,this);
		builder.setNeutralButton(declineLabel, this);
		builder.setNegativeButton(neverAgainLabel, this);
		AlertDialog dialog = builder.create();
		dialog.show();
		dispatchStatusEventAsync("PROMPT_DISPLAYED", "");
	}
	
	/**
	 * returns whether or not the conditions for rating the app have been met.
	 */
	public boolean areRatingConditionsMet() 
	{
		// The 24L makes the product a long, so large day counts do not overflow int. For example,
		// 3 days gives 3*86,400,000 = 259,200,000 ms after firstLaunchedAt.
		long msToWait = minDaysTilPrompt*24L*60*60*1000; 
		
		boolean daysConditionMet =System.currentTimeMillis() >= firstLaunchedAt+msToWait;
		// Uses the in-memory numEvents, which only initRateBox and incrementEventCount refresh;
		// onLaunch does not reload it.
		boolean eventsConditionMet = numEvents>=minEventsTilPrompt;
		boolean launchConditionMet = numLaunches>= minLaunchesTilPrompt;
		boolean coolDownConditionMet=true;
		
		// A zero lastNotNowAt means "later" was never chosen, so there is no cooldown to wait out.
		if (lastNotNowAt==0) coolDownConditionMet=true;
		else
		{
			long msCoolDownToWait = coolDownDays * 24L * 60 * 60 * 1000;	
			// For example, with coolDownDays 1 and "later" chosen 2 hours ago, 7,200,000 ms is
			// less than 86,400,000 ms, so the prompt is held back.
			coolDownConditionMet= (System.currentTimeMillis() -lastNotNowAt)>=msCoolDownToWait;
		}
		
		// All four thresholds must pass, and a "never" choice or a rating of this version blocks
		// the prompt regardless of counts.
		if (daysConditionMet && eventsConditionMet && coolDownConditionMet &&
				launchConditionMet && !neverAgain && !didRateCurrentVersion()) 
			return true;
		return false;
	}
	
	/**
	 * returns true if we're connected to the net.
	 */
	public boolean isNetworkAvailable() 
	{
	    // Any non-null active network entry counts as available; its connected state is not
	    // checked.
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    if (activeNetworkInfo!=null) return true;
	    return false; 
	}

	/**
	 * returns whether or not you have rated the current version.
	 */
	public boolean didRateCurrentVersion()
	{
		// goAndRate sets lastRatedAt in memory and prefs, and initRateBox loads it.
		if (lastRatedAt==0) return false;
		// Because the preferences file is keyed by version name, a new app version starts with
		// lastRatedAt 0 and is treated as not rated.
		return true;
	}
	
	/**
	 * call when a qualifying event happens.
	 */
	public boolean incrementEventCount()
	{
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor prefEditor = prefs.edit();
		// Reloads the stored count before incrementing, so the persisted value is the base for the
		// increment.
		numEvents=prefs.getLong("numEvents", 0);
		numEvents++;
		prefEditor.putLong("numEvents",numEvents);
		prefEditor.commit();
		
		boolean metConditions = areRatingConditionsMet();
		if(metConditions && autoPromptEnabled) 
			showRatingPrompt(title, message,rateNowLabel,declineLabel,neverAgainLabel);
		
		if (metConditions && autoPromptEnabled) return true;
		return false;
	}
	
	/**
	 * resets the rate check/storage for this version: first launch date, event and launch counts,
	 * the never-again flag, the "later" cooldown and the rating.
	 */
	public void resetConditions()
	{
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor prefEditor = prefs.edit();
		
		// The first-launch time is reset to now rather than 0, so the days threshold counts from
		// the reset.
		firstLaunchedAt=System.currentTimeMillis();
		prefEditor.putLong("firstLaunchedAt",firstLaunchedAt );
		
		numEvents=0;
		prefEditor.putLong("numEvents", numEvents);
		
		numLaunches=0;
		prefEditor.putLong("numLaunches", numLaunches);
		
		neverAgain=false;
		prefEditor.putBoolean("neverAgain",neverAgain);
		
		lastNotNowAt=0;
		prefEditor.putLong("lastNotNowAt",lastNotNowAt );
		
		lastRatedAt=0;
		prefEditor.putLong("lastRatedAt",lastRatedAt );
		
		prefEditor.commit();
	}
	
	/**
	 * called to setup the test mode.
	 */
	public void useTestMode()
	{
		isTestMode=true;
	}
	
	/**
	 * called when you tapped to rate this version!
	 */
	public void goAndRate()
	{
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor prefEditor = prefs.edit();
		// The rating time is committed before the store is opened, so this version counts as rated
		// even if no store app can handle the link.
		lastRatedAt=System.currentTimeMillis();
		prefEditor.putLong("lastRatedAt", lastRatedAt);
		prefEditor.commit();
		
		String packageName = TEST_PACKAGE_ID;
		if (!isTestMode) packageName = getActivity().getPackageName();
		Intent rateIntent = new Intent(
		        Intent.ACTION_VIEW,
		        Uri.parse("market://details?id="+packageName));
		// NO_HISTORY keeps the store page off the back stack, and CLEAR_WHEN_TASK_RESET drops it
		// when the task is reset.
		rateIntent.addFlags(
		        Intent.FLAG_ACTIVITY_NO_HISTORY |
		        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		try
		{
			getActivity().startActivity(rateIntent);
		}
		catch (ActivityNotFoundException e)
		{
			// A missing store app is only logged; RATE_SELECTED is still dispatched below.
			Log.e(TAG,"No store app for "+packageName);
		}
		
		dispatchStatusEventAsync("RATE_SELECTED", "");
	}
	
	/**
	 * called when you cancelled the "that's ok" option.
	 */
	public void cancelRating()
	{
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor prefEditor = prefs.edit();
		// The persisted flag blocks areRatingConditionsMet for this version until resetConditions
		// clears it.
		prefEditor.putBoolean("neverAgain",true);
		prefEditor.commit();
		neverAgain=true;
		dispatchStatusEventAsync("NEVER_SELECTED", "");
	}
	
	/**
	 * called when you declined the "declined this one" option.
	 */
	public void declineRating()
	{
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor prefEditor = prefs.edit();
		// Records when "later" was chosen; areRatingConditionsMet then waits coolDownDays from
		// this time.
		lastNotNowAt = System.currentTimeMillis();
		prefEditor.putLong("lastNotNowAt",lastNotNowAt);
		prefEditor.commit();	
		
		dispatchStatusEventAsync("LATER_SELECTED", "");
		
	}
	
	// gets the correct version prefs.
	public SharedPreferences getPrefs()
	{
		// Fallback used when the package lookup throws, so all stats then go to the file named
		// with "1".
		String versionString="1";
		try
		{
			versionString = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		}
		catch (Exception e )
		{
			Log.e(TAG,"Couldn't read version string!");
		}
		// Each version name gets its own private preferences file, so counts, ratings and flags
		// never carry over between versions.
		SharedPreferences prefs = getActivity()
				.getSharedPreferences("rbmmgex"+versionString, Context.MODE_PRIVATE);
		return prefs;
	}
	
	
	@Override
	public void dispose() {}

	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		// Keys are the names the ActionScript side calls; a new map and new function objects are
		// built on each call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put("ffiInitRateBox",new RBEInitFunction());
		functionMap.put("ffiOnLaunch",new RBEOnLaunchFunction());
		functionMap.put("ffiShowPrompt",new RBEShowRatingPromptFunction());
		functionMap.put("ffiUseTestMode",new RBEUseTestModeFunction());
		functionMap.put("ffiAreRatingConditionsMet",new RBEAreRatingConditionsMetFunction());
		functionMap.put("ffiIncrementEventCount", new RBEIncrementEventCountFunction());
		functionMap.put("ffiResetConditions", new RBEResetConditionsFunction());
		functionMap.put("ffiDidRateCurrentVersion", new RBEDidRateCurrentVersionFunction());
		functionMap.put("ffiSetAutoPrompt", new RBESetAutoPromptFunction());
		
		return functionMap;
	}
	
	
	/**
	 * hook dialog buttons from the prompt to the appropriate actions.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Any other button value runs no action, but the dialog is still dismissed.
		switch(which)
		{
		case DialogInterface.BUTTON_POSITIVE:
			goAndRate();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			cancelRating();
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			declineRating();
			break;
		}
		dialog.dismiss();
	}
	
	/*
	 * functions.
	 */
	
	private class RBEInitFunction implements FREFunction 
	{
		@Override
		public FREObject call(FREContext freContext, FREObject[] args) 
		{
			try
			{
				// Arguments must arrive as five strings, then launches, events, days and cooldown
				// days as ints. Any exception, such as a missing argument or a wrong type, is
				// logged and initRateBox is skipped.
				String title = args[0].getAsString();
				String message = args[1].getAsString();
				String rateNowLabel = args[2].getAsString();
				String declineLabel = args[3].getAsString();
				String neverAgainLabel = args[4].getAsString();
				int minLaunchesTilPrompt = args[5].getAsInt();
				int minEventsTilPrompt = args[6].getAsInt();
				int minDaysTilPrompt = args[7].getAsInt();
				int coolDownDays = args[8].getAsInt();
				initRateBox(title,message,rateNowLabel,declineLabel,neverAgainLabel,
						minLaunchesTilPrompt,minEventsTilPrompt,minDaysTilPrompt,coolDownDays);	
			}
			catch (Exception e)
			{
				Log.e(TAG,e.getMessage());
			}
			return null;
		}
	}
	
	private class RBEShowRatingPromptFunction implements FREFunction 
	{
		@Override
		public FREObject call(FREContext freContext, FREObject[] args) 
		{
			try
			{
				// These strings go straight to the dialog and do not replace the ones stored by
				// initRateBox for auto prompts.
				String title = args[0].getAsString();
				String message = args[1].getAsString();
				String rateNowLabel = args[2].getAsString();
				String declineLabel = args[3].getAsString();
				String neverAgainLabel = args[4].getAsString();
				showRatingPrompt(title,message,rateNowLabel,declineLabel,neverAgainLabel);
			}
			catch (Exception e)
			{
				Log.e(TAG,e.getMessage());
			}
			return null;
		}
	}
	
	private class RBEUseTestModeFunction implements FREFunction 
	{
		@Override
		public FREObject call(FREContext freContext, FREObject[] args) 
		{
			// Reads no arguments; because initRateBox clears the flag, this must be called after
			// init.
			useTestMode();
			return null;
		}
	}
	
	private class  RBESetAutoPromptFunction implements FREFunction 
	{
		@Override
		public FREObject call(FREContext freContext, FREObject[] args) 
		{
			try
			{
				// A non-boolean argument throws, which is logged and leaves the auto-prompt
				// setting unchanged.
				boolean doPrompt = args[0].getAsBool();
				setAutoPrompt(doPrompt);
			}
			catch (Exception e)
			{
				Log.e(TAG,e.getMessage());
			}
			return null;
		}
	}
	
	private class RBEAreRatingConditionsMetFunction implements FREFunction 
	{
		@Override
		public FREObject call(FREContext freContext, FREObject[] args) 
		{
			// If the result cannot be wrapped, the exception is logged and null is returned to
			// ActionScript.
			boolean result= areRatingConditionsMet();
			FREObject resFreObject = null;
			try
			{
				resFreObject = FREObject.newObject(result);
			}
			catch (Exception e)
			{
				Log.e(TAG, "Thread Exception");
			}
			return resFreObject;
		}
	}
	
	private class RBEOnLaunchFunction implements FREFunction 
	{
		@Override
		public FREObject call(FREContext freContext, FREObject[] args) 
		{
			// The launch count is already committed before the result is wrapped, so a wrapping
			// failure does not undo it.
			boolean result= onLaunch();
			FREObject resFreObject = null;
			try
			{
				resFreObject = FREObject.newObject(result);
			}
			catch (Exception e)
			{
				Log.e(TAG, "Thread Exception");
			}
			return resFreObject;
		}
	}
	
	private class RBEIncrementEventCountFunction implements FREFunction 
	{
		@Override
		public FREObject call(FREContext freContext, FREObject[] args) 
		{
			// The event is counted and may trigger the dialog before wrapping, just as onLaunch
			// does.
			boolean result= incrementEventCount();
			FREObject resFreObject = null;
			try
			{
				resFreObject = FREObject.newObject(result);
			}
			catch (Exception e)
			{
				Log.e(TAG, "Thread Exception");
			}
			return resFreObject;
		}
	}
	
	private class RBEDidRateCurrentVersionFunction implements FREFunction 
	{
		@Override
		public FREObject call(FREContext freContext, FREObject[] args) 
		{
			// Reads only the in-memory lastRatedAt loaded by initRateBox or set by goAndRate.
			boolean result= didRateCurrentVersion();
			FREObject resFreObject = null;
			try
			{
				resFreObject = FREObject.newObject(result);
			}
			catch (Exception e)
			{
				Log.e(TAG, "Thread Exception");
			}
			return resFreObject;
		}
	}
	
	private class RBEResetConditionsFunction implements FREFunction 
	{
		@Override
		public FREObject call(FREContext freContext, FREObject[] args) 
		{
			// Takes no arguments and returns null; afterwards all counts and flags for the current
			// version are cleared.
			resetConditions();
			return null;
		}
	}
}
