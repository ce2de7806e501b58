/*
 * Shows a random set of questions with their answers in an ExpandableListView. A CursorLoader
 * queries the random-question URI, sorted by difficulty level. Each delivered cursor gets a new
 * QuestionAnswerAdapter that is set on the list. onCreateView must have found the list view before
 * a load finishes. When the fragment stops, loader 0 is restarted so the next showing has a fresh
 * set.
 */
package com.telrovik.JavaQ.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.telrovik.JavaQ.QuestionAnswerAdapter;
import com.telrovik.JavaQ.R;
import com.telrovik.JavaQ.provider.JavaQuestions;

public class RandomQuestionsFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	private final static String TAG = RandomQuestionsFragment.class
			.getSimpleName();
	ExpandableListAdapter mAdapter;
	ExpandableListView mExpandableListView;
	/**
	 * Passed as the loader's sort order, so rows come back ordered by the DifficultyLevel column.
	 */
	public final static String sOrder = "DifficultyLevel";

	private static final String[] sProjection = {
			"qtext",
			"DifficultyLevel",
			"atext" };

	private static void log(String msg) {
		Log.d(TAG, msg);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If loader 0 already exists, initLoader hands back its last cursor instead of querying
		// again; only onStop forces a new query.
		getLoaderManager().initLoader(0, null, this);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.random,
				container, false);
		// onLoadFinished uses this field directly, so it must be set before any load completes.
		mExpandableListView = (ExpandableListView) parent
				.findViewById(android.R.id.list);

		return parent;
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		log("On create loader");
		// No selection is given, so which questions appear is decided by the provider behind this
		// URI.
		return new CursorLoader(getActivity(), JavaQuestions.Answers.RANDOM_QUESTION_URI,
				sProjection, null, null, sOrder);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor newCursor) {
		// A new adapter is built for every cursor, and setAdapter replaces the previous one
		// instead of updating it.
		mAdapter = new QuestionAnswerAdapter(newCursor, getActivity());
		log("in onLoadFinished");
		mExpandableListView.setAdapter(mAdapter);

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		log("onLoader reset called");

	}



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only logs; no loader call is made here.
		log("Calling  onAttach restartloader");

	}

	@Override
	public void onStop() {
		log("onStop called");
		// Fetch a new random set for the next time the fragment is shown
		getLoaderManager().restartLoader(0, null, this);
		super.onStop();
	}

}
