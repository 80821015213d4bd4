/*
 * Drives the rating-prompt extension through the test Host, calling its ffi functions by name and
 * checking the results, the dialog and started activity that Robolectric shadows record, and the
 * events the Host has collected. JUnit builds a new test object, and so a new Host, for each test.
 * init sets the thresholds with fixed prompt texts, met asks whether the prompt conditions hold
 * now, and prompt and click open the dialog and press a button. Hosts created later in a test see
 * counts and choices made by earlier ones, so that state outlives one context. host.events() keeps
 * everything sent so far, so expected lists grow within a test.
 */
package com.dalvara.extensions.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.adobe.fre.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateBoxContextTest {
	Host host = new Host(new RateBoxExtension());

	void init(Host h, int launches, int events, int days, int reminderDays) throws Exception {
		// Arguments run title, message, the Rate, Later and Never labels, then required launches,
		// events, days and reminder days. Calling it again on the same Host replaces the
		// thresholds, which eachConditionHoldsBackThePrompt depends on.
		h.call("ffiInitRateBox", "Title", "Message", "Rate", "Later", "Never", launches, events, days, reminderDays);
	}

	Object met() throws Exception {
		return host.call("ffiAreRatingConditionsMet");
	}

	@Test
	public void launchesAndEventsBringTheAutomaticPrompt() throws Exception {
		init(host, 2, 1, 0, 0);
		// With 2 launches and 1 event required, neither launch reaches the thresholds; the first
		// event does, so it returns true and shows the prompt once.
		assertEquals(false, host.call("ffiOnLaunch"));
		assertEquals(false, host.call("ffiOnLaunch"));
		assertEquals(true, host.call("ffiIncrementEventCount"));
		assertEquals(List.of("PROMPT_DISPLAYED "), host.events());
		// The positive button carries the third text passed to init.
		assertEquals("Rate", ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).getText());
		// With the automatic prompt off, a third launch returns false and adds no event, although
		// met() still reports true.
		host.call("ffiSetAutoPrompt", false);
		assertEquals(false, host.call("ffiOnLaunch"));
		assertEquals(true, met());
		assertEquals(1, host.events().size());
	}

	@Test
	public void countersAndChoicesSurviveANewContext() throws Exception {
		init(host, 2, 1, 0, 0);
		// This Host records one launch and one event, so the second Host's first launch makes two
		// launches and returns true.
		host.call("ffiOnLaunch");
		host.call("ffiIncrementEventCount");
		Host second = new Host(new RateBoxExtension());
		init(second, 2, 1, 0, 0);
		assertEquals(true, second.call("ffiOnLaunch"));
		// Never chosen in the second Host still holds in the third, whose thresholds are all zero,
		// so its launch returns false.
		second.call("ffiNever");
		Host third = new Host(new RateBoxExtension());
		init(third, 0, 0, 0, 0);
		assertEquals(false, third.call("ffiOnLaunch"));
	}

	@Test
	public void eachConditionHoldsBackThePrompt() throws Exception {
		init(host, 0, 0, 0, 0);
		assertEquals(true, met());
		// A required day count of 1 is not yet reached in a fresh test, so met() turns false.
		init(host, 0, 0, 1, 0);
		assertEquals("days", false, met());
		init(host, 1, 0, 0, 0);
		assertEquals("launches", false, met());
		init(host, 0, 1, 0, 0);
		assertEquals("events", false, met());
		init(host, 0, 0, 0, 1);
		// Later with a reminder wait of 1 day blocks the prompt; re-initialising with a wait of 0
		// makes met() true again, so the wait is checked against the current setting.
		host.call("ffiLater");
		assertEquals("reminder wait", false, met());
		init(host, 0, 0, 0, 0);
		assertEquals("wait of 0 days over", true, met());
		host.call("ffiNever");
		assertEquals("never", false, met());
		// The reset clears the Never choice here and, at the second reset, the rated flag that
		// ffiRateNow set.
		host.call("ffiResetConditions");
		assertEquals(true, met());
		host.call("ffiRateNow");
		assertEquals("rated", false, met());
		assertEquals(true, host.call("ffiDidRateCurrentVersion"));
		host.call("ffiResetConditions");
		assertEquals(false, host.call("ffiDidRateCurrentVersion"));
		// None of these calls sends an event.
		assertEquals(List.of(), host.events());
	}

	AlertDialog prompt() throws Exception {
		// ffiShowPrompt opens the dialog even when the conditions are not met, as the last click
		// in promptButtons shows; the helper gives null if no dialog has been shown in the test.
		host.call("ffiShowPrompt", "Title", "Message", "Rate", "Later", "Never");
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	AlertDialog click(int button) throws Exception {
		AlertDialog dialog = prompt();
		dialog.getButton(button).performClick();
		// The returned list is not used here; it keeps growing and is read in full at the end of
		// the test.
		host.events();
		return dialog;
	}

	@Test
	public void promptButtonsSendTheirEventsAndSaveTheChoice() throws Exception {
		// A reminder wait of 1 day makes the Later button hold back the prompt too.
		init(host, 0, 0, 0, 1);
		// Rate starts an intent whose data is the market link for the app's own package, and met()
		// then turns false.
		click(BUTTON_POSITIVE);
		assertEquals("market://details?id=" + host.activity.getPackageName(),
				shadowOf(host.activity).getNextStartedActivity().getDataString());
		assertEquals(false, met());
		host.call("ffiResetConditions");
		click(BUTTON_NEUTRAL);
		assertEquals(false, met());
		host.call("ffiResetConditions");
		// Never also closes the dialog.
		assertFalse(click(BUTTON_NEGATIVE).isShowing());
		assertEquals(false, met());
		// With activity checking on, Robolectric throws when no activity resolves a started
		// intent, yet the click still completes and sends RATE_SELECTED, as the last expected
		// event shows.
		shadowOf(host.activity.getApplication()).checkActivities(true);
		click(BUTTON_POSITIVE); // no app opens the store link
		assertEquals(List.of("PROMPT_DISPLAYED ", "RATE_SELECTED ", "PROMPT_DISPLAYED ", "LATER_SELECTED ",
				"PROMPT_DISPLAYED ", "NEVER_SELECTED ", "PROMPT_DISPLAYED ", "RATE_SELECTED "), host.events());
	}

	@Test
	public void noActiveNetworkShowsNoPrompt() throws Exception {
		// With no active network, no dialog appears and NETWORK_UNAVAILABLE is sent instead.
		shadowOf(host.activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertNull(prompt());
		assertEquals(List.of("NETWORK_UNAVAILABLE "), host.events());
	}

	String rateUrl() throws Exception {
		// ffiRateNow opens the store directly, without a dialog; the link is read from the next
		// started intent.
		host.call("ffiRateNow");
		return shadowOf(host.activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void rateNowChoosesTheStoreLink() throws Exception {
		String app = host.activity.getPackageName();
		init(host, 0, 0, 0, 0);
		assertEquals("market://details?id=" + app, rateUrl());
		// Test mode puts com.adobe.air in place of the app's package.
		host.call("ffiUseTestMode");
		assertEquals("market://details?id=com.adobe.air", rateUrl());
		init(host, 0, 0, 0, 0);
		// With Amazon links asked for and nothing resolving the amzn link, the http Amazon link is
		// used; once the package manager resolves the amzn intent, that link is chosen.
		host.call("ffiUseAmazonRateURL");
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + app, rateUrl());
		ResolveInfo amazonApp = new ResolveInfo();
		amazonApp.activityInfo = new ActivityInfo();
		amazonApp.activityInfo.packageName = "com.amazon.venezia";
		amazonApp.activityInfo.name = "Store";
		shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + app)), amazonApp);
		assertEquals("amzn://apps/android?p=" + app, rateUrl());
		init(host, 0, 0, 0, 0);
		// After a new init, with the manufacturer reported as Amazon, the amzn link is returned.
		ShadowBuild.setManufacturer("Amazon");
		assertEquals("amzn://apps/android?p=" + app, rateUrl());
		// A custom URL is used exactly as given in place of any store link.
		host.call("ffiSetCustomAndroidRateURL", "https://example.org/rate");
		assertEquals("https://example.org/rate", rateUrl());
		// Opening the store sends no events.
		assertEquals(List.of(), host.events());
	}

	@Test
	public void aShortOrMistypedInitLeavesEarlierSettings() throws Exception {
		init(host, 0, 0, 0, 0);
		// The two-argument call and the one with a String launch count both leave the settings as
		// they were: auto prompt stays off, so the launch returns false, and the thresholds stay
		// 0, so met() is true.
		host.call("ffiSetAutoPrompt", false);
		host.call("ffiInitRateBox", "Title", "Message");
		host.call("ffiInitRateBox", "Title", "Message", "Rate", "Later", "Never", "2", 0, 0, 0);
		assertEquals(false, host.call("ffiOnLaunch"));
		assertEquals(true, met());
	}
}
