package com.telrovik.JavaQ;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.telrovik.JavaQ.fragment.CategoriesFragment;
import com.telrovik.JavaQ.fragment.RandomQuestionsFragment;
import com.telrovik.JavaQ.fragment.SearchFragment;

/**
 * The launcher: action-bar tabs for the categories, random questions and search. Each tab's
 * fragment is added once and then shown and hidden, so it keeps its views.
 */
public class MainActivity extends SherlockFragmentActivity implements ActionBar.TabListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActionBar bar = getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		addTab(bar, R.string.tab_categories, CategoriesFragment.class);
		addTab(bar, R.string.tab_random, RandomQuestionsFragment.class);
		addTab(bar, R.string.tab_search, SearchFragment.class);
	}

	void addTab( ActionBar bar, int label, Class<? extends Fragment> fragment )
	{
		// A re-created activity gets its fragments back all shown; the selected tab shows its own.
		Fragment restored = getSupportFragmentManager().findFragmentByTag(fragment.getName());
		if ( restored != null )
		{
			getSupportFragmentManager().beginTransaction().hide(restored).commit();
		}
		bar.addTab(bar.newTab().setText(label).setTag(fragment.getName()).setTabListener(this));
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		String name = (String) tab.getTag();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(name);
		if ( fragment == null )
		{
			ft.add(android.R.id.content, Fragment.instantiate(this, name), name);
		}
		else
		{
			ft.show(fragment);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		// A tab chosen just before may still wait to be added
		getSupportFragmentManager().executePendingTransactions();
		ft.hide(getSupportFragmentManager().findFragmentByTag((String) tab.getTag()));
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
	}
}
