/*
 * Entry point for the AIR runtime: every createContext call builds a new AnalyticsContext whatever
 * the type, and initialize and dispose do nothing.
 */
package com.dalvara.extensions.android.ganalytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GAnalyticsExtension implements FREExtension {
	@Override
	public FREContext createContext(String extensionType) {
		return new AnalyticsContext();
	}


	@Override
	public void dispose() {}

	@Override
	public void initialize() {}

}
