/*
 * Shows the question categories as a list, using a CursorLoader over the categories content URI
 * and a SimpleCursorAdapter that starts with no cursor. onActivityCreated starts loader 0,
 * attaches the adapter and click listener, and registers a receiver for the database-initialized
 * broadcast. Each such broadcast restarts loader 0, so the list is read again once the data
 * exists. onLoadFinished swaps each delivered cursor into the shared adapter. A tapped row opens
 * the full-screen question activity for that category.
 */
package com.telrovik.JavaQ.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telrovik.JavaQ.FullscreenQuestionAnswerActivity;
import com.telrovik.JavaQ.IConsts;
import com.telrovik.JavaQ.R;
import com.telrovik.JavaQ.provider.JavaQuestions;

public class CategoriesFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener, IConsts {
	private final static String TAG = CategoriesFragment.class.getSimpleName();
	private final static boolean SHOW_FULL_SCREEN = true;
	/**
	 * Shared by onActivityCreated, which creates it, and onLoadFinished, which gives it each new
	 * cursor.
	 */
	SimpleCursorAdapter mAdapter;
	/**
	 * "_id" must be present because a cursor adapter needs that column; it is also the rowId that
	 * onItemClick receives.
	 */
	private static final String[] sProjection = { "_id", "title" };

	private static void log(String msg) {
		Log.i(TAG, msg);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		log("Creating adapter");
		// Flags 0 means the adapter does not watch the cursor for changes itself; fresh data
		// arrives only through the loader.
		mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.category_list_item, null, new String[] { "title" },
				new int[] { R.id.category }, 0);
		getLoaderManager().initLoader(0, null, this);

		setListAdapter(mAdapter);
		getListView().setOnItemClickListener(this);
		// Reload the categories once the database has been initialized
		mDBNotificationReceiver = new DatabaseReceiver();
		getActivity().registerReceiver(mDBNotificationReceiver, new IntentFilter(JavaQuestions.DATABASE_INITIALIZED));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.categories, container, false);
		// The ListFragment's own view, which holds the list, becomes the first child of the
		// categories layout, so getListView still finds it.
		parent.addView(v, 0);
		return parent;
	}

	@Override
	public void onDestroyView() {
		// Unregistered before super so the activity is still available; this pairs with the
		// registration in onActivityCreated.
		getActivity().unregisterReceiver(mDBNotificationReceiver);
		super.onDestroyView();
	}

	DatabaseReceiver mDBNotificationReceiver;

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		// With no selection or sort order, every category row is requested in the provider's
		// default order.
		return new CursorLoader(getActivity(), JavaQuestions.Categories.CONTENT_URI, sProjection,
				null, null, null);
	}

	@Override
	public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
		// swapCursor does not close the previous cursor; closing it is left to the loader that
		// produced it.
		mAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(final Loader<Cursor> loader) {
	}

	private void requery() {
		// Uses the same id 0 as initLoader, so the existing query is dropped and run again.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long rowId) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), FullscreenQuestionAnswerActivity.class);
		// Because the adapter is cursor-backed, rowId is the "_id" value of the tapped category.
		intent.putExtra(INTENT_EXTRA_CATEGORY_ID, rowId);
		// Offset 0 starts the question view at the first question of the category.
		intent.putExtra(INTENT_EXTRA_CURSOR_OFFSET, 0);
		// Passes the title shown in the tapped row, read from R.id.category as bound by the
		// adapter.
		intent.putExtra("Category", ((TextView) view.findViewById(R.id.category)).getText());
		startActivity(intent);
	}

	boolean isFirstTime() {
		return true;
	}

	class DatabaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Fires on any broadcast matching the DATABASE_INITIALIZED filter, whatever its
			// extras.
			requery();
		}
	}
}
