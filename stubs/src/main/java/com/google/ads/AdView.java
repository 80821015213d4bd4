// Stand-in for the legacy Google ads SDK (com.google.ads): ad services are not rebuilt here.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * A banner: a plain view of its ad size. loadAd logs the id and request (tag Ads) and answers later
 * on the main looper: a null or empty ad unit id fails with INVALID_REQUEST, any other id receives
 * an ad.
 */
public class AdView extends View implements Ad {
	private final AdSize adSize;
	private final String adUnitId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private Runnable pending;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner load " + adUnitId + " " + request);
		stopLoading();
		pending = new Runnable() {
			public void run() {
				pending = null;
				if (listener == null) return;
				if (adUnitId == null || adUnitId.isEmpty()) {
					listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.INVALID_REQUEST);
				} else {
					listener.onReceiveAd(AdView.this);
				}
			}
		};
		handler.post(pending);
	}

	public void stopLoading() {
		if (pending != null) handler.removeCallbacks(pending);
		pending = null;
	}

	public void destroy() {
		stopLoading();
		listener = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.width < 0 ? getResources().getDisplayMetrics().widthPixels
				: Math.round(adSize.width * density);
		setMeasuredDimension(width, Math.round(adSize.height * density));
	}
}
