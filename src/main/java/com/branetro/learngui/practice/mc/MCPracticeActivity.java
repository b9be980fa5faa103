/*
 * Presents a multiple-choice round. showProblem shuffles the answer and its alternatives into
 * lettered buttons; a tap records the button's text in attempt, stores whether it is the answer
 * and calls processAnswer. checkAnswer only returns the flag that the last tapped button set.
 * showSolution fills the shared text solution layout and, when the ad unit id string is non-empty,
 * loads a banner whose view onDestroy releases.
 */
package com.branetro.learngui.practice.mc;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branetro.learngui.R;
import com.branetro.learngui.practice.AbstractPracticeActivity;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Alternative practice activity that shows questions
 * that require multiple choice answers.
 */
public class MCPracticeActivity extends AbstractPracticeActivity {

	/**
	 * Set by a choice button's click just before processAnswer and read by checkAnswer; false
	 * until a choice is tapped.
	 */
	private boolean correct = false;

	/* (non-Javadoc)
	 * @see com.branetro.learngui.practice.AbstractPracticeActivity#getProblemLayout()
	 */
	@Override
	protected int getProblemLayout() {
		return R.layout.practice_mc_problem;
	}

	/* (non-Javadoc)
	 * @see com.branetro.learngui.practice.AbstractPracticeActivity#getSolutionLayout()
	 */
	@Override
	protected int getSolutionLayout() {
		return R.layout.practice_text_solution;
	}

	@Override
	protected boolean checkAnswer() {
		return correct;
	}
	
	/**
	 * head is the letter label and answer the button text; the view is inflated with no parent, so
	 * the caller adds it.
	 */
	private View mcChoiceView(String head, final String answer, final boolean correct) {
		View v = getLayoutInflater().inflate(R.layout.mc_choice, null);
		((Button) v.findViewById(R.id.button1)).setText(answer);
		((Button) v.findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attempt = answer;
				MCPracticeActivity.this.correct = correct;
				processAnswer();
			}
		});
		((TextView) v.findViewById(R.id.textView1)).setText(head);
		return v;
	}
	
	@Override
	protected void showProblem() {
		super.showProblem();
		
		// Show choices
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		char letter = 'A';
		
		// Arrays.asList throws NullPointerException on a null array, so every problem here needs
		// an alternatives array.
		List<String> choices = new ArrayList<String>(Arrays.asList(currentProblem.getAlternatives()));
		choices.add(currentProblem.getAnswer());
		while (choices.size() > 0) {
			// Picks a random remaining entry and removes it, so each choice appears once; e.g.
			// with 4 left, 0.6 * 4 truncates to index 2.
			String choice = choices.remove((int) (Math.random() * choices.size()));
			// The comparison uses identity, and the entry appended from getAnswer() is that same
			// object, so its button is marked correct.
			linearLayout.addView(mcChoiceView(letter + ")", choice, choice == currentProblem.getAnswer()));
			// Labels run A, B, C in display order, not in the order of the source list.
			letter++;
		}
		
	}
	
	/* (non-Javadoc)
	 * @see com.branetro.learngui.practice.AbstractPracticeActivity#showSolution()
	 */
	@Override
	protected void showSolution() {
		super.showSolution();
		
		// Show question text
		questionText = (TextView) findViewById(R.id.problemText);
		questionText.setText(exponize(currentProblem.getQuestion()));
		
		// Show explanation
		TextView explanationText = (TextView) findViewById(R.id.explanationText);
		explanationText.setText("");
		if (!isCorrect) {
			String explanation = currentProblem.getExplanation();
			if (explanation == null) explanation = "";
			explanation += "\n";
			explanationText.setText(exponize(explanation));
		}

		// Show answer
		answerText = (TextView) findViewById(R.id.solutionText);
		String prompt = currentProblem.getPrompt();
		// After a correct pick the learner's own choice text is shown, otherwise the stored
		// answer.
		String solution = isCorrect ? attempt : currentProblem.getAnswer();

		// Prepend prompt to solution
		if (prompt != null) {
			solution = prompt + " " + solution;
		}
		answerText.setText(exponize(solution));

		if (this.getString(R.string.ad_unit_id).length() > 0) {
			// Insert ad view into bottom bar
			mAdView = (MoPubView) findViewById(R.id.adview);
			mAdView.setOnAdLoadedListener(new MoPubView.OnAdLoadedListener() {
				@Override
				public void OnAdLoaded(MoPubView mpv) {
					// Converts 50 dp to pixels, e.g. 100 px at a display density of 2.
					float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
					mAdView.getLayoutParams().height = Math.round(height);
				}
			});
			mAdView.setAdUnitId(this.getString(R.string.ad_unit_id));
			mAdView.loadAd();
		}
	}

	@Override
	public void onDestroy() {
		// The ad view is destroyed after the superclass teardown, and only if one was looked up.
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}
	}

}
