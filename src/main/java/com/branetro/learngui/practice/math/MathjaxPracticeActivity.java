/*
 * Supplies a MathJax configuration block, which hides status messages and reads TeX, plus the
 * bundled script tag that HTMLMathPracticeActivity appends after each page it loads.
 */
package com.branetro.learngui.practice.math;

/**
 * Practice activity for questions displayed in
 * MathJax.
 */
public class MathjaxPracticeActivity extends HTMLMathPracticeActivity {

	public static final String MATHJAX_HEADER = "<script type='text/x-mathjax-config'>MathJax.Hub.Config({ messageStyle: \"none\", jax: ['input/TeX','output/HTML-CSS'], extensions: ['tex2jax.js'] });</script><script type='text/javascript' src='file:///android_asset/MathJax/MathJax.js'></script>";

	@Override
	protected String headerString() {
		return MATHJAX_HEADER;
	}

}
