/*
 * Runs the start screen: it loads an ad and wires nine buttons to onClick. Depending on the
 * button, onClick starts TestActivity or MainActivity with a mode string under EXTRA_MESSAGE0,
 * opens a share, store or email intent, or shows one of two full-screen popups. Separately,
 * onWindowFocusChanged counts focus gains in SetAppPref and, while the stored never-ask value is
 * OFF, shows a review popup on every seventh gain. The review popup's buttons feed back into that
 * cycle: never stores ON, which stops the counting, while not now and yes only close the popup and
 * leave the count at 0.
 */
package com.almefen.lifeintheuk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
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

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class LaunchActivity extends Activity implements View.OnClickListener 
{	
	/**
	 * Key for the mode string passed to the started screen. The values used here are Questions,
	 * QuestionsRandom, QuestionsFlag and Book.
	 */
	public final static String EXTRA_MESSAGE0 = "com.MainActivity.Search";
	public final static String EXTRA_MESSAGE1 = "com.MainActivity.String";
	public final static String EXTRA_MESSAGE2 = "com.MainActivity.String2";
	public final static String EXTRA_MESSAGE3 = "com.MainActivity.String3";
	private DatabaseHelper dbHelper = null;

 	/**
 	 * Starts at 0 and is not changed in this class; at 1 the share, rate and review actions use
 	 * the second set of links.
 	 */
 	int GorA = 0;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
 		
		/*
		 * Main entry screen. Load the Google ad
		 * 
		 */
		PublisherAdView adView = (PublisherAdView) this.findViewById(R.id.adView);
		 PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
	 
		 adView.loadAd(adRequest); 		 
		   
		/*
		 * Click on the buttons for Questions and Book
		 * 
		 */
		int[] CLICKABLES = { R.id.questions, R.id.questionsrandom, R.id.questionsflagged, 
				R.id.passing, R.id.book, R.id.share, R.id.info, R.id.rate, R.id.email};

		// Each id must exist in activity_launch, because a null from findViewById would make
		// setOnClickListener throw.
		for (int i : CLICKABLES) 
		{
			findViewById(i).setOnClickListener(this);
		}
	 	
	}

	@Override															 
	public void onClick(View v) 
	{	
		// Shared by the cases that build an intent; the share case uses its own local instead.
		Intent intent; 
		switch (v.getId()) 
		{
		case R.id.share:
		{
			System.out.println(" Share clicked");
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			String msg = "Hey! I love this app!. Check this out https://play.google.com/store/apps/details?id=com.almefen.lifeintheuk";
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
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.almefen.lifeintheuk"));
				if ( GorA == 1 ) 
					intent.setData(Uri.parse("amzn://apps/android?p=com.almefen.lifeintheuk"));
				startActivity(intent);
				break;
			}		
			case R.id.email:
			{	
				intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
						"mailto", "support@developer.example", null));
				intent.putExtra(Intent.EXTRA_SUBJECT, "Regarding your Life In The UK App");
				startActivity(Intent.createChooser(intent, "Send email..."));
				break;
			}
 			// The three question buttons start the same TestActivity and differ only in the string
 			// put under EXTRA_MESSAGE0.
 			case R.id.questions:
				System.out.println("Questions Clicked");
				intent = new Intent(this, TestActivity.class);
				intent.putExtra(EXTRA_MESSAGE0, "Questions" );
				startActivity(intent);
				break; 
 			case R.id.questionsrandom:
				System.out.println("Questions Random Clicked");
				intent = new Intent(this, TestActivity.class);
				intent.putExtra(EXTRA_MESSAGE0, "QuestionsRandom" );
				startActivity(intent);
				break; 
 			case R.id.questionsflagged:
 			{
				System.out.println("Questions Flagged Clicked");
				intent = new Intent(this, TestActivity.class);
				intent.putExtra(EXTRA_MESSAGE0, "QuestionsFlag" );
				startActivity(intent);
				break; 
			}
 			case R.id.book:
				System.out.println("Book Clicked");
				// The book button starts MainActivity rather than TestActivity, with Book as the
				// mode string.
				intent = new Intent(this, MainActivity.class);
				intent.putExtra(EXTRA_MESSAGE0, "Book" );
				startActivity(intent);
				break; 
				 
  			case R.id.passing:
				System.out.println("Passing Types Clicked");
				// This button opens the popup_qs popup instead of starting a new screen.
				showInfoQs() ;
				break; 
    	}
	}

	public void showInfoPopUp() 
	{	
		/* To show a popup on the screen 
		 * 
		 */
		Context context = getBaseContext();
		System.out.println("In showInfoPopUp" );
		Display display = getWindowManager().getDefaultDisplay(); 
 		int width = display.getWidth(); 
 		int height = display.getHeight();
 		// Unlike the detail screen's version, this popup covers the whole display and is placed at
 		// 0, 0.
 		int popupWidth = width;
		int popupHeight = height;
 		LinearLayout viewGroup1 = (LinearLayout) findViewById( R.id.mainlayout);
		RelativeLayout viewGroup = (RelativeLayout) findViewById( R.id.popupinfo);
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_info, viewGroup);
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
 		// Set content width and height
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		// Closes the popup window when touch outside of it - when looses focus
		popup.setFocusable(true);
		// Show at the top left of the main layout
		int OFFSET_X = 0;
		int OFFSET_Y = 0;
 		popup.setBackgroundDrawable(new BitmapDrawable());
 		// Nothing is shown when mainlayout is not in the current layout, because showAtLocation
 		// needs a parent view to take its window token from.
 		if( viewGroup1 != null )
		{
 			popup.showAtLocation(viewGroup1, Gravity.NO_GRAVITY, OFFSET_X, OFFSET_Y);
			// The close button is looked up in the inflated popup view, not in the activity, so it
			// must be defined in popup_info.
			Button closeinfo = (Button) layout.findViewById(R.id.closeinfo);
			// Close button click
			closeinfo.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					popup.dismiss();
				}
			});
			
		}
	}
	public void showInfoQs() 
	{	
		/* To show a popup on the screen 
		 * 
		 */
		Context context = getBaseContext();
		System.out.println("In showInfoQs" );
		Display display = getWindowManager().getDefaultDisplay(); 
 		int width = display.getWidth(); 
 	 	int height = display.getHeight();
 		int popupWidth = width;
		int popupHeight = height;
 		LinearLayout viewGroup1 = (LinearLayout) findViewById( R.id.mainlayout);
		// Follows the same steps as showInfoPopUp, but with popup_qs and its close button closeqs.
		RelativeLayout viewGroup = (RelativeLayout) findViewById( R.id.popupqs);
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_qs, viewGroup);
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
 		// Set content width and height
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		// Closes the popup window when touch outside of it - when looses focus
		popup.setFocusable(true);
		// Show at the top left of the main layout
		int OFFSET_X = 0;
		int OFFSET_Y = 0;
 		popup.setBackgroundDrawable(new BitmapDrawable());
 		if( viewGroup1 != null )
		{
 			popup.showAtLocation(viewGroup1, Gravity.NO_GRAVITY, OFFSET_X, OFFSET_Y);
			Button closeinfo = (Button) layout.findViewById(R.id.closeqs);
			// Close button click
			closeinfo.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					popup.dismiss();
				}
			});
			
		}
	}
	/**
	 * It has the Activity signature, so the framework calls it whenever this window gains or loses
	 * focus; only gains are counted.
	 */
	public void onWindowFocusChanged(boolean focus) 
	{
		if( focus ==true )
		{
			System.out.println(" onWindowFocusChanged" );
 		 
 			SetAppPref p = new SetAppPref(this);	
  
   			// Putting the constant first makes a null stored value count as not OFF, so counting
   			// is skipped. Storing ON from the review popup's never button stops the counting
   			// unless the value is set back to OFF.
   			if( "OFF".equals(p.GetNever()) )
   			{
   				// The counter runs from 0 to 6. A stored 5 becomes 6, while a stored 6 is reset to
   				// 0 and the review popup is shown, so the popup appears on every seventh focus
   				// gain. Integer.valueOf throws NumberFormatException on a non-numeric stored
   				// value.
   				int times = Integer.valueOf( p.GetTimes() );

  				if( times<6 ) 
   	 			{
   	 				times++;
   	 				p.SetTimes(Integer.toString(times));
   	 			}else
   	 			{
   	 				// The reset is saved before the popup opens, so closing it with not now starts
   	 				// a fresh cycle of seven.
   	 				p.SetTimes(Integer.toString(0));
   	 				showReviewPopUp();
   	 				System.out.println(" onWindowFocusChanged - calling review" );
   	 			}
   			}
 		}
	}
	public void showReviewPopUp() 
	{	
		/* To show a popup on the screen 
		 * 
		 */
		Context context = getBaseContext();
		// Declared final so the never button's anonymous listener can capture it.
		final SetAppPref p = new SetAppPref(this);	
		
		System.out.println("In showReviewPopUp" );
		Display display = getWindowManager().getDefaultDisplay(); 
 		int width = display.getWidth(); 
 		int height = display.getHeight();
 		// The popup is 80% of the display wide and 35% tall; on a 1000 by 2000 display it is 800
 		// by 700.
 		int popupWidth = (int) (width * 0.8);
		int popupHeight = (int) (height * 0.35);
 		LinearLayout viewGroup1 = (LinearLayout) findViewById( R.id.mainlayout);
		RelativeLayout viewGroup = (RelativeLayout) findViewById( R.id.popupreview);
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_review, viewGroup);
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
 		// Set content width and height
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		// Closes the popup window when touch outside of it - when looses focus
		popup.setFocusable(true);
		// Show at an offset from the top left of the main layout
		int OFFSET_X = (int) (width * 0.1);
		// The X offset is 10% of the width and the Y offset 30% of the height. On that display the
		// popup's top left is at 100, 600, which leaves equal 10% margins on each side.
		int OFFSET_Y = (int) (height * 0.3);
 		popup.setBackgroundDrawable(new BitmapDrawable());
 		if( viewGroup1 != null )
		{
			System.out.println("Viewgroup is not null, looking at review");
 			popup.showAtLocation(viewGroup1, Gravity.NO_GRAVITY, OFFSET_X, OFFSET_Y);
 			Button never = (Button) layout.findViewById(R.id.neverreview);
			// Never ask for a review again
			never.setOnClickListener(new View.OnClickListener()  
			{
				@Override
				public void onClick(View v) 
				{
					// Only this button writes ON; the other two leave the never-ask value as OFF.
					p.SetNever("ON");
					popup.dismiss();
				}
			});
			Button notnow = (Button) layout.findViewById(R.id.notnowreview);
			notnow.setOnClickListener(new View.OnClickListener()  
			{
				@Override
				public void onClick(View v) 
				{
 					popup.dismiss();
				}
			});
			Button yesreview = (Button) layout.findViewById(R.id.yesreview);
			yesreview.setOnClickListener(new View.OnClickListener()  
			{
				@Override
				public void onClick(View v) 
				{
					// The popup is dismissed before the store intent starts, and the intent picks
					// its link by GorA, as the rate button does.
					popup.dismiss();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.almefen.lifeintheuk"));
					if ( GorA == 1 ) 
						intent.setData(Uri.parse("amzn://apps/android?p=com.almefen.lifeintheuk")); 
 					startActivity(intent);				}
			});
			
		}
	}
 	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.launch, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
