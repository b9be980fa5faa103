/*
 * Draws a finished graphing problem with no touch input, using the answer and attempt strings
 * stored by the two setters. Because drawGrid reads both fields, setAnswer and setAttempt must
 * both be called before the surface first draws its grid. The answer is parsed as comma-separated
 * grid numbers followed by a type and drawn first. The attempt's "(x, y)" pairs are then rounded
 * into that same comma form and drawn as a polynomial. equationColor is set before each
 * drawEquation, so the two curves are told apart only by the order of these steps.
 */
package com.branetro.learngui.practice.graphing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.branetro.learngui.helpers.AdvMath.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A graphing view that shows the answer's graph in green and the user's attempt in blue, over the
 * grid, once its surface exists.
 */
public class StaticGraphingView extends GraphingView {

	/**
	 * Matches a pair such as "(2.0, -1.0)", with an optional minus and digits or dots in each
	 * group.
	 */
	private static final Pattern ATTEMPT_POINT = Pattern.compile("\\((-?[\\d.]+), (-?[\\d.]+)\\)");

	private String answer, attempt;

	public StaticGraphingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param answer the answer's grid points and type, e.g. "0,1,1,2,Polynomial"
	 */
	public void setAnswer(String answer) {
		this.answer = answer;
		// The type is the text after the last comma, for example "Polynomial" from
		// "0,1,1,2,Polynomial". If there is no comma, lastIndexOf gives -1 and the whole string is
		// taken.
		setGraphType(answer.substring(answer.lastIndexOf(',') + 1));
	}

	/**
	 * @param attempt the attempt as GraphingView.getAttempt gives it, e.g. "Polynomial: [(0.0, 1.0)]"
	 */
	public void setAttempt(String attempt) {
		this.attempt = attempt;
	}

	/**
	 * Runs once the surface's size is known, so the grid points can be placed on screen.
	 */
	@Override
	protected void drawGrid(Canvas c) {
		super.drawGrid(c);

		setPoints(new ArrayList<Point>(Arrays.asList(parseCoords(answer))));
		equationColor = Color.rgb(0, 133, 63);
		drawEquation(c);

		// Rewrite the attempt as grid coordinates in the answer's form
		String coords = "";
		Matcher m = ATTEMPT_POINT.matcher(attempt);
		// Each coordinate is rounded to the nearest grid unit: "(2.0, -1.0)" becomes "2,-1,". The
		// trailing comma lets the type name be appended directly.
		while (m.find())
			coords += Math.round(Double.parseDouble(m.group(1))) + "," + Math.round(Double.parseDouble(m.group(2))) + ",";
		// The attempt is always tagged POLYNOMIAL, whatever type the answer has.
		setPoints(new ArrayList<Point>(Arrays.asList(parseCoords(coords + POLYNOMIAL))));
		equationColor = Color.BLUE;
		drawEquation(c);
	}
}
