/*
 * Tests the third rating-prompt context, whose ffiInitRateBox and ffiShowPrompt take no title,
 * through the test Host. init fixes the last argument to 1 and varies launches, events and days;
 * click shows the dialog and presses a button. Counts and the rated flag carry over to new Hosts.
 * Here the Later button does not hold back the prompt, and events come only from button presses,
 * not from showing the prompt.
 */
package com.dalvara.extensions.android;

import android.app.AlertDialog;

import com.adobe.fre.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Part 005 starts from part 004's RateBoxExtension, which creates 005's own context. */
@RunWith(RobolectricTestRunner.class)
public class RateBoxExtensionContextTest {
	Host host = new Host(new RateBoxExtension());

	void init(Host h, int launches, int events, int days) throws Exception {
		// Arguments run message, the three button labels, then launches, events, days and a fixed
		// 1.
		h.call("ffiInitRateBox", "Message", "Rate", "Later", "Never", launches, events, days, 1);
	}

	Object met() throws Exception {
		return host.call("ffiAreRatingConditionsMet");
	}

	@Test
	public void launchesAndEventsBringThePrompt() throws Exception {
		init(host, 2, 1, 0);
		assertEquals(false, host.call("ffiOnLaunch"));
		assertEquals(false, host.call("ffiOnLaunch"));
		// No dialog exists after two launches, since the event threshold of 1 is not yet met.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(true, host.call("ffiIncrementEventCount"));
		// The first init argument becomes the dialog's message.
		assertEquals("Message", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(true, met());
	}

	@Test
	public void countersSurviveANewContext() throws Exception {
		init(host, 1, 1, 0);
		// The second Host's first launch meets both thresholds of 1 thanks to this event.
		host.call("ffiIncrementEventCount");
		Host second = new Host(new RateBoxExtension());
		init(second, 1, 1, 0);
		assertEquals(true, second.call("ffiOnLaunch"));
	}

	@Test
	public void eachConditionHoldsBackThePrompt() throws Exception {
		init(host, 0, 0, 0);
		assertEquals(true, met());
		// A required day count of 1 is not yet reached in a fresh test.
		init(host, 0, 0, 1);
		assertEquals("days", false, met());
		init(host, 1, 0, 0);
		assertEquals("launches", false, met());
		init(host, 0, 1, 0);
		assertEquals("events", false, met());
	}

	AlertDialog click(int button) throws Exception {
		host.call("ffiShowPrompt", "Message", "Rate", "Later", "Never");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		host.events();
		return dialog;
	}

	@Test
	public void promptButtonsSendTheirEvents() throws Exception {
		init(host, 0, 0, 0);
		host.call("ffiUseTestMode");
		click(BUTTON_NEUTRAL);
		// Later leaves met() true even with the fixed 1 passed last to init.
		assertEquals(true, met());
		assertFalse(click(BUTTON_NEGATIVE).isShowing());
		assertEquals("never", false, met());
		host.call("ffiResetConditions");
		assertEquals(true, met());
		assertEquals(false, host.call("ffiDidRateCurrentVersion"));
		// Rate in test mode starts the market link for com.adobe.air and sets the rated flag.
		click(BUTTON_POSITIVE);
		assertEquals("market://details?id=com.adobe.air", shadowOf(host.activity).getNextStartedActivity().getDataString());
		assertEquals(true, host.call("ffiDidRateCurrentVersion"));
		assertEquals("rated", false, met());
		// With activity checking on, Robolectric throws when nothing resolves the link, yet the
		// click still sends RATE_SELECTED.
		shadowOf(host.activity.getApplication()).checkActivities(true);
		click(BUTTON_POSITIVE); // no store app
		// Only button events appear; showing the prompt sends none here.
		assertEquals(List.of("LATER_SELECTED ", "NEVER_SELECTED ", "RATE_SELECTED ", "RATE_SELECTED "), host.events());
		Host second = new Host(new RateBoxExtension());
		init(second, 0, 0, 0);
		// A new Host sees the rated flag until ffiResetConditions clears it.
		assertEquals(true, second.call("ffiDidRateCurrentVersion"));
		assertEquals(false, second.call("ffiOnLaunch"));
		second.call("ffiResetConditions");
		assertEquals(true, second.call("ffiAreRatingConditionsMet"));
	}
}
