/*
 * Builds the lesson index as a two-level list: each title in R.array.chapter_titles becomes a
 * group, and its children come from IndexHelper.getSectionsByChapter. Both levels are lists of
 * one-entry maps keyed by TITLE, which SimpleExpandableListAdapter shows in android.R.id.text1.
 * The click listener reads a child's title back from those same lists by group and child position.
 * Subclasses decide what a lesson tap opens by implementing startContentActivity.
 */
package com.branetro.learngui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.actionbarsherlock.app.SherlockFragment;
import com.branetro.learngui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Lists the chapters, each expanding to its lessons. A tapped lesson goes to
 * startContentActivity.
 */
public abstract class ExpandableIndexListFragment extends SherlockFragment {

	/**
	 * The only map key, used both to store titles and as the adapter's "from" column, so writer
	 * and reader must keep using it together.
	 */
	private static final String TITLE = "title";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		List<Map<String, String>> chapters = new ArrayList<Map<String, String>>();
		// Final because the click listener captures it. Its index i holds the lessons of the
		// chapter at index i of chapters, so both lists must be filled in the same loop.
		final List<List<Map<String, String>>> lessons = new ArrayList<List<Map<String, String>>>();
		for (String chapterTitle : getResources().getStringArray(R.array.chapter_titles)) {
			chapters.add(Collections.singletonMap(TITLE, chapterTitle));
			List<Map<String, String>> chapterLessons = new ArrayList<Map<String, String>>();
			for (String lessonTitle : IndexHelper.getSectionsByChapter(chapterTitle, getResources()))
				chapterLessons.add(Collections.singletonMap(TITLE, lessonTitle));
			lessons.add(chapterLessons);
		}

		ExpandableListView list = new ExpandableListView(getActivity());
		String[] from = {TITLE};
		int[] to = {android.R.id.text1};
		// Groups and children use the same from/to pair, so a chapter row and a lesson row each
		// show just their TITLE value.
		list.setAdapter(new SimpleExpandableListAdapter(getActivity(),
				chapters, android.R.layout.simple_expandable_list_item_1, from, to,
				lessons, android.R.layout.simple_list_item_1, from, to));
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The positions index straight into the lessons list built above, so what the
				// listener opens always matches the row the adapter drew.
				startContentActivity(getActivity(), lessons.get(groupPosition).get(childPosition).get(TITLE));
				// Returning true reports the click as handled.
				return true;
			}
		});
		return list;
	}

	protected abstract void startContentActivity(Context context, String lessonTitle);
}
