/*
 * Finds the circle through three points by the closed-form circumcenter formula, and takes the
 * radius as that center's distance to the first point. Only p[0] to p[2] are read.
 */
package com.branetro.learngui.helpers.AdvMath;

public class CircleMath {

	/**
	 * The center of the circle through the first three points.
	 */
	public static Point circumcenter(Point[] p) {
		double ax = p[0].x, ay = p[0].y, bx = p[1].x, by = p[1].y, cx = p[2].x, cy = p[2].y;
		// d is twice the signed area of the triangle, so it is zero when the three points lie on
		// one line, and the divisions below then give infinite or NaN coordinates. For (0,0),
		// (2,0), (0,2): d = 2 * (0 + 2*2 + 0) = 8.
		double d = 2 * (ax * (by - cy) + bx * (cy - ay) + cx * (ay - by));
		double a2 = ax * ax + ay * ay, b2 = bx * bx + by * by, c2 = cx * cx + cy * cy;
		// Continuing that example, a2 = 0 and b2 = c2 = 4, so x = (4*2 + 4*0) / 8 = 1 and y = (4*0
		// + 4*2) / 8 = 1.
		return new Point((a2 * (by - cy) + b2 * (cy - ay) + c2 * (ay - by)) / d,
				(a2 * (cx - bx) + b2 * (ax - cx) + c2 * (bx - ax)) / d);
	}

	public static double circumcircleRadius(Point[] p) {
		return circumcenter(p).distanceFrom(p[0]);
	}
}
