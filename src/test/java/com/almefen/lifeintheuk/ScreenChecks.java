package com.almefen.lifeintheuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** What the tests of the three screens share: starting a screen the way a user does, and the share bar. */
class ScreenChecks
{
	static void deleteDatabaseCopies()
	{
		File dir = new File(Environment.getDataDirectory(), "data/com.almefen.lifeintheuk/databases");
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			files[i].delete();
		}
	}

	static Intent click(Activity activity, int id)
	{
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a button of the launch screen and starts the activity that it asks for. */
	static <T extends Activity> T startFromLaunch(int button, Class<T> type)
	{
		Intent intent = click(Robolectric.setupActivity(LaunchActivity.class), button);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static PopupWindow latestPopup()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The info button shows popup_info, and its close button dismisses it. */
	static void checkInfoPopup(Activity activity)
	{
		activity.findViewById(R.id.info).performClick();
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.closeinfo).performClick();
		assertFalse(popup.isShowing());
	}

	/**
	 * share sends the store link as text, rate opens the store page, email opens a mail chooser;
	 * returns the mail intent inside the chooser.
	 */
	static Intent checkShareRateEmail(Activity activity)
	{
		Intent share = click(activity, R.id.share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.almefen.lifeintheuk"));
		Intent rate = click(activity, R.id.rate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.almefen.lifeintheuk", rate.getDataString());
		Intent email = click(activity, R.id.email);
		assertEquals(Intent.ACTION_CHOOSER, email.getAction());
		Intent mail = email.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("Regarding your Life In The UK App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		return mail;
	}
}
