/*
 * Common base for the extension's functions. call delegates to handle and turns any exception into
 * a logged stack trace and a null return, so ActionScript never sees a Java exception. Subclasses
 * read the arguments and reach AnalyticsContext through context.
 */
package com.dalvara.extensions.android.ganalytics;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Base class for all FRE functions that makes calling and error trade-off easier.
 */
abstract class BaseFunction implements FREFunction {
	final AnalyticsContext ownerContext;
	protected AnalyticsContext context;
    
	public BaseFunction(AnalyticsContext con) {
		ownerContext=con;
		context=con;
	}

	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
	  FREObject retval=null;
	  try {
		  retval=handle(args);
	  } catch (Exception e) {
		  Log.d(AnalyticsContext.logTag,"Call failed");
		  e.printStackTrace();
	  }
	  return retval;
	}
	
	protected abstract FREObject handle(FREObject[] args) throws Exception;
	
}
