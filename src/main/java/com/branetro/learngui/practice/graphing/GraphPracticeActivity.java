package com.branetro.learngui.practice.graphing;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.branetro.learngui.R;
import com.branetro.learngui.practice.AbstractPracticeActivity;

/**
 * A practice activity that displays a graphing practice that varies based on 
 * the type of graphing view provided to the practice fragment.
 * 
 */
public class GraphPracticeActivity extends AbstractPracticeActivity {

	/**
	 * Populate more information beyond what the super class provides for the
	 * graph practice problems.
	 */
	@Override
	protected void showProblem() {
		super.showProblem();

		graphingView = (GraphingView) findViewById(R.id.graphingView);

		String answer = currentProblem.getAnswer();
		// The answer ends with the graph type after its last comma, e.g. "1,2,3,4,Polynomial".
		// With no comma the whole string is used.
		String graphType = answer.substring(answer.lastIndexOf(',') + 1);

		graphingView.setGraphType(graphType);

		// Add onClick listener to clear button to allow user to erase graphed points before solving
		Button clearButton = (Button) this.findViewById(R.id.clearButton);
		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				graphingView.clearPoints();
			}
		});
	}

	/**
	 * Have the graphing view determine if the answer graphed is correct.
	 */
	@Override
	protected boolean checkAnswer() {
		// Read the attempt first, because isAttemptCorrect replaces the view's points with the
		// answer's points for polynomials.
		attempt = graphingView.getAttempt();
		return graphingView.isAttemptCorrect(currentProblem.getAnswer());
	}

	/**
	 * Provide a static graphing view and tell it the correct solution and what
	 * the user provided as their answer.
	 */
	@Override
	protected void showSolution() {
		super.showSolution();

		// The solution layout must hold a StaticGraphingView under this id, or the cast throws
		// ClassCastException.
		graphingView = (StaticGraphingView) findViewById(R.id.graphingView);
		((StaticGraphingView) graphingView).setAnswer(currentProblem
				.getAnswer());
		((StaticGraphingView) graphingView).setAttempt(attempt);
	}

	/**
	 * Pause graphing view rendering when application is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Only the dynamic view owns a render thread that needs stopping.
		if (graphingView != null && graphingView instanceof DynamicGraphingView) {
			Log.d("pause", "hi");
			((DynamicGraphingView) graphingView).pause();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.branetro.learngui.practice.AbstractPracticeActivity#getProblemLayout()
	 */
	@Override
	protected int getProblemLayout() {
		return R.layout.practice_graphing_problem;
	}

	/* (non-Javadoc)
	 * @see com.branetro.learngui.practice.AbstractPracticeActivity#getSolutionLayout()
	 */
	@Override
	protected int getSolutionLayout() {
		return R.layout.practice_graphing_solution;
	}

}
