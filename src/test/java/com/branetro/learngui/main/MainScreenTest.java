/*
 * Robolectric tests that drive the main screen through UserActions. Each test starts the main
 * activity as the launcher would, taps tabs and rows, and checks the intents it starts. They cover
 * the four tabs, the chapter and lesson index, and the practice activity chosen for each lesson.
 * They also cover the error problem for a lesson with no problem file, the About rows and their
 * store and email intents, and the stats figures and reset. The update check is tested against a
 * local HTTP server. Chapter and lesson titles come from the app's resources. The index tests
 * assume two lessons per chapter, stored one after another, so lessons 2i and 2i+1 belong to
 * chapters[i]. Started intents are read one at a time from Robolectric's queue, so each assertion
 * consumes the intent it checks.
 */
package com.branetro.learngui.main;

import static com.branetro.learngui.UserActions.find;
import static com.branetro.learngui.UserActions.follow;
import static com.branetro.learngui.UserActions.idle;
import static com.branetro.learngui.UserActions.launch;
import static com.branetro.learngui.UserActions.tap;
import static com.branetro.learngui.UserActions.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.branetro.learngui.R;
import com.branetro.learnalgebra2.LearnAlgebra2Activity;
import com.branetro.learngui.lesson.LessonActivity;
import com.branetro.learngui.practice.Problem;
import com.branetro.learngui.practice.graphing.GraphPracticeActivity;
import com.branetro.learngui.practice.math.JQMathPracticeActivity;
import com.branetro.learngui.practice.math.MathPracticeActivity;
import com.branetro.learngui.practice.math.MathjaxPracticeActivity;
import com.branetro.learngui.practice.mc.MCJQMathPracticeActivity;
import com.branetro.learngui.practice.mc.MCPracticeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final String[] chapters = app.getResources().getStringArray(R.array.chapter_titles);
	private final String[] lessons = app.getResources().getStringArray(R.array.lesson_titles);

	private LearnAlgebra2Activity start() {
		// Uses the same launch intent the phone would, rather than a bare one.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return launch(LearnAlgebra2Activity.class, launcher).get();
	}

	private Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void startShowsFourTabsWithAboutFirst() {
		LearnAlgebra2Activity main = start();
		View screen = main.getWindow().getDecorView();
		for (String tab : new String[] {"About", "Lessons", "Practice", "Stats"})
			assertNotNull(tab, find(screen, tab));
		// "Website" is an About row, so finding it shows that About is the opening tab.
		assertNotNull(find(screen, "Website"));
	}

	@Test
	public void lessonsTabExpandsChaptersAndOpensALesson() {
		LearnAlgebra2Activity main = start();
		tap(main, "Lessons");
		// Each chapter is tapped twice: the first tap expands it and shows both lessons, the
		// second collapses it, after which find no longer sees the lesson because it is not shown.
		for (int i = 0; i < chapters.length; i++) {
			tap(main, chapters[i]);
			assertNotNull(lessons[2 * i], find(main.getWindow().getDecorView(), lessons[2 * i]));
			assertNotNull(lessons[2 * i + 1], find(main.getWindow().getDecorView(), lessons[2 * i + 1]));
			tap(main, chapters[i]);
			assertNull(find(main.getWindow().getDecorView(), lessons[2 * i]));
		}
		// The loop leaves every chapter collapsed, so chapter 0 is expanded again before a lesson
		// is tapped.
		tap(main, chapters[0]);
		tap(main, "1.2 Simplifying Expressions");
		LessonActivity lesson = follow(LessonActivity.class).get();
		assertEquals("1.2 Simplifying Expressions", lesson.getIntent().getStringExtra("title"));
	}

	@Test
	public void practiceTabStartsTheActivityOfEachLessonsProblemType() {
		LearnAlgebra2Activity main = start();
		tap(main, "Practice");
		// Expected activity classes by lesson position, so this array must be as long as
		// lesson_titles.
		Class<?>[] types = {MathPracticeActivity.class, MCPracticeActivity.class, GraphPracticeActivity.class,
				JQMathPracticeActivity.class, MathjaxPracticeActivity.class, MCJQMathPracticeActivity.class};
		for (int i = 0; i < lessons.length; i++) {
			// Expands a chapter before its first lesson and collapses it after its second, so the
			// next chapter's rows are in place.
			if (i % 2 == 0)
				tap(main, chapters[i / 2]);
			tap(main, lessons[i]);
			Intent practice = nextStarted();
			assertEquals(lessons[i], types[i].getName(), practice.getComponent().getClassName());
			assertEquals(lessons[i], practice.getStringExtra("title"));
			// A default of -1 makes a missing extra fail; every lesson must start at problem 0.
			assertEquals(0, practice.getIntExtra("problemIndex", -1));
			if (i % 2 == 1)
				tap(main, chapters[i / 2]);
		}
	}

	@Test
	public void lessonWithoutProblemFileGetsTheErrorProblem() {
		// A title with no problem file still opens MathPracticeActivity, with "Error: " and the
		// title as its question.
		PracticeIndexFragment.startPracticeActivity(app, "9.9 Missing");
		Intent practice = nextStarted();
		assertEquals(MathPracticeActivity.class.getName(), practice.getComponent().getClassName());
		assertEquals("Error: 9.9 Missing", Problem.getFromBundle(practice.getBundleExtra("problem")).getQuestion());
	}

	@Test
	public void aboutTabShowsItsRowsAndRateUsOpensTheStore() {
		LearnAlgebra2Activity main = start();
		// ids, icons and texts are parallel arrays, one entry per About row.
		int[] ids = {R.id.website, R.id.facebook, R.id.rate, R.id.email, R.id.version};
		int[] icons = {R.drawable.logo, R.drawable.facebook, R.drawable.play, R.drawable.email, R.drawable.gears};
		String[] texts = {"Website", "News", "Rate Us", "Email Us", "Version 1.0"};
		for (int i = 0; i < ids.length; i++) {
			View row = main.findViewById(ids[i]);
			assertEquals(texts[i], text(row, R.id.itemText));
			ImageView icon = (ImageView) row.findViewById(R.id.iconImage);
			// Checks which drawable resource each icon was built from.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		tap(main, "Rate Us");
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.branetro.learnalgebra2", store.getDataString());
		// determineMarketURI must give the same store URI as the Rate Us row.
		assertEquals(MainActivityTemplate.determineMarketURI(main), store.getDataString());
		tap(main, "Email Us");
		assertEquals("mailto:support@example.com", nextStarted().getDataString());
	}

	/**
	 * Runs on a screen 900 dp tall.
	 */
	@Test
	@Config(qualifiers = "h900dp")
	public void statsTabShowsCountsAndResetClearsThem() {
		LearnAlgebra2Activity main = start();
		tap(main, "Stats");
		assertEquals("--%", text(main, R.id.percentText));
		assertEquals("(0/0)", text(main, R.id.ratioText));

		// Writes attempts directly, then restarts the main activity so the Stats tab reads them
		// fresh.
		StatsManager stats = new StatsManager(main);
		stats.logAttempt("1.1 Solving Equations", true);
		stats.logAttempt("1.1 Solving Equations", false);
		stats.logAttempt("2.1 Graphing Polynomials", true);
		main = start();
		tap(main, "Stats");
		// 2 correct of 3 is 66.7%, shown as 66%, so the figure is truncated. Per lesson the
		// figures are 1 of 2 (50%) and 1 of 1 (100%).
		assertEquals("66%", text(main, R.id.percentText));
		assertEquals("(2/3)", text(main, R.id.ratioText));
		assertNotNull(find(main.getWindow().getDecorView(), "50%"));
		assertNotNull(find(main.getWindow().getDecorView(), "100%"));

		tap(main, "Reset Stats");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reset all stats?", shadowOf(dialog).getTitle().toString());
		// Confirming the dialog clears the counts back to the empty "--%" and "(0/0)".
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("--%", text(main, R.id.percentText));
		assertEquals("(0/0)", text(main, R.id.ratioText));
	}

	@Test
	public void updateCheckOffersTheStoreWhenTheServerHasANewerVersion() throws Exception {
		start();
		// Gives the background check time to fail with no server, and idle then runs anything it
		// posted.
		Thread.sleep(500);
		idle();
		assertNull("no server, no dialog", ShadowAlertDialog.getLatestAlertDialog());

		// Serves each request path from the file of the same name under stubs/update, on port
		// 8642.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8642), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(new File("stubs/update" + exchange.getRequestURI().getPath()).toPath());
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			start();
			// Polls for up to 50 rounds of 100 ms, that is 5 seconds, for the dialog to appear.
			for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				Thread.sleep(100);
				idle();
			}
		} finally {
			// Stopping in finally frees the port even when start throws.
			server.stop(0);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update Available", shadowOf(dialog).getTitle().toString());
		// The dialog message must match the served update_msg file byte for byte.
		assertEquals(new String(Files.readAllBytes(new File("stubs/update/update_msg").toPath())),
				shadowOf(dialog).getMessage().toString());
		// Accepting the update dialog opens the app's store page.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.branetro.learnalgebra2", store.getDataString());
	}
}
