// Stand-in for the legacy Google ads SDK (com.google.ads): ad services are not rebuilt here.
package com.google.ads.mediation.admob;

import java.util.HashMap;
import java.util.Map;

/** Extra request parameters for the ad network. */
public final class AdMobAdapterExtras {
	final Map<String, Object> extras = new HashMap<String, Object>();

	public AdMobAdapterExtras addExtra(String key, Object value) {
		extras.put(key, value);
		return this;
	}

	@Override
	public String toString() {
		return extras.toString();
	}
}
