package com.dalvara.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * the native side of the Rate Box Extension.
 */
public class RateBoxExtension implements FREExtension {

	/**
	 * Each call returns a new context with fresh in-memory state; the context type argument is
	 * ignored.
	 */
	@Override
	public FREContext createContext(String extensionType) {
		return new RateBoxExtensionContext();
	}

	@Override
	public void dispose() {}

	@Override
	public void initialize() {}

}
