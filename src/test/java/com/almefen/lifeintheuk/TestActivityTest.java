/*
 * Robolectric tests for TestActivity, the quiz screen, in each of its three modes. They cover
 * paging in order through the 50 questions, the colours shown on an answer, and random mode's 24
 * distinct questions. They also cover a flag kept in the database and listed by flagged mode, the
 * empty screen when nothing is flagged, and the share bar. Database copies are deleted before each
 * test, so flags from one test are not seen by the next.
 */
package com.almefen.lifeintheuk;

import static com.almefen.lifeintheuk.ScreenChecks.click;
import static com.almefen.lifeintheuk.ScreenChecks.startFromLaunch;
import static com.almefen.lifeintheuk.ScreenChecks.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest
{
	/**
	 * Opaque red and green as ARGB ints, in the same form that ColorDrawable.getColor returns.
	 */
	private static final int RED = 0xFFFF0000;
	private static final int GREEN = 0xFF00FF00;
	/**
	 * Index k holds option k+1, so the right option is OPTIONS[correct - 1].
	 */
	private static final int[] OPTIONS = { R.id.opt1, R.id.opt2, R.id.opt3, R.id.opt4 };

	@Before
	public void freshDatabase()
	{
		ScreenChecks.deleteDatabaseCopies();
	}

	private int colour(TestActivity activity, int id)
	{
		Drawable background = activity.findViewById(id).getBackground();
		// A background that is not a plain colour counts as 0, meaning no answer colour is shown.
		return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
	}

	private int visibility(TestActivity activity, int id)
	{
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void questionsModePagesThroughEveryQuestionInOrder()
	{
		TestActivity activity = startFromLaunch(R.id.questions, TestActivity.class);
		assertEquals("Count: 1 / 50", text(activity, R.id.count));
		assertEquals("What is the capital city of Scotland?", text(activity, R.id.title));
		assertEquals("Edinburgh", text(activity, R.id.opt1));
		// Previous on the first question and next on the last both keep the same count.
		click(activity, R.id.prev);
		assertEquals("Count: 1 / 50", text(activity, R.id.count));
		click(activity, R.id.next);
		assertEquals("Count: 2 / 50", text(activity, R.id.count));
		assertEquals("Which of these is a fundamental principle of British life?", text(activity, R.id.title));
		// From question 2, next100 lands on 50, the last question, and prev100 from 49 lands on 1.
		click(activity, R.id.next100);
		assertEquals("Count: 50 / 50", text(activity, R.id.count));
		click(activity, R.id.next);
		assertEquals("Count: 50 / 50", text(activity, R.id.count));
		click(activity, R.id.prev);
		assertEquals("Count: 49 / 50", text(activity, R.id.count));
		click(activity, R.id.prev100);
		assertEquals("Count: 1 / 50", text(activity, R.id.count));
	}

	@Test
	public void answerColoursShowTheRightAndWrongOptionUntilTheNextTap()
	{
		TestActivity activity = startFromLaunch(R.id.questions, TestActivity.class);
		// Option 1 is the right answer to question 1, so it turns green and the others stay unset.
		click(activity, R.id.opt1);
		assertEquals(GREEN, colour(activity, R.id.opt1));
		assertEquals(0, colour(activity, R.id.opt2));
		// A wrong tap turns red while the green on the right option stays.
		click(activity, R.id.opt3);
		assertEquals(RED, colour(activity, R.id.opt3));
		assertEquals(GREEN, colour(activity, R.id.opt1));
		// The next tap, here on the flag, clears the colour from all four options.
		click(activity, R.id.gflag);
		for (int option : OPTIONS)
		{
			assertEquals(0, colour(activity, option));
		}
	}

	@Test
	public void randomModeGivesTwentyFourAnswerableQuestions()
	{
		TestActivity activity = startFromLaunch(R.id.questionsrandom, TestActivity.class);
		assertEquals("Count: 1 / 24", text(activity, R.id.count));
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < 24; i++)
		{
			// Reads the current question straight from the activity's array, so the right option
			// can be tapped.
			QuestionData question = activity.Qs[activity.currentIndex];
			ids.add(question.id);
			click(activity, OPTIONS[question.correct - 1]);
			assertEquals(GREEN, colour(activity, OPTIONS[question.correct - 1]));
			click(activity, R.id.next);
		}
		// All 24 ids differ, and the last next leaves the count at 24 / 24.
		assertEquals(24, ids.size());
		assertEquals("Count: 24 / 24", text(activity, R.id.count));
	}

	@Test
	public void aFlagIsKeptInTheDatabaseAndListedByFlaggedMode()
	{
		TestActivity activity = startFromLaunch(R.id.questions, TestActivity.class);
		// Question 2 is flagged: the red flag shows, and the green one is hidden.
		click(activity, R.id.next);
		assertEquals(View.GONE, visibility(activity, R.id.rflag));
		click(activity, R.id.gflag);
		assertEquals(View.VISIBLE, visibility(activity, R.id.rflag));
		assertEquals(View.GONE, visibility(activity, R.id.gflag));

		// A new screen shows the flag again, which proves the flag was stored in the database.
		TestActivity again = startFromLaunch(R.id.questions, TestActivity.class);
		click(again, R.id.next);
		assertEquals(View.VISIBLE, visibility(again, R.id.rflag));

		TestActivity flagged = startFromLaunch(R.id.questionsflagged, TestActivity.class);
		assertEquals("Count: 1 / 1", text(flagged, R.id.count));
		assertEquals("Which of these is a fundamental principle of British life?", text(flagged, R.id.title));
		// Flagged mode lists only question 2. Unflagging it leaves nothing, so the next flagged
		// launch has no question array.
		click(flagged, R.id.rflag);
		assertEquals(View.VISIBLE, visibility(flagged, R.id.gflag));
		assertNull(startFromLaunch(R.id.questionsflagged, TestActivity.class).Qs);
	}

	@Test
	public void flaggedModeWithNothingFlaggedLeavesTheScreenEmpty()
	{
		TestActivity activity = startFromLaunch(R.id.questionsflagged, TestActivity.class);
		assertNull(activity.Qs);
		assertEquals("", text(activity, R.id.title));
		assertEquals("", text(activity, R.id.count));
		// With no questions, next and share neither fail nor start anything, and the count stays
		// empty.
		click(activity, R.id.next);
		assertNull(click(activity, R.id.share));
		assertEquals("", text(activity, R.id.count));
	}

	@Test
	public void shareInfoRateAndEmailWorkOnTheTestScreen()
	{
		TestActivity activity = startFromLaunch(R.id.questions, TestActivity.class);
		ScreenChecks.checkShareRateEmail(activity);
		ScreenChecks.checkInfoPopup(activity);
	}
}
