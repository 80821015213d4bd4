/*
 * Builds a test device ID for this device and returns it to AS3 as a string. The ID is the MD5
 * hash of the secure Android ID, written as 32 uppercase hex digits, and AS3 can pass it back in
 * the refresh call's test device array.
 */
package com.dalvara.extensions.android;

import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AdMobGetTestDeviceIDFunction implements FREFunction {

	public FREObject call(FREContext context, FREObject[] args) {
		/**
		 * Android-id of the device, used to generate md5sum for test device
		 */
		String ANDROID_ID_TEST = Settings.Secure.getString(context
				.getActivity().getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// no Android ID available, fall back to a fixed value
		if (null == ANDROID_ID_TEST) {
			// Without an Android ID, this fixed string is hashed instead, so a result is still
			// produced.
			ANDROID_ID_TEST = "emulator";
		}

		String ANDROID_ID_TEST_MD5=null;

		if ((ANDROID_ID_TEST != null) && (ANDROID_ID_TEST.length() > 0)) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				// Only length() bytes are hashed, which for an ASCII ID is the whole string.
				md.update(ANDROID_ID_TEST.getBytes(), 0, ANDROID_ID_TEST.length());
				// BigInteger with signum 1 reads the 16 digest bytes as unsigned, and %032X pads
				// with leading zeros. A digest that starts with a zero byte therefore still gives
				// 32 characters.
				ANDROID_ID_TEST_MD5 = String.format("%032X", new BigInteger(1, md.digest()));
			} catch (NoSuchAlgorithmException nsae) {
				ANDROID_ID_TEST_MD5 = ANDROID_ID_TEST.substring(0,32);
			}
		}
		FREObject fre=null;
		
		String testDeviceID=ANDROID_ID_TEST_MD5.toUpperCase(Locale.US);
		try{
			// If the conversion fails, null goes back to AS3.
			fre = FREObject.newObject(testDeviceID);
		}catch(Exception e){
			fre=null;
		}
		return fre;
	}

}
