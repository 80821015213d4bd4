// Stand-in for the AIR runtime's Java API (com.adobe.fre): the AIR runtime can't be had here.
package com.adobe.fre;

/** A native function that the host calls by name. */
public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
