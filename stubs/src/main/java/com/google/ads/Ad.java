// Stand-in for the legacy Google ads SDK (com.google.ads): ad services are not rebuilt here.
package com.google.ads;

/** An ad: a banner view or an interstitial. */
public interface Ad {
}
