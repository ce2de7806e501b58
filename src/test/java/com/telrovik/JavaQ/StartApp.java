package com.telrovik.JavaQ;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as the host does, with the launcher activity that the manifest names, lets the
 * database load and prints what the screen shows: the title, the tab labels and the rows of the
 * list. Run it with the start command in README.md; the screen is tall enough for every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class StartApp {
	@Test
	public void start() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		final Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		final ListView list = (ListView) activity.findViewById(android.R.id.list);
		Waits.until(() -> list.getCount() > 0);
		System.out.println("Started " + launch.getComponent().getShortClassName());
		System.out.println("Title: " + activity.getTitle());
		final ActionBar bar = activity.getActionBar();
		for (int i = 0; i < bar.getTabCount(); i++) {
			System.out.println("Tab: " + bar.getTabAt(i).getText() + (bar.getSelectedTab() == bar.getTabAt(i) ? " (selected)" : ""));
		}
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println("Row: " + ((TextView) list.getChildAt(i).findViewById(R.id.category)).getText());
		}
	}
}
