/*
 * Checks that compareEquations judges two typed answers by their math rather than their text, and
 * compares text only when a side cannot be parsed.
 */
package com.branetro.learngui.practice.math;

import static com.branetro.learngui.practice.math.InputReader.compareEquations;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputReaderTest {

	@Test
	public void equivalentFormsAgree() {
		// Covers case, spacing, implicit and reordered products, logs in base 10 and in written
		// bases, and float noise.
		String[][] same = {
			{"x = 3", "x=3"}, {"2(x+1)", "2x+2"}, {"(x+1)(x-1)", "x^2-1"}, {"6/2", "3"}, {"-x^2", "-(x*x)"},
			{"2^-1", "0.5"}, {"3xy", "3*y*x"}, {"log(100)", "2"}, {"log2(8)", "3"}, {"logx(x^3)", "3"},
			{"0.3333333333333333x + 1.0", "0.33333333333333337x + 1.0"}, {"1.0E-16x^2 + x", "x"}, {"y=2x+1", "Y = 1 + 2X"},
		};
		for (String[] pair : same)
			assertTrue(pair[0] + " = " + pair[1], compareEquations(pair[0], pair[1]));
	}

	@Test
	public void differentValuesAndEquationsDisagree() {
		String[][] different = {
			{"x=3", "3"}, {"2x+1", "2x+2"}, {"x", "y"}, {"x^2", "2x"}, {"0.333", "1/3"}, {"x=3", "x=3=3"}, {"2-x", "2x"},
		};
		for (String[] pair : different)
			assertFalse(pair[0] + " = " + pair[1], compareEquations(pair[0], pair[1]));
	}

	@Test
	public void nanAndInfinityNeverAgree() {
		// NaN and infinity differ even from themselves.
		assertFalse(compareEquations("1/0", "1/0"));
		assertFalse(compareEquations("log(0-1)", "log(0-1)"));
	}

	@Test
	public void unparsableTextIsComparedAsText() {
		// x >= 2 cannot be parsed, so it is compared as text, ignoring case and spaces. An
		// unbalanced bracket also falls back to text, and null gives false rather than an
		// exception.
		assertTrue(compareEquations("x >= 2", "X>=2"));
		assertFalse(compareEquations("x >= 2", "x >= 3"));
		assertFalse(compareEquations("(x+1", "x+1"));
		assertFalse(compareEquations(null, "3"));
	}
}
