/*
 * Shows one page of book text at a time, read through DatabaseHelper2 from the lifeukbook.sqlite
 * file, with previous and next buttons that move between pages 1 and 25. onCreate takes the
 * starting page from the intent, loads an ad, wires each button to onClick and then calls
 * updateUI. onClick either changes currentPage or launches an outside intent, and it always ends
 * with another updateUI call. updateUI is the one place that reads the title and text for
 * currentPage and writes them into the views, and it also advances a page counter stored through
 * SetAppPref.
 */
package com.almefen.lifeintheuk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;

public class DetailActivity extends Activity implements View.OnClickListener
{
	/**
	 * Intent extra key for the starting page. The value must be a String of digits, because
	 * onCreate casts it to String and parses it with Integer.parseInt.
	 */
	public final static String EXTRA_MESSAGE1 = "com.MainActivity.NUMBER";
	String page;
	String title;
	int GorA = 0;

	/**
	 * Created on the first updateUI call and reused for every later page.
	 */
	private DatabaseHelper2 dbHelper = null;

	private int currentPage = 1;

	private int flag = 0;
	private int start = 0;
	private int end = 0;
	private int length = 600;

	/**
	 * The stored text holds two-character sequences of a backslash followed by n or t. The regex
	 * matches a literal backslash followed by that letter, and the escaped character in the
	 * replacement gives a real newline or tab. For example, the four characters a, backslash, n, b
	 * become a, a line break, b.
	 */
	private String unescape(String description)
	{
		return description.replaceAll("\\\\n", "\\\n")
				.replaceAll("\\\\t", "\\\t");
	}

	/*
	 * Update the UI when the page is changed
	 */
	void updateUI()
	{
		// The stored page count is a string that cycles from 0 to 20. A stored 19 is saved as 20,
		// and a stored 20 is reset to 0, so the reset branch runs on every 21st call.
		// Integer.valueOf throws NumberFormatException if the stored value is not a number.
		SetAppPref p = new SetAppPref(this);
		int times = Integer.valueOf( p.GetPageCount() );
		if( times<20 ) 
		{
			times++;
			p.SetPageCount(Integer.toString(times));
		}else
		{
			p.SetPageCount(Integer.toString(0));
			System.out.println(" Interstitial");
		}

		if (dbHelper == null)
		{
			dbHelper = new DatabaseHelper2(getBaseContext(), "lifeukbook.sqlite");
		}
		try
		{
			// Title, text and flag are all read for the same currentPage, so callers must change
			// currentPage first and then call this method.
			title = dbHelper.GetTitle(currentPage);
			if (title == null)
			{
				System.out.println("title is null");
			} else
			{
				System.out.println("title is: " + title);
			}
			page = dbHelper.GetPage(currentPage);
			flag = dbHelper.GetFlag(currentPage);
		 
			TextView tx1 = (TextView) findViewById(R.id.title);
			TextView tx2 = (TextView) findViewById(R.id.page);
			TextView tx3 = (TextView) findViewById(R.id.title2);
			// User can scroll up and down
			tx2.setTextSize(20);
			tx2.setSingleLine(false);
			tx2.setMaxLines(200);
			// ScrollingMovementMethod lets the multi-line page text scroll inside the TextView
			// itself.
			tx2.setMovementMethod(new ScrollingMovementMethod());
		 	
			if(start<0) start=0;
			tx2.setText(unescape(page));
			  
			tx1.setText(title);
			// Set the top title text red
			tx3.setTextColor(Color.RED);

		} catch (IOException e)
		{
			// On IOException the views keep the previous page's text, while currentPage has
			// already moved on.
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail); 

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
		// Page 1 is the default when the intent carries no extras.
		currentPage = 1;
		start = 0;		
		/*
		 *   Make an AdRequest and load the Google ad
		 */
		PublisherAdView adView = (PublisherAdView) this.findViewById(R.id.adView);

		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

		adView.loadAd(adRequest);

		if (extras != null)
		{
			String j = (String) extras.get(EXTRA_MESSAGE1);
			System.out.println("Test Number " + j);
			// The number is used as given, with no clamping to 1..25. For a starting value of 30,
			// next does nothing (30 < 25 is false) and previous steps down to 29.
			currentPage = Integer.parseInt(j);
		}
			   				
		// Listen for button clicks
		int[] CLICKABLES = { R.id.title2,  R.id.previous, R.id.next,
				 R.id.share, R.id.info, R.id.rate, R.id.email };

		// Every id in CLICKABLES must exist in activity_detail, since a null from findViewById
		// would make setOnClickListener throw.
		for (int i : CLICKABLES)
		{
			findViewById(i).setOnClickListener(this);
		}  
		// The first page is drawn only after currentPage has been set from the intent.
		updateUI();
	}

	@Override
	public void onClick(View view)
	{
		System.out.println("OnClick " + currentPage);
		switch (view.getId())
		{
		case R.id.share:
		{
			System.out.println(" Share clicked");
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			String msg = "Hey! I love this app!. Check this out https://play.google.com/store/apps/details?id=com.almefen.lifeintheuk";
			// GorA starts at 0 and nothing in this class changes it, so the first message is used;
			// setting it to 1 switches the message to the second link.
			if ( GorA == 1 ) 
				msg=  "Hey! I love this app!. Check this out http://www.amazon.com/gp/mas/dl/android?p=com.almefen.lifeintheuk";
			sendIntent.putExtra(Intent.EXTRA_TEXT,msg );
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			break;
		}
		case R.id.info:
			{
				System.out.println(" Info clicked");
				showInfoPopUp();
				break;
			}
		case R.id.rate:
			{
				System.out.println(" Rate clicked");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.almefen.lifeintheuk"));
				if ( GorA == 1 ) 
					intent.setData(Uri.parse("amzn://apps/android?p=com.almefen.lifeintheuk"));
				startActivity(intent);
				break;
			}		
			case R.id.email:
			{
				// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
						"mailto", "support@developer.example", null));
				intent.putExtra(Intent.EXTRA_SUBJECT, "Regarding your Life In The UK App");
				startActivity(Intent.createChooser(intent, "Send email..."));
				break;
			}
			case R.id.title2:
			{
			 
				Uri uri = Uri.parse("http://www.tsoshop.co.uk/bookstore.asp?FO=1240167");

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				break;
			}	
			case R.id.previous:
				// Paging stays within pages 1 to 25. A click at either end leaves currentPage
				// unchanged but still reloads the page.
				if (currentPage > 1)
				{
					currentPage--;
					start=0;
				}

				break;
			case R.id.next:
				if (currentPage < 25)
				{
					currentPage++;
					start=0;
				}

				break; 
		}

		System.out.println("OnClick " + currentPage);

		// Runs after every click, not only previous and next. Sharing or opening info therefore
		// also re-reads the current page and advances the page counter in updateUI.
		updateUI();
	}
 
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings)
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void showInfoPopUp()
	{
		/* 
		 * To show a popup on the screen
		 */
		System.out.println(" Inside showHelpPopUp");
		Context context = getBaseContext();
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// The popup takes 80% of each display dimension; on a 1080 by 1920 display it is 864 by
		// 1536.
		int popupWidth = (int) (width * 0.8);
		int popupHeight = (int) (height * 0.8);
		LinearLayout viewGroup1 = (LinearLayout) findViewById( R.id.mainlayout);
		RelativeLayout viewGroup = (RelativeLayout) findViewById( R.id.popupinfo);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_info, viewGroup);
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		// Set content width and height
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		// Closes the popup window when touch outside of it - when looses focus
		popup.setFocusable(true);
		// Show at an offset from the top left of the main layout
		int OFFSET_X = (int) (width * 0.1);
		// Both offsets are 10% of the display width, so on that same display the popup's top left
		// sits at 108, 108.
		int OFFSET_Y = (int) (width * 0.1);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(viewGroup1, Gravity.NO_GRAVITY, OFFSET_X,
				OFFSET_Y);
		Button close = (Button) layout.findViewById(R.id.closeinfo);
		// Close button click
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener captures the final popup, so the close button dismisses this
				// window.
				popup.dismiss();
			}
		});
	}
}
