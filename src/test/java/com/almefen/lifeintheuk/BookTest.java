/*
 * Robolectric tests for the book path: a tap on the launch screen's book button, then the page
 * list, then a page, with paging held to pages 1 to 25. They also cover the page's links, share
 * bar and page counter, and both database helpers on both database files. Each test starts with
 * the app's database copies deleted, so flags or correct marks written by one test cannot leak
 * into another.
 */
package com.almefen.lifeintheuk;

import static com.almefen.lifeintheuk.ScreenChecks.click;
import static com.almefen.lifeintheuk.ScreenChecks.startFromLaunch;
import static com.almefen.lifeintheuk.ScreenChecks.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BookTest
{
	@Before
	public void freshDatabase()
	{
		ScreenChecks.deleteDatabaseCopies();
	}

	/**
	 * Reaches the list the way a user does, checks it holds 25 titles with the first and last in
	 * place, then taps the 0-based row and builds DetailActivity from the intent MainActivity
	 * started.
	 */
	private DetailActivity openPage(int position)
	{
		MainActivity book = startFromLaunch(R.id.book, MainActivity.class);
		ListView list = (ListView) book.findViewById(R.id.list);
		assertEquals(25, list.getAdapter().getCount());
		assertEquals("Values and principles", list.getAdapter().getItem(0));
		assertEquals("Looking after the environment", list.getAdapter().getItem(24));
		shadowOf(list).performItemClick(position);
		Intent intent = shadowOf(book).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	@Test
	public void theBookListsThePagesAndOpensTheOneTapped()
	{
		// Row 4 is page 5, the same page GetTitle(5) returns in the database test below.
		DetailActivity page = openPage(4);
		assertEquals("The Romans", text(page, R.id.title));
		assertTrue(text(page, R.id.page).startsWith("Julius Caesar"));
	}

	@Test
	public void aPageShowsRealLineBreaksAndPagesWithinOneToTwentyFive()
	{
		DetailActivity page = openPage(0);
		String body = text(page, R.id.page);
		// The body must hold real newline characters and no two-character backslash-n sequences.
		assertTrue(body.contains(".\nThese include"));
		assertFalse(body.contains("\\n"));
		// On page 1, previous keeps the same page, and next moves to page 2.
		click(page, R.id.previous);
		assertEquals("Values and principles", text(page, R.id.title));
		click(page, R.id.next);
		assertEquals("Becoming a resident", text(page, R.id.title));

		// On page 25, next keeps the same page, and previous moves to page 24.
		page = openPage(24);
		click(page, R.id.next);
		assertEquals("Looking after the environment", text(page, R.id.title));
		click(page, R.id.previous);
		assertEquals("Your role in the community", text(page, R.id.title));
	}

	@Test
	public void thePageLinksShareBarAndPageCountWork()
	{
		DetailActivity page = openPage(0);
		Intent shop = click(page, R.id.title2);
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("http://www.tsoshop.co.uk/bookstore.asp?FO=1240167", shop.getDataString());
		ScreenChecks.checkShareRateEmail(page);
		ScreenChecks.checkInfoPopup(page);

		// The activity serves as the context, so this reads the same preferences file that the
		// page writes.
		SetAppPref pref = new SetAppPref(page);
		// Starting at 19, one page turn raises the counter to "20", and the turn after that sets
		// it back to "0".
		pref.SetPageCount("19");
		click(page, R.id.next);
		assertEquals("20", pref.GetPageCount());
		click(page, R.id.next);
		assertEquals("0", pref.GetPageCount());
	}

	@Test
	public void theDatabaseCallsWorkOnBothFiles() throws IOException
	{
		Context context = RuntimeEnvironment.getApplication();
		DatabaseHelper2 book = new DatabaseHelper2(context, "lifeukbook.sqlite");
		assertEquals("The Romans", book.GetTitle(5));
		assertTrue(book.GetPage(5).startsWith("Julius Caesar"));
		// There is no page 26, so the title comes back null.
		assertNull(book.GetTitle(26));
		assertEquals(0, book.GetFlag(5));
		// The flag is set and then cleared, and both writes are read back, so the copy ends as it
		// began.
		book.updateFlag(5, 1);
		assertEquals(1, book.GetFlag(5));
		book.updateFlag(5, 0);
		assertEquals(0, book.GetFlag(5));

		DatabaseHelper2 questions = new DatabaseHelper2(context, "ukquestions.sqlite");
		assertEquals("ukquestions.sqlite", questions.getDatabaseName());
		assertEquals(0, questions.QueryDataBase(1, 5));
		assertEquals(0, questions.GetQuestionsFromDataBase(1, 5));
		questions.updateCorrect(3, 1);
		questions.updateCorrect(4, 1);
		// The range is inclusive at both ends. With 3 and 4 marked, (3,4) counts 2, (4,50) counts
		// only 4, and (1,2) counts none.
		assertEquals(2, questions.getNoCorrectQuestions(3, 4));
		assertEquals(1, questions.getNoCorrectQuestions(4, 50));
		assertEquals(0, questions.getNoCorrectQuestions(1, 2));
		new DatabaseHelper(context, "lifeukbook.sqlite");
		DatabaseHelper helper = new DatabaseHelper(context, "ukquestions.sqlite");
		assertEquals("ukquestions.sqlite", helper.getDatabaseName());
		// The flag is written through DatabaseHelper and counted through DatabaseHelper2, which
		// shows that both helpers work on the same ukquestions file.
		helper.updateFlag(10, 1);
		assertEquals(1, questions.getNoFlaggedQuestions(10, 10));
		assertEquals(0, questions.getNoFlaggedQuestions(1, 9));
		assertEquals(0, questions.getNoFlaggedQuestions(11, 50));
	}
}
