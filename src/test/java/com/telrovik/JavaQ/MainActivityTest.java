/*
 * Tests MainActivity's three tabs, whose fragments are added under their class names, so
 * fragment() finds each by that tag. Before each test the activity is set up while a receiver
 * waits for the DATABASE_INITIALIZED broadcast, so every query sees the filled database. The tests
 * select tabs through the action bar, drive the category list, the random list and the search
 * form, and check that the fragments keep or rebuild their lists across lifecycle steps, tab
 * changes, detach and attach, and re-creation of the activity.
 */
package com.telrovik.JavaQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.telrovik.JavaQ.fragment.CategoriesFragment;
import com.telrovik.JavaQ.fragment.RandomQuestionsFragment;
import com.telrovik.JavaQ.fragment.SearchFragment;
import com.telrovik.JavaQ.provider.JavaQuestions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so tests can step the lifecycle or recreate the activity; mActivity is then replaced
	 * with the new instance.
	 */
	private ActivityController<MainActivity> mController;
	private MainActivity mActivity;

	@Before
	public void startOnAFreshDatabase() throws Exception {
		final boolean[] initialized = Waits.databaseInitialized();
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		mActivity = mController.get();
		Waits.until(() -> initialized[0]);
	}

	private Fragment fragment(final Class<? extends Fragment> type) {
		// Null until the tab has been selected once, since MainActivity adds a tab's fragment only
		// when the tab is first chosen.
		return mActivity.getSupportFragmentManager().findFragmentByTag(type.getName());
	}

	private ExpandableListView list(final Class<? extends Fragment> type) {
		// Used for the random and search fragments, whose lists are expandable; the cast fails for
		// any other kind of list.
		return (ExpandableListView) fragment(type).getView().findViewById(android.R.id.list);
	}

	@Test
	public void opensOnTheCategoriesTab() throws Exception {
		final ActionBar bar = mActivity.getSupportActionBar();
		// The tabs appear in the order MainActivity adds them, and the first is selected on start.
		assertEquals(3, bar.getTabCount());
		assertEquals("Categories", bar.getTabAt(0).getText());
		assertEquals("Random", bar.getTabAt(1).getText());
		assertEquals("Search", bar.getTabAt(2).getText());
		assertEquals(0, bar.getSelectedNavigationIndex());

		final ListView categories = ((CategoriesFragment) fragment(CategoriesFragment.class)).getListView();
		// Waits for the ten rows and for at least three laid-out children, because getChildAt(2)
		// needs a child view, not just an adapter count.
		Waits.until(() -> categories.getCount() == 10 && categories.getChildCount() > 2);
		assertEquals("Collections", ((TextView) categories.getChildAt(2).findViewById(R.id.category)).getText().toString());
		shadowOf(categories).performItemClick(2);
		final Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(FullscreenQuestionAnswerActivity.class.getName(), intent.getComponent().getClassName());
		// Row 2 is category id 3, since ids start at 1; offset 0 opens the pager at its first
		// question.
		assertEquals(3, intent.getLongExtra(IConsts.INTENT_EXTRA_CATEGORY_ID, -1));
		assertEquals(0, intent.getIntExtra(IConsts.INTENT_EXTRA_CURSOR_OFFSET, -1));
		assertEquals("Collections", intent.getStringExtra("Category"));
	}

	@Test
	public void randomTabShowsQuestionsWithTheirAnswers() throws Exception {
		mActivity.getSupportActionBar().getTabAt(1).select();
		// Selecting the tab adds its fragment, and the list adapter is set later, so the poll
		// checks both.
		Waits.until(() -> fragment(RandomQuestionsFragment.class) != null
				&& list(RandomQuestionsFragment.class).getExpandableListAdapter() != null);
		final ExpandableListView list = list(RandomQuestionsFragment.class);
		final ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The random query returns between one and four rows, so the count isn't fixed.
		assertTrue(adapter.getGroupCount() >= 1 && adapter.getGroupCount() <= 4);
		final Map<String, String> answers = new HashMap<>();
		// Builds a map from question text to answer text, using sProjection columns 1 and 3 and a
		// search with an empty selection, which the test expects to cover every question.
		try (Cursor c = mActivity.getContentResolver().query(JavaQuestions.Answers.SEARCH_QUESTION_URI, IConsts.sProjection, "", null, null)) {
			while (c.moveToNext()) {
				answers.put(c.getString(1), c.getString(3));
			}
		}
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			final String answer = answers.get(QuestionScreensTest.question(list, group));
			// An answer that names a file is shown from an asset, so it can't be compared with the
			// column; only plain answers are checked against the wrapped HTML.
			if (!answer.startsWith(IConsts.FILE_PREFIX)) {
				assertEquals("<html><body>" + answer + "</body></html>",
						FullscreenQuestionAnswerActivityTest.answer(adapter.getChildView(group, 0, true, null, list)));
			}
		}

		// The test expects the fragment to reload after a stop and start and put a new adapter
		// into the same list view.
		mController.pause().stop().start().resume();
		Waits.until(() -> list.getExpandableListAdapter() != adapter);
		assertNotSame(adapter, list.getExpandableListAdapter());
	}

	private void search(final String text) {
		// The search tab must have been selected before, or the fragment and its view don't exist.
		final SearchFragment search = (SearchFragment) fragment(SearchFragment.class);
		((EditText) search.getView().findViewById(R.id.search_src_text)).setText(text);
		search.getView().findViewById(R.id.search_go_btn).performClick();
	}

	@Test
	public void searchTabListsTheMatchingQuestions() throws Exception {
		mActivity.getSupportActionBar().getTabAt(2).select();
		Waits.until(() -> fragment(SearchFragment.class) != null && fragment(SearchFragment.class).getView() != null);
		// Two characters are refused with a toast.
		search("ab");
		assertEquals(mActivity.getString(R.string.too_short_search), ShadowToast.getTextOfLatestToast());

		// "volatile" matches one question; "socket" then matches two, and the same adapter object
		// must show two groups rather than being replaced.
		search("volatile");
		Waits.until(() -> list(SearchFragment.class).getExpandableListAdapter() != null);
		final ExpandableListAdapter adapter = list(SearchFragment.class).getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		search("socket");
		Waits.until(() -> adapter.getGroupCount() == 2);

		// the list keeps its results across a change of tab
		mActivity.getSupportActionBar().getTabAt(0).select();
		// Leaving the tab and coming back hides and shows the kept fragment, so its view and
		// results should survive.
		mActivity.getSupportActionBar().getTabAt(2).select();
		Waits.until(() -> fragment(SearchFragment.class).isVisible());
		final ExpandableListView list = list(SearchFragment.class);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		final Set<String> questions = new HashSet<>();
		for (int group = 0; group < 2; group++) {
			questions.add(QuestionScreensTest.question(list, group));
		}
		// Group order isn't checked, so the two questions are compared as a set.
		assertEquals(Set.of("Which class opens a TCP connection?", "Why set a timeout on a socket read?"), questions);

		// a new view of the kept fragment shows the results as well
		final Fragment search = fragment(SearchFragment.class);
		// Detach drops the fragment's view and attach builds a new one, with
		// executePendingTransactions making each take effect at once; the new list must differ
		// from the old yet still show two results, so the fragment has to keep its results outside
		// its view.
		mActivity.getSupportFragmentManager().beginTransaction().detach(search).commit();
		mActivity.getSupportFragmentManager().executePendingTransactions();
		mActivity.getSupportFragmentManager().beginTransaction().attach(search).commit();
		mActivity.getSupportFragmentManager().executePendingTransactions();
		Waits.until(() -> list(SearchFragment.class) != list && list(SearchFragment.class).getExpandableListAdapter() != null);
		assertEquals(2, list(SearchFragment.class).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void showsOneTabAfterTheActivityIsRecreated() throws Exception {
		// Selecting random and then search makes all three fragments exist before the re-creation.
		mActivity.getSupportActionBar().getTabAt(1).select();
		mActivity.getSupportActionBar().getTabAt(2).select();
		// recreate gives a new activity instance, so mActivity is reassigned for fragment() to
		// use.
		mActivity = mController.recreate().get();
		// After re-creation the first tab is selected again, so only the categories fragment may
		// be visible and the other two must be hidden.
		Waits.until(() -> fragment(CategoriesFragment.class).isVisible());
		assertTrue(fragment(RandomQuestionsFragment.class).isHidden());
		assertTrue(fragment(SearchFragment.class).isHidden());

		// only the new categories list still listens for the database
		int listening = 0;
		// Counts registered receivers whose class is nested in CategoriesFragment; a count of 2
		// would mean the fragment from before re-creation was still registered. The receiver from
		// Waits.databaseInitialized is nested in Waits and isn't counted.
		for (final ShadowApplication.Wrapper wrapper : shadowOf(mActivity.getApplication()).getRegisteredReceivers()) {
			listening += wrapper.broadcastReceiver.getClass().getEnclosingClass() == CategoriesFragment.class ? 1 : 0;
		}
		assertEquals(1, listening);
	}
}
