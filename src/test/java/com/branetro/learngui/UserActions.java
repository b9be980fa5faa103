/*
 * Test helpers that drive the app the way a user would. launch builds an activity through its full
 * startup. tap finds a shown text and clicks the nearest clickable ancestor or list row. follow
 * takes the next intent the app started, checks its class, and launches it. Every action ends with
 * idle, so dialogs, list expansion and started intents are ready for the next assertion. problem
 * and text read state back from activities and views.
 */
package com.branetro.learngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.branetro.learngui.practice.Problem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * What a user does with the app under Robolectric: tap what a text names, and follow the activity
 * that the app starts.
 */
public class UserActions {

	/**
	 * Runs what the main thread has to do, layout passes included.
	 */
	public static void idle() {
		// Advancing the clock by 100 ms also runs delayed tasks due within that time, not only
		// those already queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	public static <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) {
		// setup runs the activity through creation, start and resume, so its views exist before
		// idle lays them out.
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
		idle();
		return controller;
	}

	/**
	 * Starts the activity that the app asked for last, after checking its class.
	 */
	public static <T extends Activity> ActivityController<T> follow(Class<T> activityClass) {
		// Each call takes the next intent off the queue, so every started activity can be followed
		// only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(activityClass.getName(), intent.getComponent().getClassName());
		return launch(activityClass, intent);
	}

	public static TextView find(View root, String text) {
		// Matches the whole text exactly, and only on shown views. The first depth-first match
		// wins, so when a text appears twice the earlier view in the tree is tapped.
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Taps the view that shows the text: a list row, or the first clickable view holding it.
	 */
	public static void tap(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull("not on screen: " + text, view);
		// Climbs from the text view until it reaches a clickable view or a row whose parent is an
		// AdapterView.
		while (true) {
			if (view.isClickable()) {
				view.performClick();
				break;
			}
			// List rows are not clicked directly. The click goes through the adapter view's
			// item-click path, which is also how chapter rows of the expandable index open and
			// close.
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				break;
			}
			view = (View) view.getParent();
		}
		// Lets the click's results, such as a started intent, a dialog or a relayout, take effect
		// before the caller checks them.
		idle();
	}

	/**
	 * The problem that the practice activity was started with.
	 */
	public static Problem problem(Activity practice) {
		// The practice activity carries its problem as a bundle under the "problem" extra.
		return Problem.getFromBundle(practice.getIntent().getBundleExtra("problem"));
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View view, int id) {
		// Throws if the id is missing, because the result of findViewById is used without a check.
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
