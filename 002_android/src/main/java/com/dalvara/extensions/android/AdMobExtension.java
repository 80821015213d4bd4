/*
 * AIR native-extension entry point: each context request from the runtime yields a new
 * AdMobExtensionContext, whatever the extension type.
 */
package com.dalvara.extensions.android;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AdMobExtension implements FREExtension{

	public FREContext createContext(String extensionType) {
		Log.i("[admobext]","try create context");
        return new AdMobExtensionContext();
	}

	public void dispose() {
		
	}

	public void initialize() {

	}

}
