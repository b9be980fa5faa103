// Stand-in for Pollfish's listener told that a survey is available.
package com.pollfish.interfaces;

public interface PollfishSurveyReceivedListener {
	public void onPollfishSurveyReceived(boolean playfulSurvey, int surveyPrice);
}
