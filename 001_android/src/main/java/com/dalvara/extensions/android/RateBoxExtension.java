package com.dalvara.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Native extension entry point for the android rate box extension;
 * creates the extension context.
 *
 */
public class RateBoxExtension implements FREExtension {
	/**
	 * Each call returns a new context; no state is shared between contexts or kept here.
	 */
	@Override
	public FREContext createContext(String extensionType) {
		return new RateBoxContext();
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void initialize() {
		
	}
}
