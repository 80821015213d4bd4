// Stand-in for the AIR runtime's Java API (com.adobe.fre): the AIR runtime can't be had here.
package com.adobe.fre;

/** A native extension's initializer, created by the host. */
public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
