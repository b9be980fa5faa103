/*
 * Holds one practice problem as five positional strings plus optional multiple-choice
 * alternatives. The public constructors all pass into the private array constructor. storeToBundle
 * and getFromBundle carry a problem between activities and saved state by writing both arrays
 * under fixed keys, and toString renders every field for the report email.
 */
package com.branetro.learngui.practice;

import android.os.Bundle;

import java.util.Arrays;

/* The components array is transient and stored
 * manually to the bundle. */
public class Problem {
	
	// Problem types
	public static final String
		TEXT = "text",
		GRAPH = "graph",
		MC = "mc",
		JQMATH = "jqmath",
		MATHJAX = "mathjax",
		MCJQMATH = "mcjqmath";
	
	private static final String
		ALTERNATIVES_STRING = "alternatives",
		COMPONENTS_STRING = "components";
	
	private String type, question, answer, explanation, prompt;
	/**
	 * Holds only the array last written to or read from a bundle; the getters read the named
	 * fields instead.
	 */
	private transient String[] components;

	private String[] alternatives;
	
	// Minimum constructor
	public Problem(String type, String question, String answer) {
		this(type, question, answer, null, null, null);
	}
	
	// Include explanation
	public Problem(String type, String question, String answer, String explanation) {
		this(type, question, answer, explanation, null, null);
	}
	
	// Include prompt (graphing)
	public Problem(String type, String question, String answer, String explanation, String prompt) {
		this(type, question, answer, explanation, prompt, null);
	}
	
	// Include alternatives (MC)
	public Problem(String type, String question, String answer, String explanation, String prompt, String[] alternatives) {
		this(new String[]{type, question, answer, explanation, prompt}, alternatives);
	}
	
	/**
	 * Positions are fixed: 0 type, 1 question, 2 answer, 3 explanation, 4 prompt. A shorter array
	 * leaves the later fields null, so a three-element array gives a null explanation and prompt.
	 */
	private Problem(String[] components, String[] alternatives) {
		this.components = components;
		this.alternatives = alternatives;
		try {
			this.type = components[0];
			this.question = components[1];
			this.answer = components[2];
			this.explanation = components[3];
			this.prompt = components[4];
		} catch (IndexOutOfBoundsException e) {
			// missing components stay null
		}
	}
	
	public Bundle storeToBundle(Bundle bundle) {
		// Rebuilt from the fields on each call, so the bundle holds current values in constructor
		// order.
		components = new String[]{type, question, answer, explanation, prompt};
		bundle.putStringArray(COMPONENTS_STRING, components);
		bundle.putStringArray(ALTERNATIVES_STRING, alternatives);
		return bundle;
	}
	
	/**
	 * Reads the same two keys that storeToBundle writes, so it expects a bundle that has received
	 * a stored problem.
	 */
	public static Problem getFromBundle(Bundle bundle) {
		return new Problem(
			bundle.getStringArray(COMPONENTS_STRING),
			bundle.getStringArray(ALTERNATIVES_STRING)
		);
	}
	
	/**
	 * Null fields print as "null", and the alternatives are listed with Arrays.toString.
	 */
	public String toString() {
		return "Type: "+type+"\n\nQuestion: "+question+"\n\nAnswer: "+answer
			+"\n\nExplanation: "+explanation+"\n\nPrompt: "+prompt+"\n\nAlternatives: "+
			Arrays.toString(alternatives);
	}

	public String getType() {
		return type;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}

	public String getExplanation() {
		return explanation;
	}

	public String getPrompt() {
		return prompt;
	}
	
	public String[] getAlternatives() {
		return alternatives;
	}
}
