package com.almefen.lifeintheuk;

import static com.almefen.lifeintheuk.ScreenChecks.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest
{
	@Test
	public void startsWithItsButtonsAndOpensEachScreen()
	{
		LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
		int[] buttons = { R.id.questions, R.id.questionsrandom, R.id.questionsflagged, R.id.passing,
				R.id.book, R.id.share, R.id.info, R.id.rate, R.id.email };
		for (int id : buttons)
		{
			Button button = (Button) activity.findViewById(id);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertEquals(true, button.getText().length() > 0);
		}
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
}
