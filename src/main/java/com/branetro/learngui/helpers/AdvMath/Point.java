/*
 * A mutable 2D point with public coordinates, a Euclidean distance, and a text form that other
 * code parses back.
 */
package com.branetro.learngui.helpers.AdvMath;

public class Point {
	public double x, y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double distanceFrom(Point other) {
		return Math.hypot(x - other.x, y - other.y);
	}

	/**
	 * Read back by StaticGraphingView from the graphing attempt, e.g. "(2.0, -1.0)".
	 */
	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
