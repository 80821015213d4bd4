/*
 * Checks the ad extension's banner, interstitial and device-id functions through the test Host,
 * reading its AdMobExtensionContext directly for the ad view and for calling listener callbacks.
 * Before each test ffiInit runs, then ffiInitAdMob sets the publisher id. A banner is expected
 * inside two wrapper views, the inner one carrying the alignment rules and margins. Each event
 * ends with a level naming its ad, 1 for a banner and 2 for an interstitial, and each banner load
 * writes a line under the Ads log tag.
 */
package com.dalvara.extensions.android;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout.LayoutParams;

import com.adobe.fre.Host;
import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static android.widget.RelativeLayout.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdMobExtensionContextTest {
	Host host = new Host(new AdMobExtension());
	/**
	 * The cast context gives access to adView and interstitialAd, which the tests read and pass to
	 * callbacks.
	 */
	AdMobExtensionContext context = (AdMobExtensionContext) host.context;
	/**
	 * An empty array stands where the functions expect test-device ids.
	 */
	String[] noDevices = {};

	@Before
	public void init() throws Exception {
		host.call("ffiInit");
		host.call("ffiInitAdMob", "pub-1");
	}

	LayoutParams show(String horiz, String vert, int x, int y) throws Exception {
		// Arguments run ad size, horizontal and vertical alignment, test devices, then x and y
		// offsets; the returned params belong to the wrapper holding the ad view.
		host.call("ffiShowAd", "IAB_MRECT", horiz, vert, new String[] { "TEST-1" }, x, y);
		return (LayoutParams) ((View) context.adView.getParent()).getLayoutParams();
	}

	@Test
	public void bannerShowsHidesRefreshesAndIsDestroyed() throws Exception {
		show("CENTER", "BOTTOM", 0, 0);
		// The banner arrives before ffiShowAd returns here, so RECEIVED_AD is already collected.
		assertEquals(List.of("RECEIVED_AD 1"), host.events());
		// The load line shows the publisher id and test devices passed through, with no extras.
		assertEquals("banner load pub-1 testDevices=[TEST-1] extras={} testing=false",
				ShadowLog.getLogsForTag("Ads").get(0).msg);
		assertEquals(true, host.call("ffiHasActiveAd"));
		AdView view = context.adView;
		assertEquals(View.VISIBLE, view.getVisibility());
		host.call("ffiSetVisibility", false);
		assertEquals(View.GONE, view.getVisibility());
		// A refresh loads again and sends a second RECEIVED_AD at level 1.
		host.call("ffiRefreshAd", (Object) noDevices);
		assertEquals(List.of("RECEIVED_AD 1", "RECEIVED_AD 1"), host.events());
		// After another ffiShowAd the first outer wrapper has no parent, so a new banner replaces
		// the old one rather than stacking.
		View first = (View) view.getParent().getParent();
		show("CENTER", "BOTTOM", 0, 0);
		assertNull("an earlier banner is taken down", first.getParent());
		view = context.adView;
		ViewGroup wrapper = (ViewGroup) view.getParent();
		ViewGroup outer = (ViewGroup) wrapper.getParent();
		// Destroy detaches the ad view, the wrapper and the outer view.
		host.call("ffiDestroyAd");
		assertEquals(false, host.call("ffiHasActiveAd"));
		assertNull(view.getParent());
		assertNull(wrapper.getParent());
		assertNull(outer.getParent());
	}

	@Test
	public void alignmentRulesAndSignedOffsetsPlaceTheBanner() throws Exception {
		// Positive offsets become left and top margins: 5 and 7.
		LayoutParams p = show("LEFT", "TOP", 5, 7);
		assertEquals(TRUE, p.getRules()[ALIGN_PARENT_LEFT]);
		assertEquals(TRUE, p.getRules()[ALIGN_PARENT_TOP]);
		assertArrayEquals(new int[] { 5, 7, 0, 0 }, new int[] { p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin });
		// Negative offsets go to the opposite margins as sizes: -5 and -7 become right 5 and
		// bottom 7.
		p = show("RIGHT", "CENTER", -5, -7);
		assertEquals(TRUE, p.getRules()[ALIGN_PARENT_RIGHT]);
		assertEquals(TRUE, p.getRules()[CENTER_VERTICAL]);
		assertArrayEquals(new int[] { 0, 0, 5, 7 }, new int[] { p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin });
		p = show("CENTER", "BOTTOM", 0, 0);
		assertEquals(TRUE, p.getRules()[CENTER_HORIZONTAL]);
		assertEquals(TRUE, p.getRules()[ALIGN_PARENT_BOTTOM]);
		// Unknown names add no rule, so every rule slot stays zero.
		p = show("MIDDLE", "SIDE", 0, 0);
		assertArrayEquals(new int[p.getRules().length], p.getRules());
	}

	@Test
	public void visibilityAskedBeforeTheAdArrivesIsAppliedOnArrival() throws Exception {
		// Visibility asked for before any banner exists is kept and applied once the view is made.
		host.call("ffiSetVisibility", false);
		show("LEFT", "TOP", 0, 0);
		assertEquals(View.GONE, context.adView.getVisibility());
	}

	@Test
	public void aFailedBannerIsReportedAndDropped() throws Exception {
		// An empty publisher id makes the load fail with INVALID_REQUEST after the literal [[SeP]]
		// marker, and the failed banner is not kept as active.
		host.call("ffiInitAdMob", "");
		host.call("ffiShowAd", "BANNER", "LEFT", "TOP", noDevices, 0, 0);
		assertEquals(List.of("FAILED_TO_RECEIVE_AD 1[[SeP]]INVALID_REQUEST"), host.events());
		assertEquals(false, host.call("ffiHasActiveAd"));
	}

	@Test
	public void interstitialIsShownOnArrival() throws Exception {
		host.call("ffiShowInterstitial", "unit-1", noDevices);
		// The interstitial is shown as soon as it loads; SCREEN_PRESENTED is expected before
		// RECEIVED_AD.
		assertEquals(List.of("SCREEN_PRESENTED 2", "RECEIVED_AD 2", "SCREEN_DISMISSED 2"), host.events());
		host.call("ffiShowInterstitial", "", noDevices);
		// The failure is the fourth event, after the three from the first interstitial.
		assertEquals("FAILED_TO_RECEIVE_AD 2[[SeP]]INVALID_REQUEST", host.events().get(3));
	}

	@Test
	public void eachEventCarriesTheLevelOfItsAd() throws Exception {
		// The first four events come from these two loads, so subList(4, 8) holds only the direct
		// callbacks, each levelled by the ad it names.
		show("LEFT", "TOP", 0, 0);
		host.call("ffiShowInterstitial", "unit-1", noDevices);
		context.onPresentScreen(context.adView);
		context.onDismissScreen(context.adView);
		context.onLeaveApplication(context.adView);
		context.onLeaveApplication(context.interstitialAd);
		assertEquals(List.of("SCREEN_PRESENTED 1", "SCREEN_DISMISSED 1", "LEAVE_APPLICATION 1", "LEAVE_APPLICATION 2"),
				host.events().subList(4, 8));
	}

	@Test
	public void testDeviceIdIsTheMd5OfTheAndroidId() throws Exception {
		Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		// A null ANDROID_ID still gives a fixed 32-character value rather than null.
		assertEquals("D1AA20CBB5E76FDAC4387BD27E732FFB", host.call("ffiGetTestDeviceID"));
		Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		assertEquals("B3EEABB8EE11C2BE770B684D95219ECB", host.call("ffiGetTestDeviceID"));
	}
}
