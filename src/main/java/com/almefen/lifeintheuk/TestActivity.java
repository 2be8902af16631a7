/*
 * Runs a multiple-choice quiz screen. onCreate reads a topic from the launching Intent, loads an
 * array of QuestionData from an SQLite file through DatabaseHelper, registers this activity as the
 * click listener for every interactive view and draws the first question. Each click goes through
 * onClick, which moves currentIndex, toggles and saves a question's flag, starts share, rate or
 * email intents, or grades a chosen option. It then calls updateUI, which redraws everything from
 * Qs, currentIndex, colorRed and colorGreen. The info button opens a full-screen popup.
 */
package com.almefen.lifeintheuk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;

public class TestActivity extends Activity implements View.OnClickListener
{
	/**
	 * EXTRA_MESSAGE0 is the key onCreate reads the topic from.
	 */
	public static final String EXTRA_MESSAGE0 = "com.MainActivity.Search";
	public static final String EXTRA_MESSAGE1 = "com.MainActivity.String";
	public static final String EXTRA_MESSAGE2 = "com.MainActivity.String2";
	public static final String EXTRA_MESSAGE3 = "com.MainActivity.String3";
	
	/**
	 * Read only in onClick, where a value of 1 switches the share text and the rate URI to the
	 * second set of store links.
	 */
	int GorA = 0;	// 0 if Google. Else Amazon
	String topic ;
	public QuestionData [] Qs;
	private DatabaseHelper dbHelper = null;
	/**
	 * totalIndex is Qs.length, or 0 when nothing was loaded. updateUI draws nothing while it is 0.
	 */
	public int totalIndex;
	/**
	 * Kept within 0 to Qs.length-1 by the navigation cases in onClick.
	 */
	public int currentIndex;
	int AnsVisible;
	/**
	 * colorRed and colorGreen hold the option number (1 to 4) to paint, or 0 for none. onClick
	 * resets both on every click, so a highlight lasts only until the next click.
	 */
	int colorRed = 0;
	int colorGreen = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);			
		// Look up the AdView as a resource and load a request.
		PublisherAdView adView = (PublisherAdView) this.findViewById(R.id.adView);
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		
		// Without extras, topic stays null.
		if (b!=null)
		{
			topic =(String) b.get(EXTRA_MESSAGE0);
			System.out.println("TestActivity Topic is " + topic);
		}
		
		if (dbHelper == null)
		{
			dbHelper = new DatabaseHelper(getBaseContext(),"ukquestions.sqlite");
			
			try{
					// "Questions" loads with argument 0, "QuestionsFlag" with argument 1, and
					// "QuestionsRandom" uses the random query. Any other topic leaves Qs null, and
					// the screen then shows no question.
					if (topic.equals("Questions"))
					{
						Qs = dbHelper.GetQuestionsFromDataBase(0);
					}
					else if (topic.equals("QuestionsFlag"))
					{
						Qs = dbHelper.GetQuestionsFromDataBase(1);
					}
					else if (topic.equals("QuestionsRandom"))
					{							
						Qs = dbHelper.GetRandomQuestionsFromDataBase();
						System.out.println(" Qs.length " + Qs.length);
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
		}
		if (Qs!=null)
			System.out.println(" Question Count is " + Qs.length);
		else
			System.out.println(" Question Count is 0");
				
		currentIndex = 0;
		if (Qs == null)
			totalIndex = 0;
		else
			totalIndex = Qs.length;
		
		AnsVisible = 0;
        
		// Every id here routes to onClick, which tells them apart by view id.
		int[] CLICKABLES = {R.id.prev, R.id.next, 
				R.id.prev100, R.id.next100, R.id.opt1, R.id.opt2,
				R.id.opt3, R.id.opt4, R.id.rflag, R.id.gflag,
				R.id.share, R.id.info, R.id.rate, R.id.email};
		
		for (int clickable : CLICKABLES) {
			findViewById(clickable).setOnClickListener(this);
		}
		updateUI();
	}
	
	public void updateUI()
	{
		// Guards every Qs[currentIndex] access below against an empty or missing array.
		if (totalIndex>0)
		{
			System.out.println("@@@@@ CurrentIndex " + currentIndex);
			TextView question = (TextView) findViewById(R.id.title);
			question.setText(Qs[currentIndex].question);
			
			TextView current = (TextView) findViewById(R.id.count);
			current.setText("Count: " + (currentIndex + 1) + " / " + totalIndex);
			
			ImageView rflag = (ImageView) findViewById(R.id.rflag);
			ImageView gflag = (ImageView) findViewById(R.id.gflag);
			System.out.println("Flag is " + Qs[currentIndex].flag);
			// A flag of 0 shows the gflag icon, and any other value shows rflag. Tapping the
			// visible icon in onClick flips the flag, so the two icons swap.
			if (Qs[currentIndex].flag==0)
			{
				rflag.setVisibility(View.GONE);
				gflag.setVisibility(View.VISIBLE);
			}
			else
			{
				rflag.setVisibility(View.VISIBLE);
				gflag.setVisibility(View.GONE);
			}
			Button option1 = (Button)findViewById(R.id.opt1);
			option1.setText(Qs[currentIndex].option1);
			Button option2 = (Button)findViewById(R.id.opt2);
			option2.setText(Qs[currentIndex].option2);
			Button option3 = (Button)findViewById(R.id.opt3);
			option3.setText(Qs[currentIndex].option3);
			Button option4 = (Button)findViewById(R.id.opt4);
			option4.setText(Qs[currentIndex].option4);
			
			// Each button is reset to the default drawable first, which clears the colours from
			// the previous answer before the new ones are applied.
			option1.setBackgroundResource(R.drawable.button);
			option2.setBackgroundResource(R.drawable.button);
			option3.setBackgroundResource(R.drawable.button);
			option4.setBackgroundResource(R.drawable.button);
			
			switch (colorRed)
			{
			case 1:
					option1.setBackgroundColor(Color.RED);
					break;
			case 2:
					option2.setBackgroundColor(Color.RED);
					break;
			case 3:
					option3.setBackgroundColor(Color.RED);
					break;
			case 4:
					option4.setBackgroundColor(Color.RED);
					break;
			default:
					break;
			}
			
			switch (colorGreen)
			{
				case 1:
						option1.setBackgroundColor(Color.GREEN);
						break;
				case 2:
						option2.setBackgroundColor(Color.GREEN);
						break;
				case 3:
						option3.setBackgroundColor(Color.GREEN);
						break;
				case 4:
						option4.setBackgroundColor(Color.GREEN);
						break;
				default:
						break;
			}
				
		}
	}
	@Override
	public void onClick(View v)
	{
		// Stays 0 for every click that is not an answer button, so no grading happens for
		// navigation or flag clicks.
		int isOpt = 0;

		colorGreen = 0;
		colorRed = 0;
		// When no questions were loaded, every click is ignored, including share, info, rate and
		// email.
		if (Qs!=null)
		{
			switch (v.getId())
			{
			case R.id.share:
				System.out.println(" Share clicked");
				Intent sendIntent = new Intent();
				  sendIntent.setAction(Intent.ACTION_SEND);
				  String msg = "Hey! I love this app!. Check this out https://play.google.com/store/apps/details?id=com.almefen.lifeintheuk";
				  if (GorA == 1)
				  {
					  msg = "Hey! I love this app!. Check this out http://www.amazon.com/gp/mas/dl/android?p=com.almefen.lifeintheuk";
				  }
				  sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
				  sendIntent.setType("text/plain");
				  startActivity(sendIntent);
				break;
			case R.id.info:
				System.out.println(" Info clicked");
				showInfoPopUp();
				break;
			case R.id.rate:
				System.out.println(" Rate clicked");
				Intent intent = new Intent(Intent.ACTION_VIEW);  
				intent.setData(Uri.parse("market://details?id=com.almefen.lifeintheuk"));
				if (GorA == 1)
					intent.setData(Uri.parse("amzn://apps/android?p=com.almefen.lifeintheuk"));

				startActivity(intent);
				break;
			case R.id.email:
				  Intent Eintent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
				                   "feedback@mail.example", null));
				  Eintent.putExtra(Intent.EXTRA_SUBJECT, "Regarding your Life In The UK App");
				  startActivity(Intent.createChooser(Eintent, "Send email..."));
				  break;
			case R.id.next:
				// Stops at the last question rather than wrapping around.
				if (currentIndex < (Qs.length-1))
					currentIndex ++;
				break;
			case R.id.prev:
				if (currentIndex > 0)
					currentIndex --;
				break;
			case R.id.rflag:
				// Clears the flag both in memory and in the database, using the question's id.
				// updateUI then shows the gflag icon.
				Qs[currentIndex].flag = 0;
				try
				{
					dbHelper.updateFlag(Qs[currentIndex].id, 0);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				break;
			case R.id.gflag:
				Qs[currentIndex].flag = 1;
				try
				{
					dbHelper.updateFlag(Qs[currentIndex].id, 1);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				break;
			case R.id.prev100:
				// Jumps back 100 questions, clamped at the start. From index 150 it goes to 50,
				// and from index 42 it goes to 0.
				if ((currentIndex-100)>=0)
					currentIndex = currentIndex-100;
				else
					currentIndex = 0;
				break;
			case R.id.next100:
				// Jumps forward 100 questions, clamped at the end. With 250 questions, index 100
				// goes to 200, and index 180 goes to 249.
				if ((currentIndex+100)<=(Qs.length-1))
					currentIndex = currentIndex + 100;
				else
					currentIndex = (Qs.length-1);
				break;
			case R.id.opt1:
				isOpt = 1;
				break;
			case R.id.opt2:
				isOpt = 2;
				break;
			case R.id.opt3:
				isOpt = 3;
				break;
			case R.id.opt4:
				isOpt = 4;
				break;
			default:
				break;
			}
			
			colorGreen = 0;
			colorRed = 0;
			
			// A correct tap paints only that option green. A wrong tap paints the correct option
			// green and the tapped one red. For example, with correct = 3 and a tap on option 2,
			// colorGreen becomes 3 and colorRed becomes 2.
			if (isOpt>0)
			{
				if (isOpt == Qs[currentIndex].correct)
				{
					System.out.println("Answer is correct");
					colorGreen = isOpt;
				}
				else
				{
					colorGreen = Qs[currentIndex].correct;
					colorRed = isOpt;
				}
			}
			
			// Runs after every click, including share and rate, so the view always reflects
			// currentIndex and the colour fields.
			updateUI();
		}	
	}
	public void showInfoPopUp()
	{
		Context context=getBaseContext();
		System.out.println("In showInfoPopUp");
		Display display = getWindowManager().getDefaultDisplay();
		int OFFSET_X = 0;
		int OFFSET_Y = 0;
		
		// The popup takes the whole display size, so it covers the quiz screen.
		int width = display.getWidth();
		int height = display.getHeight();
		int popupWidth = width;
		int popupHeight = height;
		
		LinearLayout mainLayout =  (LinearLayout) this.findViewById(R.id.mainlayout);
		RelativeLayout popupLayout = (RelativeLayout) this.findViewById(R.id.popupinfo);

		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The popup layout is inflated into the popupinfo view and returned as the popup's
		// content.
		View layout = inflater.inflate(R.layout.popup_info,popupLayout);
		
		final PopupWindow popup = new PopupWindow(context); 
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);
		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());
		
		// The popup is shown, and its close button wired, only when mainLayout exists as the
		// anchor view. Otherwise nothing appears.
		if (mainLayout!=null)
		{
			popup.showAtLocation(mainLayout, Gravity.NO_GRAVITY, OFFSET_X, OFFSET_Y);
			// The close handler dismisses the same popup instance, which the anonymous listener
			// captures through the final local.
			Button closeinfo = (Button) layout.findViewById(R.id.closeinfo);
			closeinfo.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					popup.dismiss();
				}
			}) ;
		} 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.test, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed without any action, and all other items go to the default
		// handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
