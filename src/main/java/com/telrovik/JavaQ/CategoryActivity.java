/*
 * Lists question categories from the content provider and opens a question screen for the tapped
 * one. If the first query returns too few rows, it registers a receiver for the
 * DATABASE_INITIALIZED broadcast and builds the list only when that arrives, by querying again. If
 * the rows are already there, it builds the list right away and sends that broadcast itself. The
 * receiver is registered only on the waiting path and is released in onDestroy.
 */
package com.telrovik.JavaQ;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.telrovik.JavaQ.provider.JavaQuestions;

public class CategoryActivity extends ListActivity implements AdapterView.OnItemClickListener
{
	Cursor mCursor;
	SimpleCursorAdapter mAdapter;
	DatabaseReceiver mDBNotificationReceiver;

	/**
	 * A cursor with this many rows or fewer counts as not loaded; for example, 9 rows waits for
	 * the broadcast, while 10 rows shows the list at once.
	 */
	private static final int TOTAL_CATEGORIES = 9;
	private static final boolean showAnswers = true;

	private static final String TAG = "CatAct";
	private static final boolean DEBUG_LOGGING = true;
	/**
	 * CursorAdapter needs an _id column, so BaseColumns._ID must stay in this projection next to
	 * the displayed title.
	 */
	private static final String[] sProjection =
		{
				BaseColumns._ID, 
				"title"
		};

	private static void log(String msg)
	{
		if (DEBUG_LOGGING)
		{
			Log.i(TAG, msg);
		}
	}

	boolean showFullScreen = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mCursor = managedQuery(JavaQuestions.Categories.CONTENT_URI, sProjection, null, null, null);

		//Categories are not loaded yet; wait for the database to be initialized
		if ( mCursor.getCount() <= TOTAL_CATEGORIES )
		{
			// Stays registered until onDestroy, so a broadcast arriving at any point before then
			// rebuilds the list.
			mDBNotificationReceiver = new DatabaseReceiver();
			registerReceiver( mDBNotificationReceiver, 
					new IntentFilter (JavaQuestions.DATABASE_INITIALIZED) );
			// This cursor never reaches an adapter; requery replaces mCursor with a fresh query.
			mCursor.deactivate();
			setContentView(R.layout.categories);
		}
		else
		{
			createListAdapter();
			//Categories are initialized
			Log.i(TAG, "Sending broadcast");
			// Sent only when the data is already present, for any receivers waiting on
			// initialization.
			Intent intent = new Intent (JavaQuestions.DATABASE_INITIALIZED);
			sendBroadcast(intent);
		}
	}

	void createListAdapter( )
	{
		setContentView(R.layout.categories);

		// Binds each row's "title" column to the R.id.category view in the row layout.
		mAdapter = new SimpleCursorAdapter(this,
				R.layout.category_list_item, mCursor, 
				new String[] { "title" }, 
				new int[] { R.id.category });

		setListAdapter(mAdapter);
		getListView().setOnItemClickListener( this );
	}

	/**
	 * Runs from DatabaseReceiver.onReceive; it replaces the earlier cursor and rebuilds the
	 * adapter and content view.
	 */
	void requery( )
	{
		//The database is loaded now: query the categories again and show them
		mCursor = managedQuery(JavaQuestions.Categories.CONTENT_URI, sProjection, null, null, null);
		createListAdapter();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Null unless onCreate took the waiting branch, so nothing is unregistered when no
		// receiver was registered.
		if ( mDBNotificationReceiver != null)
		{
			unregisterReceiver(mDBNotificationReceiver);
		}
	}


	@Override
	protected void onPause()
	{
		super.onPause();
	}


	@Override
	protected void onResume()
	{
		super.onResume();
	}


	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id)
	{
		Intent intent = new Intent();
		if ( showFullScreen )
		{
			log("Showing full screen");
			intent.setClass(getApplicationContext(), FullscreenQuestionAnswerActivity.class);
		}
		else
		{
			intent.setClass(getApplicationContext(), QuestionAnswerActivity.class);	
		}
		// id is the row's _id; the full-screen activity reads it through the IConsts key.
		intent.putExtra( "CategoryId", id);
		intent.putExtra( IConsts.INTENT_EXTRA_CATEGORY_ID, id);
		// The category title is taken from the clicked row's view rather than from the cursor.
		TextView textView = (TextView)view.findViewById(R.id.category);
		CharSequence text = textView.getText();
		intent.putExtra ("Category", text);
		startActivity(intent);
	}


	class DatabaseReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.i(TAG, "Received intent. DB initialized " );
			requery( );
		}
	}
}
