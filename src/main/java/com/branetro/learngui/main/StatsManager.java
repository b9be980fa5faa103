/*
 * Keeps correct and attempted counts in a private preferences file, both overall and per lesson,
 * and formats them as a percentage or a ratio. Per-lesson keys are the lesson title with the
 * suffix appended, while the overall keys are the bare suffixes, so passing an empty string reads
 * the totals. Only one clear listener is held at a time.
 */
package com.branetro.learngui.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class StatsManager {
	private static final String CORRECT = "correct";
	private static final String ATTEMPTED = "attempted";
	private static final String STATS = "stats";
	private SharedPreferences settings;
	private Context context;
	onClearListener listener;
	
	public StatsManager(Context context) {
		this.context = context;
		settings = context.getSharedPreferences(STATS, Context.MODE_PRIVATE);
	}

	public String getRatio(String s) {
		return getRatio(settings.getInt(s+CORRECT, 0), settings.getInt(s+ATTEMPTED, 0));
	}

	public String getPercent(String s) {
		return getPercentHelper(settings.getInt(s+CORRECT, 0), settings.getInt(s+ATTEMPTED, 0));
	}
	
	private String getPercentHelper(int c, int a){
		// Integer division truncates, so 2 correct of 3 attempted gives 66%. Zero attempts gives
		// "--%" instead of dividing by zero.
		return a==0 ? "--%" : (100*c/a)+"%";
	}
	
	private String getRatio(int c, int a){
		return "("+c+"/"+a+")";
	}

	public void logAttempt(String lessonTitle, boolean isCorrect) {
		SharedPreferences.Editor editor = settings.edit();
		if (isCorrect){
			editor.putInt(CORRECT, settings.getInt(CORRECT, 0)+1);
			editor.putInt(lessonTitle+CORRECT, settings.getInt(lessonTitle+CORRECT, 0)+1);
		}
		editor.putInt(ATTEMPTED, settings.getInt(ATTEMPTED, 0)+1);
		editor.putInt(lessonTitle+ATTEMPTED, settings.getInt(lessonTitle+ATTEMPTED, 0)+1);
		// All counters touched by one attempt are written in a single commit.
		editor.commit();
	}
	
	public void clear() {
		new AlertDialog.Builder(context)
		.setTitle("Reset all stats?")
		.setMessage("This can't be undone.")
		.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Removes every key in the file, overall and per lesson, and notifies the listener
				// only after the user confirms.
				settings.edit().clear().commit();
				if (listener!=null)
					listener.onClear();
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int whichButton) {}}).show();
	}

	public void addOnClearListener(onClearListener l) {
		// Replaces any earlier listener.
		listener = l;
	}

	public interface onClearListener {
		public void onClear();
	}

}
