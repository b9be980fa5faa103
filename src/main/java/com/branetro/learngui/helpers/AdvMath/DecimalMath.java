package com.branetro.learngui.helpers.AdvMath;

public class DecimalMath {
	
	// Returns a fraction that accurately represents the passed decimal
	// with a tolerance of precision
	public static int[] approxFraction(double num, double precision) {
		// Stays {0, 0} if no denominator below 100000000 gets within precision.
		int[] ret = new int[2];
		
		// Returns the smallest denominator that fits. For 1.2071 with precision .1: 5 × 1.2071 =
		// 6.0355 is within .1 of 6, so the result is 6 / 5.
		for (int i = 1; i < 100000000; i ++) {
			if (Math.abs(Math.round(i  * num) - (i * num)) < precision) {
				ret[1] = i;
				ret[0] = (int) Math.round(i * num);
				break;
			}
		}
		
		return ret;
	}
	
	// Returns the smaller fraction between an approxFraction and an
	// approxSqrtFraction (allegedly simplest form for trig)
	public static String approxSimpleSqrtFraction(double num, double precision) {
		String ret = "";
		
		int simpNum = approxFraction(num, precision)[0];
		int simpDen = approxFraction(num, precision)[1];
		
		// The square is approximated with the tolerance scaled by the size of num, and then shown
		// inside sqrt(), after a minus sign when num is negative.
		int sqrtNum = approxFraction(num * num, precision * Math.abs(num))[0];
		int sqrtDen = approxFraction(num * num, precision * Math.abs(num))[1];
		
		// On a tie the plain fraction wins, because simpDen is checked first. It also wins when
		// no square was found (sqrtDen 0, as for num 0).
		int best = Math.min(simpDen, sqrtDen);
		
		if (best == simpDen || sqrtDen == 0) {
			ret = simpNum + " / " + simpDen;
		} else if (best == sqrtDen) {
			// The denominator is left out when it is 1, giving "sqrt(n)".
			if (sqrtDen != 1)
				ret = (num < 0 ? "-sqrt(" : "sqrt(") + sqrtNum + " / " + sqrtDen + ")";
			else
				ret = (num < 0 ? "-sqrt(" : "sqrt(") + sqrtNum + ")";
		}
		
		return ret;
	}
	
	public static void main(String[] args) {
		double num = 1.20710678119;
		int[] frac = approxFraction(num, .1);
		
		System.out.println(frac[0] + " / " + frac[1]);
		
		frac = approxFraction(num, .01);
		System.out.println(frac[0] + " / " + frac[1]);
		
		frac = approxFraction(num, .001);
		System.out.println(frac[0] + " / " + frac[1]);
		
		frac = approxFraction(num, .0001);
		System.out.println(frac[0] + " / " + frac[1]);
		
		frac = approxFraction(num, .00001);
		System.out.println(frac[0] + " / " + frac[1]);
		
		frac = approxFraction(num, .000001);
		System.out.println(frac[0] + " / " + frac[1]);
		
		System.out.println();
		
		String smartFrac = approxSimpleSqrtFraction(num, .01);
		System.out.println(smartFrac);
		smartFrac = approxSimpleSqrtFraction(num, .001);
		System.out.println(smartFrac);
		smartFrac = approxSimpleSqrtFraction(num, .0001);
		System.out.println(smartFrac);
		smartFrac = approxSimpleSqrtFraction(num, .00001);
		System.out.println(smartFrac);
		smartFrac = approxSimpleSqrtFraction(num, .000001);
		System.out.println(smartFrac);
	}
}
