/*
 * Returns the referrer string saved under the 'referrer' key in the app's private shared
 * preferences file named below. It returns an empty string when that key is absent. Nothing here
 * writes the value; it is only read.
 */
package com.dalvara.extensions.android.ganalytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.fre.FREObject;

/**
 * getReferrer
 */
final class ReferrerFunction extends BaseFunction {
	final AnalyticsContext owner;
	
	ReferrerFunction(AnalyticsContext con) {
		super(con);
		owner=con;		
	}

	@Override
	protected final FREObject handle(FREObject[] args) throws Exception {	
		String referrer="";
		Activity act=context.activity;
		SharedPreferences prefs=act.getSharedPreferences("mmggaref",Context.MODE_PRIVATE);
		if (prefs.contains("referrer")) {
			return FREObject.newObject(prefs.getString("referrer",""));
		}
		
		return FREObject.newObject(referrer);	
	}
}
