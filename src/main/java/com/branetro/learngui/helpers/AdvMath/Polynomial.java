/*
 * Holds a polynomial as a coefficient array indexed by power, where index 0 is the constant, plus
 * one variable name per term; it evaluates, prints, compares and combines such polynomials. The
 * static add, subtract and multiply methods build new instances from the two inputs' arrays. The
 * first and third constructors keep the caller's array reference rather than copying it, so
 * multiplyCoefficients and divideCoefficients, which change values in place, also change that
 * caller's array.
 */
package com.branetro.learngui.helpers.AdvMath;

// TODO make it polymorphic
public class Polynomial {
	public final double[] coefficients;
	private final String[] variables;
	
	/**
	 * Every term gets the same variable name; coefs is stored by reference.
	 */
	public Polynomial(double[] coefs, String variable) {
		this.coefficients = coefs;
		this.variables = new String[coefs.length];
		
		for (int i = 0; i < coefs.length; i++) {
			variables[i] = variable;
		}
	}
	
	/**
	 * Coefficients are copied element by element, but every variable is reset to "x" rather than
	 * taken from other.
	 */
	public Polynomial(Polynomial other) {
		this.coefficients = new double[other.coefficients.length];
		for (int i = 0; i < other.coefficients.length; i++) {
			coefficients[i] = other.coefficients[i];
		}
		variables = new String[coefficients.length];
		for (int i = 0; i < coefficients.length; i++) {
			variables[i] = "x";
		}
	}
	
	public Polynomial(double[] coefs, String[] variables) {
		this.coefficients = coefs;
		this.variables = variables;
		// Java checks this only when assertions are enabled.
		assert (coefficients.length == variables.length);
	}
	
	/**
	 * Adds coefficients[i] times value to the power i, so {1, 2, 3} at 2 gives 1 + 4 + 12 = 17.
	 */
	public double value(double value) {
		double sum = 0;
		
		for (int i = 0; i < coefficients.length; i++) {
			sum += Math.pow(value, i) * coefficients[i];
		}
		
		return sum;
	}
	
	@Override
	public String toString() {
		return toString(true);
	}
	
		
	/**
	 * Terms are written from the highest power down and zero terms are skipped. A positive term
	 * gets a " + " prefix and a negative one keeps its own minus sign, which is spaced out
	 * afterwards: {-3, 0, 2} becomes " + 2x^2-3", then "2x^2-3", then "2x^2 - 3".
	 */
	public String toString(boolean intsOnly) {
		String poly = "";
		
		if (coefficients.length != 1) {
			for (int i = 0; i < coefficients.length; i++) {
				double coefficient = coefficients[coefficients.length - i - 1];
				
				if (coefficient == 0)
					continue;
				
				if (coefficient > 0)
					poly += " + ";
				
				// If it is the constant term
				if (coefficients.length - i == 1) {
					if (coefficient != 0) {
						if (intsOnly)
							poly += (int) coefficient;
						else
							poly += coefficient;
					}
				} else {
					
					// Don't display coefficient if it is +/- 1
					if (coefficient == -1)
						poly += "-";
					else if (coefficient != 1) {
						if (intsOnly)
							poly += (int) coefficient;
						else
							poly += coefficient;
					}
					
					// If is just variable
					if (coefficients.length - i == 2)
						poly += variables[(coefficients.length - i) - 1];
					else
						poly += variables[(coefficients.length - i) - 1] + "^" + (coefficients.length - i - 1);
				}
			}
		} else {
			// A one-coefficient polynomial is printed as its int cast, whatever intsOnly says.
			return String.valueOf((int) coefficients[0]);
		}
		// All coefficients are zero, so nothing was appended.
		if (poly.length() == 0)
			poly = "0";
		
		if (poly.startsWith(" + ")) {
			poly = poly.substring(3);
		}
		
		for (int i = 0; i < poly.length(); i++) {
			if (poly.charAt(i) == '-') {
				poly = poly.substring(0, i) + " - " + poly.substring(i + 1);
				// Skips the two inserted spaces so the same minus sign is not matched again.
				i += 2;
			}
		}
		// A negative leading term keeps a tight sign, as in "-x^2 + 1".
		if (poly.startsWith(" - ")) {
			poly = "-" + poly.substring(3);
		}
		
		return poly.trim();
	}
	
	@Override
	public boolean equals(Object o) {
		// Only coefficients are compared, with exact double equality, and the variable names are
		// ignored; {1} and {1, 0} differ because their lengths differ.
		if (o instanceof Polynomial) {
			Polynomial p = (Polynomial) o;
			
			if (p.coefficients.length == coefficients.length) {
				for (int i = 0; i < coefficients.length; i++) {
					if (p.coefficients[i] != coefficients[i])
						return false;
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The result is as long as the longer input and is filled as a minus b, so {1, 2} minus {0, 0,
	 * 3} gives {1, 2, -3}.
	 */
	public static Polynomial subtract(Polynomial a, Polynomial b) {
		double[] ac = a.coefficients;
		double[] bc = b.coefficients;
		
		double[] newVals = new double[Math.max(ac.length, bc.length)];

		for (int i = 0; i < ac.length; i++) {
			newVals[i] += ac[i];
		}
		
		for (int i = 0; i < bc.length; i++) {
			newVals[i] -= bc[i];
		}
		
		// The longer variables array is used, so it covers every coefficient.
		return a.variables.length >= b.variables.length ?
				new Polynomial(newVals, a.variables) :
				new Polynomial(newVals, b.variables);
	}
	
	public static Polynomial add(Polynomial a, Polynomial b) {
		double[] ac = a.coefficients;
		double[] bc = b.coefficients;
		
		double[] newVals = new double[Math.max(ac.length, bc.length)];

		for (int i = 0; i < ac.length; i++) {
			newVals[i] += ac[i];
		}
		
		for (int i = 0; i < bc.length; i++) {
			newVals[i] += bc[i];
		}
		
		// On equal lengths, b's variables are used.
		return a.variables.length > b.variables.length ?
				new Polynomial(newVals, a.variables) :
				new Polynomial(newVals, b.variables);
	}
	
	// XXX Need variables
	public static Polynomial multiply(Polynomial a, Polynomial b) {
		double[] ac = a.coefficients;
		double[] bc = b.coefficients;
		
		// A term of power i times one of power j lands at i + j, so {1, 1} times {-1, 1} gives
		// {-1, 0, 1}, which is x^2 - 1. Only a's first variable name carries over.
		double[] sums = new double[ac.length + bc.length - 1];
		
		for (int i = 0; i < ac.length; i++) {
			for (int j = 0; j < bc.length; j++) {
				int curPow = i + j;
				double curCoef = ac[i] * bc[j];
				
				sums[curPow] += curCoef;
			}
		}
		
		return new Polynomial(sums, a.variables[0]);
	}
	
	public boolean firstTermNegative() {
		int firstTermCoefficient = (int)(coefficients[coefficients.length - 1] + .01);
		
		return (firstTermCoefficient < 0);
	}
	
	// Won't work well w/ polymorphic polynomials:('
	public int degree() {
		// Walks down from the top index to the first nonzero coefficient; an all-zero or empty
		// array yields 0.
		int d = coefficients.length;
		
		while (d > 0) {
			d--;
			if (coefficients[d] != 0)
				break;
		}
		
		return d;
	}
	
	/**
	 * Mutates this polynomial, and any array shared through a constructor.
	 */
	public void multiplyCoefficients(int factor) {
		for (int i = 0; i < coefficients.length; i++) {
			coefficients[i] *= factor;
		}
	}
	
	public void divideCoefficients(int factor) {
		for (int i = 0; i < coefficients.length; i++) {
			// With doubles, a factor of 0 gives Infinity, or NaN for a 0 coefficient, rather than
			// an exception.
			coefficients[i] /= factor;
		}
	}
}
