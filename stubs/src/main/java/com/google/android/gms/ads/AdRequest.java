// Stand-in for the Play Services ads SDK (com.google.android.gms.ads): ad services are not rebuilt here.
package com.google.android.gms.ads;

import java.util.Set;
import java.util.TreeSet;

public final class AdRequest {
	final boolean childDirected;
	final Set<String> testDevices;

	private AdRequest(Builder builder) {
		childDirected = builder.childDirected;
		testDevices = new TreeSet<String>(builder.testDevices);
	}

	/** What the request carries, as the ad views log it: test devices sorted, child-directed flag. */
	@Override
	public String toString() {
		return "testDevices=" + testDevices + " childDirected=" + childDirected;
	}

	/** a(boolean) child-directed, b(String) test device, a() build. */
	public static final class Builder {
		boolean childDirected;
		final Set<String> testDevices = new TreeSet<String>();

		public Builder a(boolean childDirected) {
			this.childDirected = childDirected;
			return this;
		}

		public Builder b(String testDeviceId) {
			testDevices.add(testDeviceId);
			return this;
		}

		public AdRequest a() {
			return new AdRequest(this);
		}
	}
}
