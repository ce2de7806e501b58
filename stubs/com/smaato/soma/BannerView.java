/*
 * Stand-in for the Smaato banner view, so that the layouts and ad code of the app run.
 * It fetches and shows no ads; with no children it takes no room.
 */
package com.smaato.soma;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
	private final AdSettings mAdSettings = new AdSettings();

	public BannerView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public AdSettings getAdSettings() {
		return mAdSettings;
	}

	public void setAutoReloadEnabled(final boolean enabled) {
	}

	public void setAutoReloadFrequency(final int seconds) {
	}
}
