/*
 * Tests the app's content provider through a ContentResolver, each on a database filled by
 * Waits.loadDatabase. The tests check the seeded categories, questions and answers, every query
 * URI the app uses, search terms with quotes in them, and inserts into the three tables, along
 * with the IllegalArgumentException for URIs the provider refuses. column() runs a query and
 * collects one named column of each row into a list, closing the cursor when done.
 */
package com.telrovik.JavaQ.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.telrovik.JavaQ.IConsts;
import com.telrovik.JavaQ.Waits;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JavaQContentProviderTest {
	private ContentResolver mResolver;

	@Before
	public void loadFreshDatabase() throws Exception {
		mResolver = RuntimeEnvironment.getApplication().getContentResolver();
		Waits.loadDatabase();
	}

	/**
	 * The column is looked up by name, so any projection order works, and getColumnIndexOrThrow
	 * fails the test if the name is missing.
	 */
	private List<String> column(final Uri uri, final String[] projection, final String selection, final String column) {
		final List<String> values = new ArrayList<>();
		try (Cursor c = mResolver.query(uri, projection, selection, null, null)) {
			while (c.moveToNext()) {
				values.add(c.getString(c.getColumnIndexOrThrow(column)));
			}
		}
		return values;
	}

	@Test
	public void fillsTheDatabaseFromTheResources() {
		// The ten seeded titles in the order the query returns them; JNI is used below as category
		// 4.
		assertEquals(List.of("Classes and Objects", "JVM", "Collections", "JNI", "Threads", "I/O", "Exceptions",
				"Networking", "Reflection", "Miscellaneous"),
				column(JavaQuestions.Categories.CONTENT_URI, new String[] { "_id", "title" }, null, "title"));

		final Uri classes = ContentUris.withAppendedId(JavaQuestions.CatQuest.QUESTION_ANSWERS_FOR_CAT_URI, 1);
		// sProjection columns 1, 2 and 3 hold question text, difficulty and answer, and sOrder
		// puts the level 1 question first and the level 3 question last.
		try (Cursor c = mResolver.query(classes, IConsts.sProjection, null, null, IConsts.sOrder)) {
			assertEquals(3, c.getCount());
			c.moveToFirst();
			assertEquals("What is a class?", c.getString(1));
			assertEquals(1, c.getInt(2));
			assertEquals("A class is a blueprint that declares the fields and methods its objects share.", c.getString(3));
			c.moveToLast();
			assertEquals("Why must hashCode be overridden together with equals?", c.getString(1));
			assertEquals(3, c.getInt(2));
		}
		// Category 4 yields the three JNI questions, in the order the query returns them.
		assertEquals(List.of("What is JNI?", "How is a native library loaded?", "Why delete local references in a long native loop?"),
				column(ContentUris.withAppendedId(JavaQuestions.CatQuest.QUESTION_FOR_CAT_URI, 4),
						new String[] { "Questions._id", "qtext" }, null, "qtext"));
	}

	@Test
	public void answersEachUriTheAppQueries() {
		// Thirty questions and thirty answers are seeded; one answer names an asset after
		// IConsts.FILE_PREFIX instead of holding text.
		assertEquals(30, column(JavaQuestions.Questions.CONTENT_URI, new String[] { "_id", "qtext" }, null, "qtext").size());
		final List<String> answers = column(JavaQuestions.Answers.CONTENT_URI, new String[] { "_id", "atext" }, null, "atext");
		assertEquals(30, answers.size());
		assertTrue(answers.contains(IConsts.FILE_PREFIX + "io_buffering.html"));
		// A null projection returns every column, including qtext, for the links between
		// categories and questions.
		final List<String> linked = column(JavaQuestions.CatQuest.CONTENT_URI, null, null, "qtext");
		assertEquals(30, linked.size());
		assertTrue(linked.contains("What is JNI?"));
		try (Cursor c = mResolver.query(JavaQuestions.Answers.RANDOM_QUESTION_URI, new String[] { "qtext", "DifficultyLevel", "atext" },
				null, null, IConsts.sOrder)) {
			// The random query yields between one and four rows.
			assertTrue(c.getCount() >= 1 && c.getCount() <= 4);
			while (c.moveToNext()) {
				// each row is a question together with its own answer
				final Cursor same = mResolver.query(JavaQuestions.Answers.SEARCH_QUESTION_URI, IConsts.sProjection, c.getString(0), null, null);
				assertTrue(same.moveToFirst());
				assertEquals(c.getString(2), same.getString(3));
				same.close();
			}
		}
	}

	@Test
	public void searchesQuestionsAndAnswersWithQuotesInTheText() {
		final String[] projection = IConsts.sProjection;
		// The search term is passed as the selection; "can't" holds a quote and must still match
		// its one question.
		assertEquals(List.of("Why can't an overriding method throw broader checked exceptions?"),
				column(JavaQuestions.Answers.SEARCH_QUESTION_URI, projection, "can't", "qtext"));
		// found once in a question and once in another question's answer
		assertEquals(Set.of("How does a HashMap find a value?", "Why must hashCode be overridden together with equals?"),
				new HashSet<>(column(JavaQuestions.Answers.SEARCH_QUESTION_URI, projection, "hashCode", "qtext")));
		// A term made of a quote and SQL text must match as plain text and find nothing, rather
		// than change the query.
		assertTrue(column(JavaQuestions.Answers.SEARCH_QUESTION_URI, projection, "' OR 1=1 --", "qtext").isEmpty());
	}

	@Test
	public void insertsIntoTheThreeTablesAndRefusesOtherUris() {
		final ContentValues category = new ContentValues();
		category.put(JavaQuestions.Categories.TITLE, "Generics");
		// New rows take the next ids: category 11 after the ten seeded, question 31 after the
		// thirty.
		assertEquals(ContentUris.withAppendedId(JavaQuestions.Categories.CONTENT_URI, 11),
				mResolver.insert(JavaQuestions.Categories.CONTENT_URI, category));
		final ContentValues question = new ContentValues();
		question.put(JavaQuestions.Questions.QTEXT, "What is type erasure?");
		question.put(JavaQuestions.Questions.LEVEL, JavaQuestions.Questions.DIFFICULTY_ADVANCED);
		final Uri questionUri = mResolver.insert(JavaQuestions.Questions.CONTENT_URI, question);
		assertEquals(31, ContentUris.parseId(questionUri));
		final ContentValues answer = new ContentValues();
		answer.put(JavaQuestions.Answers.ATEXT, "Generic types are checked by the compiler and dropped from the bytecode.");
		// QUESTION_ID links the answer to the question just inserted, and a search for a word of
		// it must then return that question.
		answer.put(JavaQuestions.Answers.QUESTION_ID, ContentUris.parseId(questionUri));
		mResolver.insert(JavaQuestions.Answers.CONTENT_URI, answer);
		assertEquals(List.of("What is type erasure?"),
				column(JavaQuestions.Answers.SEARCH_QUESTION_URI, IConsts.sProjection, "erasure", "qtext"));

		// Insert must throw IllegalArgumentException both for the random-question URI and for a
		// path the provider doesn't know; an insert that returns fails the test.
		for (final Uri refused : new Uri[] { JavaQuestions.Answers.RANDOM_QUESTION_URI,
				Uri.parse("content://" + JavaQuestions.AUTHORITY + "/unknown") }) {
			try {
				mResolver.insert(refused, category);
				fail("inserted into " + refused);
			} catch (final IllegalArgumentException expected) {
			}
		}
		try {
			// A query on an unknown path must throw IllegalArgumentException as well.
			mResolver.query(Uri.parse("content://" + JavaQuestions.AUTHORITY + "/unknown"), null, null, null, null);
			fail("queried an unknown URI");
		} catch (final IllegalArgumentException expected) {
		}
	}
}
