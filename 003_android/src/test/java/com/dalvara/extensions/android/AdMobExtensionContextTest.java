/*
 * Tests the second ad context, reached through the same AdMobExtension entry, where test devices
 * and the child-directed flag are set by their own calls and ffiShowAd takes no device array.
 * banner() finds the ad view from the activity's content view instead of context fields. Tests
 * cover banner placement, visibility, refresh and teardown, smart-banner width, the banner unit id
 * fallback, and pending versus auto-shown interstitials. Events keep level 1 for banners and 2 for
 * interstitials, and the list accumulates within a test.
 */
package com.dalvara.extensions.android;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout.LayoutParams;

import com.adobe.fre.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static android.widget.RelativeLayout.*;
import static org.junit.Assert.*;

/** Part 003 starts from part 002's AdMobExtension, which creates 003's own context. */
@RunWith(RobolectricTestRunner.class)
public class AdMobExtensionContextTest {
	Host host = new Host(new AdMobExtension());

	@Before
	public void init() throws Exception {
		host.call("ffiInit");
		host.call("ffiInitAdMob", "pub-1");
	}

	/** The banner as the activity shows it: content, then two wrappers, then the ad view. */
	View banner() {
		ViewGroup content = host.activity.findViewById(android.R.id.content);
		// The last child of content is the outer wrapper; with no children, getChildAt(-1) gives
		// null, and the instanceof check turns that into a null result, which the destroy check
		// relies on.
		View outer = content.getChildAt(content.getChildCount() - 1);
		return outer instanceof ViewGroup ? ((ViewGroup) ((ViewGroup) outer).getChildAt(0)).getChildAt(0) : null;
	}

	@Test
	public void bannerShowsHidesRefreshesAndIsDestroyed() throws Exception {
		host.call("ffiSetTestDeviceIDs", (Object) new String[] { "TEST-1" });
		// The flag appears in the load extras as tag_for_child_directed_treatment=1.
		host.call("ffiSetChildDirected", true);
		host.call("ffiShowAd", "IAB_BANNER", "RIGHT", "BOTTOM", -3, -4);
		assertEquals(List.of("RECEIVED_AD 1"), host.events());
		assertEquals("banner load pub-1 testDevices=[TEST-1] extras={tag_for_child_directed_treatment=1} testing=false",
				ShadowLog.getLogsForTag("Ads").get(0).msg);
		LayoutParams p = (LayoutParams) ((View) banner().getParent()).getLayoutParams();
		assertEquals(TRUE, p.getRules()[ALIGN_PARENT_RIGHT]);
		assertEquals(TRUE, p.getRules()[ALIGN_PARENT_BOTTOM]);
		// Offsets of -3 and -4 become right and bottom margins of 3 and 4.
		assertArrayEquals(new int[] { 0, 0, 3, 4 }, new int[] { p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin });
		assertEquals(true, host.call("ffiHasActiveAd"));
		host.call("ffiSetVisibility", false);
		assertEquals(View.GONE, banner().getVisibility());
		// A refresh takes no arguments and adds a second event.
		host.call("ffiRefreshAd");
		assertEquals(2, host.events().size());
		View first = banner();
		// Showing again detaches the earlier ad view.
		host.call("ffiShowAd", "IAB_BANNER", "RIGHT", "BOTTOM", -3, -4);
		assertNull("an earlier banner is taken down", first.getParent());
		host.call("ffiDestroyAd");
		assertEquals(false, host.call("ffiHasActiveAd"));
		assertNull(banner());
	}

	@Test
	public void smartBannerSpansTheScreenWidth() throws Exception {
		host.call("ffiShowAd", "SMART_BANNER", "LEFT", "TOP", 0, 0);
		// A smart banner is measured to the full display width.
		assertEquals(host.activity.getResources().getDisplayMetrics().widthPixels, banner().getMeasuredWidth());
	}

	@Test
	public void bannerAdUnitIdFallsBackToThePublisherId() throws Exception {
		// An empty banner unit id falls back to the publisher id, so the first load succeeds.
		host.call("ffiSetBannerAdUnitID", "");
		host.call("ffiShowAd", "BANNER", "LEFT", "TOP", 0, 0);
		// With the publisher id cleared as well, the fallback is empty and the load fails.
		host.call("ffiInitAdMob", 5); // an id that can't be read clears the publisher id
		host.call("ffiShowAd", "BANNER", "LEFT", "TOP", 0, 0);
		// An explicit unit id makes the load succeed again.
		host.call("ffiSetBannerAdUnitID", "banner-1");
		host.call("ffiShowAd", "BANNER", "LEFT", "TOP", 0, 0);
		assertEquals(List.of("RECEIVED_AD 1", "FAILED_TO_RECEIVE_AD 1[[SeP]]INVALID_REQUEST", "RECEIVED_AD 1"), host.events());
	}

	@Test
	public void pendingInterstitialIsShownWhenReadyAndDroppedOnDestroy() throws Exception {
		// Without auto-show, loading only sends RECEIVED_AD and leaves the interstitial ready.
		host.call("ffiLoadInterstitial", "unit-1", false);
		assertEquals(List.of("RECEIVED_AD 2"), host.events());
		assertEquals(true, host.call("ffiIsInterstitialReady"));
		// Showing it presents and dismisses, and it is no longer ready; the second show has
		// nothing pending and sends nothing.
		host.call("ffiShowPendingInterstitial");
		assertEquals(false, host.call("ffiIsInterstitialReady"));
		host.call("ffiShowPendingInterstitial");
		host.call("ffiLoadInterstitial", "unit-1", false);
		// Destroy drops a loaded interstitial, so the next show sends nothing.
		host.call("ffiDestroyInterstitial");
		assertEquals(false, host.call("ffiIsInterstitialReady"));
		host.call("ffiShowPendingInterstitial");
		// An empty unit id fails with INVALID_REQUEST and leaves nothing ready.
		host.call("ffiLoadInterstitial", "", false);
		assertEquals(false, host.call("ffiIsInterstitialReady"));
		assertEquals(List.of("RECEIVED_AD 2", "SCREEN_PRESENTED 2", "SCREEN_DISMISSED 2", "RECEIVED_AD 2",
				"FAILED_TO_RECEIVE_AD 2[[SeP]]INVALID_REQUEST"), host.events());
	}

	@Test
	public void interstitialLoadedWithAutoShowIsShownOnArrival() throws Exception {
		host.call("ffiLoadInterstitial", "unit-1", true);
		// With auto-show on, the interstitial is presented on arrival.
		assertEquals(List.of("RECEIVED_AD 2", "SCREEN_PRESENTED 2", "SCREEN_DISMISSED 2"), host.events());
	}

	@Test
	public void testDeviceIdIsTheMd5OfTheAndroidId() throws Exception {
		Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		// The same fixed values are expected as for the first ad context.
		assertEquals("D1AA20CBB5E76FDAC4387BD27E732FFB", host.call("ffiGetTestDeviceID"));
		Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		assertEquals("B3EEABB8EE11C2BE770B684D95219ECB", host.call("ffiGetTestDeviceID"));
	}
}
