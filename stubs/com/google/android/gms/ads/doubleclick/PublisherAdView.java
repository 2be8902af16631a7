/*
 * Stand-in for the ad library's banner view, which no registry here serves: an ad service is not
 * rebuilt, so this is a plain empty view that keeps the banner's place in the layouts and shows no
 * ad.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PublisherAdView extends View
{
	public PublisherAdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(PublisherAdRequest request)
	{
		System.out.println("PublisherAdView stand-in: no ad is loaded");
	}
}
