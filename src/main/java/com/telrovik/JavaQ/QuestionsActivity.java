/*
 * Lists the question texts of one category as a plain list. The category id and name come from the
 * launching intent: the id selects the provider rows and the name becomes the window title.
 */
package com.telrovik.JavaQ;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.SimpleCursorAdapter;

import com.telrovik.JavaQ.provider.JavaQuestions;

public class QuestionsActivity extends ListActivity {
	/**
	 * Intent extra keys, also read by QuestionAnswerActivity to pick its category and title.
	 */
	public static final String CATEGORY_ID = "CategoryId";
	public static final String CATEGORY_NAME = "Category";
	private static final boolean dontShowAnswers = true;
	long mCategory;
	private static final String[] sProjection = { "Questions._id", "qtext" };
	private static final String TAG = "QuestionActivity";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		mCategory = intent.getLongExtra(CATEGORY_ID, -1);
		// -1 marks a missing extra, so the activity closes without querying.
		if (mCategory == -1) {
			Log.w(TAG, "No category specified");
			finish();
			return;
		}
		setTitle(intent.getStringExtra(CATEGORY_NAME));
		setContentView(R.layout.questions);
		final Cursor cursor = managedQuery(ContentUris.withAppendedId(JavaQuestions.CatQuest.QUESTION_FOR_CAT_URI, mCategory),
				sProjection, null, null, null);
		// Binds each row's qtext column to the category text view in category_list_item. The
		// projection also asks for Questions._id to give the adapter row ids.
		final SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.category_list_item, cursor,
				new String[] { "qtext" }, new int[] { R.id.category });
		setListAdapter(adapter);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
