/*
 * Base activity that shows a MoPub banner and uses Pollfish to offer a survey that hides ads for a
 * week. Two timestamps in the private "ads" preferences drive this: "completed" marks the last
 * finished survey and suppresses ads while it is under seven days old, and "pollfish" marks the
 * last dismissed prompt. onCreate only opens the preferences, so showBannerAd must be called after
 * a layout containing the adview has been set. The survey callbacks update those timestamps and
 * collapse the banner, and EasyTracker follows the activity's start and stop.
 */
package com.branetro.learngui.lesson;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.branetro.learngui.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.mopub.mobileads.MoPubView;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.main.PollFish;

import java.util.Date;

public class AdManager extends SherlockActivity
	implements PollfishSurveyCompletedListener, PollfishSurveyReceivedListener, 
	PollfishClosedListener {
	
	private SharedPreferences settings;
	private static final String ADS = "ads";
	private static final String DONE = "completed";
	private static final String POLLFISH = "pollfish";
	protected MoPubView mAdView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		settings = getSharedPreferences(ADS, MODE_PRIVATE);
		
	}
	
	public void showBannerAd() {
	    if (shouldShowAds()) {
	        if (getString(R.string.ad_unit_id).length() > 0) {
	        	
	    		mAdView = (MoPubView) findViewById(R.id.adview);
	    		
	    		mAdView.setOnAdLoadedListener(new MoPubView.OnAdLoadedListener() {
					@Override
					public void OnAdLoaded(MoPubView mpv) {
						// The banner gets a 50dp height, converted to pixels for this screen, and
						// becomes visible only once an ad has actually loaded.
						float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
								50, getResources().getDisplayMetrics());
						
						
						mAdView.getLayoutParams().height = Math.round(height);
						
						mAdView.setVisibility(View.VISIBLE);
					}
	    		});
				mAdView.setAdUnitId(getString(R.string.ad_unit_id));
	    		mAdView.loadAd();
	    		
	    		
				// Pollfish is initialised only when a prompt is due.
				if (shouldPromptForPollfish())
					PollFish.customInit(this, getString(R.string.pollfish_api_key), 
							Position.TOP_RIGHT, 55);
	        }
	    }
	}
	
	private boolean shouldPromptForPollfish() {
		long now = new Date().getTime();
		// A missing key returns now, so on first run daysElapsed is 0 and this returns false. The
		// stored 0 then makes the next call true.
		long then = settings.getLong(POLLFISH, now);
		
		// First run: store 0 so the next check prompts
		if (then == now)
			settings.edit().putLong(POLLFISH, 0).commit();
		
		return daysElapsed(then, now) > 7;
	}
	
	private boolean shouldShowAds() {
		long now = new Date().getTime();
		// A default of 0 means no survey was ever finished, so ads show. A survey finished 3 days
		// ago gives 3 > 7, which is false, so ads are hidden.
		long then = settings.getLong(DONE, 0);
		
		return daysElapsed(then, now) > 7;
	}
	private double daysElapsed(long start, long end) {
		final double MSDAY = 86400000;
		
		// Division by a double keeps fractional days, so 7.5 days already passes the > 7 checks.
		return (end - start) / MSDAY;
	}

	@Override
	public void onPollfishSurveyReceived(boolean playfulSurvey,
			int surveyPrice) {
		// Keeps Pollfish hidden until the user agrees in the dialog below.
		PollFish.hide();
		
		new AlertDialog.Builder(this)
		.setTitle("Hide ads?")
		.setMessage("Take a 20 second survey and hide all ads for a week!")
		
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick (DialogInterface dialog, int whichButton) {
				
				PollFish.show();
				
				EasyTracker.getTracker().sendEvent("pollfish", "survey_button", 
						"ok", 1L);

			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancelling records a dismissal, so the prompt waits another week.
				onPollfishClosed();
				EasyTracker.getTracker().sendEvent("pollfish", "survey_button", 
						"cancel", 0L);
			}
		})
		.show();
		
		EasyTracker.getTracker().sendEvent("pollfish", "survey_start", 
				"shown", 1L);
	}

	@Override
	public void onPollfishSurveyCompleted(boolean playfulSurvey, int surveyPrice) {
		// Later showBannerAd calls now skip ads for seven days.
		settings.edit().putLong(DONE, (new Date()).getTime()).commit();
        
        mAdView.getLayoutParams().height = 0;
        mAdView.setVisibility(View.INVISIBLE);
        // Needed so the zero height already applied to the current banner takes effect.
        mAdView.requestLayout();
    
        
		EasyTracker.getTracker().sendEvent("pollfish", "survey_finish", 
				"completed", 1L);
	}

	@Override
	public void onPollfishClosed() {
		PollFish.hide();
		// Restarts the seven-day wait before the next prompt.
		settings.edit().putLong(POLLFISH, (new Date()).getTime()).commit();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// mAdView is set only when showBannerAd got past its checks.
		if (mAdView != null)
			mAdView.destroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
