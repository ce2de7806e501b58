/*
 * Tests four activities that are each built from an intent on a loaded database: the question list
 * of one category, the expandable question-and-answer list with its long-press menu, the random
 * question list and the search screen. category builds the intent both category screens read.
 * question renders a group row through the adapter to get the text the list shows, so it works for
 * rows that aren't laid out.
 */
package com.telrovik.JavaQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens that the host starts from an intent: jobs 9 to 12. */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {
	@Before
	public void loadDatabase() throws Exception {
		Waits.loadDatabase();
	}

	private static Intent category(final Class<?> screen, final long id, final String name) {
		// Both category screens read id and name under QuestionsActivity's keys, so the same
		// intent serves QuestionAnswerActivity as well.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(QuestionsActivity.CATEGORY_ID, id)
				.putExtra(QuestionsActivity.CATEGORY_NAME, name);
	}

	/** The question text of a group row, as the list shows it. */
	static String question(final ExpandableListView list, final int group) {
		// Asks the adapter for a new group view with no view to reuse, rather than reading a
		// laid-out child.
		return ((TextView) list.getExpandableListAdapter().getGroupView(group, false, null, list).findViewById(R.id.question_text))
				.getText().toString();
	}

	@Test
	public void questionsActivityListsTheQuestionsOfACategory() {
		final QuestionsActivity activity = Robolectric.buildActivity(QuestionsActivity.class,
				category(QuestionsActivity.class, 5, "Threads")).setup().get();
		// The category name from the intent becomes the title.
		assertEquals("Threads", activity.getTitle().toString());
		final ListAdapter adapter = activity.getListView().getAdapter();
		// Category 5 has three questions, and each row shows its question in the view with id
		// R.id.category.
		assertEquals(3, adapter.getCount());
		assertEquals("What is a deadlock?",
				((TextView) adapter.getView(1, null, activity.getListView()).findViewById(R.id.category)).getText().toString());

		final Intent noCategory = new Intent(RuntimeEnvironment.getApplication(), QuestionsActivity.class);
		// Without the category extras the activity must finish itself during setup.
		assertTrue(Robolectric.buildActivity(QuestionsActivity.class, noCategory).setup().get().isFinishing());
	}

	@Test
	public void questionAnswerActivityOpensTheLongPressedQuestionFullScreen() throws Exception {
		final QuestionAnswerActivity activity = Robolectric.buildActivity(QuestionAnswerActivity.class,
				category(QuestionAnswerActivity.class, 2, "JVM")).setup().get();
		final ExpandableListView list = activity.getExpandableListView();
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		assertEquals("What does the JVM do?", question(list, 0));
		assertEquals("What are the generations of the heap?", question(list, 2));
		// The rows are laid out, so getChildAt(2) is the third question, rated 3; a delta of 0
		// requires an exact match.
		assertEquals(3, ((RatingBar) list.getChildAt(2).findViewById(R.id.difficulty)).getRating(), 0);
		assertEquals(activity.getResources().getColor(R.color.text_background), ((ColorDrawable) list.getBackground()).getColor());
		// Shows the banner view and hides the other ad view, as the full-screen screen does.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_view).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.amazon_ad_view).getVisibility());

		// The long-press menu is read through the latest alert dialog, and its first item must
		// start the full-screen activity.
		assertTrue(list.showContextMenuForChild(list.getChildAt(1)));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullscreenQuestionAnswerActivity.class.getName(), intent.getComponent().getClassName());
		final FullscreenQuestionAnswerActivity fullScreen = Robolectric.buildActivity(FullscreenQuestionAnswerActivity.class, intent)
				.setup().get();
		Waits.until(() -> fullScreen.mPager != null);
		// The pager opens on the pressed question, so row 1 becomes item 1, with the category id 2
		// carried over.
		assertEquals(1, fullScreen.mPager.getCurrentItem());
		assertEquals(2, fullScreen.mCategoryId);
	}

	@Test
	public void randomQuestionActivityShowsUpToFourQuestions() {
		final ExpandableListView list = Robolectric.setupActivity(RandomQuestionActivity.class).getExpandableListView();
		final int count = list.getExpandableListAdapter().getGroupCount();
		// The random query gives one to four questions, so only the range is checked.
		assertTrue(count >= 1 && count <= 4);
		// Only checks that the first row reads as a question, since which question comes first is
		// random.
		assertTrue(question(list, 0).endsWith("?"));
	}

	@Test
	public void searchActivityListsTheMatchingQuestions() throws Exception {
		final SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
		final EditText text = (EditText) activity.findViewById(R.id.search_src_text);
		text.setText("ab");
		activity.findViewById(R.id.search_go_btn).performClick();
		// Two characters are refused with a toast before any result is shown.
		assertEquals(activity.getString(R.string.too_short_search), ShadowToast.getTextOfLatestToast());

		text.setText("deadlock");
		activity.findViewById(R.id.search_go_btn).performClick();
		// mAdapter is set only once the search has finished, so the test polls for it.
		Waits.until(() -> activity.mAdapter != null);
		assertEquals(1, activity.mAdapter.getGroupCount());
		assertEquals("What is a deadlock?", question(activity.getExpandableListView(), 0));
	}
}
