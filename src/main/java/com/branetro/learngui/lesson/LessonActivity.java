/*
 * Lesson screen that loads a bundled HTML page chosen by the first word of the inherited title,
 * offers a button to the matching practice activity, and shows a banner.
 */
package com.branetro.learngui.lesson;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.branetro.learngui.R;
import com.branetro.learngui.main.ContentActivity;
import com.branetro.learngui.main.ExpandableIndexListFragment;
import com.branetro.learngui.main.MainActivityTemplate;
import com.branetro.learngui.main.PracticeIndexFragment;
import com.mopub.mobileads.MoPubView;

public class LessonActivity extends ContentActivity {

	public TextView lessonText;
	public MoPubView mAdView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson);
		
		WebView webView = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings = webView.getSettings();
		
		// Modify webView for performance
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		
		// A title of "Linear Equations" loads lessons/Linear.html.
		webView.loadUrl("file:///android_asset/lessons/" + title.split(" ")[0] + ".html");
		
		Button practiceButton = (Button) findViewById(R.id.practiceButton);
		practiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				PracticeIndexFragment.startPracticeActivity(LessonActivity.this, title);
			}
		});
		
		// Comes after setContentView so the banner's view can be found in this layout.
		showBannerAd();
	}
	
	@Override
	protected ExpandableIndexListFragment getIndexFragment() {
		// The lesson index is the second entry of the template's tab array.
		return (ExpandableIndexListFragment) MainActivityTemplate.TABS[1];
	}
}
