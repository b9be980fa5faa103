/*
 * Exercises the typed-answer practice screens through their own on-screen math keyboard: answers
 * are entered by touching keys. The tests then check judging of equivalent forms, the result
 * colours, the score, state kept across recreation, the five-problem sequence and its end choices,
 * web views for HTML questions, and the menu's calculator and report actions. press finds a key by
 * its code and taps its centre, and type presses one key per character, so every character typed
 * must have a key whose code is that character.
 */
package com.branetro.learngui.practice.math;

import static com.branetro.learngui.UserActions.follow;
import static com.branetro.learngui.UserActions.idle;
import static com.branetro.learngui.UserActions.launch;
import static com.branetro.learngui.UserActions.problem;
import static com.branetro.learngui.UserActions.tap;
import static com.branetro.learngui.UserActions.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetro.learngui.R;
import com.branetro.learnalgebra2.LearnAlgebra2Activity;
import com.branetro.learngui.lesson.LessonActivity;
import com.branetro.learngui.main.PracticeIndexFragment;
import com.branetro.learngui.practice.Problem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MathPracticeTest {

	private static final String LESSON = "1.1 Solving Equations";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Taps the math keyboard's key with that code, where it is drawn.
	 */
	private static void press(Activity practice, int code) {
		MathKeyboardView keyboard = (MathKeyboardView) practice.findViewById(R.id.mathKeyboardView);
		for (Keyboard.Key key : keyboard.getKeyboard().getKeys())
			if (key.codes[0] == code) {
				// Key positions are measured from inside the keyboard view's padding, so the
				// padding is added to reach the key's centre.
				float x = keyboard.getPaddingLeft() + key.x + key.width / 2, y = keyboard.getPaddingTop() + key.y + key.height / 2;
				long now = SystemClock.uptimeMillis();
				keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
				idle();
				return;
			}
		// This is reached only when no key has this code, so typing a character that has no key
		// fails the test.
		fail("no key " + code);
	}

	private static void type(Activity practice, String keys) {
		for (char c : keys.toCharArray())
			press(practice, c);
	}

	private static String answerField(Activity practice) {
		return text(practice, R.id.answerField);
	}

	@Test
	public void typedAnswersAreJudgedAsMathAndScored() {
		LearnAlgebra2Activity main = launch(LearnAlgebra2Activity.class, null).get();
		tap(main, "Practice");
		tap(main, "Chapter 1: Expressions and Equations");
		tap(main, LESSON);
		ActivityController<MathPracticeActivity> controller = follow(MathPracticeActivity.class);
		MathPracticeActivity practice = controller.get();
		Problem problem = problem(practice);
		assertEquals(problem.getQuestion(), text(practice, R.id.problemText));

		type(practice, "12");
		// Key -1 deletes the last character typed, so "12" becomes "1".
		press(practice, -1);
		assertEquals("1", answerField(practice));
		tap(practice, "Clear");
		assertEquals("", answerField(practice));

		// The answer in another form: with its prompt and in parentheses, placed with the cursor keys
		String prompt = problem.getPrompt() == null ? "" : problem.getPrompt();
		String answer = problem.getAnswer();
		type(practice, prompt + answer);
		// Keys -3 and -4 move the cursor one character left and right. With no prompt and the
		// answer "5", one step left then "(" gives "(5" with the cursor before the 5, and one step
		// right then ")" gives "(5)".
		for (int i = 0; i < answer.length(); i++)
			press(practice, -3);
		type(practice, "(");
		for (int i = 0; i < answer.length(); i++)
			press(practice, -4);
		type(practice, ")");
		assertEquals(prompt + "(" + answer + ")", answerField(practice));
		// Key -2 submits, as the Submit button does.
		press(practice, -2);
		TextView rightWrong = (TextView) practice.findViewById(R.id.rightWrongText);
		assertEquals("Correct!", rightWrong.getText().toString());
		// This is opaque green, where 0x85 is 133 and 0x3F is 63, the same rgb(0, 133, 63) the
		// graphing test looks for; a wrong answer uses 0xFFCC0000.
		assertEquals(0xFF00853F, rightWrong.getCurrentTextColor());
		assertEquals("Score: 1/1", text(practice, R.id.resultsText));
		View banner = practice.findViewById(R.id.adview);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner is 50 dp tall, converted to pixels and rounded; at density 1.5 that is 75.
		assertEquals(Math.round(50 * practice.getResources().getDisplayMetrics().density), banner.getLayoutParams().height);

		// Recreating the activity, as on rotation, must keep the judged result and the score.
		practice = controller.recreate().get();
		assertEquals("Correct!", text(practice, R.id.rightWrongText));
		assertEquals("Score: 1/1", text(practice, R.id.resultsText));

		tap(practice, "Continue");
		// Continue ends this activity, and the next problem comes in a new one.
		assertTrue(practice.isFinishing());
		controller = follow(MathPracticeActivity.class);
		practice = controller.get();
		problem = problem(practice);
		// The activity is recreated before answering, so the same question must still be shown
		// rather than a new one drawn.
		practice = controller.recreate().get();
		assertEquals(problem.getQuestion(), text(practice, R.id.problemText));
		// Adding 1 changes the value, so no equivalent form can pass.
		type(practice, problem.getAnswer() + "+1");
		tap(practice, "Submit");
		rightWrong = (TextView) practice.findViewById(R.id.rightWrongText);
		assertEquals("Incorrect.", rightWrong.getText().toString());
		assertEquals(0xFFCC0000, rightWrong.getCurrentTextColor());
		assertEquals(problem.getExplanation() + "\n", text(practice, R.id.explanationText));
		// The solution shows the prompt and a space before the answer, or the answer alone when
		// there is no prompt.
		assertEquals((problem.getPrompt() == null ? "" : problem.getPrompt() + " ") + problem.getAnswer(),
				text(practice, R.id.solutionText));
		assertEquals("Score: 1/2", text(practice, R.id.resultsText));

		// The stats screen reads the same tally: one correct out of two tried.
		main = launch(LearnAlgebra2Activity.class, null).get();
		tap(main, "Stats");
		assertEquals("(1/2)", text(main, R.id.ratioText));
	}

	@Test
	public void afterFiveProblemsTheSequenceOffersNextLessonOrPracticeAgain() {
		// This starts at the fifth problem with two already correct. After one more correct answer
		// the score reads 3/5, and after a wrong one it reads 2/5; Next Lesson and Practice Again
		// are offered then.
		PracticeIndexFragment.startPracticeActivity(app, LESSON, 2, 4);
		MathPracticeActivity practice = follow(MathPracticeActivity.class).get();
		type(practice, problem(practice).getAnswer());
		tap(practice, "Submit");
		assertEquals("Score: 3/5", text(practice, R.id.resultsText));
		tap(practice, "Next Lesson");
		assertEquals("1.2 Simplifying Expressions", follow(LessonActivity.class).get().getIntent().getStringExtra("title"));

		PracticeIndexFragment.startPracticeActivity(app, LESSON, 2, 4);
		practice = follow(MathPracticeActivity.class).get();
		type(practice, "0.5");
		tap(practice, "Submit");
		assertEquals("Score: 2/5", text(practice, R.id.resultsText));
		tap(practice, "Practice Again");
		practice = follow(MathPracticeActivity.class).get();
		// Practice Again restarts the sequence with both counters at zero.
		assertEquals(0, practice.getIntent().getIntExtra("problemIndex", -1));
		assertEquals(0, practice.getIntent().getIntExtra("problemsCorrect", -1));
	}

	@Test
	public void htmlQuestionsAndSolutionsLoadIntoWebViewsWithTheirHeaders() {
		String[] lessons = {"2.2 Slope", "3.1 Exponents"};
		Class<?>[] activities = {JQMathPracticeActivity.class, MathjaxPracticeActivity.class};
		String[] headers = {JQMathPracticeActivity.JQMATH_HEADER, MathjaxPracticeActivity.MATHJAX_HEADER};
		// Lesson 2.2 uses jqMath and lesson 3.1 uses MathJax; each loads the question, with its
		// library's header appended, into the first web view.
		for (int i = 0; i < lessons.length; i++) {
			PracticeIndexFragment.startPracticeActivity(app, lessons[i]);
			Activity practice = follow(activities[i].asSubclass(Activity.class)).get();
			Problem problem = problem(practice);
			LinearLayout layout = (LinearLayout) practice.findViewById(R.id.linearLayout);
			String question = shadowOf((WebView) layout.getChildAt(0)).getLastLoadDataWithBaseURL().data;
			assertEquals(problem.getQuestion() + headers[i], question);

			type(practice, problem.getAnswer());
			press(practice, -2);
			layout = (LinearLayout) practice.findViewById(R.id.linearLayout);
			// Once answered, the layout holds just the result text and a web view with the
			// solution.
			assertEquals(2, layout.getChildCount());
			assertEquals("Correct!", ((TextView) layout.getChildAt(0)).getText().toString());
			String solution = shadowOf((WebView) layout.getChildAt(1)).getLastLoadDataWithBaseURL().data;
			assertTrue(solution, solution.contains(problem.getQuestion()));
			// The solution renders ^5 and ^6 as small superscripts, so the test applies that same
			// rewrite to these two powers of the expected answer.
			assertTrue(solution, solution.contains(problem.getAnswer().replace("^5", "<sup><small>5</small></sup>")
					.replace("^6", "<sup><small>6</small></sup>")));
			assertTrue(solution, solution.endsWith(headers[i]));
		}
	}

	@Test
	public void menuOpensACalculatorAndReportsAProblem() {
		PracticeIndexFragment.startPracticeActivity(app, LESSON);
		MathPracticeActivity practice = follow(MathPracticeActivity.class).get();
		shadowOf(practice).clickMenuItem(R.id.calculator);
		// No calculator activity is installed yet, so the menu only shows a toast.
		assertEquals("Sorry, default calculator not found.", ShadowToast.getTextOfLatestToast());

		ComponentName calculator = new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator");
		// Registering this component lets the same menu item start the calculator instead.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(calculator);
		shadowOf(practice).clickMenuItem(R.id.calculator);
		assertEquals(calculator, shadowOf(app).getNextStartedActivity().getComponent());

		Problem problem = problem(practice);
		type(practice, problem.getAnswer());
		press(practice, -2);
		shadowOf(practice).clickMenuItem(R.id.reportProblem);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent email = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		String body = email.getStringExtra(Intent.EXTRA_TEXT);
		// The body begins with the problem, the typed attempt and whether it was judged correct.
		assertTrue(body, body.startsWith(problem.toString() + "\n\nAttempt: " + problem.getAnswer() + "\n\nCorrect: true"));
	}
}
