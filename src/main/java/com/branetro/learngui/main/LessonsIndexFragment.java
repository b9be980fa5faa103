/*
 * Index fragment whose entries open LessonActivity, passing the chosen title in the "title" extra
 * that ContentActivity reads.
 */
package com.branetro.learngui.main;

import android.content.Context;
import android.content.Intent;

import com.branetro.learngui.lesson.LessonActivity;

public class LessonsIndexFragment extends ExpandableIndexListFragment {

	@Override
	protected void startContentActivity (Context context, String lessonTitle){
		startLessonActivity(context, lessonTitle);
	}
	
	public static void startLessonActivity(Context context, String lessonTitle){
		Intent intent = new Intent(context, LessonActivity.class);
		intent.putExtra("title", lessonTitle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// CLEAR_TOP removes activities above an existing LessonActivity, so switching lessons does
		// not stack copies.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
