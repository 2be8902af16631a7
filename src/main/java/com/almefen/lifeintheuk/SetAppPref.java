package com.almefen.lifeintheuk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept as strings in its SharedPreferences so that they last between screens
 * and launches. never is "OFF" until the user asks for no more review prompts; times and page
 * count are decimal counters that start at "0".
 */
public class SetAppPref
{
	private SharedPreferences prefs;

	public SetAppPref(Context context)
	{
		prefs = context.getSharedPreferences("lifeintheuk", Context.MODE_PRIVATE);
	}

	private void set(String key, String value)
	{
		prefs.edit().putString(key, value).commit();
	}

	public String GetNever()
	{
		return prefs.getString("never", "OFF");
	}

	public void SetNever(String never)
	{
		set("never", never);
	}

	public String GetTimes()
	{
		return prefs.getString("times", "0");
	}

	public void SetTimes(String times)
	{
		set("times", times);
	}

	public String GetPageCount()
	{
		return prefs.getString("pagecount", "0");
	}

	public void SetPageCount(String count)
	{
		set("pagecount", count);
	}
}
