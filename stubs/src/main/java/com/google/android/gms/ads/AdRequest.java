// Stand-in for the Play Services ads SDK (com.google.android.gms.ads): ad services are not rebuilt here.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdRequest {
	final boolean childDirected;
	final Set<String> testDevices;

	private AdRequest(Builder builder) {
		childDirected = builder.childDirected;
		testDevices = new HashSet<String>(builder.testDevices);
	}

	/** a(boolean) child-directed, b(String) test device, a() build. */
	public static final class Builder {
		boolean childDirected;
		final Set<String> testDevices = new HashSet<String>();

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
