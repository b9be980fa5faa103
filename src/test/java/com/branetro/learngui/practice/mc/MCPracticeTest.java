/*
 * Tests the multiple-choice practice screens: choices are read back from the layout rows and
 * answered by tapping the button with a choice's text, then the result, the solution and the score
 * are checked. One test shows that the answer's place is shuffled; the other covers the jqMath
 * variant's web views and the end of the last lesson.
 */
package com.branetro.learngui.practice.mc;

import static com.branetro.learngui.UserActions.follow;
import static com.branetro.learngui.UserActions.problem;
import static com.branetro.learngui.UserActions.tap;
import static com.branetro.learngui.UserActions.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.branetro.learngui.R;
import com.branetro.learngui.main.PracticeIndexFragment;
import com.branetro.learngui.practice.Problem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MCPracticeTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * The choices as shown, after checking their letters A) to D).
	 */
	private static List<String> choices(Activity practice) {
		// Child 0 holds the question, and each later row pairs a letter label with a choice
		// button, so row 1 must read A) and row 2 B).
		LinearLayout layout = (LinearLayout) practice.findViewById(R.id.linearLayout);
		List<String> choices = new ArrayList<String>();
		for (int i = 1; i < layout.getChildCount(); i++) {
			assertEquals((char) ('A' + i - 1) + ")", text(layout.getChildAt(i), R.id.textView1));
			choices.add(text(layout.getChildAt(i), R.id.button1));
		}
		return choices;
	}

	@Test
	public void shuffledChoicesAreAnsweredByATap() {
		// Where the answer stands changes from one problem to the next
		Set<Integer> answerPlaces = new HashSet<Integer>();
		MCPracticeActivity practice = null;
		// Twelve fresh problems are drawn; if the answer always sat in the same place, the set
		// would hold a single index.
		for (int i = 0; i < 12; i++) {
			PracticeIndexFragment.startPracticeActivity(app, "1.2 Simplifying Expressions");
			practice = follow(MCPracticeActivity.class).get();
			// indexOf gives -1 if the answer is not among the buttons, and that -1 also lands in
			// the set.
			answerPlaces.add(choices(practice).indexOf(problem(practice).getAnswer()));
		}
		assertTrue("shuffled", answerPlaces.size() > 1);

		Problem problem = problem(practice);
		List<String> expected = new ArrayList<String>(Arrays.asList(problem.getAlternatives()));
		expected.add(problem.getAnswer());
		// Compared as sets, so order does not matter: the choices must be exactly the alternatives
		// plus the answer.
		assertEquals(new HashSet<String>(expected), new HashSet<String>(choices(practice)));
		// Taps the first alternative, which is judged as a wrong choice.
		tap(practice, problem.getAlternatives()[0]);
		assertEquals("Incorrect.", text(practice, R.id.rightWrongText));
		assertEquals(problem.getExplanation() + "\n", text(practice, R.id.explanationText));
		// The correct answer is shown even after a wrong choice.
		assertEquals(problem.getAnswer(), text(practice, R.id.solutionText));
		assertEquals("Score: 0/1", text(practice, R.id.resultsText));

		tap(practice, "Continue");
		practice = follow(MCPracticeActivity.class).get();
		problem = problem(practice);
		tap(practice, problem.getAnswer());
		assertEquals("Correct!", text(practice, R.id.rightWrongText));
		assertEquals(problem.getAnswer(), text(practice, R.id.solutionText));
		assertEquals("Score: 1/2", text(practice, R.id.resultsText));
	}

	@Test
	public void jqMathChoicesShowQuestionAndSolutionInWebViews() {
		// The arguments 2, 4 start this on the fifth problem, so answering it ends the sequence;
		// 3.2 is the last lesson, so Next Lesson only shows a toast.
		PracticeIndexFragment.startPracticeActivity(app, "3.2 Factoring", 2, 4);
		MCJQMathPracticeActivity practice = follow(MCJQMathPracticeActivity.class).get();
		Problem problem = problem(practice);
		LinearLayout layout = (LinearLayout) practice.findViewById(R.id.linearLayout);
		assertEquals(problem.getQuestion() + MCJQMathPracticeActivity.JQMATH_HEADER,
				shadowOf((WebView) layout.getChildAt(0)).getLastLoadDataWithBaseURL().data);
		assertEquals(4, choices(practice).size());

		tap(practice, problem.getAnswer());
		layout = (LinearLayout) practice.findViewById(R.id.linearLayout);
		assertEquals("Correct!", text(practice, R.id.rightWrongText));
		String solution = shadowOf((WebView) layout.getChildAt(1)).getLastLoadDataWithBaseURL().data;
		// The answer closes a paragraph and is followed directly by the jqMath header.
		assertTrue(solution, solution.contains(problem.getAnswer() + "</p>" + MCJQMathPracticeActivity.JQMATH_HEADER));
		tap(practice, "Next Lesson");
		assertEquals("Last lesson reached.", ShadowToast.getTextOfLatestToast());
	}
}
