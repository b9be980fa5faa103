// Stand-in for Pollfish's listener told that the user finished a survey.
package com.pollfish.interfaces;

public interface PollfishSurveyCompletedListener {
	public void onPollfishSurveyCompleted(boolean playfulSurvey, int surveyPrice);
}
