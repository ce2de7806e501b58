/*
 * Stand-in for the Amazon Mobile Ads banner view, so that the layouts and ad code of the app run.
 * It fetches and shows no ads; with no children it takes no room.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout {
	public AdLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(final AdListener listener) {
	}

	/** Loads nothing: no ad service stands behind the stand-in. */
	public boolean loadAd(final AdTargetingOptions options) {
		return false;
	}
}
