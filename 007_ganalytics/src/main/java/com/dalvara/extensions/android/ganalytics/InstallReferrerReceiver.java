package com.dalvara.extensions.android.ganalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives com.android.vending.INSTALL_REFERRER (registered in the app's descriptor) and stores the
 * intent's "referrer" extra where ffiGetReferrer reads it.
 */
public final class InstallReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer=intent.getStringExtra("referrer");
		if (referrer!=null) {
			context.getSharedPreferences("mmggaref",Context.MODE_PRIVATE).edit().putString("referrer",referrer).commit();
		}
	}
}
