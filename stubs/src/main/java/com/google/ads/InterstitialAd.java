// Stand-in for the legacy Google ads SDK (com.google.ads): ad services are not rebuilt here.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A full-screen ad. loadAd answers later on the main looper, as AdView's does; once received it is
 * ready, and show presents it, then closes it (dismissed) on the main looper.
 */
public class InterstitialAd implements Ad {
	private final String adUnitId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private Runnable pending;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "interstitial load " + adUnitId + " " + request);
		stopLoading();
		ready = false;
		pending = new Runnable() {
			public void run() {
				pending = null;
				ready = adUnitId != null && !adUnitId.isEmpty();
				if (listener == null) return;
				if (ready) {
					listener.onReceiveAd(InterstitialAd.this);
				} else {
					listener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.INVALID_REQUEST);
				}
			}
		};
		handler.post(pending);
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (!ready) return;
		ready = false;
		if (listener != null) listener.onPresentScreen(this);
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) listener.onDismissScreen(InterstitialAd.this);
			}
		});
	}

	public void stopLoading() {
		if (pending != null) handler.removeCallbacks(pending);
		pending = null;
	}
}
