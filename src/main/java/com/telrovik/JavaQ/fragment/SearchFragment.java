/*
 * Searches questions and answers for text typed by the user and shows the matches in an
 * ExpandableListView. Pressing the search button checks the trimmed text length, then starts or
 * restarts loader 0. onCreateLoader reads the current text and passes it as the selection to the
 * search URI. The first result creates a QuestionAnswerAdapter; later results replace its mCursor
 * field and notify it. If the view is rebuilt, an existing adapter is attached again.
 */
package com.telrovik.JavaQ.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telrovik.JavaQ.QuestionAnswerAdapter;
import com.telrovik.JavaQ.R;
import com.telrovik.JavaQ.provider.JavaQuestions;

public class SearchFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	private final static String TAG = SearchFragment.class.getSimpleName();
	/**
	 * Tells how many letters are at least needed to start.
	 */
	private static final int SMALLEST_STRING_LENGTH = 3;
	/**
	 * Constant for orderby clause.
	 */
	public final static String sOrder = "DifficultyLevel";
	/**
	 * column names retrieved from the table.
	 */
	public static final String[] sProjection = {
			"Questions._id",
			"qtext",
			"DifficultyLevel",
			"atext" };

	EditText mSearchText;
	ExpandableListView mList;
	QuestionAnswerAdapter mAdapter;

	private static void log(String msg) {
		Log.d(TAG, msg);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.search,
				container, false);
		ImageButton btn = (ImageButton) parent.findViewById(R.id.search_go_btn);
		mSearchText = (EditText) parent.findViewById(R.id.search_src_text);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String search = mSearchText.getText().toString().trim();
				Context c = getActivity();

				// Applies to the trimmed text, so "  ab " becomes "ab" (length 2) and only shows
				// the too-short toast, while "abc" (length 3) goes on to load.
				if (TextUtils.isEmpty(search) || search.length() < SMALLEST_STRING_LENGTH) {
					Toast.makeText(
							c,
							getActivity().getString(
									R.string.too_short_search),
							Toast.LENGTH_SHORT).show();
				} else {
					// A null adapter means no result has arrived yet, so the loader is started;
					// after that restartLoader is needed, because initLoader would only redeliver
					// the old results for the previous text.
					if (mAdapter == null) {
						getLoaderManager().initLoader(0, null, SearchFragment.this);
					} else {
						getLoaderManager().restartLoader(0, null, SearchFragment.this);
					}
				}
			}
		});

		mList = (ExpandableListView) parent.findViewById(android.R.id.list);
		// Keeps results visible when the view is recreated while the fragment keeps its adapter.
		if (mAdapter != null) {
			mList.setAdapter(mAdapter);
		}

		return parent;
	}

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		log("onCreateLoader");
		// The text is read when the loader is created, so a search uses whatever the field holds
		// at restart time, not at the moment of the click.
		String search = mSearchText.getText().toString().trim();
		log("Search is " + search);
		// The search text is handed to the provider as the selection argument
		return new CursorLoader(getActivity(),
				JavaQuestions.Answers.SEARCH_QUESTION_URI, sProjection, search,
				null, null);
	}

	@Override
	public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
		log("onLoadFinished");
		createOrUpdateAdapter(cursor);
		
		if (mAdapter != null) {
			mAdapter.mCursor = cursor;
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Needs mList, set in onCreateView. The first call creates the adapter and binds it to the
	 * list; later calls only swap the cursor and ask the list to redraw.
	 */
	void createOrUpdateAdapter(final Cursor c) {
		if (mAdapter == null) {
			mAdapter = new QuestionAnswerAdapter(c, getActivity());
			mList.setAdapter(mAdapter);
		} else {
			// The old cursor is not closed here; the loader that delivered it manages its
			// lifetime.
			mAdapter.mCursor = c;
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoaderReset(final Loader<Cursor> loader) {
	}

}
