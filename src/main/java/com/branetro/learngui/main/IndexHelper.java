/*
 * Static helpers that group lesson titles by the chapter number embedded in each title, and find
 * the lesson that follows a given one in the lesson_titles array.
 */
package com.branetro.learngui.main;

import android.content.res.Resources;

import com.branetro.learngui.R;

import java.util.ArrayList;

public class IndexHelper {

	public static ArrayList<String> getSectionsByChapter(String chapterTitle, Resources res) {
		String[] ALL_LESSONS = res.getStringArray(R.array.lesson_titles);
		int chNum = getChapter(chapterTitle);
		ArrayList<String> sections = new ArrayList<String>();
		for (String lessonTitle : ALL_LESSONS){
			int sectionNum = getChapter(lessonTitle);
			if (chNum == sectionNum)
				sections.add(lessonTitle);
		}
		return sections;
	}
	
	public static int getChapter(String s){
		// Replaces the whole title with the digits found just before a '.' or ':'. For example,
		// "3.1 Intro" becomes "3". A title with no such mark is left unchanged, and parseInt then
		// throws.
		return Integer.parseInt(s.replaceAll(".*(\\d+)[\\.:].*", "$1"));
	}

	public static String getNextLessonTitle(String lessonTitle, Resources res) {
		String[] ALL_LESSONS = res.getStringArray(R.array.lesson_titles);
		String[] CHAPTER_TITLES = res.getStringArray(R.array.chapter_titles);
		for (int i=0; i<ALL_LESSONS.length; i++){
			String currentLesson = ALL_LESSONS[i];
			if (currentLesson.equals(lessonTitle)){
				i++;
				// Returns the following entry only if its chapter is within the count of
				// chapter_titles. Otherwise, or when the title is last or absent, the method ends
				// with null.
				if (i<ALL_LESSONS.length && getChapter(ALL_LESSONS[i])<=CHAPTER_TITLES.length)
					return ALL_LESSONS[i];
			}
		}
		return null;
	}
}
