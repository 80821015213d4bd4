// Stand-in for the Play Services ads SDK (com.google.android.gms.ads): ad services are not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * A banner: a plain view of its ad size. loadAd logs the id and request (tag Ads) and answers later
 * on the main looper: a null or empty ad unit id fails with code 1 (invalid request), any other id
 * loads. a() destroy, b() resume, c() pause.
 */
public class AdView extends View {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdSize adSize;
	private String adUnitId;
	private AdListener listener;
	private Runnable pending;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner load " + adUnitId + " " + request);
		if (pending != null) handler.removeCallbacks(pending);
		pending = new Runnable() {
			public void run() {
				pending = null;
				if (listener == null) return;
				if (adUnitId == null || adUnitId.isEmpty()) listener.onAdFailedToLoad(1);
				else listener.a();
			}
		};
		handler.post(pending);
	}

	public void a() {
		if (pending != null) handler.removeCallbacks(pending);
		pending = null;
		listener = null;
	}

	public void b() {
		Log.i("Ads", "banner resumed");
	}

	public void c() {
		Log.i("Ads", "banner paused");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.width < 0 ? getResources().getDisplayMetrics().widthPixels
				: Math.round(adSize.width * density);
		setMeasuredDimension(width, Math.round(adSize.height * density));
	}
}
