/*
 * Unit tests for the math helpers, pinning their exact numbers and printed text. output swaps
 * System.out for a byte buffer, runs a main method, and always restores the stream. The fraction
 * tests cover DecimalMath approximations and GraphingHelper's reduced fraction strings. The
 * interpolation tests check that a polynomial through n points has degree n-1 and hits each point.
 * The Polynomial tests fix the string form, which lists coefficients lowest degree first and hides
 * unit coefficients and zero terms. Further tests cover equation clean-up, the random coordinate
 * range, and the circumcircle of a right triangle.
 */
package com.branetro.learngui.helpers.AdvMath;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branetro.learngui.practice.graphing.GraphingHelper;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class MathHelpersTest {

	/**
	 * The finally block restores the real stream even when main throws, so later tests still print
	 * normally.
	 */
	private static String output(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		// Decodes with the platform default charset, which matches what the PrintStream above
		// wrote.
		return bytes.toString();
	}

	@Test
	public void mainsPrintTheirResults() {
		String decimals = output(() -> DecimalMath.main(new String[0]));
		assertTrue(decimals, decimals.startsWith("6 / 5\n35 / 29\n985 / 816\n"));
		assertTrue(decimals, decimals.contains("\nsqrt(1138 / 781)\n"));
		String polynomial = output(() -> PolynomialMath.main(new String[0]));
		assertTrue(polynomial, polynomial.startsWith("-0.012987012987012986x^4 + 0.13528138528138528x^3"));
	}

	@Test
	public void fractionsTakeTheSmallestDenominatorInTolerance() {
		assertArrayEquals(new int[] {6, 5}, DecimalMath.approxFraction(1.2071, .1));
		// The sign stays on the numerator: -0.75 gives -3/4.
		assertArrayEquals(new int[] {-3, 4}, DecimalMath.approxFraction(-0.75, 1e-9));
		assertEquals("sqrt(2)", DecimalMath.approxSimpleSqrtFraction(Math.sqrt(2), .0001));
		assertEquals("1 / 3", DecimalMath.approxSimpleSqrtFraction(1 / 3.0, .0001));
		// The value is matched as the square root of a fraction, so -sqrt(2)/2 prints as -sqrt(1 /
		// 2), since its square is 1/2.
		assertEquals("-sqrt(1 / 2)", DecimalMath.approxSimpleSqrtFraction(-Math.sqrt(2) / 2, .0001));
		assertEquals("0 / 1", DecimalMath.approxSimpleSqrtFraction(0, .0001));
		// The result is reduced by the gcd, with the sign in front: 4 over -6 becomes -2/3.
		assertEquals("-2/3", GraphingHelper.generateFraction(4, -6));
		assertEquals("2", GraphingHelper.generateFractionCoef(6, 3));
		// A whole result drops the denominator (6/3 gives "2"), and a negative fraction is put in
		// parentheses.
		assertEquals("(-2/3)", GraphingHelper.generateFractionCoef(-2, 3));
		assertEquals(6, GraphingHelper.gcd(12, 18));
	}

	@Test
	public void interpolationPassesThroughEveryPoint() {
		// Five points give a degree-4 polynomial, which must reproduce every y to within 1e-9.
		Point[] points = {new Point(1, 1), new Point(2, 1), new Point(3, 2), new Point(9, 9), new Point(-2, 2)};
		Polynomial p = PolynomialMath.polynomialInterpolation(points);
		assertEquals(4, p.degree());
		for (Point point : points)
			assertEquals(point.y, p.value(point.x), 1e-9);
		// Through (0,1) and (1,3) the slope is 2 and the intercept 1.
		assertEquals("2x + 1", PolynomialMath.polynomialInterpolation(new Point[] {new Point(0, 1), new Point(1, 3)}).toString());
		// Two points with equal y have a divided difference of 0.
		assertEquals(0, PolynomialMath.dividedDifferences(new Point[] {new Point(1, 1), new Point(2, 1)}), 0);
	}

	@Test
	public void polynomialArithmeticAndText() {
		// Coefficients run from the constant up, so a is x - 1 and b is x + 2. Their product is
		// x^2 + x - 2.
		Polynomial a = new Polynomial(new double[] {-1, 1}, "x"), b = new Polynomial(new double[] {2, 1}, "x");
		assertEquals("x^2 + x - 2", Polynomial.multiply(a, b).toString());
		assertEquals("x^2 + x - 2.0", Polynomial.multiply(a, b).toString(false));
		assertEquals("2x + 1", Polynomial.add(a, b).toString());
		// (x - 1) - (x + 2) keeps its zero x term, giving {-3, 0}.
		assertEquals(new Polynomial(new double[] {-3, 0}, "x"), Polynomial.subtract(a, b));
		assertEquals("-x - 1", Polynomial.subtract(new Polynomial(new double[] {1}, "x"), b).toString());
		// Equality depends on the array length: {1} and {1, 0} differ.
		assertFalse(new Polynomial(new double[] {1}, "x").equals(new Polynomial(new double[] {1, 0}, "x")));
		assertEquals("-x^2", new Polynomial(new double[] {0, 0, -1}, "x").toString());
		// With false, decimals are kept on written coefficients, but a unit x coefficient is still
		// hidden.
		assertEquals("-2.0x^2 + 0.5x + 1.0", new Polynomial(new double[] {1, 0.5, -2}, "x").toString(false));
		// {1, -3} is -3x + 1, so the first printed term is negative.
		assertTrue(new Polynomial(new double[] {1, -3}, "x").firstTermNegative());
		// A zero top coefficient does not count toward the degree.
		assertEquals(1, new Polynomial(new double[] {1, 2, 0}, "x").degree());
		assertEquals(3, PolynomialMath.sumOfRationalNumbers(new double[] {1.5, 1.5}), 0);
		assertEquals(5, PolynomialMath.productOfRationalNumbers(new double[] {2.5, 2}), 0);
	}

	@Test
	public void graphingHelperCleansEquationsAndStaysInRange() {
		// Removes unit coefficients and zero terms, and turns "+ -" into "-".
		assertEquals("x^2 - 3", GraphingHelper.cleanEquation("1x^2 + 0x + -3"));
		assertEquals("2x - 1", GraphingHelper.cleanEquation("2.0x + -1.0"));
		// "- -4" becomes "+ 4", and x^1 becomes x. The "y = " prefix is kept.
		assertEquals("y = x + 4", GraphingHelper.cleanEquation("y = 1x^1 - -4"));
		// The leading 1 of 11 is not stripped as a unit coefficient.
		assertEquals("11x", GraphingHelper.cleanEquation("11x"));
		for (int i = 0; i < 200; i++) {
			int c = GraphingHelper.randomCoord();
			assertTrue(c + "", c >= -5 && c <= 5);
		}
	}

	@Test
	public void circleThroughThreePoints() {
		// For a right triangle the center is the midpoint of the hypotenuse, (1,1), and the radius
		// is its distance to (0,0), which is sqrt(2).
		Point[] points = {new Point(0, 0), new Point(2, 0), new Point(0, 2)};
		assertEquals(0, CircleMath.circumcenter(points).distanceFrom(new Point(1, 1)), 1e-12);
		assertEquals(Math.sqrt(2), CircleMath.circumcircleRadius(points), 1e-12);
	}
}
