/*
 * Stand-in for the ad library's request, which no registry here serves: an ad service is not
 * rebuilt, so the request carries nothing and PublisherAdView shows no ad for it.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest
{
	public static class Builder
	{
		public PublisherAdRequest build()
		{
			return new PublisherAdRequest();
		}
	}
}
