package com.symetor.keyboard.layout;

import android.view.View;

import com.symetor.keyboard.panel.Key;

import java.util.Locale;

/**
 * Shift key: switches the letter keys between lower and upper case, and shows the shift image of the case.
 */
public class ShiftListener implements View.OnClickListener {
	private final LetterKeyboard keyboard;

	public ShiftListener(LetterKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onClick(View v) {
		keyboard.upperCase = !keyboard.upperCase;
		for (Key key : keyboard.getCacheKeys()) {
			String text = key.getText().toString();
			String value = key.getValue().toString();
			if (keyboard.upperCase) {
				key.setTextAndValue(text.toUpperCase(Locale.ROOT), value.toUpperCase(Locale.ROOT));
			} else {
				key.setTextAndValue(text.toLowerCase(Locale.ROOT), value.toLowerCase(Locale.ROOT));
			}
		}
		v.setSelected(keyboard.upperCase);
	}
}
