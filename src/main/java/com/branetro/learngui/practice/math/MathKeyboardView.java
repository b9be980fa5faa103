/*
 * Turns taps on an XML key layout into edits of one EditText. Single key codes and multi-character
 * key text both go through addChar, which inserts at the cursor or treats a few negative codes as
 * delete, enter, cursor moves and a "log" insert. setEditText must be called before any key is
 * pressed, because onPress and addChar use the field without a null check. A downward swipe slides
 * the keypad out and hides it.
 */
package com.branetro.learngui.practice.math;

import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.branetro.learngui.R;

/**
 * Numeric keypad with math symbols for entering LaTeX question answers.
 */
@SuppressWarnings("unused")
public class MathKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {

	EditText editText;

	Vibrator vibrator;

	public MathKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundColor(Color.TRANSPARENT);
		setEnabled(true);
		setPreviewEnabled(false);
		setOnKeyboardActionListener(this);
		setHapticFeedbackEnabled(true);
	}

	/**
	 * Unlike the two-argument constructor, this one registers no key listener and sets no
	 * background, preview or haptic options.
	 */
	public MathKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A new Keyboard is built from the XML resource on every measure pass, before the
		// superclass measures it.
		setKeyboard(new Keyboard(getContext(), R.xml.math_keyboard));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void swipeUp() {
	}

	@Override
	public void swipeDown() {
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down);
		startAnimation(anim);
		setVisibility(View.GONE);
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void onPress(int primaryCode) {
		editText.requestFocus();
		performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
		for (int i = 0; i<text.length(); i++) {
			addChar(text.charAt(i));
		}
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		addChar(primaryCode);
	}

	private void addChar(int primaryCode) {
		// With a selection, the insert goes at its start and the selected text is kept.
		int loc = editText.getSelectionStart();
		switch (primaryCode) {
			default:
				// Any other code is cast to a char and inserted, e.g. 43 inserts "+".
				editText.getText().insert(loc, Character.toString((char) primaryCode));
				break;
			case -1:
				if (loc > 0) {
					// Example: "x2" with the cursor at 2 becomes "x"; at position 0 nothing
					// changes.
					editText.getText().delete(loc-1, loc);
				}
				break;
			case -2:
				// Only a key-down is sent, which is the event MathPracticeActivity's key listener
				// treats as a submit.
				editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
				break;
			case -3:
				if (loc > 0) {
					editText.setSelection(loc-1);
				}
				break;
			case -4:
				// Moving right stops at the end of the text, as moving left stops at 0.
				if (loc < editText.length()) {
					editText.setSelection(loc+1);
				}
				break;
			case -106:
				editText.getText().insert(loc, "log");
				break;
		}
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}
}
