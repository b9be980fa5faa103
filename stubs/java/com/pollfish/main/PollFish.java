// Stand-in for the Pollfish survey service: after customInit a survey is received, and show() offers it as a plain dialog.
package com.pollfish.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;

public class PollFish {

	private static Activity activity;
	private static AlertDialog survey;

	/**
	 * apiKey, position and padding are ignored here and a survey always arrives, whereas Pollfish
	 * uses these values to fetch a survey and place its panel, and reports a survey only when one
	 * is available.
	 */
	public static void customInit(final Activity activity, String apiKey, Position position, int padding) {
		PollFish.activity = activity;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (activity instanceof PollfishSurveyReceivedListener && !activity.isFinishing())
					((PollfishSurveyReceivedListener) activity).onPollfishSurveyReceived(false, 0);
			}
		});
	}

	public static void show() {
		survey = new AlertDialog.Builder(activity)
		.setTitle("Survey")
		.setMessage("How do you like learning algebra here?")
		.setPositiveButton("Finish", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (activity instanceof PollfishSurveyCompletedListener)
					((PollfishSurveyCompletedListener) activity).onPollfishSurveyCompleted(false, 0);
			}
		})
		.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (activity instanceof PollfishClosedListener)
					((PollfishClosedListener) activity).onPollfishClosed();
			}
		})
		.show();
	}

	public static void hide() {
		if (survey != null && survey.isShowing())
			survey.dismiss();
		survey = null;
	}
}
