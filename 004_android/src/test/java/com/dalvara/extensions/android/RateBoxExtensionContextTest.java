/*
 * Drives the rating-prompt extension through the test Host: init sets thresholds, met reads the
 * prompt conditions, click opens the dialog and presses one button, and Robolectric shadows expose
 * the dialog and started activity. Counters, the Later wait and the rated flag are checked across
 * new Hosts, so they are stored beyond one context. The Rate button is tested in test mode, so its
 * link uses com.adobe.air. host.events() accumulates, so expected lists hold every event sent in
 * the test.
 */
package com.dalvara.extensions.android;

import android.app.AlertDialog;
import android.net.ConnectivityManager;

import com.adobe.fre.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateBoxExtensionContextTest {
	Host host = new Host(new RateBoxExtension());

	void init(Host h, int launches, int events, int days, int coolDownDays) throws Exception {
		// The last argument is the wait in days after Later before the prompt may return.
		h.call("ffiInitRateBox", "Title", "Message", "Rate", "Later", "Never", launches, events, days, coolDownDays);
	}

	Object met() throws Exception {
		return host.call("ffiAreRatingConditionsMet");
	}

	@Test
	public void launchesAndEventsBringTheAutomaticPrompt() throws Exception {
		init(host, 2, 1, 0, 0);
		// With 2 launches and 1 event required, only the event reaches the thresholds and returns
		// true, showing the prompt once.
		assertEquals(false, host.call("ffiOnLaunch"));
		assertEquals(false, host.call("ffiOnLaunch"));
		assertEquals(true, host.call("ffiIncrementEventCount"));
		assertEquals(List.of("PROMPT_DISPLAYED "), host.events());
		// With auto prompt off, a launch returns false and sends nothing although met() is true.
		host.call("ffiSetAutoPrompt", false);
		assertEquals(false, host.call("ffiOnLaunch"));
		assertEquals(true, met());
		assertEquals(1, host.events().size());
	}

	@Test
	public void countersAndTheReminderWaitSurviveANewContext() throws Exception {
		init(host, 1, 1, 0, 1);
		// One event counted here lets the second Host's first launch meet both thresholds and show
		// the prompt.
		host.call("ffiIncrementEventCount");
		Host second = new Host(new RateBoxExtension());
		init(second, 1, 1, 0, 0);
		assertEquals(true, second.call("ffiOnLaunch"));
		// Later is pressed in the second Host; the third Host, with zero thresholds and a 1-day
		// wait, still gets false from its launch.
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEUTRAL).performClick();
		second.events();
		Host third = new Host(new RateBoxExtension());
		init(third, 0, 0, 0, 1);
		assertEquals(false, third.call("ffiOnLaunch"));
	}

	@Test
	public void eachConditionHoldsBackThePrompt() throws Exception {
		init(host, 0, 0, 0, 0);
		assertEquals(true, met());
		// A required day count of 1 is not yet reached in a fresh test.
		init(host, 0, 0, 1, 0);
		assertEquals("days", false, met());
		init(host, 1, 0, 0, 0);
		assertEquals("launches", false, met());
		init(host, 0, 1, 0, 0);
		assertEquals("events", false, met());
		// Checking conditions sends no events.
		assertEquals(List.of(), host.events());
	}

	AlertDialog click(int button) throws Exception {
		host.call("ffiShowPrompt", "Title", "Message", "Rate", "Later", "Never");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// The returned list is not used here; the test reads the full list at the end.
		host.events();
		return dialog;
	}

	@Test
	public void promptButtonsRateOrHoldBackThePrompt() throws Exception {
		init(host, 0, 0, 0, 1);
		host.call("ffiUseTestMode");
		// Later with a 1-day wait holds back the prompt until reset.
		click(BUTTON_NEUTRAL);
		assertEquals("reminder wait", false, met());
		host.call("ffiResetConditions");
		assertEquals(true, met());
		// Never closes the dialog and holds back the prompt.
		assertFalse(click(BUTTON_NEGATIVE).isShowing());
		assertEquals("never", false, met());
		host.call("ffiResetConditions");
		assertEquals(false, host.call("ffiDidRateCurrentVersion"));
		// Rate starts the market link and sets the rated flag, which also makes met() false.
		click(BUTTON_POSITIVE);
		assertEquals("market://details?id=com.adobe.air", shadowOf(host.activity).getNextStartedActivity().getDataString());
		assertEquals(true, host.call("ffiDidRateCurrentVersion"));
		assertEquals("rated", false, met());
		// With activity checking on, Robolectric throws when nothing resolves the link, yet the
		// click still sends RATE_SELECTED.
		shadowOf(host.activity.getApplication()).checkActivities(true);
		click(BUTTON_POSITIVE); // no store app
		assertEquals(List.of("PROMPT_DISPLAYED ", "LATER_SELECTED ", "PROMPT_DISPLAYED ", "NEVER_SELECTED ",
				"PROMPT_DISPLAYED ", "RATE_SELECTED ", "PROMPT_DISPLAYED ", "RATE_SELECTED "), host.events());
		Host second = new Host(new RateBoxExtension());
		init(second, 0, 0, 0, 1);
		// A new Host sees the rated flag, so its launch returns false until ffiResetConditions
		// clears it.
		assertEquals(true, second.call("ffiDidRateCurrentVersion"));
		assertEquals(false, second.call("ffiOnLaunch"));
		second.call("ffiResetConditions");
		assertEquals(true, second.call("ffiAreRatingConditionsMet"));
	}

	@Test
	public void noActiveNetworkShowsNoPrompt() throws Exception {
		shadowOf(host.activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// With no active network, no dialog appears and NETWORK_UNAVAILABLE is sent.
		host.call("ffiShowPrompt", "Title", "Message", "Rate", "Later", "Never");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(List.of("NETWORK_UNAVAILABLE "), host.events());
	}

	@Test
	public void aShortOrMistypedInitLeavesEarlierSettings() throws Exception {
		init(host, 0, 0, 0, 0);
		host.call("ffiSetAutoPrompt", false);
		// Neither the two-argument call nor the one with a String launch count changes anything:
		// auto prompt stays off and the thresholds stay 0.
		host.call("ffiInitRateBox", "Title", "Message");
		host.call("ffiInitRateBox", "Title", "Message", "Rate", "Later", "Never", "2", 0, 0, 0);
		assertEquals(false, host.call("ffiOnLaunch"));
		assertEquals(true, met());
	}
}
