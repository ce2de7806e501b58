/*
 * Tests FullscreenQuestionAnswerActivity, the pager that shows one question of a category per
 * page, each on a database loaded before the test. controller builds the activity from an intent
 * with category id, cursor offset 0 and category name, and start sets it up and polls until mPager
 * is set. pages and answer read back what the pager shows: pages puts the page views in screen
 * order, and answer decodes the HTML last loaded into a page's WebView, undoing the URL encoding
 * that Utils.setWebViewText applies. The tests cover the title, paging, difficulty order, answers
 * read from assets, a restart's new cursor, the ad views and the one-time swipe help.
 */
package com.telrovik.JavaQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FullscreenQuestionAnswerActivityTest {
	@Before
	public void loadDatabase() throws Exception {
		Waits.loadDatabase();
	}

	/** Started as CategoriesFragment starts it. */
	static ActivityController<FullscreenQuestionAnswerActivity> controller(final long categoryId, final String category) {
		// Offset 0 opens the pager on the first question, which the title "(1/3)" below checks.
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenQuestionAnswerActivity.class);
		intent.putExtra(IConsts.INTENT_EXTRA_CATEGORY_ID, categoryId);
		intent.putExtra(IConsts.INTENT_EXTRA_CURSOR_OFFSET, 0);
		intent.putExtra("Category", category);
		return Robolectric.buildActivity(FullscreenQuestionAnswerActivity.class, intent);
	}

	static FullscreenQuestionAnswerActivity start(final long categoryId, final String category) throws Exception {
		// setup runs create, start and resume, and mPager is then polled for rather than assumed.
		final FullscreenQuestionAnswerActivity activity = controller(categoryId, category).setup().get();
		Waits.until(() -> activity.mPager != null);
		return activity;
	}

	/** The pages the pager holds, left to right. */
	static List<View> pages(final ViewPager pager) {
		final List<View> pages = new ArrayList<>();
		// A ViewPager holds only the current page and its neighbours as children, and child order
		// need not follow page order, so they are sorted by left edge; with three pages and item 1
		// current, all three are children.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages.add(pager.getChildAt(i));
		}
		pages.sort(Comparator.comparingInt(View::getLeft));
		return pages;
	}

	static String answer(final View page) throws Exception {
		final WebView webView = (WebView) page.findViewById(R.id.answer_text);
		// getLastLoadData holds the URL-encoded string that was passed to loadData; decoding turns
		// each %20 back into a space and yields the wrapped HTML.
		return URLDecoder.decode(shadowOf(webView).getLastLoadData().data, "UTF-8");
	}

	@Test
	public void pagesThroughACategoryEasiestFirst() throws Exception {
		final FullscreenQuestionAnswerActivity activity = start(1, "Classes and Objects");
		// The title is the category name followed by the position and the count, here first of
		// three.
		assertEquals("Classes and Objects (1/3)", activity.getTitle().toString());
		activity.mPager.setCurrentItem(1);
		// Idling the main looper runs any work the page change queued before the title is read, so
		// it shows 2/3.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Classes and Objects (2/3)", activity.getTitle().toString());

		final List<View> pages = pages(activity.mPager);
		assertEquals(3, pages.size());
		final String[] questions = { "What is a class?", "What is the difference between an abstract class and an interface?",
				"Why must hashCode be overridden together with equals?" };
		// Pages follow difficulty, easiest first, so the page at index level - 1 must be rated
		// level: the first page 1 star, the third 3.
		for (int level = 1; level <= 3; level++) {
			final View page = pages.get(level - 1);
			assertEquals(questions[level - 1], ((TextView) page.findViewById(R.id.question_text)).getText().toString());
			// A delta of 0 requires the rating to match exactly.
			assertEquals(level, ((RatingBar) page.findViewById(R.id.difficulty)).getRating(), 0);
		}
		assertEquals("<html><body>A class is a blueprint that declares the fields and methods its objects share.</body></html>",
				answer(pages.get(0)));

		// Clicking the home item must finish the activity.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closesTheEarlierCursorWhenStartedAgain() throws Exception {
		// The controller is kept here so the lifecycle can be stepped by hand.
		final ActivityController<FullscreenQuestionAnswerActivity> controller = controller(2, "JVM").setup();
		final FullscreenQuestionAnswerActivity activity = controller.get();
		Waits.until(() -> activity.mCursor != null);
		final Cursor first = activity.mCursor;
		// After a stop and restart the test expects a new cursor in mCursor, the old one closed,
		// and the title rebuilt at position 1 of 3.
		controller.pause().stop().restart().start().resume();
		Waits.until(() -> activity.mCursor != first);
		assertTrue(first.isClosed());
		assertEquals("JVM (1/3)", activity.getTitle().toString());
	}

	@Test
	public void showsAnAnswerFromAFile() throws Exception {
		final FullscreenQuestionAnswerActivity activity = start(6, "I/O");
		activity.mPager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Only the start and one inner snippet of the answer are checked, not the whole page.
		final String answer = answer(pages(activity.mPager).get(1));
		assertTrue(answer, answer.startsWith("<html><body><p>A BufferedInputStream reads a large block"));
		assertTrue(answer, answer.contains("new BufferedInputStream(new FileInputStream(\"data.bin\"))"));
	}

	@Test
	public void showsTheBannerThatAdsStatusPicks() throws Exception {
		// Pins the ads status that the two visibility checks rely on: with this status the banner
		// view is shown and the other ad view is gone, and a different status fails here first.
		assertEquals(IConsts.AdStatus.SMAATO_ADS, IConsts.ADS_STATUS);
		final FullscreenQuestionAnswerActivity activity = start(2, "JVM");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_view).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.amazon_ad_view).getVisibility());
	}

	@Test
	public void opensTheSwipeHelpTheFirstTimeOnly() throws Exception {
		final FullscreenQuestionAnswerActivity first = start(3, "Collections");
		// Advancing the main looper by 500 ms lets a delayed start of the help screen run before
		// the next started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		final Intent help = shadowOf(first).getNextStartedActivity();
		assertEquals(HelpOverlayActivity.class.getName(), help.getComponent().getClassName());

		final HelpOverlayActivity overlay = Robolectric.buildActivity(HelpOverlayActivity.class, help).setup().get();
		// Clicking the help view must finish the overlay; after that a second start of the same
		// category opens no help, so the first showing has to be remembered across activity
		// instances.
		overlay.findViewById(R.id.swipe_help).performClick();
		assertTrue(overlay.isFinishing());

		final FullscreenQuestionAnswerActivity second = start(3, "Collections");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Null means no activity was started within the same 500 ms.
		assertNull(shadowOf(second).getNextStartedActivity());
	}
}
