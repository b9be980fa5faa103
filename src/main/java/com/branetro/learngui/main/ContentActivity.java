/*
 * Base activity for content screens: it reads the current title from the "title" intent extra and
 * replaces the action bar title with a dropdown of the sections in the same chapter. Choosing a
 * different section asks the subclass's index fragment to launch that section, then finishes this
 * activity. The up button relaunches the app's launch activity rather than popping the back stack.
 */
package com.branetro.learngui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.branetro.learngui.R;
import com.branetro.learngui.lesson.AdManager;

import java.util.ArrayList;

public abstract class ContentActivity extends AdManager{

	protected String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Set Title
		title = getIntent().getStringExtra("title");
		
		//Add up button to actionbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Sections come from IndexHelper by matching chapter numbers, so the title must contain a
		// chapter number that getChapter can parse.
		final ArrayList<String> sectionTitles = IndexHelper.getSectionsByChapter(title, getResources());
		//Set the topNavigation dropdown
		Context context = getSupportActionBar().getThemedContext();
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.sherlock_spinner_item, sectionTitles);
	    adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);

	    getSupportActionBar().setDisplayShowTitleEnabled(false);
	    getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
	    getSupportActionBar().setListNavigationCallbacks(adapter, new ActionBar.OnNavigationListener(){
			@Override
			public boolean onNavigationItemSelected(int itemPosition, long itemId) {
				String sectionTitle = sectionTitles.get(itemPosition);
				// Selecting the entry equal to the current title does nothing, so setting the
				// initial selection below does not relaunch this screen.
				if (!title.equals(sectionTitle)){
					getIndexFragment().startContentActivity(ContentActivity.this, sectionTitle);
					finish();
				}
				return true;
			}});
	    getSupportActionBar().setSelectedNavigationItem(sectionTitles.indexOf(title));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
        	//Route up navigation button to the Main Activity
			Intent parentActivityIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			// CLEAR_TOP finishes activities above an existing instance of the launch activity
			// instead of stacking a new one on top.
			parentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(parentActivityIntent);
			finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
	}

	protected abstract ExpandableIndexListFragment getIndexFragment();
}
