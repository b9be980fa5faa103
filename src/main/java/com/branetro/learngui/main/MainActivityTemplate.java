/*
 * Sets up the main screen as action-bar tabs, one per entry in TABS, each labelled from TAB_NAMES
 * at the same index. For each tab it creates a fresh fragment of the same class as the TABS entry.
 * Selecting a tab replaces the activity's content with that fragment. It also creates an
 * UpdateChecker whose listener shows the update as soon as one is found. determineMarketURI and
 * isCallable are static helpers for building and checking intents.
 */
package com.branetro.learngui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * The main screen: About, Lessons, Practice and Stats as action-bar tabs, and the update check.
 */
public class MainActivityTemplate extends SherlockFragmentActivity {

	/**
	 * Shared with the content activities, which call startContentActivity on TABS[1] (lessons)
	 * and TABS[2] (practice), so the order must stay.
	 */
	public static final Fragment[] TABS = {
		new AboutFragment(), new LessonsIndexFragment(), new PracticeIndexFragment(), new StatsFragment()
	};
	/**
	 * Labels pair with TABS by index, so both arrays must keep the same length and order.
	 */
	private static final String[] TAB_NAMES = {"About", "Lessons", "Practice", "Stats"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Tabs are added in array order, so About, the first entry, is the tab shown when the
		// screen opens.
		for (int i = 0; i < TABS.length; i++) {
			// Each main screen shows its own instances, since a fragment can be in one activity only
			final Fragment fragment = Fragment.instantiate(this, TABS[i].getClass().getName());
			actionBar.addTab(actionBar.newTab().setText(TAB_NAMES[i]).setTabListener(new ActionBar.TabListener() {
				@Override
				public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
					// Replacing, rather than adding, into android.R.id.content keeps only one
					// tab's fragment on screen at a time.
					ft.replace(android.R.id.content, fragment);
				}
				@Override
				public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}
				@Override
				public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}
			}));
		}

		// The listener registered here is the only place the found update gets shown; it calls
		// back into the same checker.
		final UpdateChecker updateChecker = new UpdateChecker(this);
		updateChecker.updateListeners.add(new UpdateChecker.UpdateListener() {
			@Override
			public void onUpdateFound() {
				updateChecker.showUpdate();
			}
		});
	}

	public static String determineMarketURI(Context context) {
		// Builds a store URI that uses the app's package name as its id, so every app built on
		// this template points at its own listing.
		return "market://details?id=" + context.getPackageName();
	}

	/**
	 * Whether any installed activity answers the intent.
	 */
	public static boolean isCallable(Context context, Intent intent) {
		// A flags value of 0 asks for every matching activity, with no extra filtering, and an
		// empty result means nothing can handle the intent.
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
