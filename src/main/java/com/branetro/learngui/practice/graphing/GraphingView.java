package com.branetro.learngui.practice.graphing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.branetro.learngui.helpers.AdvMath.CircleMath;
import com.branetro.learngui.helpers.AdvMath.Point;
import com.branetro.learngui.helpers.AdvMath.Polynomial;
import com.branetro.learngui.helpers.AdvMath.PolynomialMath;
import com.branetro.learngui.practice.math.InputReader;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An abstract class that defines a graphing view customized to graph equations
 * in a standard cartesian coordinate system.
 * 
 * The concrete subclasses of this class allow for static or dynamic graphing.
 * 
 * The class will respond and render equations based on type of the problem,
 * which may vary based on the type of graphing practice.
 * 
 */
public abstract class GraphingView extends SurfaceView {
	// Declare graph types
	public static final String POLYNOMIAL = "Polynomial";
	public static final String CIRCLE = "Circle";
	
	// Defined minimum rendering distance
	protected static final int MIN_RENDER_DIST = 400;
	
	// Declare surface view components
	protected SurfaceHolder holder;
	/**
	 * All zero until surfaceCreated runs. Drawing, parseCoords and the coordinate conversions
	 * depend on them.
	 */
	protected int maxX, maxY, offX, offY;
	
	// Declare max points and tick info
	private String graphType = POLYNOMIAL;
	/**
	 * Replaced in the constructor by 20dp in pixels, so 30 holds only before that.
	 */
	protected int GRID_WIDTH = 30;
	protected static final int TICK_LENGTH = 0;
	protected int maxPoints = 10;
	// Colour of the points and curve that drawEquation draws
	protected int equationColor = Color.BLACK;
	
	// Declare list of points graphed
	protected ArrayList<Point> points = new ArrayList<Point>();
	protected Point[] rectPoints;

	/**
	 * Instantiates a new graphing view based on the specified attributes and
	 * style properties.
	 * 
	 * @param context the context which the graphing view is used within
	 * @param attrs the attributes associated with the view
	 */
	public GraphingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Get tick dimensions based on device
		GRID_WIDTH = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources()
						.getDisplayMetrics());

		// Create surface holder and specify callback
		holder = this.getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {
			/**
			 * Draw grid when graphing view is created.
			 */
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Canvas c = holder.lockCanvas();
				maxX = c.getWidth();
				maxY = c.getHeight();

				// Find offset from screen edge to tick
				offX = maxX / 2 - maxX / 2 / GRID_WIDTH * GRID_WIDTH;
				// Offset of the first grid line, so that one line falls on the center. With maxX
				// 1000 and GRID_WIDTH 60: 500 - 8*60 = 20, giving lines at 20, 80, ..., 500.
				offY = maxY / 2 - maxY / 2 / GRID_WIDTH * GRID_WIDTH;

				drawGrid(c);
				holder.unlockCanvasAndPost(c);
			}

			/**
			 * Empty method
			 */
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			/**
			 * Empty method
			 */
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});
	}

	/**
	 * Set the type of equation that the graphing view is attempting to graph to
	 * the specified type.
	 * 
	 * @param type the name of the type of equation the graphing view will
	 * display
	 */
	public void setGraphType(String type) {
		this.graphType = type;
		// Other types keep whatever maxPoints was set before.
		if (POLYNOMIAL.equals(type))
			maxPoints = 10;
		if (CIRCLE.equals(type))
			maxPoints = 3;
	}

	/**
	 * Redraw graphed equation line upon re-rendering.
	 * 
	 * @param c canvas to draw line upon
	 */
	protected void drawEquation(Canvas c) {
		Paint p = new Paint();
		p.setColor(equationColor);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(3);
		p.setDither(true);
		p.setAntiAlias(true);

		// Draw user's point selection based on graph type
		if (graphType.equals(POLYNOMIAL)) {
			// Determine if a vertical line was attempted
			boolean vertLine = false;
			// Points that all share one x cannot be interpolated as a function of x, so a vertical
			// line is drawn instead.
			if (getPoints().size() >= 2) {
				vertLine = true;
				for (int i = 0; i < getPoints().size() - 1; i++)
					if (getPoints().get(i).x != getPoints().get(i + 1).x) {
						vertLine = false;
					}
			}
			if (vertLine) { // Draw a vertical line
				c.drawLine((int) getPoints().get(1).x, 0,
						(int) getPoints().get(1).x, maxY, p);
			} else if (getPoints().size() >= 2) { // At least two points are
													// required
				Point[] points = new Point[getPoints().size()];
				for (int i = 0; i < getPoints().size(); i++)
					points[i] = getPoints().get(i);
				// Interpolates in screen pixels directly, so the curve needs no coordinate
				// conversion.
				Polynomial poly = PolynomialMath
						.polynomialInterpolation(points);

				// Graph from one side of screen to the other with 2 px step
				for (int i = 0; i < maxX; i += 2) {
					c.drawLine(i, (int) poly.value(i), i + 2,
							(int) poly.value(i + 2), p);
				}
			}
		}

		if (graphType.equals(CIRCLE)) {
			// With two points, the first is the center and the second lies on the circle. Three
			// points define the circumcircle.
			if (getPoints().size() == 2) {
				int x = (int) getPoints().get(0).x;
				int y = (int) getPoints().get(0).y;
				int radius = (int) getPoints().get(0)
						.distanceFrom(getPoints().get(1));
				c.drawCircle(x, y, radius, p);
			}
			if (getPoints().size() == 3) {
				Point[] ps = { getPoints().get(0), getPoints().get(1),
						getPoints().get(2) };
				Point center = CircleMath.circumcenter(ps);
				int radius = (int) CircleMath.circumcircleRadius(ps);
				c.drawCircle((int) center.x, (int) center.y, radius, p);
			}
		}

		// Draw points
		for (Point pt : getPoints()) {
			int r = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, this.getResources()
							.getDisplayMetrics());
			c.drawCircle((int) pt.x, (int) pt.y, r, p);
		}
	}

	/**
	 * Redraw grid upon re-rendering.
	 * 
	 * @param c canvas to draw grid lines upon
	 */
	protected void drawGrid(Canvas c) {
		// Redraw white background
		c.drawRGB(255, 255, 255);

		// Grid properties
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.GRAY);
		p.setStrokeWidth(0);

		// Draw grid-lines
		for (int i = offX; i < maxX; i += GRID_WIDTH)
			c.drawLine(i, 0, i, maxY, p);
		for (int i = offY; i < maxY; i += GRID_WIDTH)
			c.drawLine(0, i, maxX, i, p);
		p.setColor(Color.RED);
		p.setStrokeWidth(3);
		c.drawLine(maxX / 2, 0, maxX / 2, maxY, p);
		c.drawLine(0, maxY / 2, maxX, maxY / 2, p);
	}

	/**
	 * Let the user know if their attempted graph matches the actual solution's
	 * graph. This varies from the attempt's string when graphed equations can
	 * vary from the created equation string, such as when a polynomial's
	 * equation string from an attempt does not have the same coefficients as
	 * the polynomial that was graphed.
	 * 
	 * @param answer the correct graph points of the solution
	 * @return true, if attempt is correct
	 */
	public boolean isAttemptCorrect(String answer) {
		// The type after the last comma must match this view's type and at least two points must
		// be graphed, or the result is false.
		String answerType = answer.substring(answer.lastIndexOf(',') + 1);
		boolean correct = false;
		String in = null, ans = null;
		if (answerType.equals(graphType) && getPoints().size() >= 2) {
			if (graphType.equals(POLYNOMIAL)) {
				in = actualPoly().toString(false);
				// Saved before the points are replaced. Any graphed point's x serves when the line
				// is vertical.
				double vTemp = getPoints().get(1).x;
				boolean attemptVert = true;
				for (Point pt : getPoints())
					if (pt.x != vTemp)
						attemptVert = false;
				Point[] newPoints = parseCoords(answer);
				// From here on the view's points hold the answer, so callers must read the attempt
				// before calling this.
				points.clear();
				for (int i = 0; i < newPoints.length; i++)
					points.add(newPoints[i]);
				ans = actualPoly().toString(false);
				// Handle vertical lines
				boolean vertLine = false;
				if (getPoints().size() >= 2) {
					vertLine = true;
					for (int i = 0; i < getPoints().size() - 1; i++)
						if (getPoints().get(i).x != getPoints().get(i + 1).x) {
							vertLine = false;
						}
				}
				// A vertical line has no polynomial form, so only the x values are compared, and only
				// a vertical attempt can match.
				if (vertLine) {
					in = attemptVert ? vTemp + "" : null;
					ans = getPoints().get(1).x + "";
				}
			}
			if (in != null && ans != null)
				correct = InputReader.compareEquations(in, ans);
		}
		return correct;
	}

	/**
	 * Convert a mathematical coordinate to a screen coordinate.
	 * 
	 * @param d mathematical coordinate to convert to screen coordinate
	 * @param maxD maximum screen coordinate
	 * @param x true if coordinate is an x-coordinate, false if y-coordinate
	 * @return a screen coordinate at the correct position
	 */
	private int rectToScreen(int d, int maxD, boolean x) {
		// Screen y grows downward, hence the sign flip. With GRID_WIDTH 60, maxX 1000 and maxY
		// 800: x 2 gives 620 and y 2 gives 280.
		return ((x) ? 1 : -1) * (d * GRID_WIDTH) + maxD / 2;
	}

	/**
	 * Convert a screen coordinate to a mathematical coordinate.
	 * 
	 * @param d screen coordinate to convert to mathematical coordinate
	 * @param maxD maximum screen coordinate
	 * @param x true if coordinate is an x-coordinate, false if y-coordinate
	 * @return a mathematical coordinate at the correct position
	 */
	private int screenToRect(int d, int maxD, boolean x) {
		// Inverse of rectToScreen: 620 gives 2, and y 280 gives (-120 / 60) / -1 = 2. Integer
		// division truncates toward zero, so off-grid pixels round toward the center.
		return ((-maxD / 2 + d) / GRID_WIDTH) / ((x) ? 1 : -1);
	}

	/**
	 * Get the list of points last graphed. These points are not mathematical
	 * coordinate like a polynomial's coefficients, but rather are screen
	 * coordinates in pixels. 
	 * 
	 * @return the list of graphed points
	 */
	public ArrayList<Point> getPoints() {
		// Returns the list itself: onTouch edits it in place and the render thread draws it.
		return points;
	}

	/**
	 * Set the points to be graphed.
	 *
	 * @param points the new points to be graphed
	 */
	public void setPoints(ArrayList<Point> points) {
		this.points = points;
	}

	/**
	 * Get an attempt, which is a string representation of the actual mathematical
	 * equation represented by the graphed equation.
	 */
	public String getAttempt() {
		calculateRectPoints();
		// Built from mathematical coordinates, not screen pixels.
		return graphType + ": " + Arrays.toString(rectPoints);
	}

	/**
	 * Clear the points currently drawn on graphing view.
	 */
	public void clearPoints() {
		points.clear();
		
		// lockCanvas returns null when the surface is not ready. The points are cleared either
		// way.
		Canvas c = holder.lockCanvas();
		if (c != null) {
			drawGrid(c);
			drawEquation(c);
			holder.unlockCanvasAndPost(c);
		}
	}

	/**
	 * Get the mathematical polynomial represented by the drawn graph.
	 * @return a mathematical polynomial of the graphed points
	 */
	protected Polynomial actualPoly() {
		calculateRectPoints();
		return PolynomialMath.polynomialInterpolation(rectPoints);
	}

	/**
	 * Parse the points in the given answer string to find the screen points.
	 * 
	 * @param coordString answer to parse and create screen points
	 * @return screen points of the coordinates 
	 */
	protected Point[] parseCoords(String coordString) {
		String[] a = coordString.split(",");
		// The last field is the graph type, so "1,2,3,4,Polynomial" yields (5 - 1) / 2 = 2 points.
		// A non-integer field throws NumberFormatException.
		Point[] p = new Point[(a.length - 1) / 2];

		for (int i = 0; i < p.length; i++) {
			p[i] = new Point(rectToScreen(Integer.parseInt(a[i * 2]), maxX,
					true), rectToScreen(Integer.parseInt(a[i * 2 + 1]), maxY,
					false));
		}

		return p;
	}

	/**
	 * Calculate a mathematical coordinate for a given screen coordinate.
	 */
	private void calculateRectPoints() {
		// Rebuilt on every call from the current screen points.
		rectPoints = new Point[points.size()];
		int i = 0;
		for (Point p : points) {
			Point rectP = new Point(screenToRect((int) p.x, maxX, true),
					screenToRect((int) p.y, maxY, false));
			rectPoints[i] = rectP;
			i++;
		}
	}

	/**
	 * Return the maximum number of points that the view can handle.
	 */
	public int getMaxPoints() {
		return maxPoints;
	}
}
