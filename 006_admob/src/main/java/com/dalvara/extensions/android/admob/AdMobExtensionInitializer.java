/*
 * Entry point that hands the runtime a new AdMobExtension for each createContext call, whatever
 * type is named.
 */
package com.dalvara.extensions.android.admob;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AdMobExtensionInitializer implements FREExtension {
	@Override
	public FREContext createContext(String extensionType) {
		return new AdMobExtension();
	}


	@Override
	public void dispose() {}

	@Override
	public void initialize() {}

}
