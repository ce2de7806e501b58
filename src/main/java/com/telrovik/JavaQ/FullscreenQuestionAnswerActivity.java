/*
 * Shows one category's questions as swipeable pages, each with the question text, a difficulty
 * rating and an HTML answer. On every start it reads the category id, start position and name from
 * the intent and loads the question cursor on an AsyncTask. When the cursor arrives, it replaces
 * the previous one, builds the pager and title, and schedules the one-time help overlay. Pages are
 * filled by moving the shared mCursor to each requested position. Ads are set up once in onCreate;
 * the load task is cancelled in onStop and the cursor is closed in onDestroy.
 */
package com.telrovik.JavaQ;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telrovik.JavaQ.provider.JavaQuestions;
import com.telrovik.JavaQ.util.Utils;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.smaato.soma.BannerView;

public class FullscreenQuestionAnswerActivity extends SherlockFragmentActivity implements IConsts, AdListener, ViewPager.OnPageChangeListener
{
	private static final boolean DEBUG_LOGGING = true;
	private static final String TAG = FullscreenQuestionAnswerActivity.class.getSimpleName();

	Cursor mCursor;
	ViewPager mPager;
	long mCategoryId;
	int mQuestionCount;
	String mCategoryName;
	int mInitialPos;
	LoadCursorTask mTask;

	private void log(String msg)
	{
		if ( DEBUG_LOGGING )
		{
			Log.i(TAG, msg);
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		log ("onRestart called");
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme has to be set before super.onCreate and setContentView for the Sherlock action
		// bar to use it.
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_screen_question_answer);
		// Has to run after setContentView because it looks up the ad views by id.
		setAds();
		// Show the Up button in the action bar.
		configureActionbar();
	}

	private static final String HELP_SHOWN = "HelpShown";
	private static final long HELP_DELAY = 500;

	//Shows the swipe help overlay the first time only
	void maybeShowHelp( )
	{
		// getPreferences is private to this activity, so the flag is shared by all categories
		// opened here. The flag is written before the overlay starts, so the overlay appears only
		// once.
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		boolean shown = pref.getBoolean(HELP_SHOWN, false);
		if ( shown )
		{
			log("Help already shown");
		}
		else
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(HELP_SHOWN, true);
			editor.commit();
			Intent intent = new Intent();
			intent.setClass(this, HelpOverlayActivity.class);
			startActivity(intent);
		}
	}

	private void configureActionbar( )
	{
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Clamps pos to the range 0 to mQuestionCount and shows it one-based; for example, pos 4 with
	 * 20 questions gives "Name (5/20)". No title is set when there is no category name.
	 */
	void setCategoryTitle( int pos )
	{
		if ( pos > mQuestionCount )
			pos = mQuestionCount;
		if ( pos < 0)
			pos = 0;

		if ( !TextUtils.isEmpty( mCategoryName ))
		{
			//Positions are zero based
			setTitle( String.format("%s (%d/%d)", mCategoryName, pos+1, mQuestionCount));
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// With the default of -1 no load starts, and the pager stays unset.
		mCategoryId = getIntent().getLongExtra( INTENT_EXTRA_CATEGORY_ID, -1);
		mInitialPos = getIntent().getIntExtra( INTENT_EXTRA_CURSOR_OFFSET, 0);
		mCategoryName = getIntent().getStringExtra("Category");

		if ( mCategoryId >= 0)
		{
			Uri uri = ContentUris.withAppendedId( JavaQuestions.CatQuest.QUESTION_ANSWERS_FOR_CAT_URI, mCategoryId);
			// A new task starts on each onStart, so returning from a stop reloads the cursor.
			mTask = (LoadCursorTask) new LoadCursorTask().execute( uri );
		}
	}

	@Override
	protected void onStop()
	{
		if ( mTask != null )
		{
			// A cancelled AsyncTask calls onCancelled rather than onPostExecute, so a load that
			// finishes after stop does not touch the views.
			mTask.cancel(true);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		if ( mCursor != null )
		{
			mCursor.close();
			// Cleared so that QuestionPagerAdapter.getCount reports 0 from here on.
			mCursor = null;
		}
		super.onDestroy();
	}

	void setAdapter( )
	{
		QuestionPagerAdapter adapter = new QuestionPagerAdapter();
		mPager = (ViewPager) findViewById( R.id.question_pager );
		mPager.setAdapter( adapter );
		// The page listener is attached after this jump, so the initial position reaches the title
		// through the explicit setCategoryTitle call below.
		mPager.setCurrentItem( mInitialPos );
		mPager.setOnPageChangeListener( this );
		// Must be set before setCategoryTitle, which clamps against it; while the count is still
		// 0, every position would clamp to 0.
		mQuestionCount = mCursor.getCount();
		setCategoryTitle(mInitialPos);

		// Runs maybeShowHelp 500 ms after the pager is filled.
		findViewById(R.id.full_screen_root).postDelayed(
				new Runnable()
				{	
					@Override
					public void run()
					{
						maybeShowHelp();
					}
				}, 
				HELP_DELAY);
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		// Only the Up button is handled; any other item returns false.
		boolean handled = false;
		switch( item.getItemId() )
		{
		case android.R.id.home:
			onBackPressed();
			handled = true;
			break;
		}
		return handled;
	}

	void hideAmazonAds( )
	{
		findViewById(R.id.amazon_ad_view).setVisibility(View.GONE);
	}

	void hideSmaatoAds( )
	{
		findViewById(R.id.banner_view).setVisibility(View.GONE);
	}

	void hideAllAds( )
	{
		hideAmazonAds();
		hideSmaatoAds();
	}

	void enableSmaatoAds( )
	{
		//Declaring instance of banner
		BannerView banner = (BannerView) findViewById(R.id.banner_view);
		////////Configure ad settings 
		banner.getAdSettings().setPublisherId(PUBLISHER_ID); 
		banner.getAdSettings().setAdspaceId(QUESTION_AD_ID); 
		banner.setAutoReloadEnabled(true);
		banner.setVisibility(View.VISIBLE);
		banner.setAutoReloadFrequency(AD_FREQUENCY_IN_SECS);
		hideAmazonAds();
	}

	void enableAmazonAds( )
	{
        AdRegistration.enableLogging(false);
        AdRegistration.enableTesting(false);
        
        AdLayout adView = (AdLayout) findViewById(R.id.amazon_ad_view);
        adView.setListener(this);
        try
        {
            // Replace API KEY with one from the developer portal 
            AdRegistration.setAppKey(AMAZON_APP_KEY);
            loadAmazonAds( adView );
        }
        catch (final Exception e)
        {
            Log.e(TAG, "Exception thrown: " + e.toString());
            // Returning here skips hideSmaatoAds, so the banner view keeps its layout visibility.
            return; 
        }
        hideSmaatoAds();
	}
	
	void loadAmazonAds( AdLayout adLayout )
	{
        final AdTargetingOptions adOptions = new AdTargetingOptions();
        adLayout.loadAd(adOptions);
	}

	void setAds( )
	{
		// ADS_STATUS is a constant, so each build takes exactly one branch.
		switch( IConsts.ADS_STATUS )
		{
		case SMAATO_ADS:
			enableSmaatoAds( );
			break;
		case AMAZON_ADS:
			enableAmazonAds( );
			break;
		case NO_ADS:
			hideAllAds();
			break;
		}
	}

	@Override
	public void onAdCollapsed(AdLayout adLayout) {}
	@Override
	public void onAdExpanded(AdLayout adLayout) {}
	@Override
	public void onAdFailedToLoad(AdLayout adLayout, AdError adError) {}
	@Override
	public void onAdLoaded(AdLayout adLayout, AdProperties adProperties) {}

	@Override
	public void onPageScrollStateChanged(int state) {}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	@Override
	public void onPageSelected(int pos)
	{
		// Keeps the "(n/total)" title in step with swipes.
		setCategoryTitle( pos );
	}

	private class LoadCursorTask extends AsyncTask<Uri, Void, Cursor>
	{
		@Override
		protected void onPostExecute(Cursor result)
		{
				// A null cursor leaves any existing adapter and title unchanged.
				if ( result != null )
				{
					// The pager moves to the new cursor, so the one from an earlier start is closed
					if ( mCursor != null )
					{
						mCursor.close();
					}
					mCursor = result;
					setAdapter( );
				}
		}
		@Override
		protected Cursor doInBackground( Uri ... params )
		{
			ContentResolver cr = getContentResolver();
			// Runs off the main thread; the projection and sort order come from IConsts, so pages
			// are ordered by DifficultyLevel.
			return cr.query(params[0], sProjection, null, null, sOrder);
		}
	}

	private class QuestionPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return mCursor == null ? 0 : mCursor.getCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// instantiateItem returns the page view itself as the key, so the key and the view are
			// compared directly.
			return view.equals(object);
		}

		@Override
		public void destroyItem (ViewGroup container, int position, Object object)
		{
			container.removeView((View)object);
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public Object instantiateItem (ViewGroup container, int position)
		{
			if ( mCursor == null )
			{
				return null;
			}
			else
			{
				// Every page shares the one cursor, so each call moves it; the column reads below
				// must follow this move with no other use of mCursor in between.
				boolean moved = mCursor.moveToPosition( position );
				if ( !moved )
				{
					log("Failed to move to position " + position);
					return null;
				}
			}
			View itemView = View.inflate(container.getContext(), R.layout.page_item_full_screen_question_answer, null);

			//Update the question
			TextView tv = (TextView) itemView.findViewById(R.id.question_text);
			// Columns are looked up by name and throw if the projection lacks them.
			int columnIndex = mCursor.getColumnIndexOrThrow("qtext");
			int diff = mCursor.getColumnIndexOrThrow("DifficultyLevel");
			String question = mCursor.getString(columnIndex);
			log("Question " + question);
			CharSequence text = QuestionAnswerActivity.processText( question );
			tv.setText( text, TextView.BufferType.SPANNABLE );

			//Update the difficulty
			RatingBar rb = (RatingBar) itemView.findViewById(R.id.difficulty);
			// The integer difficulty is shown directly as a star count.
			rb.setRating( mCursor.getInt (diff));

			//Update the answer
			WebView webView = (WebView) itemView.findViewById( R.id.answer_text );
			webView.getSettings().setJavaScriptEnabled(true);
			int ansIndex = mCursor.getColumnIndexOrThrow( "atext");
			String answer = mCursor.getString(ansIndex);

			log("Answer is " + answer);

			if ( !TextUtils.isEmpty( answer ) )
			{
				// Answers starting with FILE_PREFIX go to Utils.readFileContent; any other answer
				// is set as WebView text.
				if ( answer.startsWith( FILE_PREFIX ))
				{
					Utils.readFileContent( answer, webView);
				}
				else
				{
					Utils.setWebViewText(answer, webView);
				}
				container.addView(itemView, 0);
			}
			else
			{
				// A page with an empty answer is not added to the container, and instantiateItem
				// returns null for it.
				itemView = null;
			}
			return itemView;
		}

		@Override
		public void finishUpdate (ViewGroup container)
		{
		}

		@Override
		public void restoreState (Parcelable state, ClassLoader loader)
		{
		}

		@Override
		public Parcelable saveState ()
		{
			//No need to save state; only plain page views are used, no fragments
			return null;
		}

		@Override
		public void startUpdate (ViewGroup container)
		{
		}
	}
}
