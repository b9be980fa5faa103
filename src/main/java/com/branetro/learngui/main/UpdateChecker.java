/*
 * Checks in the background whether a newer app version is published, and can show a dialog
 * offering to open the store. The constructor starts a thread that fetches a version code and a
 * message from URLs held in string resources. When the remote code exceeds the installed
 * versionCode, the thread sets updateExists and notifies the registered listeners. Showing the
 * dialog is a separate call, showUpdate, which posts it to the handler created on the constructing
 * thread.
 */
package com.branetro.learngui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.branetro.learngui.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public class UpdateChecker {
	
	/**
	 * Bound to the looper of the thread that constructs the checker, so construction needs a
	 * looper thread such as the UI thread, and the dialog runs on that thread.
	 */
	private Handler mHandler = new Handler();
	private Activity activity;

	public boolean updateExists = false;
	private String updateMessage = "An update for is available!\n\nOpen Android Market and see the details?";

	public UpdateChecker(Activity activity) {
         this.activity = activity;
         checkUpdateThread.start();
	}

	private static String getURLContents( String urlString ) {
		try {
			URL updateURL = new URL(urlString);
			URLConnection conn = updateURL.openConnection();
			InputStream is = conn.getInputStream();
			try {
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				// Reads one byte at a time until end of stream; the buffer grows beyond its
				// initial 50 bytes as needed.
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				// Decodes the bytes with the platform default charset.
				return new String(baf.toByteArray());
			} finally {
				is.close();
			}
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			Log.d("Excepted", sw.toString());
			// Null tells callers the fetch failed; the exception trace is only logged.
			return null;
		}
	}

	public static void launchStore(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivityTemplate.determineMarketURI(context)));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			(new AlertDialog.Builder(context))
			.setIcon(R.drawable.alert_error)
			.setTitle("Error")
			.setMessage("Could not open the Play Store")
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int whichButton) {}}).show();
		}
	}
    
	private Thread checkUpdateThread = new Thread() {
		public void run() {
			try {
				String versionContents = getURLContents(activity.getString(R.string.version_url));
				if (versionContents!=null){
					// If this fetch fails, updateMessage becomes null.
					updateMessage  = getURLContents(activity.getString(R.string.update_msg_url));
					int curVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
					// The fetched text must be a bare integer. Anything else throws, and the empty
					// catch ends the check with no update reported.
					int newVersion = Integer.valueOf(versionContents);
					Log.d(newVersion+"", curVersion+"");
					// Compares with the installed versionCode, so a remote 12 against an installed
					// 11 reports an update.
					if (newVersion>curVersion){
						updateFound();
					}
				}
			} catch (Exception e) { }
		}
	};

	private Runnable showUpdateThread = new Runnable() {

		public void run() {
			new AlertDialog.Builder(activity)
			.setTitle("Update Available")
			.setMessage(updateMessage)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					launchStore(activity);
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Ignore
				}
			})
			.show();
		}
	};
	
	public interface UpdateListener {
		public void onUpdateFound();
	}

	public List<UpdateListener> updateListeners = new ArrayList<UpdateListener>(); 

	public void showUpdate(){
		// The dialog shows whatever updateMessage holds when it runs on the handler's thread.
		mHandler.post(showUpdateThread);
	}

	protected void updateFound() {
		updateExists = true;
		// Runs on the checker thread, not the UI thread, so listeners must post any UI work
		// themselves.
		for (UpdateListener ul : updateListeners){
			ul.onUpdateFound();
		}		
	}
	
}
