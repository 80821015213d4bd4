// Stand-in for the Play Services ads SDK (com.google.android.gms.ads): ad services are not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A full-screen ad. loadAd answers later on the main looper, as AdView's does; a() is true once
 * loaded, and b() shows it: opened, then closed on the main looper.
 */
public class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "interstitial load " + adUnitId + " " + request);
		loaded = false;
		handler.post(new Runnable() {
			public void run() {
				loaded = adUnitId != null && !adUnitId.isEmpty();
				if (listener == null) return;
				if (loaded) listener.a();
				else listener.onAdFailedToLoad(1);
			}
		});
	}

	public boolean a() {
		return loaded;
	}

	public void b() {
		if (!loaded) return;
		loaded = false;
		final AdListener shown = listener;
		shown.b();
		handler.post(new Runnable() {
			public void run() {
				shown.c();
			}
		});
	}
}
