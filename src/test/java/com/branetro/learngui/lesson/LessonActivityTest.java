/*
 * Robolectric tests of the lesson screen, reached the way a user gets there: main activity,
 * Lessons tab, chapter, lesson. The first test checks the lesson's HTML asset, the Practice
 * button, up navigation, and the section spinner that switches lessons. The other two follow the
 * ad banner and the survey prompt across lesson screens opened in turn in one test. The first
 * lesson screen only shows the banner, and the second shows the prompt. Accepting the prompt and
 * then the survey hides the banner; cancelling keeps it and stops further prompts. Each path is
 * also checked through the events logged under the EasyTracker tag. These tests depend on how many
 * lesson screens were opened earlier in the same test, so the order of openLesson calls matters.
 */
package com.branetro.learngui.lesson;

import static com.branetro.learngui.UserActions.follow;
import static com.branetro.learngui.UserActions.idle;
import static com.branetro.learngui.UserActions.launch;
import static com.branetro.learngui.UserActions.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import com.actionbarsherlock.app.ActionBar;
import com.branetro.learngui.R;
import com.branetro.learnalgebra2.LearnAlgebra2Activity;
import com.branetro.learngui.practice.mc.MCPracticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LessonActivityTest {

	/**
	 * Each call launches a fresh main activity, and follow asserts that a LessonActivity was
	 * started before launching it.
	 */
	private LessonActivity openLesson(String chapter, String lesson) {
		LearnAlgebra2Activity main = launch(LearnAlgebra2Activity.class, null).get();
		tap(main, "Lessons");
		tap(main, chapter);
		tap(main, lesson);
		return follow(LessonActivity.class).get();
	}

	/**
	 * Returns the first spinner found depth first. The action bar's list navigation is the only
	 * one the test expects.
	 */
	private static Spinner findSpinner(View view) {
		if (view instanceof Spinner)
			return (Spinner) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Spinner found = findSpinner(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void lessonShowsItsPageSectionsUpAndPractice() {
		LessonActivity lesson = openLesson("Chapter 1: Expressions and Equations", "1.2 Simplifying Expressions");
		WebView page = (WebView) lesson.findViewById(R.id.webView1);
		// The page is a bundled asset named after the lesson number.
		assertEquals("file:///android_asset/lessons/1.2.html", shadowOf(page).getLastLoadedUrl());

		tap(lesson, "Practice");
		Intent practice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MCPracticeActivity.class.getName(), practice.getComponent().getClassName());
		assertEquals("1.2 Simplifying Expressions", practice.getStringExtra("title"));

		// Up navigation starts the main activity and finishes the lesson.
		shadowOf(lesson).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LearnAlgebra2Activity.class.getName(), up.getComponent().getClassName());
		assertTrue(lesson.isFinishing());

		// The previous lesson is finishing, so a new one is opened to test the spinner.
		lesson = openLesson("Chapter 1: Expressions and Equations", "1.2 Simplifying Expressions");
		ActionBar bar = lesson.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
		Spinner sections = findSpinner(lesson.getWindow().getDecorView());
		// The spinner lists the two lessons of the current chapter and starts on the open one.
		assertEquals(2, sections.getCount());
		assertEquals("1.1 Solving Equations", sections.getItemAtPosition(0));
		assertEquals("1.2 Simplifying Expressions", sections.getSelectedItem());
		assertFalse(lesson.isFinishing());
		sections.setSelection(0);
		// Lets the selection callback run, which starts the other lesson and finishes this one.
		idle();
		assertEquals("1.1 Solving Equations", follow(LessonActivity.class).get().getIntent().getStringExtra("title"));
		assertTrue(lesson.isFinishing());
	}

	@Test
	public void bannerShowsThenAFinishedSurveyHidesAdsForAWeek() {
		LessonActivity first = openLesson("Chapter 1: Expressions and Equations", "1.1 Solving Equations");
		View banner = first.findViewById(R.id.adview);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner height is 50 dp in pixels; at density 2.0 it would be 100.
		assertEquals(Math.round(50 * first.getResources().getDisplayMetrics().density), banner.getLayoutParams().height);
		assertEquals("the first banner screen only records the prompt", null, ShadowAlertDialog.getLatestAlertDialog());

		// The second lesson screen is the one that raises the prompt.
		LessonActivity second = openLesson("Chapter 1: Expressions and Equations", "1.2 Simplifying Expressions");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hide ads?", shadowOf(prompt).getTitle().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog survey = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting the prompt opens a separate survey dialog.
		assertNotSame(prompt, survey);
		survey.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		banner = second.findViewById(R.id.adview);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		// A finished survey hides the banner and also collapses its height, so it takes no space.
		assertEquals(0, banner.getLayoutParams().height);

		LessonActivity third = openLesson("Chapter 2: Graphs and Slope", "2.1 Graphing Polynomials");
		// Later screens remove the banner entirely, and raise no new dialog.
		assertEquals(View.GONE, third.findViewById(R.id.adview).getVisibility());
		assertSame(survey, ShadowAlertDialog.getLatestAlertDialog());

		// The logged tracker events confirm the start, the accepted prompt and the finished
		// survey.
		String events = ShadowLog.getLogsForTag("EasyTracker").toString();
		assertTrue(events, events.contains("activityStart LessonActivity"));
		assertTrue(events, events.contains("sendEvent pollfish survey_start shown 1"));
		assertTrue(events, events.contains("sendEvent pollfish survey_button ok 1"));
		assertTrue(events, events.contains("sendEvent pollfish survey_finish completed 1"));
	}

	@Test
	public void cancellingThePromptHoldsItBackButKeepsTheBanner() {
		openLesson("Chapter 1: Expressions and Equations", "1.1 Solving Equations");
		openLesson("Chapter 1: Expressions and Equations", "1.2 Simplifying Expressions");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button cancels the prompt, which is logged as "cancel 0".
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();

		LessonActivity third = openLesson("Chapter 2: Graphs and Slope", "2.1 Graphing Polynomials");
		// After a cancel, a later lesson screen raises no new prompt but still shows the banner.
		assertSame("no new prompt", prompt, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.VISIBLE, third.findViewById(R.id.adview).getVisibility());
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").toString().contains("sendEvent pollfish survey_button cancel 0"));
	}
}
