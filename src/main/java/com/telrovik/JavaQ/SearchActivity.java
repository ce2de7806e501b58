/*
 * Searches questions by text and shows the matches as an expandable question-and-answer list. A
 * button click checks the typed text and runs the provider query on a background thread.
 * createAdapter then posts the resulting cursor to the UI thread, where it either becomes the
 * first adapter or replaces the current adapter's cursor.
 */
package com.telrovik.JavaQ;

import android.app.ExpandableListActivity;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telrovik.JavaQ.provider.JavaQuestions;

public class SearchActivity extends ExpandableListActivity implements View.OnClickListener {
	/**
	 * Trimmed search text shorter than this is rejected with a toast.
	 */
	private static final int SMALLEST_STRING_LENGTH = 3;
	public static final String[] sProjection = { "Questions._id", "qtext", "DifficultyLevel", "atext"};
	public static final String sOrder = "DifficultyLevel";

	QuestionAnswerAdapter mAdapter;

	Cursor mCursor;

	EditText mSearchText;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		final ImageButton btn = (ImageButton) findViewById(R.id.search_go_btn);
		btn.setOnClickListener(this);
		mSearchText = (EditText) findViewById(R.id.search_src_text);
	}

	/**
	 * All adapter and list changes run on the UI thread. On a later search the old cursor is
	 * closed before the new one is installed, so only one search cursor stays open;
	 * notifyDataSetChanged then rebuilds the rows from it.
	 */
	void createAdapter( final Cursor c ) {
		runOnUiThread( new Runnable() {

			@Override
			public void run() {
				if( mAdapter == null ) {
					mAdapter = new QuestionAnswerAdapter(c, SearchActivity.this);
					setListAdapter(mAdapter);
				} else {
					mAdapter.mCursor.close();
					mAdapter.mCursor = c;
					getExpandableListView().invalidate();
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	public void onClick(final View view) {
		final String search = mSearchText.getText().toString().trim();
		// Example: '  ab ' trims to 'ab', which has length 2 and is rejected.
		if (TextUtils.isEmpty(search) || search.length() < SMALLEST_STRING_LENGTH) {
			Toast.makeText(this, getString(R.string.too_short_search), Toast.LENGTH_SHORT).show();
		} else {
			// Query off the UI thread, then hand the cursor back to the UI thread
			final Thread worker = new Thread( new Runnable() {
				
				@Override
				public void run() {

					// If the query throws SQLiteException, no cursor is handed over and the
					// current list stays as it was.
					try{
						// The trimmed search text is passed as the selection string, and the
						// provider decides how it is matched. mCursor is written from this worker
						// thread.
						mCursor = getContentResolver().query(JavaQuestions.Answers.SEARCH_QUESTION_URI, sProjection, search, null, sOrder);
						createAdapter( mCursor );
					}
					catch( final SQLiteException ex ){
					}
					
				}
			});
			worker.start();
		}
	}
}
