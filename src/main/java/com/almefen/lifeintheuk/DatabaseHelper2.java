/*
 * Copies a prebuilt SQLite file from the app's assets into the app's databases directory the first
 * time it is missing, then opens it and serves counts, updates and lookups on a QUESTIONS table
 * and a Pages table. The constructor runs the existence check and copy before any open. After
 * that, every public method works through the myDataBase handle and returns 0 or null once close
 * has cleared it. The name and full path live in static fields, so each new instance repoints them
 * for all instances. Counts and updates splice int arguments into SQL text, while lookups by id
 * bind them as ? arguments.
 */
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

public class DatabaseHelper2 extends SQLiteOpenHelper {
	private static String DB_PATH = "/data/com.almefen.lifeintheuk/databases/";
	private static String DB_NAME;
	/**
	 * Shared by every instance: isDbCopied and copyDataBase read it, so they follow whichever
	 * constructor ran last.
	 */
	private static String DB_FULLPATH;
	private SQLiteDatabase myDataBase; 
	private final Context myContext;

	public DatabaseHelper2(Context context, String DBname) {

		super(context, DBname, null, 1);
		this.myContext = context;

		DatabaseHelper2.DB_NAME = DBname;

		File temp = Environment.getDataDirectory();

		// With a data directory of /data and a name of pages.db, this gives
		// /data/data/com.almefen.lifeintheuk/databases/pages.db.
		DB_FULLPATH = temp + DB_PATH + DB_NAME;
		if (!isDbCopied()) {
			try {
				copyDataBase();
			} catch (IOException e) {
				// A failed copy aborts construction with an Error, so callers never get a helper
				// without its file.
				throw new Error("Error copying database");
			}
		}

		// Opened only after the copy, so the superclass leaves no empty file where the copy goes.
		this.getReadableDatabase();
		// A second handle opened straight on the full path; all query methods use this one rather
		// than the helper's own.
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

			checkDB = SQLiteDatabase.openDatabase(DB_FULLPATH, null,
					SQLiteDatabase.OPEN_READONLY);
			
		} catch (SQLiteException e) {

			// database doesn't exist yet.
			
		}

		if (checkDB != null) {

			checkDB.close();

		}

		// True only when a read-only open succeeded; the handle is closed at once because it
		// serves only as a probe.
		return checkDB != null;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	private void copyDataBase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		File temp = Environment.getDataDirectory();
		String direname = temp + DB_PATH;

		File f = new File(direname);
		if (!f.exists()) {
			// mkdir creates just the last directory level, so the app's data directory must
			// already exist.
			f.mkdir();
		}

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(DB_FULLPATH);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
		// actually read.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public int QueryDataBase(int qstart, int qnumbers) throws IOException {

		if (myDataBase != null) {
			String Tablename = "QUESTIONS";

			String qstartString = Integer.toString(qstart);
			String qnumbersstring = Integer.toString(qnumbers);
			String[] selectArgs = { qstartString };
			// Up to qnumbers rows with id at least qstart, in the order SQLite returns them; with
			// qstart 10 and qnumbers 5, at most five rows from id 10 upward.
			Cursor cursor = myDataBase.query(Tablename, null, " id >= ?",
					selectArgs, null, null, null, qnumbersstring);

			int q = 0;
			if (cursor.moveToFirst()) {
				do {
					String data = cursor.getString(cursor
							.getColumnIndex("id"));
					System.out.println("Getting Data: id is " + data);
					data = cursor.getString(cursor
							.getColumnIndex("id"));
					data = cursor.getString(cursor
							.getColumnIndex("question"));
					data = cursor.getString(cursor
							.getColumnIndex("opt1"));
					data = cursor.getString(cursor
							.getColumnIndex("opt2"));
					data = cursor.getString(cursor
							.getColumnIndex("opt3"));
					q++;
				} while (cursor.moveToNext());
			}

			cursor.close();
		}
		// The columns are read but not kept; the result is 0 whether or not the table is open.
		return 0;
	}

	public int updateCorrect(int location, int status) throws IOException {
		int mCount = 0;

		if (myDataBase != null) {
			Cursor cursor = myDataBase.rawQuery(
					"update questions set correct = " + status + " where id ="
							+ location, null);
			System.out.println("update questions set correct = " + status
					+ " where id =" + location);
			// rawQuery runs an UPDATE only when the cursor is stepped, so moveToFirst is what
			// applies the change.
			cursor.moveToFirst();
			cursor.close();
			// Reports 1 whenever the table is open, not the number of rows changed.
			mCount = 1;
		}

		return mCount;
	}

	public int updateFlag(int location, int status) throws IOException {
		int mCount = 1;

		if (myDataBase != null) {
			Cursor cursor;
			// A status of 1 sets the flag to 1; any other value sets it to 0.
			if (status == 1)
				cursor = myDataBase.rawQuery(
						"update Pages set Flag = 1 where id =" + location, null);
			else
				cursor = myDataBase.rawQuery(
						"update Pages set Flag = 0 where id =" + location, null);
			cursor.moveToFirst();
			cursor.close();
		}  else
			mCount = 0;
		return mCount;
	}

	public int getNoFlaggedQuestions(int min,int max) throws IOException {
		int mCount = 0;

		if (myDataBase != null) {
			// Both bounds are inclusive: min 1 and max 24 cover ids 1 through 24, counting rows
			// whose Flag holds the text TRUE.
			Cursor cursor = myDataBase.rawQuery(
					"select count(*) from questions where id >=" + min+ " AND id <= "+max
							+ " AND Flag = 'TRUE'", null);
			cursor.moveToFirst();
			mCount = cursor.getInt(0);
			cursor.close();
		}
		return mCount;
	}

	public int getNoCorrectQuestions(int min,int max) throws IOException {
		int mCount = 0;

		if (myDataBase != null) {
			// Same inclusive id range as the flag count, counting rows whose Correct equals '1'.
			Cursor cursor = myDataBase.rawQuery(
					"select count(*) from questions where id >=" + min+ " AND id <= "+max
							+ " AND Correct = '1'", null);
			cursor.moveToFirst();
			mCount = cursor.getInt(0);

			cursor.close();
		}
		return mCount;
	}

	public String GetTitle(int id)throws IOException {
		String title = null;
		System.out.println("Getting Title");
		if (myDataBase != null) {
			String TABLE_NAME = "Pages";
			String[] start = { Integer.toString(id) };
			Cursor cursor = myDataBase.query(TABLE_NAME, null, " id = ?",
					start, null, null, null, null);
			int q = 0;
			// Should several rows share the id, the loop leaves the last one's title; with no row,
			// null is returned.
			if (cursor.moveToFirst()) {
				do {
					String data = cursor.getString(cursor
							.getColumnIndex("id"));
					System.out.println("Getting Data: id is " + data);
					data = cursor.getString(cursor
							.getColumnIndex("title"));
					System.out.println("Getting Data: title is " + data);
					title = data;
					q++;
				} while (cursor.moveToNext());
			}

			cursor.close();
		}
		return title;
	}

	public String GetPage(int id)throws IOException {
		String page = null;
		if (myDataBase != null) {
			String TABLE_NAME = "Pages";
			String[] start = { Integer.toString(id) };
			Cursor cursor = myDataBase.query(TABLE_NAME, null, " id = ?",
					start, null, null, null, null);
			int q = 0;
			// Keeps the page column of the last matching row, or null when no row matches or the
			// table is closed.
			if (cursor.moveToFirst()) {
				do {
					String data = cursor.getString(cursor
							.getColumnIndex("id"));
					System.out.println("Getting Data: id is " + data);
					data = cursor.getString(cursor
							.getColumnIndex("title"));
					System.out.println("Getting Data: title is " + data);
					data = cursor.getString(cursor
							.getColumnIndex("page"));
					System.out.println("Getting Data: page is " + data);
					page = data;
					q++;
				} while (cursor.moveToNext());
			}

			cursor.close();
		}
		return page;
	}

	public int GetFlag(int id)throws IOException {
		int flag = 0;
		if (myDataBase != null) {
			String TABLE_NAME = "Pages";
			String[] start = { Integer.toString(id) };
			Cursor cursor = myDataBase.query(TABLE_NAME, null, " id = ?",
					start, null, null, null, null);
			int q = 0;
			if (cursor.moveToFirst()) {
				do {
					String data = cursor.getString(cursor
							.getColumnIndex("id"));
					System.out.println("Getting Data: id is " + data);
					data = cursor.getString(cursor
							.getColumnIndex("title"));
					System.out.println("Getting Data: title is " + data);
					data = cursor.getString(cursor
							.getColumnIndex("page"));
					System.out.println("Getting Data: page is " + data);
					data = cursor
							.getString(cursor.getColumnIndex("flag"));
					// Integer.parseInt throws NumberFormatException if the column is null or not a
					// number; with no matching row the result stays 0.
					flag = Integer.parseInt(data);
					
					q++;
				} while (cursor.moveToNext());
			}

			cursor.close();
		}
		return flag;
	}

	// Question data
	public int GetQuestionsFromDataBase(int qstart, int qnumbers)
	throws IOException {

		if (myDataBase != null) {
			String Tablename = "QUESTIONS";
			String qstartString = Integer.toString(qstart);
			String qnumbersstring = Integer.toString(qnumbers);
			System.out.println(" qstart:"+qstart+" qnumbers:"+qnumbers);
			String[] selectArgs = { qstartString };
			// Same id-from and row-limit selection as QueryDataBase; rows are only logged and 0 is
			// returned.
			Cursor cursor = myDataBase.query(Tablename, null, " id >= ?",
					selectArgs, null, null, null, qnumbersstring);

			int q = 0;
			if (cursor.moveToFirst()) {
				do {
					String data = cursor.getString(cursor
							.getColumnIndex("id"));
					System.out.println("Getting Data: id is " + data);
					
					data = cursor.getString(cursor
							.getColumnIndex("question"));
					System.out.println("Getting Data: question is " + data);
					q++;
				} while (cursor.moveToNext());
			}

			cursor.close();
		}
		return 0;
	}

	/**
	 * The schema arrives with the copied asset, so nothing is created here.
	 */
	@Override
	public void onCreate(SQLiteDatabase arg0) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

	@Override
	public void close() {

		// Closes the helper's own connection first, then the direct handle; nulling it makes later
		// calls return their defaults instead of touching a closed database.
		super.close();
		System.out.println("Database closed");
		if (myDataBase != null) {
			myDataBase.close();
			myDataBase = null;
		}

	}
}
