package com.dalvara.extensions.android.ganalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Receives com.android.vending.INSTALL_REFERRER (registered in the app's descriptor) and stores the
 * intent's "referrer" extra where ffiGetReferrer reads it.
 */
public final class InstallReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs=context.getSharedPreferences("mmggaref",Context.MODE_PRIVATE);
		prefs.edit().putString("referrer",intent.getStringExtra("referrer")).commit();
	}
}
