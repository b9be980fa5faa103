/*
 * Runs a practice round in which the learner types an answer on MathKeyboardView instead of the
 * system keyboard. showProblem looks up the problem layout's views and wires the clear button, an
 * enter-key submit and a touch handler that slides the keypad in, then hides the soft input.
 * checkAnswer accepts the typed text if it matches the answer or any alternative, with or without
 * the prompt in front. showSolution fills the solution layout with the question, an explanation
 * after a wrong answer, and the prompt with the answer.
 */
package com.branetro.learngui.practice.math;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branetro.learngui.R;
import com.branetro.learngui.practice.AbstractPracticeActivity;

/**
 * Practice activity for math questions answered by text input
 * entered through the math keyboard.
 */
public class MathPracticeActivity extends AbstractPracticeActivity {

	protected Button clearButton;

	@Override
	protected void showProblem() {
		super.showProblem();

		// Show the math elements
		TextView promptText = (TextView) findViewById(R.id.promptText);
		String prompt = currentProblem.getPrompt();
		promptText.setText(exponize(prompt));

		// Looked up again on every showProblem call; checkAnswer later reads the typed text from
		// this inherited field.
		answerField = (EditText) findViewById(R.id.answerField);

		clearButton = (Button) findViewById(R.id.clearButton);
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				answerField.setText("");
			}

		});

		// Submit answer by pressing return
		answerField.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean processed = false;
				// Only the key-down of enter submits, so processAnswer runs once per press; other
				// keys return false and the field handles them normally.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
						(keyCode == KeyEvent.KEYCODE_ENTER)) {

					processAnswer();
					processed = true;

				}

				return processed;
			}

		});

		final MathKeyboardView keyboardView = (MathKeyboardView) findViewById(R.id.mathKeyboardView);
		keyboardView.setEditText(answerField);

		answerField.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				answerField.requestFocus();
				// The keypad becomes visible only when the slide-in ends, and the animation runs
				// only if it is hidden.
				if (!keyboardView.isShown()) {
					Animation anim = AnimationUtils.loadAnimation(MathPracticeActivity.this,
							R.anim.slide_in_up);
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							keyboardView.setVisibility(View.VISIBLE);
						}
					});
					keyboardView.startAnimation(anim);
				}
				// Returning true consumes the touch, so the field's own touch handling, which
				// could open the system keyboard, does not run.
				return true;
			}
		});

		answerField.requestFocus();
		// Keeps the system soft keyboard hidden so that input comes only from the math keypad.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(answerField.getWindowToken(), 0);

	}

	@Override
	protected boolean checkAnswer() {
		boolean correct;

		attempt = answerField.getText().toString();

		// Check the answer including prompt
		correct = compareEquations(currentProblem.getPrompt(), attempt, currentProblem.getAnswer());

		// Check alternatives if needed
		if (currentProblem.getAlternatives() != null) {
			// Matches only ever set correct to true, so a miss on one alternative cannot undo an
			// earlier match.
			for (String alt : currentProblem.getAlternatives()) {
				if (compareEquations(currentProblem.getPrompt(), attempt, alt)) {
					correct = true;
				}
			}
		}

		return correct;
	}

	private boolean compareEquations(String prompt, String attempt, String goal) {
		// The prompt is joined to the goal with no space: prompt "y=" and goal "2x" accept either
		// "2x" or "y=2x".
		return InputReader.compareEquations(attempt, goal)
			|| (prompt != null && InputReader.compareEquations(attempt, prompt + goal));
	}

	@Override
	protected void showSolution() {
		super.showSolution();

		// Show question text
		questionText = (TextView) findViewById(R.id.problemText);
		questionText.setText(exponize(currentProblem.getQuestion()));

		// Show explanation
		TextView explanationText = (TextView) findViewById(R.id.explanationText);
		// Cleared first, so after a correct answer the explanation stays empty.
		explanationText.setText("");
		if (!isCorrect) {
			String explanation = currentProblem.getExplanation();
			// A missing explanation still ends up as a single newline.
			if (explanation == null) explanation = "";
			explanation += "\n";
			explanationText.setText(exponize(explanation));
		}

		// Show answer
		answerText = (TextView) findViewById(R.id.solutionText);
		String prompt = currentProblem.getPrompt();
		String solution = currentProblem.getAnswer();

		// Prepend prompt to answer
		if (prompt != null) {
			// Example: prompt "x =" and answer "4" display as "x = 4".
			solution = prompt + " " + solution;
		}

		answerText.setText(exponize(solution));

		showBannerAd();
	}

	@Override
	protected int getProblemLayout() {
		// HTMLMathPracticeActivity removes child 0 of linearLayout in this layout and puts its
		// WebView there.
		return R.layout.practice_text_problem;
	}

	@Override
	protected int getSolutionLayout() {
		// HTMLMathPracticeActivity removes three views from index 1 of this layout's linearLayout
		// and inserts its WebView at 1; MCPracticeActivity uses the same layout.
		return R.layout.practice_text_solution;
	}	
	
}
