/*
 * Builds the interpolating polynomial through a set of points in Newton form. Term i is the
 * divided difference of the first i + 1 points times the factors (x - x0) through (x - x(i-1)),
 * and the terms are summed with Polynomial.add. Plain sum and product helpers for double arrays
 * are also provided.
 */
package com.branetro.learngui.helpers.AdvMath;

public class PolynomialMath {
	public static Polynomial polynomialInterpolation(Point[] points) {
		Polynomial[] polynomial = new Polynomial[points.length];
		
		// Create the (x - x*) series
		for (int i = 0; i < points.length -1; i ++) {
			polynomial[i] = new Polynomial(new double[]{-points[i].x, 1}, "x");
		}
		
		Polynomial ret = new Polynomial(new double[]{0}, "x");
		
		// For the points (1,1), (2,1), (3,2) the coefficients are 1, 0 and 0.5, giving 1 + 0.5(x -
		// 1)(x - 2).
		for (int i = 0; i < points.length; i ++) {
			Point[] p = new Point[i + 1];
			
			for (int j = 0; j <= i; j ++) {
				p[j] = points[j];
			}
			
			double coef = dividedDifferences(p);
			Polynomial sub = new Polynomial(new double[]{coef}, "x");
			
			for (int j = 0; j < i; j ++) {
				sub = Polynomial.multiply(sub, polynomial[j]);
			}
			
			ret = Polynomial.add(ret, sub);
		}
		
		return ret;
	}
	
	/**
	 * Recurses as (f[tail] - f[head]) / (x_last - x_first) down to a single point's y, making two
	 * calls per level. Repeated x values divide by zero.
	 */
	public static double dividedDifferences(Point[] points) {
		Point[] p1 = new Point[points.length - 1];
		Point[] p2 = new Point[points.length - 1];
		
		if (points.length !=1) {
			for (int i = 0; i < points.length - 1; i ++) {
				p1[i] = points[i + 1];
				p2[i] = points[i];
			}
			
			return (dividedDifferences(p1) - dividedDifferences(p2)) 
					/ (points[points.length - 1].x - points[0].x);
		} else return points[0].y;
	}

	public static double sumOfRationalNumbers(double[] numbers) {
		double sum = 0;
		
		for (int i = 0; i < numbers.length; i ++) {
			sum += numbers[i];
		}
		
		return sum;
	}
	
	public static double productOfRationalNumbers(double[] numbers) {
		double product = 1;
		
		for (int i = 0; i < numbers.length; i ++) {
			product *= numbers[i];
		}
		
		return product;
	}
	
	public static void main(String[] args) {
		Point[] p = {new Point(1,1), new Point(2,1), new Point(3,2), new Point(9, 9), new Point(-2,2)};
		Polynomial a = polynomialInterpolation(p);
		
		System.out.print(a.toString(false));
	}
}
