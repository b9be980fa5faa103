/*
 * Runs one practice problem at a time for a topic. The problem arrives in the launching intent or
 * in saved state and is shown in a problem layout; after submission the activity swaps to a
 * solution layout showing right or wrong and the running score. Subclasses supply the two layouts
 * and checkAnswer. The counters problemIndex and problemsCorrect travel to the next activity
 * through intent extras, so a sequence is a chain of activities that each finish themselves.
 * inProblemState picks which layout to rebuild and which menu items are visible, and the menu adds
 * a calculator launcher and a bug report email.
 */
package com.branetro.learngui.practice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.branetro.learngui.R;
import com.branetro.learngui.main.ContentActivity;
import com.branetro.learngui.main.ExpandableIndexListFragment;
import com.branetro.learngui.main.IndexHelper;
import com.branetro.learngui.main.LessonsIndexFragment;
import com.branetro.learngui.main.MainActivityTemplate;
import com.branetro.learngui.main.PracticeIndexFragment;
import com.branetro.learngui.main.StatsManager;
import com.branetro.learngui.practice.graphing.GraphingView;

public abstract class AbstractPracticeActivity extends ContentActivity {
	
	/**
	 * Text colours for the correct and incorrect verdict set in showSolution.
	 */
	private static final int GREEN = Color.parseColor("#00853f");
	private static final int RED = Color.parseColor("#CC0000");
	
	/**
	 * Parallel with CALCS: entry j gives the package, and LOCS[j] + "." + CALCS[j] gives the class
	 * name; the calculator menu item tries the pairs in order.
	 */
	private static final String[] LOCS = {"com.android.calculator2", "com.sec.android.app.popupcalculator"};
	private static final String[] CALCS = {"Calculator", "Calculator"};
	
	private static final String REPORT_MESSAGE = "Automatically compose a report email?";
	
	/**
	 * A sequence ends after NUM_PROBLEMS answers, and reaching MIN_CORRECT of them offers the next
	 * lesson instead of another round.
	 */
	protected static final int MIN_CORRECT = 3, NUM_PROBLEMS = 5;
	
	/**
	 * Keys used in saved instance state; the two counter keys are also read as intent extras when
	 * a sequence continues in a new activity.
	 */
	public static final String
		PROBLEMS_CORRECT_STRING = "problemsCorrect",
		PROBLEM_INDEX_STRING = "problemIndex",
		IN_PROBLEM_STATE_STRING = "inProblemState",
		IS_CORRECT_STRING = "isCorrect",
		ATTEMPT_STRING = "attempt";
	
	/**
	 * problemIndex counts answered problems, so on the solution screen it already includes the
	 * problem just answered.
	 */
	protected int problemsCorrect = 0, problemIndex = 0;
	
	protected Problem currentProblem;
	/**
	 * inProblemState defaults to true, so a fresh start, which never reads it from the intent,
	 * opens on the question.
	 */
	protected boolean inProblemState = true, isCorrect = false;
	protected String attempt;
	
	protected EditText answerField;
	protected Button submitButton, continueButton;
	protected TextView questionText, rightWrongText, answerText;

	protected GraphingView graphingView;
	
	protected StatsManager statsManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(title + " Practice");
		statsManager = new StatsManager(this);
				
		/* If there's nothing in the savedInstanceState, then the activity is just starting
		 * Otherwise, make it seem like the activity hasn't stopped */
		if (savedInstanceState == null) {
			// A fresh start expects a problem bundle written by Problem.storeToBundle under the
			// "problem" extra; missing counters default to 0, which starts a new sequence.
			currentProblem =
				Problem.getFromBundle(getIntent().getBundleExtra("problem"));
			problemIndex = getIntent().getIntExtra(PROBLEM_INDEX_STRING, 0);
			problemsCorrect =
				getIntent().getIntExtra(PROBLEMS_CORRECT_STRING, 0);
		} else {
			// onSaveInstanceState had storeToBundle write the problem's arrays straight into this
			// bundle, so they are read back from its top level.
			currentProblem = Problem.getFromBundle(savedInstanceState);
			problemIndex = savedInstanceState.getInt(PROBLEM_INDEX_STRING);
			problemsCorrect = savedInstanceState.getInt(PROBLEMS_CORRECT_STRING);
			inProblemState = savedInstanceState.getBoolean(IN_PROBLEM_STATE_STRING);
			isCorrect = savedInstanceState.getBoolean(IS_CORRECT_STRING);
			attempt = savedInstanceState.getString(ATTEMPT_STRING);
		}
		
		// Rebuilds whichever screen was showing, so a rotation on the solution screen does not
		// show the question again.
		if (inProblemState) {
			showProblem();
		} else {
			showSolution();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		//Store everything in outState so that we can restore it
		currentProblem.storeToBundle(outState);
		// Each value written here is read back under the same key in the restore branch of
		// onCreate.
		outState.putBoolean(IN_PROBLEM_STATE_STRING, inProblemState);
		outState.putInt(PROBLEM_INDEX_STRING, problemIndex);
		outState.putInt(PROBLEMS_CORRECT_STRING, problemsCorrect);
		outState.putBoolean(IS_CORRECT_STRING, isCorrect);
		outState.putString(ATTEMPT_STRING, attempt);
	}
	
	protected void showProblem() {
		setContentView(getProblemLayout());
		inProblemState = true;
		attempt = null;
		// Rebuilding the menu lets onCreateOptionsMenu switch the calculator and report items to
		// match the new state.
		supportInvalidateOptionsMenu();

		questionText = (TextView)findViewById(R.id.problemText);
		questionText.setText(exponize(currentProblem.getQuestion()));
		
		submitButton = (Button)findViewById(R.id.submitButton);
		// The null check lets a problem layout leave out submitButton, in which case no listener
		// is attached here.
		if (submitButton != null) {
			submitButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					processAnswer();
				}
			});
		}
	}
			
	/**
	 * Order matters: the attempt is logged and both counters advance before showSolution reads
	 * them for the button label and score. For example, a correct fifth answer after two earlier
	 * correct ones gives problemIndex 5 and problemsCorrect 3.
	 */
	protected void processAnswer() {
		isCorrect = checkAnswer();
		statsManager.logAttempt(title, isCorrect);
		problemIndex++;
		if (isCorrect) {
			problemsCorrect++;
		}
		showSolution();
	}
	
	protected abstract boolean checkAnswer();
	
	protected void showSolution() {
		setContentView(getSolutionLayout());
		inProblemState = false;
		supportInvalidateOptionsMenu();
		
		rightWrongText = (TextView)findViewById(R.id.rightWrongText);
		if (isCorrect) {
			rightWrongText.setTextColor(GREEN);
			rightWrongText.setText("Correct!");
		} else {
			rightWrongText.setTextColor(RED);
			rightWrongText.setText("Incorrect.");
		}
		
		this.continueButton = (Button)findViewById(R.id.continueButton);
		String continueText = "Continue";
		// With problemIndex 5 and problemsCorrect 3 the label is "Next Lesson", and with 2 correct
		// it is "Practice Again"; before the fifth answer it stays "Continue".
		if(problemIndex >= NUM_PROBLEMS)
			if(problemsCorrect >= MIN_CORRECT)
				continueText = "Next Lesson";
			else
				continueText = "Practice Again";
		continueButton.setText(continueText);
		continueButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The handler branches on the label text, so these strings must match the ones set
				// above exactly.
				String continueText = continueButton.getText().toString();
				if (continueText.equals("Continue")) {
					// Continue problem sequence
					PracticeIndexFragment.startPracticeActivity(
						getApplicationContext(), title,
						problemsCorrect, problemIndex);
					// Turning off the transition makes the next activity in the chain look like
					// the same screen changing.
					overridePendingTransition(0, 0);
				} else if (continueText.equals("Next Lesson")) {
					// Go to next lesson
					String nextTitle = IndexHelper.getNextLessonTitle(title, getResources());
					if (nextTitle != null) {
						LessonsIndexFragment.startLessonActivity(getApplicationContext(), nextTitle);
					} else {
						Toast.makeText(getApplicationContext(), "Last lesson reached.", Toast.LENGTH_SHORT).show();
					}
				} else if (continueText.equals("Practice Again")) {
					// Start another randomized sequence
					PracticeIndexFragment.startPracticeActivity(getApplicationContext(), title);
					overridePendingTransition(0, 0);
				}
				// Every branch, including the last-lesson toast, finishes this activity.
				finish();
			}
		});
		
		TextView resultsText = (TextView)findViewById(R.id.resultsText);
		// The score is correct over answered, e.g. "Score: 3/5".
		resultsText.setText("Score: " + problemsCorrect + "/" + problemIndex);
	}
	
	protected abstract int getProblemLayout();

	protected abstract int getSolutionLayout();
	
	/**
	 * Rewrites plain markers as HTML: newlines become <br>, ^(...), ^n and ^{...} become
	 * superscripts, a log base before "(" becomes a subscript, and _n or _{...} become subscripts.
	 * The bracketed caret rule runs first, so "x^(n+1)" keeps its brackets inside the superscript.
	 * "x^-2" becomes x<sup><small>-2</small></sup>, and "log2(8)" becomes
	 * log<sub><small>2</small></sub>(8).
	 */
	protected String exponizeString(String question) {
		if(question == null) return null;
        return question.replace("\n", "<br>") // replace \n with <br>
            .replaceAll("\\^(\\(.+?\\))", "<sup><small>$1</small></sup>")
            .replaceAll("\\^(-?\\d+)", "<sup><small>$1</small></sup>")
            .replaceAll("\\^\\{(.+?)\\}", "<sup><small>$1</small></sup>") // LaTeX superscript
            .replaceAll("log(-?\\w+)\\(", "log<sub><small>$1</small></sub>\\(")
            .replaceAll("_(\\d+)", "<sub><small><small>$1</small></small></sub>")
            .replaceAll("_\\{(.+?)\\}", "<sub><small><small>$1</small></small></sub>");
	}
	
	protected Spanned exponize(String question) {
		if (question == null) return null;
		// Escaping runs first so characters such as < in the question display literally; the
		// markers handled above are not changed by the escaping, so their tags still render.
		return Html.fromHtml(exponizeString(TextUtils.htmlEncode(question)));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.calculator) {
			Intent i = new Intent();
			// Try both package/classes:
			for (int j = 0; j < LOCS.length; j++) {
				Log.d(LOCS[j], LOCS[j]+"."+CALCS[j]);
				i.setClassName(LOCS[j], LOCS[j]+"."+CALCS[j]);
				if (MainActivityTemplate.isCallable(this, i)) {
					// Start activity and quit loop
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					break;
				} else if (j == LOCS.length-1) {
					Toast.makeText(this, "Sorry, default calculator not found.", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (item.getItemId() == R.id.reportProblem) {
			showReportPrompt();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * On "Yes", builds a plain-text send intent to the address in the app's email string resource.
	 * Its body holds the problem's toString, the attempt, the verdict and the package version.
	 */
	private void showReportPrompt() {
		new AlertDialog.Builder(this)
			.setTitle("Report bug")
			.setMessage(REPORT_MESSAGE)
			.setPositiveButton("Yes", new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Define intent for sending email:
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { getString(R.string.email) });
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"Bad problem: "+AbstractPracticeActivity.this.title);
					
					//Build body:
					String
						versionCode = null;
					// If the package lookup throws, versionCode stays null and the body reads
					// "Version: null".
					try {
						versionCode = getPackageName()+" "
							+getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
					} catch (Exception e) {}
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
						currentProblem
						+"\n\nAttempt: "+attempt
						+"\n\nCorrect: "+isCorrect
						+"\n\nVersion: "+versionCode);
					
					emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// When no app handles ACTION_SEND, startActivity throws and a toast is shown
					// instead.
					try {
						startActivity(emailIntent);
					} catch (Exception e) {
						Toast.makeText(getBaseContext(), 
								"Sorry, appropriate app not found.", Toast.LENGTH_SHORT).show();
					}
				}
			})
			.setNegativeButton("No", new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// do nothing
				}
			}).show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.abstract_practice_menu, menu);
		MenuItem
			calculator = menu.findItem(R.id.calculator),
			reportProblem = menu.findItem(R.id.reportProblem);
		// The calculator is offered only while answering, and the report item only on the solution
		// screen.
		if (inProblemState) {
			calculator.setVisible(true);
			reportProblem.setVisible(false);
		} else {
			calculator.setVisible(false);
			reportProblem.setVisible(true);
		}
		return true;
	}
	
	protected ExpandableIndexListFragment getIndexFragment() {
		// Index 2 of TABS must hold an ExpandableIndexListFragment, or the cast throws
		// ClassCastException.
		return (ExpandableIndexListFragment)MainActivityTemplate.TABS[2];
	}
}
