// Stand-in for the MoPub banner view: loadAd shows a plain placeholder banner and reports it loaded.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MoPubView extends TextView {

	public interface OnAdLoadedListener {
		public void OnAdLoaded(MoPubView mpv);
	}

	private OnAdLoadedListener listener;
	private String adUnitId;

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		this.listener = listener;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd() {
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(255, 224, 130));
		setTextColor(Color.BLACK);
		setText("Ad: " + adUnitId);
		if (listener != null)
			listener.OnAdLoaded(this);
	}

	/**
	 * This only drops the listener, whereas the MoPub SDK's destroy also tears down the loaded ad.
	 */
	public void destroy() {
		listener = null;
	}
}
