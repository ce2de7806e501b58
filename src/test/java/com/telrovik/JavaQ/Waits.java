package com.telrovik.JavaQ;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.telrovik.JavaQ.provider.JavaQuestions;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Bounded polls of the main looper, for the loaders, tasks and threads the app runs. */
public final class Waits {
	private Waits() {
	}

	public static void until(final Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("waited 10 s in vain", condition.call());
	}

	/** Listens for DATABASE_INITIALIZED; call before the first query of a test. */
	public static boolean[] databaseInitialized() {
		final boolean[] received = { false };
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				received[0] = true;
			}
		}, new IntentFilter(JavaQuestions.DATABASE_INITIALIZED));
		return received;
	}

	/** Creates and fills a fresh database, as the first query of the app does. */
	public static void loadDatabase() throws Exception {
		final boolean[] initialized = databaseInitialized();
		RuntimeEnvironment.getApplication().getContentResolver()
				.query(JavaQuestions.Categories.CONTENT_URI, null, null, null, null).close();
		until(() -> initialized[0]);
	}
}
