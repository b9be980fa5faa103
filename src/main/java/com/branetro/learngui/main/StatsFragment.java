/*
 * Shows the overall percentage and correct/attempted ratio, plus a per-lesson percentage list, all
 * read through StatsManager. A footer button asks StatsManager to clear the stats. The fragment
 * registers itself as the clear listener, so onClear reruns onResume to refresh the totals and the
 * list rows after a confirmed reset.
 */
package com.branetro.learngui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.branetro.learngui.R;

public class StatsFragment extends SherlockFragment implements StatsManager.onClearListener {
	
	StatsManager statsManager;
	StatsAdapter adapter;
	ListView statsList;
	TextView percentText;
	TextView ratioText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.stats, container, false);
		statsManager = new StatsManager(getActivity());
		
		statsManager.addOnClearListener(this);
		
		statsList = (ListView) v.findViewById(R.id.statsList);
		
		Button resetStatsButton = new Button(getSherlockActivity());
		resetStatsButton.setText("Reset Stats");
		resetStatsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (statsManager!=null)
					statsManager.clear();
			}});
		// Added before setAdapter, because older platform versions reject addFooterView once an
		// adapter is set.
		statsList.addFooterView(resetStatsButton);
		
		// Resource id 0 is never inflated, because getView builds every row itself.
		adapter = new StatsAdapter(getSherlockActivity(), 0, getResources().getStringArray(R.array.lesson_titles));
		statsList.setAdapter(adapter);
		statsList.setItemsCanFocus(false);
		statsList.setFocusable(false);
		statsList.setClickable(false);
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		View v = getView();
		if (v != null){
			percentText = (TextView) v.findViewById(R.id.percentText);
			// An empty key reads the overall totals, which logAttempt stores under the bare
			// correct and attempted keys.
			percentText.setText(statsManager.getPercent(""));
			ratioText = (TextView) v.findViewById(R.id.ratioText);
			ratioText.setText(statsManager.getRatio(""));
			// Makes the list redraw its rows with the current per-lesson percentages.
			adapter.notifyDataSetChanged();
		}
	}
	
	public class StatsAdapter extends ArrayAdapter<String> {

		public StatsAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}
		
		@Override
	    public View getView( int position, View convertView, ViewGroup parent ) {
			// Reads the title from resources rather than from getItem, relying on the adapter
			// holding the same array.
			String lesson = getResources().getStringArray(R.array.lesson_titles)[position];
			LayoutInflater inflator = (LayoutInflater) getSherlockActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// convertView is not reused, so each row is inflated afresh.
			View v = inflator.inflate( R.layout.stats_item, parent, false );
			TextView lessonText = (TextView) v.findViewById( R.id.lessonText );
			lessonText.setText(lesson);
			TextView percentText = (TextView) v.findViewById( R.id.percentText );
			percentText.setText( statsManager.getPercent( lesson ) );
			v.setClickable(false);
			v.setFocusable(false);
			return v;
	    }
	}

	@Override
	public void onClear() {
		onResume();
	}
}
