/*
 * Shows rows from the provider's random-question URI, ordered by DifficultyLevel, as an expandable
 * question-and-answer list through QuestionAnswerAdapter. The activity closes itself when the
 * query returns null or no rows.
 */
package com.telrovik.JavaQ;

import android.app.ExpandableListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListAdapter;

import com.telrovik.JavaQ.provider.JavaQuestions;

public class RandomQuestionActivity extends ExpandableListActivity {
	/**
	 * Must include qtext, atext and DifficultyLevel, because the adapter throws when any of these
	 * columns is missing.
	 */
	private static final String[] sProjection = { "qtext", "DifficultyLevel", "atext" };
	private static final String TAG = "RandomActivity";
	public static final String sOrder = "DifficultyLevel";

	ExpandableListAdapter mAdapter;

	Cursor mCursor;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCursor = queryRandom();
		if (mCursor == null) {
			Log.i(TAG, "Error in cursor");
			finish();
		} else if (mCursor.moveToFirst() == false) {
			Log.i(TAG, "Empty cursor");
			mCursor.close();
			finish();
		} else {
			mAdapter = new QuestionAnswerAdapter(mCursor, this);
			setListAdapter(mAdapter);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-runs the query each time the activity resumes, refreshing the rows the adapter reads.
		mCursor.requery();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	Cursor queryRandom() {
		return managedQuery(JavaQuestions.Answers.RANDOM_QUESTION_URI, sProjection, null, null, sOrder);
	}
}
