/*
 * Robolectric tests for LaunchActivity. They check that all nine buttons show, and that each mode
 * or book button starts the right screen with its mode string in EXTRA_MESSAGE0. They check the
 * info and passing popups, the review prompt and its never choice, and the share, rate and email
 * buttons. A last test checks the options menu on all three screens. The review tests count
 * through the "times" value in SetAppPref, so they rely on that counter being "0" at the start of
 * each test.
 */
package com.almefen.lifeintheuk;

import static com.almefen.lifeintheuk.ScreenChecks.click;
import static com.almefen.lifeintheuk.ScreenChecks.latestPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest
{
	@Test
	public void startsWithItsButtonsAndOpensEachScreen()
	{
		LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
		// Each of these buttons must be visible and carry a non-empty label.
		int[] buttons = { R.id.questions, R.id.questionsrandom, R.id.questionsflagged, R.id.passing,
				R.id.book, R.id.share, R.id.info, R.id.rate, R.id.email };
		for (int id : buttons)
		{
			Button button = (Button) activity.findViewById(id);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertEquals(true, button.getText().length() > 0);
		}
		// Modes and buttons pair up by index, so the first button must send "Questions", and so
		// on.
		String[] modes = { "Questions", "QuestionsRandom", "QuestionsFlag" };
		int[] modeButtons = { R.id.questions, R.id.questionsrandom, R.id.questionsflagged };
		for (int i = 0; i < modes.length; i++)
		{
			Intent intent = click(activity, modeButtons[i]);
			assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(modes[i], intent.getStringExtra(LaunchActivity.EXTRA_MESSAGE0));
		}
		Intent book = click(activity, R.id.book);
		assertEquals(MainActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("Book", book.getStringExtra(LaunchActivity.EXTRA_MESSAGE0));
	}

	@Test
	public void infoAndPassingPopupsFillTheScreenAndClose()
	{
		LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
		// The display size is the reference for checking that the popups fill the screen.
		Display display = activity.getWindowManager().getDefaultDisplay();
		ScreenChecks.checkInfoPopup(activity);
		assertEquals(display.getWidth(), latestPopup().getWidth());
		assertEquals(display.getHeight(), latestPopup().getHeight());

		// For the passing popup only the height is compared with the display.
		click(activity, R.id.passing);
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		assertEquals(R.id.popupqs, popup.getContentView().getId());
		assertEquals(display.getHeight(), popup.getHeight());
		popup.getContentView().findViewById(R.id.closeqs).performClick();
		assertFalse(popup.isShowing());
	}

	/** Gains focus seven times: the first six only count, the seventh restarts the count. */
	private PopupWindow focusSevenTimes(ActivityController<LaunchActivity> launch)
	{
		// The popup that was latest before counting, used to prove that no prompt opens during the
		// first six gains.
		PopupWindow before = latestPopup();
		for (int i = 1; i <= 6; i++)
		{
			launch.windowFocusChanged(true);
			// After gain i the stored counter is i, written as a decimal string.
			assertEquals(Integer.toString(i), new SetAppPref(launch.get()).GetTimes());
		}
		assertSame(before, latestPopup());
		// The seventh gain sets the counter back to "0", and the popup latest after it is
		// returned.
		launch.windowFocusChanged(true);
		assertEquals("0", new SetAppPref(launch.get()).GetTimes());
		return latestPopup();
	}

	@Test
	public void theReviewPromptShowsOnEverySeventhFocusGain()
	{
		// The controller is kept so that window focus gains can be driven one at a time.
		ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
		PopupWindow review = focusSevenTimes(launch);
		assertTrue(review.isShowing());
		assertEquals(R.id.popupreview, review.getContentView().getId());
		// Not now only closes the prompt and starts nothing.
		review.getContentView().findViewById(R.id.notnowreview).performClick();
		assertFalse(review.isShowing());
		assertNull(shadowOf(launch.get()).getNextStartedActivity());

		// A second cycle of seven brings a new popup instance, because the count started again
		// from "0".
		PopupWindow again = focusSevenTimes(launch);
		assertNotSame(review, again);
		assertTrue(again.isShowing());
		// Yes closes the prompt and opens the app's store page.
		again.getContentView().findViewById(R.id.yesreview).performClick();
		assertFalse(again.isShowing());
		Intent store = shadowOf(launch.get()).getNextStartedActivity();
		assertEquals("market://details?id=com.almefen.lifeintheuk", store.getDataString());
	}

	@Test
	public void neverStopsTheReviewPromptForGood()
	{
		ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
		PopupWindow review = focusSevenTimes(launch);
		// Never closes the prompt and stores "ON" in the preferences.
		review.getContentView().findViewById(R.id.neverreview).performClick();
		assertFalse(review.isShowing());
		assertEquals("ON", new SetAppPref(launch.get()).GetNever());

		// A fresh activity reads the same preferences. Fourteen gains are two full cycles of
		// seven, yet no new popup appears, and the counter ends at "0".
		ActivityController<LaunchActivity> relaunch = Robolectric.buildActivity(LaunchActivity.class).setup();
		for (int i = 0; i < 14; i++)
		{
			relaunch.windowFocusChanged(true);
		}
		assertSame(review, latestPopup());
		assertEquals("0", new SetAppPref(relaunch.get()).GetTimes());
	}

	@Test
	public void shareRateAndEmailFromTheLaunchScreen()
	{
		LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
		Intent mail = ScreenChecks.checkShareRateEmail(activity);
		// The mail recipient is the scheme-specific part of the mailto data.
		assertEquals("support@developer.example", mail.getData().getSchemeSpecificPart());
	}

	@Test
	public void eachScreenMenuHoldsTheSettingsItem()
	{
		// DetailActivity is built without any intent, so its menu is checked apart from any page.
		Activity[] screens = { Robolectric.setupActivity(LaunchActivity.class),
				ScreenChecks.startFromLaunch(R.id.questions, TestActivity.class),
				Robolectric.buildActivity(DetailActivity.class).setup().get() };
		for (Activity screen : screens)
		{
			RoboMenu menu = new RoboMenu(screen);
			assertTrue(screen.onCreateOptionsMenu(menu));
			// Each menu holds exactly one item, Settings. Selecting it is handled, returning true,
			// but starts no activity.
			assertEquals(1, menu.size());
			MenuItem settings = menu.findItem(R.id.action_settings);
			assertEquals("Settings", settings.getTitle().toString());
			assertTrue(screen.onOptionsItemSelected(settings));
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
	}
}
