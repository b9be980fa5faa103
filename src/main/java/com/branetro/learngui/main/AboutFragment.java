/*
 * Builds the About screen by filling five fixed rows of the about layout with a label and an icon,
 * then wiring each row to open a link. Three parallel arrays indexed by the same position supply
 * the row id, the label text, the icon and the target URI. A null URI makes a row display-only.
 * The version label is read from the package manager when the view is created.
 */
package com.branetro.learngui.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.branetro.learngui.R;

public class AboutFragment extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.about, container, false);

		// Stays null if the package lookup fails, and string concatenation then makes the label
		// read "Version null".
		String versionName = null;
		try {
			versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		
		final String[] textStrings = {"Website", "News", "Rate Us", "Email Us", "Version "+versionName};
		// Must stay in the same order as ids and icons. The last entry is null, so the version row
		// ignores taps.
		final String[] uriStrings = {
				getString(R.string.website_url),
				getString(R.string.facebook_url), 
				MainActivityTemplate.determineMarketURI(getSherlockActivity()),
				"mailto:"+getString(R.string.email),
				null
		};

		int[] ids = {R.id.website, R.id.facebook, R.id.rate, R.id.email, R.id.version};
		int[] icons = {R.drawable.logo, R.drawable.facebook, R.drawable.play, R.drawable.email, R.drawable.gears};
		for (int i=0; i<ids.length; i++){
			// Copied into a final local so the anonymous click listener can capture the index.
			final int j = i;
			View view = v.findViewById(ids[j]);
			((TextView) view.findViewById(R.id.itemText)).setText(textStrings[j]);
			((ImageView) view.findViewById(R.id.iconImage)).setImageResource(icons[j]);
			view.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if (uriStrings[j]!=null){
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStrings[j]));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Any failure to launch, such as no app handling the URI, shows a toast
						// instead of crashing.
						try {
							startActivity(intent);
						} catch (Exception e){
							Toast.makeText(getActivity(), "Sorry, appropriate app not found.", Toast.LENGTH_SHORT).show();
						}
					}
				}});
		}
		return v;
	}
}
