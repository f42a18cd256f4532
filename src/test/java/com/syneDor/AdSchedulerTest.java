/*
 * Runs the activities under Robolectric and counts ads from log lines, then checks AdScheduler's
 * rules directly at fixed times. Before each test, lastDay and lastAdTime go back to -1 as in a
 * new process, so an earlier test cannot make a first call look like a repeat. newDay is set only
 * by the tests that need it.
 */
package com.syneDor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.kk.xx.moto.R;
import com.syneDor.util.AdScheduler;

import java.util.Calendar;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** The rating prompt and the interstitial ads, through the activities and as rules. */
@RunWith(RobolectricTestRunner.class)
public class AdSchedulerTest
{
	static final long DAY = 24 * 60 * 60 * 1000L;
	final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void newProcess()
	{
		setStaticField(AdScheduler.class, "lastDay", -1L);
		setStaticField(AdScheduler.class, "lastAdTime", -1L);
	}

	static long adsShown()
	{
		// One ad counts as shown for each log line with tag baidu and message "on show".
		return ShadowLog.getLogsForTag("baidu").stream().filter(log -> log.msg.equals("on show")).count();
	}

	@Test
	public void ratingDialogComesOnceThreeDaysAfterFirstStart()
	{
		// Records the first start three days back, so the activity's rating check at launch finds
		// the delay has passed.
		AdScheduler.shouldShowRating(context, System.currentTimeMillis() - 3 * DAY);
		final syneDor activity = Robolectric.buildActivity(syneDor.class).setup().get();
		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(context.getString(R.string.pingjia_dialog_content2), shadowOf(dialog).getMessage().toString());
		// Only the positive button is visible, and back cannot cancel the dialog.
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		SyneDorTest.clickDialog(AlertDialog.BUTTON_POSITIVE);
		SyneDorTest.assertStore(activity, "com.kk.xx.moto");
		// A second launch must not raise the dialog again, so the count of shown dialogs stays at
		// one.
		Robolectric.buildActivity(syneDor.class).setup();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void gameShowsItsAdOnANewDayNotAgainWithinThreeMinutes()
	{
		final ActivityController<syneDor> controller = Robolectric.buildActivity(syneDor.class).setup();
		assertEquals(1, adsShown());
		assertFalse(controller.get().adPending);
		final int logs = ShadowLog.getLogsForTag("baidu").size();
		// Robolectric's clock has not moved, so a resume within three minutes must neither load
		// nor show an ad.
		controller.pause().resume();
		assertEquals("no new load or show", logs, ShadowLog.getLogsForTag("baidu").size());
	}

	@Test
	public void settingsShowTheirAdOnceAtAdTime()
	{
		AdScheduler.setNewDay(true);
		final Preferences activity = Robolectric.buildActivity(Preferences.class).setup().get();
		assertEquals(1, adsShown());
		assertFalse(activity.adPending);
		AdScheduler.setNewDay(false);
		Robolectric.buildActivity(Preferences.class).setup();
		assertEquals(1, adsShown());
	}

	@Test
	public void rules()
	{
		final Calendar newYear = Calendar.getInstance();
		newYear.set(2027, Calendar.JANUARY, 1, 0, 0, 0);
		final long midnight = newYear.getTimeInMillis();
		assertTrue(AdScheduler.isNewDay(midnight - 2000));
		assertFalse(AdScheduler.isNewDay(midnight - 1000));
		// The day key jumps from 2026365 to 2027001; the next line is still the same day, one
		// second before its end.
		assertTrue(AdScheduler.isNewDay(midnight));
		assertFalse(AdScheduler.isNewDay(midnight + DAY - 1000));

		AdScheduler.setNewDay(false);
		assertFalse(AdScheduler.isAdTime());
		AdScheduler.setNewDay(true);
		assertTrue(AdScheduler.isAdTime());
		// Robolectric's SystemClock.sleep advances the fake clock at once. 179999 ms is still
		// under the interval, and one more millisecond reaches it exactly, which counts as time
		// for an ad.
		SystemClock.sleep(3 * 60 * 1000 - 1);
		assertFalse(AdScheduler.isAdTime());
		SystemClock.sleep(1);
		assertTrue(AdScheduler.isAdTime());

		// The first call records midnight as the first start. The rating is due exactly three days
		// later, not a millisecond before.
		assertFalse(AdScheduler.shouldShowRating(context, midnight));
		assertFalse(AdScheduler.shouldShowRating(context, midnight + 3 * DAY - 1));
		assertTrue(AdScheduler.shouldShowRating(context, midnight + 3 * DAY));
		AdScheduler.markRatingShown(context);
		assertFalse(AdScheduler.shouldShowRating(context, midnight + 4 * DAY));
	}
}
