/*
 * Fills a list with the titles of the book's 25 pages, read one by one from the lifeukbook.sqlite
 * database through DatabaseHelper2, and answers a tap by starting DetailActivity with that page's
 * 1-based number.
 */
package com.almefen.lifeintheuk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;

/**
 * The Book screen. It lists the titles of the book's pages 1 to 25, and a tap on a title opens
 * DetailActivity on that page.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener
{
	private final static int PAGES = 25;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// GetTitle takes 1-based page ids, so array slot i holds page i+1.
		DatabaseHelper2 dbHelper = new DatabaseHelper2(getBaseContext(), "lifeukbook.sqlite");
		String[] titles = new String[PAGES];
		try
		{
			for (int i = 0; i < PAGES; i++)
			{
				titles[i] = dbHelper.GetTitle(i + 1);
			}
		}
		catch (IOException e)
		{
			// If a read fails, the loop stops there, and the entries after it stay null in the
			// 25-slot array handed to the adapter.
			e.printStackTrace();
		}

		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		System.out.println("Page Clicked " + (position + 1));
		Intent intent = new Intent(this, DetailActivity.class);
		// The 0-based row becomes the 1-based page number, sent as a string: a tap on the fifth
		// row (position 4) sends "5".
		intent.putExtra(DetailActivity.EXTRA_MESSAGE1, Integer.toString(position + 1));
		startActivity(intent);
	}
}
