/*
 * Backs an expandable list with a cursor of question rows. Each row is one group showing the
 * question text and a difficulty rating, with exactly one child showing the answer in a WebView.
 * Every view call first moves the shared cursor to the requested group position, so no call
 * depends on where the previous one left it. The cursor field is public so a caller can swap in a
 * new result and notify the adapter.
 */
package com.telrovik.JavaQ;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telrovik.JavaQ.util.Utils;

public class QuestionAnswerAdapter extends BaseExpandableListAdapter implements IConsts {
	private static final String TAG = QuestionAnswerAdapter.class.getSimpleName();
	Context mContext;
	public Cursor mCursor;
	final int questionIndex;
	final int answerIndex;
	final int difficultyLevelIndex;

	public QuestionAnswerAdapter(final Cursor cursor, final Context context) {
		mContext = context;
		mCursor = cursor;
		// Column indices are resolved once. getColumnIndexOrThrow throws IllegalArgumentException
		// when qtext, atext or DifficultyLevel is absent, so every caller's projection must
		// include all three.
		questionIndex = mCursor.getColumnIndexOrThrow("qtext");
		answerIndex = mCursor.getColumnIndexOrThrow("atext");
		difficultyLevelIndex = mCursor.getColumnIndexOrThrow("DifficultyLevel");
		mCursor.moveToFirst();
	}

	public Object getChild(final int groupPos, final int childPos) {
		return "test";
	}

	public long getChildId(final int groupPosition, final int childPosition) {
		return childPosition;
	}

	/**
	 * Always inflates a fresh view rather than reusing convertView. The tag stores the group
	 * position for the context menu. If the cursor cannot reach that position, the blank view is
	 * still returned. An answer starting with FILE_PREFIX goes to Utils.readFileContent, other
	 * non-empty text goes to Utils.setWebViewText, and an empty answer leaves the WebView
	 * untouched.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View convertView, final ViewGroup parent) {
		final View v = View.inflate(mContext, R.layout.answer, null);
		v.setTag(new QuestionData(groupPosition));
		if (mCursor.moveToPosition(groupPosition) == false) {
			Log.d(TAG, "Could not move to the position");
		} else {
			final WebView webView = (WebView) v.findViewById(R.id.answer_text);
			webView.getSettings().setJavaScriptEnabled(true);
			final String raw = mCursor.getString(answerIndex);
			if (!TextUtils.isEmpty(raw)) {
				if (raw.startsWith(FILE_PREFIX)) {
					Utils.readFileContent(raw, webView);
				} else {
					Utils.setWebViewText(raw, webView);
				}
			}
		}
		return v;
	}

	/**
	 * Each question has exactly one child: its answer.
	 */
	public int getChildrenCount(final int groupPosition) {
		return 1;
	}

	public Object getGroup(final int groupPosition) {
		return null;
	}

	/**
	 * One group per cursor row.
	 */
	public int getGroupCount() {
		return mCursor.getCount();
	}

	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	/**
	 * Unlike getChildView, a failed cursor move here throws. A passed convertView is reused, and
	 * its text, rating and tag are all overwritten, so nothing stale carries over. The integer
	 * difficulty becomes the star rating directly.
	 */
	public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
		if (mCursor.moveToPosition(groupPosition) == false) {
			throw new IllegalArgumentException("Invalid moveToPosition in getGroupView");
		}
		View v;
		if (convertView == null) {
			v = View.inflate(mContext, R.layout.question, null);
		} else {
			v = convertView;
		}
		final TextView tv = (TextView) v.findViewById(R.id.question_text);
		final String raw = mCursor.getString(questionIndex);
		tv.setText(QuestionAnswerActivity.processText(raw), TextView.BufferType.SPANNABLE);
		final RatingBar rb = (RatingBar) v.findViewById(R.id.difficulty);
		rb.setRating(mCursor.getInt(difficultyLevelIndex));
		v.setTag(new QuestionData(groupPosition));
		return v;
	}

	/**
	 * Ids equal positions, so they stay stable only while the cursor's row order is unchanged.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}
}
