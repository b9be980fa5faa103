package com.branetro.learngui.practice.mc;

import android.graphics.Color;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.branetro.learngui.R;

/**
 * Multiple choice practice activity that renders
 * questions and solutions with JQMath.
 */
public class MCJQMathPracticeActivity extends MCPracticeActivity {

	/**
	 * Replaced on each showProblem or showSolution call. showSolution destroys the question's,
	 * and onDestroy the latest one.
	 */
	WebView problemLatex;

	public static final String JQMATH_HEADER =
			"<link rel=\"stylesheet\" href=\"file:///android_asset/jqMath/jqmath-0.3.0.css\">" +
			"<script src=\"file:///android_asset/jqMath/jquery-1.4.3.min.js\"></script>" +
			"<script src=\"file:///android_asset/jqMath/jqmath-etc-0.3.0.min.js\"></script>";

	/* (non-Javadoc)
	 * @see com.branetro.learngui.practice.mc.MCPracticeActivity#showProblem()
	 */
	@Override
	protected void showProblem() {
		super.showProblem();
		
		// Show the math elements
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		// Index 0 is the question slot, and the WebView is re-added there at the end of this
		// method.
		linearLayout.removeViewAt(0);
		
		// Create the JQMath view
		problemLatex = new WebView(getApplicationContext());

		// Start fresh
		if (problemIndex == 0) {
			Log.d("cleared", "the level");
			// Cache and disk files are cleared only for the first problem of a level.
			problemLatex.clearCache(true);
		}
		
		// Load settings
		final WebSettings webSettings = problemLatex.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setDefaultFontSize(22);
	    
	    // Load JQMath math string
	    String problemString = cleanHTML(currentProblem.getQuestion()) + headerString();
	    // The header is appended after the content. The empty last argument leaves no history URL.
	    problemLatex.loadDataWithBaseURL("http://bar", problemString, "text/html", "UTF-8", "");
	    // Hide background
	    problemLatex.setBackgroundColor(Color.TRANSPARENT);
		linearLayout.addView(problemLatex, 0);
	}
	
	/* (non-Javadoc)
	 * @see com.branetro.learngui.practice.mc.MCPracticeActivity#showSolution()
	 */
	@Override
	protected void showSolution() {
		super.showSolution();
		
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		// The layout must hold at least four children. The solution view takes index 1.
		linearLayout.removeViews(1, 3);
		String question = "<p style='color:#606060'>" + currentProblem.getQuestion() + "</p>";
				
		// Show explanations
		if (!isCorrect && currentProblem.getExplanation() != null) {
			question += "<p style='text-align:center'>" + currentProblem.getExplanation() + "</p>";
		}
		String prompt = currentProblem.getPrompt();
		// After a correct pick, shows the chosen text instead of the stored answer.
		String solution = isCorrect ? attempt : currentProblem.getAnswer();
		
		// Append prompt to answer
		if (prompt != null) {
			solution = prompt + " " + solution;
		}
		// The solution is not passed through exponize here; only cleanHTML below touches it.
		question += "<p style='font-size:22;text-align:center'>" + solution + "</p>";
		
		// The question's WebView left the screen with the problem layout.
		if (problemLatex != null) problemLatex.destroy();
		problemLatex = new WebView(getApplicationContext());
		
		// Load render settings
		final WebSettings webSettings = problemLatex.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setDefaultFontSize(18);

    	// Load JQMath latex string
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
		// Rewrites only "<=", ">=" and newlines. Example: "a>=b\nc" becomes "a&gt;=b<br>c".
		return html.replace("<=", "&lt;=").replace(">=", "&gt;=").replace("\n", "<br>");
	}

	protected String headerString() {
		return JQMATH_HEADER;
	}

	@Override
	public void onDestroy() {
		if (problemLatex != null) problemLatex.destroy();
		super.onDestroy();
	}

}
