/*
 * Drives the AdMob extension through the host by function name and checks the results, the status
 * events it sends, and the lines the ad views log under tag Ads. Each test starts after ffiInit
 * and ffiInitAdMob with "unit-1".
 */
package com.dalvara.extensions.android.admob;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;

import com.adobe.fre.Host;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdMobExtensionTest {
	Host host = new Host(new AdMobExtensionInitializer());
	/**
	 * The host's context is the AdMobExtension itself, which lets tests read its adView and
	 * interstitial fields directly.
	 */
	AdMobExtension extension = (AdMobExtension) host.context;

	@Before
	public void init() throws Exception {
		host.call("ffiInit");
		host.call("ffiInitAdMob", "unit-1");
	}

	/** The messages the ad stand-ins logged: each request, then banner pauses and resumes. */
	List<String> adsLog() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) messages.add(item.msg);
		return messages;
	}

	@Test
	public void bannerShowsMeasuresHidesRefreshesAndIsDestroyed() throws Exception {
		assertEquals("0,0", host.call("ffiGetBannerDim"));
		host.call("ffiInitAdMob", 5); // an id that can't be read clears the ad unit id
		// This first banner loads with the cleared id, which logs null and fails with
		// INVALID_REQUEST.
		host.call("ffiShowAd", "BANNER", "CENTER", "TOP", 0, 0);
		host.call("ffiSetBannerAdUnitID", "banner-1");
		host.call("ffiSetTestDeviceIDs", (Object) new String[] { "TEST-1" });
		host.call("ffiSetChildDirected", true);
		host.call("ffiShowAd", "BANNER", "CENTER", "TOP", 0, 0);
		// Banner events carry kind 1; the failure name follows the separator.
		assertEquals(List.of("FAILED_TO_RECEIVE_AD 1[[SeP]]INVALID_REQUEST", "RECEIVED_AD 1"), host.events());
		assertEquals(List.of("banner load null testDevices=[] childDirected=false",
				"banner load banner-1 testDevices=[TEST-1] childDirected=true"), adsLog());
		float density = host.activity.getResources().getDisplayMetrics().density;
		// BANNER is 320 by 50 dp, scaled by density and rounded: at density 2 this expects
		// "640,100".
		assertEquals(Math.round(320 * density) + "," + Math.round(50 * density), host.call("ffiGetBannerDim"));
		assertEquals(true, host.call("ffiHasActiveAd"));
		host.call("ffiSetVisibility", false);
		assertEquals(View.GONE, extension.adView.getVisibility());
		host.call("ffiRefreshAd");
		// The refresh adds one event to the two above.
		assertEquals(3, host.events().size());
		AdView first = extension.adView;
		host.call("ffiShowAd", "BANNER", "CENTER", "TOP", 0, 0);
		assertNull("an earlier banner is taken down", first.getParent());
		host.call("ffiDestroyAd");
		assertEquals(false, host.call("ffiHasActiveAd"));
		assertEquals("0,0", host.call("ffiGetBannerDim"));
	}

	@Test
	public void failuresAreReportedByErrorName() throws Exception {
		// createAdListener(true) reports kind 2 events; codes 0 to 3 map to named errors in order,
		// and 4 falls outside them to UNKNOWN_ERROR.
		for (int code = 0; code <= 4; code++) extension.createAdListener(code == 4).onAdFailedToLoad(code);
		assertEquals(List.of("FAILED_TO_RECEIVE_AD 1[[SeP]]INTERNAL_ERROR", "FAILED_TO_RECEIVE_AD 1[[SeP]]INVALID_REQUEST",
				"FAILED_TO_RECEIVE_AD 1[[SeP]]NETWORK_ERROR", "FAILED_TO_RECEIVE_AD 1[[SeP]]NO_FILL",
				"FAILED_TO_RECEIVE_AD 2[[SeP]]UNKNOWN_ERROR"), host.events());
	}

	@Test
	public void interstitialIsShownWhenReadyAndDroppedAfterDismissalOrFailure() throws Exception {
		host.call("ffiLoadInterstitial", "unit-1", false);
		// The load has been answered by the time ffiIsInterstitialReady runs, and autoShow false
		// holds the ad back from showing.
		assertEquals(true, host.call("ffiIsInterstitialReady"));
		host.call("ffiShowPendingInterstitial");
		assertNull(extension.interstitial);
		// An empty id fails with INVALID_REQUEST and the interstitial is dropped.
		host.call("ffiLoadInterstitial", "", false);
		assertNull(extension.interstitial);
		host.call("ffiLoadInterstitial", "unit-1", false);
		host.call("ffiDestroyInterstitial");
		assertEquals(false, host.call("ffiIsInterstitialReady"));
		assertEquals(List.of("RECEIVED_AD 2", "SCREEN_PRESENTED 2", "SCREEN_DISMISSED 2",
				"FAILED_TO_RECEIVE_AD 2[[SeP]]INVALID_REQUEST", "RECEIVED_AD 2"), host.events());
	}

	@Test
	public void interstitialLoadedWithAutoShowIsShownOnArrival() throws Exception {
		host.call("ffiLoadInterstitial", "unit-1", true);
		// With autoShow true, arrival leads straight to presentation and dismissal, with no
		// ffiShowPendingInterstitial call.
		assertEquals(List.of("RECEIVED_AD 2", "SCREEN_PRESENTED 2", "SCREEN_DISMISSED 2"), host.events());
	}

	@Test
	public void testDeviceIdIsTheMd5OfTheAndroidId() throws Exception {
		Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		// The expected value is the fixed uppercase hex string that the id "device-1" must give.
		assertEquals("D1AA20CBB5E76FDAC4387BD27E732FFB", host.call("ffiGetTestDeviceID"));
	}

	/** Asks for the advertising id, which answers "WAITING", then gives the event that follows. */
	String adId() throws Exception {
		assertEquals("WAITING", host.call("ffiGetAdId"));
		// Waits up to 500 polls of 10 ms for the asynchronous answer.
		for (int i = 0; i < 500 && host.events().isEmpty(); i++) Thread.sleep(10);
		return host.events().get(0);
	}

	@Test
	public void advertisingIdArrivesAfterWaiting() throws Exception {
		String event = adId();
		assertTrue(event, event.matches("SYSTEM_AD_ID_LOADED [0-9a-f-]{36}"));
	}

	@Test
	public void limitedTrackingSendsLimitedInsteadOfTheId() throws Exception {
		// Setting limited in the advertising_id preferences makes the event carry "limited"
		// instead of an id.
		host.activity.getSharedPreferences("advertising_id", Context.MODE_PRIVATE).edit().putBoolean("limited", true)
				.commit();
		assertEquals("SYSTEM_AD_ID_LOADED limited", adId());
	}

	@Test
	public void pauseAndResumeReachTheBanner() throws Exception {
		host.call("ffiShowAd", "BANNER", "LEFT", "BOTTOM", 0, 0);
		host.controller.pause().resume();
		// The first Ads entry is the banner's load line, so entries 1 and 2 are the pause and
		// resume.
		assertEquals(List.of("banner paused", "banner resumed"), adsLog().subList(1, 3));
	}

	/**
	 * Shows a banner of the given type, turns the configuration to landscape through the
	 * Application, where the lifecycle monitor hears it, and returns the view from before the
	 * turn.
	 */
	AdView turn(String type) throws Exception {
		host.call("ffiShowAd", type, "CENTER", "BOTTOM", 0, -10);
		AdView before = extension.adView;
		Configuration landscape = new Configuration(host.activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		host.activity.getApplication().onConfigurationChanged(landscape);
		host.events();
		return before;
	}

	@Test
	public void onlyASmartBannerIsRebuiltWhenTheOrientationChanges() throws Exception {
		AdView smart = turn("SMART_BANNER");
		// A smart banner is swapped for a new view and the old one detached, while an ad stays
		// active.
		assertNotSame(smart, extension.adView);
		assertNull(smart.getParent());
		assertEquals(true, host.call("ffiHasActiveAd"));
		host.call("ffiDestroyAd");
		AdView plain = turn("BANNER");
		// A plain banner survives the turn as the same view.
		assertSame(plain, extension.adView);
		// Three receipts: the smart banner, its rebuild and the plain banner.
		assertEquals(List.of("RECEIVED_AD 1", "RECEIVED_AD 1", "RECEIVED_AD 1"), host.events());
	}
}
