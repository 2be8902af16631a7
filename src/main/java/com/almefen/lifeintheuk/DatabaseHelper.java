package com.almefen.lifeintheuk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Appended to Environment.getDataDirectory(), so for a database named q.db the full path reads
	 * /data/data/com.almefen.lifeintheuk/databases/q.db.
	 */
	private static String DB_PATH = "/data/com.almefen.lifeintheuk/databases/";
	/**
	 * Static, so each construction replaces the name and path for every live instance of this
	 * class.
	 */
	private static String DB_NAME;
	private static String DB_FULLPATH;
	private SQLiteDatabase myDataBase;
	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DatabaseHelper(Context context, String DBname) {

		super(context, DBname, null, 1);
		this.myContext = context;

		DatabaseHelper.DB_NAME = DBname;

		File temp = Environment.getDataDirectory();

		DB_FULLPATH = temp + DB_PATH + DB_NAME;
		// The asset is copied only when the file cannot be opened. An existing file is kept as it
		// is, even if the asset changes.
		if (!isDbCopied()) {
			try {
				copyDataBase();
			} catch (IOException e) {
				// Wrapped in Error, so handlers that catch Exception will not stop it.
				throw new Error("Error copying database");
			}
		}

		// Opened only after the copy, so the superclass leaves no empty file where the copy goes.
		this.getReadableDatabase();
		this.myDataBase = SQLiteDatabase.openDatabase(DB_FULLPATH, null,
				SQLiteDatabase.CREATE_IF_NECESSARY);
		System.out.println("Exiting DatabaseHelper");

	}

	/**
	 * Check if the database already exist to avoid re-copy the file each time
	 * you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean isDbCopied() {
		SQLiteDatabase checkDB = null;

		try {

			// Any SQLiteException, including one from a damaged file, counts as not copied and
			// leads to a fresh copy over it.
			checkDB = SQLiteDatabase.openDatabase(DB_FULLPATH, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {

			// database doesn't exist yet.

		}

		if (checkDB != null) {

			checkDB.close();

		}

		return checkDB != null;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		File temp = Environment.getDataDirectory();
		String direname = temp + DB_PATH;

		File f = new File(direname);
		if (!f.exists()) {
			// mkdir creates only the last directory, so the parent must already exist.
			f.mkdir();
		}

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(DB_FULLPATH);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	// Get no of questions from Database
	public int getNoQuestions() throws IOException {

		int result = 0;

		if (myDataBase != null) {
			Cursor cursor = myDataBase
					.rawQuery("select count(*) from QUESTIONS", null);
			// count(*) always yields one row, so the cursor needs no empty check.
			cursor.moveToFirst();
			result = cursor.getInt(0);
			cursor.close();
		}
		return result;
	}

	// Get no of flagged questions from Database
	public int getNoQuestionsWithFlag() throws IOException {

		int result = 0;

		if (myDataBase != null) {
			Cursor cursor = myDataBase.rawQuery(
					"select count(*) from QUESTIONS where Flag='TRUE'", null);
			cursor.moveToFirst();
			result = cursor.getInt(0);
			cursor.close();
		}
		return result;
	}

	// Question data
	public QuestionData[] GetRandomQuestionsFromDataBase() throws IOException {
		int qnumbers = getNoQuestions();
		// Needs at least 48 questions. The gap bound qnumbers / 24 - 1 must be positive, or
		// nextInt throws IllegalArgumentException.
		int noRandom = 24;
		int[] array = new int[noRandom];
		Random r = new Random();

		QuestionData[] Qs = null;

		String qu = "select * from QUESTIONS where id in (";

		// pick a random start id, then step forward by random gaps to spread
		// the picks over the whole table
		int r1 = r.nextInt((qnumbers - 1)) + 1;
		array[0] = r1;
		qu = qu + " " + array[0] + " ,";
		for (int i = 1; i < noRandom; i++) {
			r1 = r.nextInt((qnumbers / noRandom - 1)) + 1;
			// Example with 240 questions: gaps run 1 to 9. From 100 a gap of 5 gives 106, and from
			// 238 a gap of 9 wraps to 247 % 241 + 1 = 7.
			array[i] = ((array[i - 1]) + r1) % (qnumbers + 1) + 1;
			if (array[i] == 0)
				array[i]++;
			// The step can yield qnumbers + 1, which is pulled back to the last id. Ids are taken
			// to run from 1 to qnumbers without holes.
			if (array[i] > qnumbers)
				array[i] = qnumbers;
			if (i < noRandom - 1)
				qu += " " + array[i] + " ,";
			else
				qu += " " + array[i] + " )";
			System.out.println("Random Numbers + " + qu);
		}
		qnumbers = noRandom;
		System.out.println("Random Numbers + " + qu);

		// Repeated ids collapse inside IN, so fewer than 24 rows may come back and the tail slots
		// then stay null. Rows arrive in table order, not pick order.
		Qs = new QuestionData[qnumbers];
		if (myDataBase != null) {

			Cursor cursor = myDataBase.rawQuery(qu, null);
			int q = 0;
			if (cursor.moveToFirst()) {
				do {
					Qs[q] = new QuestionData();
					Qs[q].id = Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("id")));
					Qs[q].question = cursor.getString(cursor
							.getColumnIndex("question"));
					Qs[q].option1 = cursor.getString(cursor
							.getColumnIndex("opt1"));
					Qs[q].option2 = cursor.getString(cursor
							.getColumnIndex("opt2"));
					Qs[q].option3 = cursor.getString(cursor
							.getColumnIndex("opt3"));
					
					Qs[q].option4 = cursor.getString(cursor
							.getColumnIndex("opt4"));
					
					// parseInt throws NumberFormatException on a non-numeric Answer. For Flag
					// below, any text without FALSE counts as flagged.
					Qs[q].correct = Integer.parseInt(cursor
							.getString(cursor.getColumnIndex("Answer")));
					// Flag
					if (cursor.getString(cursor.getColumnIndex("Flag"))
							.contains("FALSE"))
						Qs[q].flag = 0;
					else
						Qs[q].flag = 1;
					q++;
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return Qs;
	}

	public QuestionData[] GetQuestionsFromDataBase(int type) throws IOException {
		int qnumbers = getNoQuestions();

		// Type 1 restricts to flagged questions. Any other value takes all of them.
		if (type == 1)
			qnumbers = getNoQuestionsWithFlag();
		QuestionData[] Qs = null;

		if (qnumbers > 0) {
			// Sized from a separate count, which must use the same filter as the select below.
			// Returns null when that count is zero.
			Qs = new QuestionData[qnumbers];
			if (myDataBase != null) {

				Cursor cursor = myDataBase.rawQuery(
						"select * from QUESTIONS", null);
				if (type == 1) {
					cursor = myDataBase.rawQuery(
							"select * from QUESTIONS where Flag='TRUE'", null);

				}
				System.out.println("*** Type " + type);
				System.out.println("*** Type " + qnumbers);

				int q = 0;
				if (cursor.moveToFirst()) {
					do {
						Qs[q] = new QuestionData();
						Qs[q].id = Integer.parseInt(cursor
								.getString(cursor.getColumnIndex("id")));
						Qs[q].question = cursor.getString(cursor
								.getColumnIndex("question"));
						Qs[q].option1 = cursor.getString(cursor
								.getColumnIndex("opt1"));
						Qs[q].option2 = cursor.getString(cursor
								.getColumnIndex("opt2"));
						Qs[q].option3 = cursor.getString(cursor
								.getColumnIndex("opt3"));
						Qs[q].option4 = cursor.getString(cursor
								.getColumnIndex("opt4"));
						Qs[q].correct = Integer.parseInt(cursor
								.getString(cursor.getColumnIndex("Answer")));
						// Flag
						if (cursor.getString(
								cursor.getColumnIndex("Flag"))
								.contains("FALSE"))
							Qs[q].flag = 0;
						else
							Qs[q].flag = 1;

						q++;
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		return Qs;
	}

	public int updateCorrect(int location, int status) throws IOException {
		int mCount = 0;

		if (myDataBase != null) {
			// rawQuery compiles the UPDATE but runs it only when the cursor is moved, so the
			// moveToFirst below is what applies the change.
			Cursor cursor = myDataBase.rawQuery(
					"update QUESTIONS set correct = " + status + " where id ="
							+ location, null);
			System.out.println("update QUESTIONS set correct = " + status
					+ " where id =" + location);
			cursor.moveToFirst();
			cursor.close();
			// Set to 1 whenever the database is open, whether or not a row matched.
			mCount = 1;
		}

		return mCount;
	}

	public int updateFlag(int location, int status) throws IOException {
		int mCount = 1;

		if (myDataBase != null) {
			Cursor cursor;
			// Flag is stored as the text 'TRUE' or 'FALSE', the form the count and read queries
			// match. Any status other than 1 clears it.
			if (status == 1)
				cursor = myDataBase.rawQuery(
						"update QUESTIONS set Flag = 'TRUE' where id ="
								+ location, null);
			else
				cursor = myDataBase.rawQuery(
						"update QUESTIONS set Flag = 'FALSE' where id ="
								+ location, null);

			cursor.moveToFirst();
			cursor.close();
		} else
			mCount = 0;
		return mCount;
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

	@Override
	public void close() {

		// The superclass closes only its own database. myDataBase was opened separately and is
		// closed here, and nulling it makes later calls return 0 or null.
		super.close();
		System.out.println("Database closed");

		if (myDataBase != null) {
			myDataBase.close();
			myDataBase = null;
		}

	}
}
