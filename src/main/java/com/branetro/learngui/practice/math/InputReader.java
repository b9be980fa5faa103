/*
 * Parses each side of an equation by recursive descent: expression handles + and -, term handles *
 * and / plus implied products, unary handles signs, power handles ^, and primary handles
 * parentheses, logs, numbers and letters. Each InputReader walks one side with its own pos cursor
 * and returns a double. It is created fresh for every side and every sample, so the cursor never
 * carries over. compareEquations strips spaces, splits on '=', evaluates each side at SAMPLES
 * letter assignments, and compares the results side by side with a relative tolerance. Any parse
 * failure sends it to a plain text comparison instead.
 */
package com.branetro.learngui.practice.math;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Judges typed answers as math rather than as text. Each side of an equation is read as an
 * expression with + - * / ^, parentheses, implied products such as 2x or 3(x+1), and log(...) or
 * logB(...), and two sides agree when they evaluate the same at several values of their letters.
 */
public class InputReader {

	/**
	 * Accepts "12", "12.", "1.5" and ".5", each with an optional exponent in capital E only, such
	 * as "2.5E-3". A lowercase e is read as a letter.
	 */
	private static final Pattern NUMBER = Pattern.compile("(\\d+\\.?\\d*|\\.\\d+)(E[+-]?\\d+)?");
	private static final int SAMPLES = 5;
	/**
	 * Relative to the larger magnitude once that is above 1: 1000 and 1000.0000001 differ by 1e-7,
	 * within the allowed 1e-6, so they agree.
	 */
	private static final double TOLERANCE = 1e-9;

	private final String text;
	private final int sample;
	private int pos = 0;

	private InputReader(String text, int sample) {
		this.text = text;
		this.sample = sample;
	}

	/**
	 * Spaces do not count. Text that does not parse is compared as text, ignoring case, and a
	 * result that is NaN or infinite never agrees.
	 */
	public static boolean compareEquations(String a, String b) {
		if (a == null || b == null)
			return false;
		a = a.replaceAll("\\s", "");
		b = b.replaceAll("\\s", "");
		// The limit of -1 keeps empty trailing sides, so "x=" has two sides, and the empty one
		// fails to parse, which leads to the text comparison.
		String[] aSides = a.split("=", -1), bSides = b.split("=", -1);
		try {
			// Both inputs are evaluated before the side counts are compared. Text that fails to
			// parse therefore falls back to text comparison even when the counts differ, while
			// "x=1" against "x" parses and returns false. NumberFormatException is an
			// IllegalArgumentException, so it is caught as well.
			double[][] aValues = evaluate(aSides), bValues = evaluate(bSides);
			if (aSides.length != bSides.length)
				return false;
			for (int i = 0; i < aSides.length; i++)
				for (int s = 0; s < SAMPLES; s++)
					if (!agree(aValues[i][s], bValues[i][s]))
						return false;
			return true;
		} catch (IllegalArgumentException e) {
			return a.equalsIgnoreCase(b);
		}
	}

	private static double[][] evaluate(String[] sides) {
		double[][] values = new double[sides.length][SAMPLES];
		for (int i = 0; i < sides.length; i++)
			for (int s = 0; s < SAMPLES; s++) {
				InputReader reader = new InputReader(sides[i], s);
				values[i][s] = reader.expression();
				// A side must be used up completely: "2)" stops at ')' and is rejected.
				if (reader.pos != reader.text.length())
					throw new IllegalArgumentException(sides[i]);
			}
		return values;
	}

	private static boolean agree(double a, double b) {
		if (Double.isNaN(a) || Double.isInfinite(a) || Double.isNaN(b) || Double.isInfinite(b))
			return false;
		return Math.abs(a - b) <= TOLERANCE * Math.max(1, Math.max(Math.abs(a), Math.abs(b)));
	}

	/**
	 * Left-associative: "5-2-1" is (5-2)-1 = 2.
	 */
	private double expression() {
		double value = term();
		// The character is consumed before term() runs, so the sign applies to the term that
		// follows it.
		while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-'))
			value = text.charAt(pos++) == '+' ? value + term() : value - term();
		return value;
	}

	private double term() {
		double value = unary();
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (c == '*' || c == '/') {
				pos++;
				// Implied products use the same loop as * and /, so "6/2x" is (6/2)*x. They call
				// power() rather than unary(), so a following '-' always ends the term instead of
				// being multiplied in.
				value = c == '*' ? value * unary() : value / unary();
			} else if (c == '(' || c == '.' || Character.isLetterOrDigit(c)) {
				// Implied product: 2x, 3(x+1), (x+1)(x-1)
				value *= power();
			} else {
				break;
			}
		}
		return value;
	}

	private double unary() {
		// Signs sit above power, so "-2^2" is -(2^2) = -4.
		if (accept('-'))
			return -unary();
		if (accept('+'))
			return unary();
		return power();
	}

	private double power() {
		double base = primary();
		// The exponent goes through unary, so it may carry a sign and nests to the right: "2^-1" =
		// 0.5 and "2^3^2" = 2^9 = 512.
		return accept('^') ? Math.pow(base, unary()) : base;
	}

	private double primary() {
		if (accept('(')) {
			double value = expression();
			expect(')');
			return value;
		}
		// Checked before single letters, so l, o and g here are never read as variables.
		// "log(100)" is 2. "log2(8)" reads the base 2 as a primary and gives 3.
		if (text.startsWith("log", pos)) {
			pos += 3;
			double base = 10;
			if (!accept('(')) {
				base = primary();
				expect('(');
			}
			double value = expression();
			expect(')');
			return Math.log(value) / Math.log(base);
		}
		// The region starts at pos, and lookingAt anchors the match there, so only a number
		// beginning at the cursor is taken.
		Matcher number = NUMBER.matcher(text).region(pos, text.length());
		if (number.lookingAt()) {
			pos = number.end();
			return Double.parseDouble(number.group());
		}
		if (pos < text.length() && Character.isLetter(text.charAt(pos)))
			return variable(Character.toLowerCase(text.charAt(pos++)));
		throw new IllegalArgumentException(text);
	}

	/**
	 * The value of a letter at this sample: positive, so that logs are defined, and different for
	 * each letter.
	 */
	private double variable(char letter) {
		// Letters differ by 0.113 and samples by 0.71. For example, x at sample 0 is 1.37 +
		// 0.113*23 = 3.969, and a at sample 1 is 2.08.
		return 1.37 + 0.71 * sample + 0.113 * (letter - 'a');
	}

	/**
	 * Consumes the character only when it matches, so callers can probe for optional syntax
	 * without moving the cursor.
	 */
	private boolean accept(char c) {
		if (pos < text.length() && text.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(char c) {
		if (!accept(c))
			throw new IllegalArgumentException(text);
	}
}
