/*
 * Starts CategoryActivity on a freshly filled database and checks its ten category rows. It then
 * checks that clicking a row starts the full-screen question pager with that row's category id and
 * name.
 */
package com.telrovik.JavaQ;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
	@Test
	public void listsTheCategoriesOnceTheDatabaseHasLoaded() throws Exception {
		// The receiver is registered before the activity starts, so the broadcast sent during its
		// first query can't be missed.
		final boolean[] initialized = Waits.databaseInitialized();
		final CategoryActivity activity = Robolectric.setupActivity(CategoryActivity.class);
		Waits.until(() -> initialized[0]);
		final ListView list = activity.getListView();
		assertEquals(10, list.getAdapter().getCount());

		shadowOf(list).performItemClick(3);
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullscreenQuestionAnswerActivity.class.getName(), intent.getComponent().getClassName());
		// Row position 3 carries id 4, because the categories are numbered from 1 in list order.
		assertEquals(4, intent.getLongExtra(IConsts.INTENT_EXTRA_CATEGORY_ID, -1));
		assertEquals("JNI", intent.getStringExtra("Category"));
		assertEquals("JNI", ((TextView) list.getChildAt(3).findViewById(R.id.category)).getText().toString());
	}
}
