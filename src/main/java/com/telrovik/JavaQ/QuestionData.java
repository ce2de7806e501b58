/*
 * Records the cursor row position a list view was built for, read back from the view tag.
 */
package com.telrovik.JavaQ;

public class QuestionData {
	public final int mPos;

	public QuestionData(final int pos) {
		mPos = pos;
	}
}
