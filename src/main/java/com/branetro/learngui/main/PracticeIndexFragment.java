/*
 * Launches a practice screen for a lesson. It picks one random problem from that lesson's JSON
 * asset and routes it to the activity class registered for the problem's type. The problem travels
 * in the intent as a bundle, together with the title, the count of problems answered correctly and
 * the problem index. If loading fails, a text problem describing the error is sent instead, so a
 * screen still opens.
 */
package com.branetro.learngui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branetro.learngui.practice.AbstractPracticeActivity;
import com.branetro.learngui.practice.Problem;
import com.branetro.learngui.practice.graphing.GraphPracticeActivity;
import com.branetro.learngui.practice.math.JQMathPracticeActivity;
import com.branetro.learngui.practice.math.MathPracticeActivity;
import com.branetro.learngui.practice.math.MathjaxPracticeActivity;
import com.branetro.learngui.practice.mc.MCJQMathPracticeActivity;
import com.branetro.learngui.practice.mc.MCPracticeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.util.Map;
import java.util.TreeMap;

public class PracticeIndexFragment extends ExpandableIndexListFragment {

	/**
	 * Keys must match the type strings carried by the problems in the JSON assets, since the
	 * chosen problem's type selects the activity class.
	 */
	private static final Map<String, Class<?>> PROBLEM_MAP = new TreeMap<String, Class<?>>();
	
	static {
		PROBLEM_MAP.put(Problem.GRAPH, GraphPracticeActivity.class);
		PROBLEM_MAP.put(Problem.MC, MCPracticeActivity.class);
		PROBLEM_MAP.put(Problem.TEXT, MathPracticeActivity.class);
		PROBLEM_MAP.put(Problem.JQMATH, JQMathPracticeActivity.class);
		PROBLEM_MAP.put(Problem.MATHJAX, MathjaxPracticeActivity.class);
		PROBLEM_MAP.put(Problem.MCJQMATH, MCJQMathPracticeActivity.class);
	}

	@Override
	protected void startContentActivity (Context context, String lessonTitle){
		startPracticeActivity(context, lessonTitle);
	}
	
	public static void startPracticeActivity(Context context, String lessonTitle){
		// A fresh start means zero problems correct and problem index zero.
		startPracticeActivity(context, lessonTitle, 0, 0);
	}
	
	public static void startPracticeActivity(Context context, String lessonTitle, int problemsCorrect, int problemIndex){
		Problem problem = problemFromJson(context, lessonTitle);
		Intent intent = new Intent(context, PROBLEM_MAP.get(problem.getType()));
		intent.putExtra("title", lessonTitle);
		intent.putExtra("problem", problem.storeToBundle(new Bundle()));
		intent.putExtra(AbstractPracticeActivity.PROBLEM_INDEX_STRING, problemIndex);
		intent.putExtra(AbstractPracticeActivity.PROBLEMS_CORRECT_STRING, problemsCorrect);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private static Problem problemFromJson(Context context, String lessonTitle){
		Problem p;
		try {
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			// The asset name is the title up to its first space, so "3.1 Intro" reads
			// problems/3.1.json.
			InputStreamReader reader = new InputStreamReader(context.getAssets().open("problems/"+lessonTitle.split(" ")[0]+".json"));
			// Expects a top-level object whose problemsArray member holds the problems.
			JsonArray problemsArray = parser.parse(reader).getAsJsonObject().get("problemsArray").getAsJsonArray();
			reader.close();
			// Math.random() is below 1, so the cast gives an index from 0 to size minus 1. An
			// empty array throws here and falls into the catch.
			p = gson.fromJson(problemsArray.get((int) (Math.random()*problemsArray.size())), Problem.class);
		} catch (Exception e) {
			e.printStackTrace();
			// A missing file, malformed JSON or an empty array all end here, producing a TEXT
			// problem whose text names the lesson.
			p = new Problem(Problem.TEXT, "Error: "+lessonTitle, "getProblem for "+lessonTitle+" not found.");
		} 
		return p;
	}
}
