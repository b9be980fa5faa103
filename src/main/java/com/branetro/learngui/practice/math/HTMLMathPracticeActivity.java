package com.branetro.learngui.practice.math;

import android.graphics.Color;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.branetro.learngui.R;

/**
 * Practice activity for questions displayed in
 * an HTML-rendered format.
 */
public abstract class HTMLMathPracticeActivity extends MathPracticeActivity {

	/**
	 * Holds the WebView currently on screen. showSolution destroys the question's before it
	 * replaces it, and onDestroy destroys the latest one.
	 */
	WebView problemLatex;

	/* (non-Javadoc)
	 * @see com.branetro.learngui.practice.math.MathPracticeActivity#showProblem()
	 */
	@Override
	protected void showProblem() {
		super.showProblem();

		// Show the math elements
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		// Index 0 of the layout is the slot for the rendered question. The new WebView goes back
		// into that same slot at the end of this method.
		linearLayout.removeViewAt(0);

		// Create the HTML view
		problemLatex = new WebView(getApplicationContext());

		// Start fresh
		if (problemIndex == 0) {
			Log.d("cleared", "the level");
			// Only the first problem of a level clears the cache, including disk files. Later
			// problems reuse whatever the WebView has cached.
			problemLatex.clearCache(true);
		}

		// Load settings
		final WebSettings webSettings = problemLatex.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(22);

        // Load HTML math string
        String problemString = cleanHTML(currentProblem.getQuestion()) + headerString();
        // The header tags are appended after the content. The base URL gives the page an origin,
        // and the empty last argument leaves no history URL.
        problemLatex.loadDataWithBaseURL("http://bar", problemString, "text/html", "UTF-8", "");
        // Hide background
        problemLatex.setBackgroundColor(Color.TRANSPARENT);
		linearLayout.addView(problemLatex, 0);

	}

	/* (non-Javadoc)
	 * @see com.branetro.learngui.practice.math.MathPracticeActivity#showSolution()
	 */
	@Override
	protected void showSolution() {
		super.showSolution();

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		// Removes the three views after index 0, so the layout must hold at least four children
		// here. The solution view is then inserted at index 1.
		linearLayout.removeViews(1, 3);
		// Only the solution line below goes through exponizeString; the question text does not.
		String question = "<p style='color:#606060'>" + currentProblem.getQuestion() + "</p>";

		// Show explanations
		if (!isCorrect && currentProblem.getExplanation() != null) {
			question += "<p style='text-align:center'>" + currentProblem.getExplanation() + "</p>";
		}
		String prompt = currentProblem.getPrompt();
		String solution = currentProblem.getAnswer();

		// Append prompt to answer
		if (prompt != null) {
			solution = prompt + " " + solution;
		}
		question += "<p style='font-size:22;text-align:center'>" + exponizeString(solution) + "</p>";

		// The question's WebView left the screen with the problem layout.
		if (problemLatex != null) problemLatex.destroy();
		problemLatex = new WebView(getApplicationContext());

		// Load render settings
		final WebSettings webSettings = problemLatex.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(18);

    	// Load HTML math string
        String problemString = cleanHTML(question) + headerString();
        problemLatex.loadDataWithBaseURL("http://bar", problemString, "text/html", "UTF-8", "");

        // Hide background
        problemLatex.setBackgroundColor(Color.TRANSPARENT);
		linearLayout.addView(problemLatex, 1);

	}

	/**
	 * Sanitizes the HTML inputs before passing them to WebView or MathJax
	 */
	private String cleanHTML(String html) {
		// Only "<=", ">=" and newlines are rewritten, and all other markup passes through
		// unchanged. Example: "x<=2\ny" becomes "x&lt;=2<br>y".
		return html.replace("<=", "&lt;=").replace(">=", "&gt;=").replace("\n", "<br>");
	}

	/**
	 * Script and style tags that render the math, appended after the page content.
	 */
	protected abstract String headerString();

	@Override
	public void onDestroy() {
		// Null until showProblem has run.
		if (problemLatex != null) problemLatex.destroy();
		super.onDestroy();
	}

}
