// Stand-in for the legacy Google ads SDK (com.google.ads): ad services are not rebuilt here.
package com.google.ads;

import com.google.ads.mediation.admob.AdMobAdapterExtras;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST
	}

	final Set<String> testDevices = new HashSet<String>();
	boolean testing;
	AdMobAdapterExtras networkExtras;

	public AdRequest addTestDevice(String deviceId) {
		testDevices.add(deviceId);
		return this;
	}

	public AdRequest setTesting(boolean testing) {
		this.testing = testing;
		return this;
	}

	public AdRequest setNetworkExtras(AdMobAdapterExtras extras) {
		this.networkExtras = extras;
		return this;
	}
}
