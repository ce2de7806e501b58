/*
 * Shows the swipe help layout over the question screen and closes when the swipe_help view is
 * tapped.
 */
package com.telrovik.JavaQ;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class HelpOverlayActivity extends Activity implements IConsts
{
	String mCategory;
	long mRowId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mRowId = intent.getLongExtra(IConsts.INTENT_EXTRA_CATEGORY_ID, 0);
		mCategory= intent.getStringExtra("Category");
		setContentView(R.layout.help_swipe);
		findViewById(R.id.swipe_help).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Finishing returns to the question screen that started this overlay.
				finish();
			}
		});
	}
}
