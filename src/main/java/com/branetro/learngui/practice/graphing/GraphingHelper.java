package com.branetro.learngui.practice.graphing;

/**
 * A helper class with several static methods used when generating equation 
 * problems or solutions.
 * 
 */
public class GraphingHelper {
	// The maximum coordinate for graphing
	private static final int MAX_COORD = 5;

	/**
	 * Generates a random, uniformly distributed coordinate for use in
	 * graphing.
	 * 
	 * @return a random coordinate for use in graphing equations
	 */
	public static int randomCoord() {
		// Math.random() is in [0, 1), so the cast gives 0..10 and the result is -5..5 inclusive,
		// each equally likely.
		return (int) (Math.random() * (MAX_COORD * 2 + 1)) - MAX_COORD;
	}

	/**
	 * Cleans a generated equation to remove all double digits and unnecessary
	 * characters.
	 * 
	 * @param e the string equation to be cleaned up
	 * @return a simplified equation string that lacks unnecessary characters
	 */
	public static String cleanEquation(String e) {
		// Remove decimals from string
		e = e.replaceAll("(\\d+)\\.0(\\D|$)", "$1$2");

		// Remove zero values from string
		e = e.replaceAll("(\\D|^)0x ?[\\+-] ?", "$1");
		// The leading non-digit check keeps "11x" intact while "1x" becomes "x".
		e = e.replaceAll("(\\D|^)1([xy\\(])", "$1$2");

		// Simplify
		e = e.replaceAll("( ?)\\+( ?)-", "$1-$2");
		e = e.replaceAll("-( ?)-", "\\+$1");
		e = e.replaceAll(" ?[\\+-] ?0y?(\\D|$)", "$1");
		e = e.replaceAll("\\^1(\\D|$)", "$1");

		return e;
	}

	/**
	 * Generate a basic fraction with integers.
	 * 
	 * @param a the fraction's numerator
	 * @param b the fraction's denominator
	 * @return a fraction string in the format "numerator/denominator"
	 */
	public static String generateFraction(int a, int b) {
		// Simplify fraction
		int d = gcd(a, b);
		// d may be negative, e.g. gcd(4, -6) is -2, and both arguments zero divides by zero. The
		// sign is rebuilt below, so 4, -6 gives "-2/3".
		a /= d;
		b /= d;

		// Generate string containing fraction
		String frac = "" + Math.abs(a);
		if (Math.abs(b) != 1)
			frac += "/" + Math.abs(b);
		if (a * b < 0)
			frac = "-" + frac;

		return frac;
	}

	/**
	 * Generate a basic fraction with integers using parentheses as necessary to
	 * ensure that the fraction is the only term effected when used in an
	 * equation.
	 * 
	 * @param a the fraction's numerator
	 * @param b the fraction's denominator
	 * @return a fraction string in the format "numerator/denominator" surrounded
	 * by parentheses as necessary
	 */
	public static String generateFractionCoef(int a, int b) {
		// Whole numbers stay bare, e.g. "3", while "-2/3" becomes "(-2/3)".
		String frac = generateFraction(a,b);
		// Wrap in parentheses only if the fraction has a denominator
		if (frac.indexOf('/') >= 0)
			frac = "(" + frac + ")";
		return frac;
	}
	
	/**
	 * Calculate the greatest common divisor of two ints through the Euclidean
	 * Algorithm.
	 * 
	 * @param a the first number
	 * @param b the second number
	 * @return the greatest common divisor of a and b
	 */
	public static int gcd(int a, int b) {
		// The result's sign follows Java's %, so it can be negative, and gcd(0, 0) is 0.
		if (a == 0)
			return b;
		else if (b == 0)
			return a;
		else
			return gcd(b, a % b);
	}
}
