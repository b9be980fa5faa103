package com.branetro.learngui.practice.graphing;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branetro.learngui.helpers.AdvMath.Point;

/**
 * A GraphView that can dynamically respond to touch events to allow the user to
 * graph their answer.
 * 
 * @see GraphingView
 * 
 */
public class DynamicGraphingView extends GraphingView implements Runnable, View.OnTouchListener {
	private Thread renderThread = null;
	/**
	 * Written by the UI thread in pause() and read by the render loop, so it must stay volatile or
	 * the loop may never see the stop.
	 */
	private volatile boolean running = false;
	private Toast toast;
	private boolean removed = false;
	
	/**
	 * Instantiates a new dynamic graphing view.
	 *
	 * @param context the context which the graphing view is used within
	 * @param attrs the attributes associated with the view
	 */
	public DynamicGraphingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Setup an onTouch listener to allow the user to graph their equation
		this.setOnTouchListener(this);
	}

	/**
	 * Starts the render thread which draws the grid and equation on the canvas.
	 */
	public void resume() {
		running = true;
		// Every touch-down starts a fresh thread, and pause() joins it when the gesture ends.
		renderThread = new Thread(this);
		renderThread.start();
	}

	/**
	 * Repeatedly draws the grid and equation on the canvas.
	 */
	@Override
	public void run() {
		Canvas c;
		while (running) {
			try {
				if (holder.getSurface().isValid()) {
					c = holder.lockCanvas();
					try {
						drawGrid(c);
						drawEquation(c);
					} finally {
						holder.unlockCanvasAndPost(c);
					}
				}
			} catch (Exception e) {
				Log.d("?", "EXCEPTED");
			}
		}
		// One last frame after the loop stops, so changes made just before pause(), such as the
		// touch-up removal, still reach the screen.
		try {
			c = holder.lockCanvas();
			try {
				drawGrid(c);
				drawEquation(c);
			} finally {
				holder.unlockCanvasAndPost(c);
			}
		} catch (Exception e) {
			Log.d("?", "EXCEPTED");

		}
	}

	/**
	 * Halts the rendering thread.
	 */
	public void pause() {
		running = false;
		boolean retry = true;
		while (retry) {
			try {
				Log.d("trying", "running");
				// Keep retrying the join if interrupted. The NullPointerException path covers
				// pause() before any resume(), while renderThread is still null.
				renderThread.join();
				retry = false;
			} catch (InterruptedException e) {
			} catch (NullPointerException e) {
				break;
			}
		}
	}

	/**
	 * Handles any touch event that occurs within the graphing view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = 0;
		int y = 0;

		switch (event.getAction()) {
		// Start rendering when user starts touch event
		case MotionEvent.ACTION_DOWN:
			resume();

			// Reset for each gesture. A true value stops ACTION_MOVE from dragging the last point
			// after a tap that deleted one or that added none at the maximum.
			removed = false;
			x = snapPoint((int)event.getX(), offX);
			y = snapPoint((int)event.getY(), offY);
			
			// If user click on a currently plotted point, remove it from graph
			for (int i = 0; i < getPoints().size(); i++)
				if (getPoints().get(i).distanceFrom(new Point(x, y)) == 0) {
					getPoints().remove(i);
					removed = true;
				}
			
			// If user did not click on a plotted point and has not reached max
			// points, plot a new point at touch location
			if (!removed) {
				if (getPoints().size() < maxPoints) {
					getPoints().add(new Point(x, y));
				} else {
					removed = true;
					// Let user know that max points have been reached
					if (toast == null || toast.getView() == null || !toast.getView().isShown()) {
						toast = Toast.makeText(getContext(), "Max points reached.",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			}
			
			break;
		// Pause rendering when touch event is complete
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			x = snapPoint((int)event.getX(), offX);
			y = snapPoint((int)event.getY(), offY);
			
			// Remove a graphed point and return when clicked to allow the user
			// to delete an accidental click
			for (int i = 0; i < getPoints().size() - 1; i++) {
				if (getPoints().get(i).distanceFrom(getPoints().get(getPoints().size() - 1)) == 0) {
					getPoints().remove(i);
					getPoints().remove(getPoints().size() - 1);
				}
			}
			
			pause();
			break;
		// Update the last graphed point when the point is moved
		case MotionEvent.ACTION_MOVE:
			x = snapPoint((int)event.getX(), offX);
			y = snapPoint((int)event.getY(), offY);
			
			// Update the graphed point 
			if(!removed)
				if (getPoints().size() > 0) 
					getPoints().set(getPoints().size() - 1, new Point(x, y));
			
			break;
		}

		return true;
	}
	
	/**
	 * Snap a point to the nearest grid tick mark.
	 * 
	 * @param p the point to snap
	 * @param offset the grid's offset
	 * @return the tick mark that the point is closest to
	 */
	private int snapPoint(int p, int offset) {
		// Calculate distance between tick marks
		p -= offset;
		// Rounds relative to the grid offset, and exactly half-way rounds down. With GRID_WIDTH
		// 30, offset 10 and p 56: 46 becomes 30 with 16 left over, 16 > 15 gives 60, returned as
		// 70.
		int snappedPoint = (p / GRID_WIDTH) * GRID_WIDTH;
		int distanceRemaining = p - snappedPoint;
		
		// Snap point to nearest tick mark
		if(distanceRemaining > GRID_WIDTH / 2)
			snappedPoint += GRID_WIDTH;
		
		return snappedPoint + offset;
	}
}
