// Stand-in for the legacy Google ads SDK (com.google.ads): ad services are not rebuilt here.
package com.google.ads;

import com.google.ads.mediation.admob.AdMobAdapterExtras;

import java.util.Set;
import java.util.TreeSet;

public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST
	}

	final Set<String> testDevices = new TreeSet<String>();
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

	/** What the request carries, as the ad views log it: test devices sorted, extras, testing flag. */
	@Override
	public String toString() {
		return "testDevices=" + testDevices + " extras=" + (networkExtras == null ? "{}" : networkExtras)
				+ " testing=" + testing;
	}
}
