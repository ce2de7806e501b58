/*
 * Stand-in for the Amazon Mobile Ads listener: the callbacks that the activities implement.
 * The stand-in AdLayout never calls them, as it loads no ads.
 */
package com.amazon.device.ads;

public interface AdListener {
	void onAdCollapsed(AdLayout adLayout);

	void onAdExpanded(AdLayout adLayout);

	void onAdFailedToLoad(AdLayout adLayout, AdError adError);

	void onAdLoaded(AdLayout adLayout, AdProperties adProperties);
}
