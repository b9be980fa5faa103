/*
 * Drives the graphing practice screen as a user would: it opens lesson 2.1's practice, creates the
 * view's drawing surface on a bitmap, sends touch sequences at grid coordinates, and checks
 * plotting, the cap on points, judging, scoring and the drawn solution. view and gridWidth are set
 * by createSurface and read by every touch helper, so createSurface must run before any touch and
 * again whenever the view is replaced. The second test calls isAttemptCorrect directly on a view
 * built without an activity.
 */
package com.branetro.learngui.practice.graphing;

import static com.branetro.learngui.UserActions.follow;
import static com.branetro.learngui.UserActions.idle;
import static com.branetro.learngui.UserActions.problem;
import static com.branetro.learngui.UserActions.tap;
import static com.branetro.learngui.UserActions.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.branetro.learngui.R;
import com.branetro.learngui.helpers.AdvMath.Point;
import com.branetro.learngui.main.PracticeIndexFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Native mode makes drawing on a Canvas really paint the bitmap's pixels, which count reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphPracticeTest {

	/** For each problem, grid points on its graph other than the answer's own. */
	private static final Map<String, int[]> ON_GRAPH = new HashMap<String, int[]>();
	static {
		// These are x, y pairs in grid units: (2, 3) and (-1, 0) both lie on y = x + 1. If a
		// question is missing here, get returns null and the tapping loop throws.
		ON_GRAPH.put("Graph y = x + 1", new int[] {2, 3, -1, 0});
		ON_GRAPH.put("Graph y = -2x + 3", new int[] {2, -1, -1, 5});
		ON_GRAPH.put("Graph y = x^2 - 2", new int[] {-2, 2, 0, -2, 2, 2});
	}

	private final Context app = RuntimeEnvironment.getApplication();
	private GraphingView view;
	private int gridWidth;

	/**
	 * Does the system's part once the view is laid out: creates its surface, which draws into the
	 * returned bitmap.
	 */
	private Bitmap createSurface(GraphPracticeActivity practice) {
		view = (GraphingView) practice.findViewById(R.id.graphingView);
		// Grid lines are assumed to be 20 dp apart; at density 1.5 that is 30 pixels.
		gridWidth = (int) (20 * practice.getResources().getDisplayMetrics().density);
		final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// lockCanvas returns a canvas on the bitmap, and every other holder call returns null, so
		// posting the canvas does nothing.
		SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] {SurfaceHolder.class},
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(bitmap) : null);
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(surface);
		return bitmap;
	}

	private Point screen(int x, int y) {
		// The origin is at the view's centre and y grows upward; in a 400 by 600 view with
		// 30-pixel squares, (3, 3) maps to (290, 210).
		return new Point(view.getWidth() / 2 + x * gridWidth, view.getHeight() / 2 - y * gridWidth);
	}

	/**
	 * nudge shifts the touch right and up by that many pixels, and the exact-position assertions
	 * rely on the view snapping points back onto the grid.
	 */
	private void touch(int action, int x, int y, int nudge) {
		Point p = screen(x, y);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (float) p.x + nudge, (float) p.y - nudge, 0));
	}

	private void tapGrid(int x, int y) {
		// This small jitter still counts as a tap, so a second tap on the same point removes it.
		touch(MotionEvent.ACTION_DOWN, x, y, 3);
		touch(MotionEvent.ACTION_MOVE, x, y, 5);
		touch(MotionEvent.ACTION_UP, x, y, 5);
		idle();
	}

	private static int count(Bitmap bitmap, int color) {
		int n = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == color)
					n++;
		return n;
	}

	@Test
	public void plottedPointsAreJudgedAgainstTheAnswersGraph() {
		PracticeIndexFragment.startPracticeActivity(app, "2.1 Graphing Polynomials");
		GraphPracticeActivity practice = follow(GraphPracticeActivity.class).get();
		createSurface(practice);

		tapGrid(3, 3);
		assertEquals(1, view.getPoints().size());
		assertEquals(0, view.getPoints().get(0).distanceFrom(screen(3, 3)), 0);
		tapGrid(3, 3);
		assertEquals("a tap on a point removes it", 0, view.getPoints().size());
		// With no point at (1, 1), a press dragged to (4, -2) leaves one point where the finger
		// lifts.
		touch(MotionEvent.ACTION_DOWN, 1, 1, 0);
		touch(MotionEvent.ACTION_MOVE, 4, -2, 2);
		touch(MotionEvent.ACTION_UP, 4, -2, 2);
		assertEquals("dragged", 0, view.getPoints().get(0).distanceFrom(screen(4, -2)), 0);
		tap(practice, "Clear");
		assertEquals(0, view.getPoints().size());
		// These are twelve distinct cells, with x from -2 to 1 and y from 2 to 4; the tenth, i =
		// 9, is (-1, 4). Taps eleven and twelve pass the cap of ten and show one toast each.
		for (int i = 0; i < 12; i++)
			tapGrid(i % 4 - 2, i / 4 + 2);
		assertEquals("Max points reached.", ShadowToast.getTextOfLatestToast());
		assertEquals("each tap past the maximum shows the toast again", 2, ShadowToast.shownToastCount());
		assertEquals("taps past the maximum plot nothing", 10, view.getPoints().size());
		assertEquals("nor move a point", 0, view.getPoints().get(9).distanceFrom(screen(-1, 4)), 0);
		tap(practice, "Clear");

		int[] onGraph = ON_GRAPH.get(problem(practice).getQuestion());
		for (int i = 0; i < onGraph.length; i += 2)
			tapGrid(onGraph[i], onGraph[i + 1]);
		tap(practice, "Submit");
		assertEquals("Correct!", text(practice, R.id.rightWrongText));
		assertEquals("Score: 1/1", text(practice, R.id.resultsText));
		// After Submit the activity shows a StaticGraphingView, so the surface is created again
		// for that view.
		Bitmap solution = createSurface(practice);
		assertTrue(view instanceof StaticGraphingView);
		assertTrue("answer drawn", count(solution, Color.rgb(0, 133, 63)) > 0);
		assertTrue("attempt drawn", count(solution, Color.BLUE) > 0);

		tap(practice, "Continue");
		practice = follow(GraphPracticeActivity.class).get();
		createSurface(practice);
		onGraph = ON_GRAPH.get(problem(practice).getQuestion());
		// Only the first point is raised one square off the graph, and that alone makes the
		// attempt incorrect.
		for (int i = 0; i < onGraph.length; i += 2)
			tapGrid(onGraph[i], onGraph[i + 1] + (i == 0 ? 1 : 0));
		tap(practice, "Submit");
		assertEquals("Incorrect.", text(practice, R.id.rightWrongText));
		assertEquals("Score: 1/2", text(practice, R.id.resultsText));
	}

	@Test
	public void onlyAVerticalAttemptMatchesAVerticalAnswer() {
		view = new DynamicGraphingView(app, null);
		int g = view.GRID_WIDTH;
		view.getPoints().add(new Point(0, 0));
		view.getPoints().add(new Point(2 * g, -g));
		assertFalse("slanted", view.isAttemptCorrect("2,0,2,3,Polynomial"));
		view.getPoints().clear();
		// Now both points share x = 2g, which the slanted pair lacked.
		view.getPoints().add(new Point(2 * g, g));
		view.getPoints().add(new Point(2 * g, -5 * g));
		assertTrue(view.isAttemptCorrect("2,0,2,3,Polynomial"));
	}
}
