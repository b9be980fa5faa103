/*
 * Supplies the jqMath stylesheet and script tags that HTMLMathPracticeActivity appends after each
 * question or solution page, so that page's markup is rendered by jqMath.
 */
package com.branetro.learngui.practice.math;

/**
 * Practice activity for questions displayed in
 * JQMath
 */
public class JQMathPracticeActivity extends HTMLMathPracticeActivity {

	public static final String JQMATH_HEADER =
			"<link rel=\"stylesheet\" href=\"file:///android_asset/jqMath/jqmath-0.3.0.css\">" +
			"<script src=\"file:///android_asset/jqMath/jquery-1.4.3.min.js\"></script>" +
			"<script src=\"file:///android_asset/jqMath/jqmath-etc-0.3.0.min.js\"></script>";

	@Override
	protected String headerString() {
		return JQMATH_HEADER;
	}

}
