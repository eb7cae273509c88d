/*
 * Builds a four-row letter keyboard panel entirely in its constructor: a digit row, then three
 * letter rows in QWERTY order, with shift, space and delete keys placed at the row edges. Two
 * running cursors walk the digits and letters arrays as each key is created, so each row's keys
 * follow the array order. Digit keys pass through the inherited addKey and letter keys through
 * addCacheKey before their row receives them, while shift, space and delete go straight into their
 * rows. The shift key gets its listener only after every row has been added.
 */
package com.symetor.keyboard.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.symetor.keyboard.panel.AssetDrawables;
import com.symetor.keyboard.panel.CharacterKey;
import com.symetor.keyboard.panel.FunctionKey;
import com.symetor.keyboard.panel.Key;
import com.symetor.keyboard.panel.KeyPanel;
import com.symetor.keyboard.panel.KeyRowLayout;

public class LetterKeyboard extends KeyPanel {
	
	/**
	 * Stored in the exact order the rows consume them: 10 for row 2, 9 for row 3 and 7 for row 4,
	 * 26 in all; changing the count or order moves keys between rows or overruns the array.
	 */
	private String[] letters = {
			"q","w","e","r","t","y","u","i","o","p",
			"a","s","d","f","g","h","j","k","l",
			"z","x","c","v","b","n","m"};
	/**
	 * Ten digits, all used by the first row.
	 */
	private String[] digits = {
			"1","2","3","4","5","6","7","8","9","0"};
	
	/**
	 * Cursors advanced once per key created; after the constructor letterIndex is 26 and
	 * digitIndex is 10.
	 */
	int letterIndex = 0;
	int digitIndex = 0;
	
	boolean upperCase = false;
	
	/**
	 * Rows are appended top to bottom with addView inside a vertical LinearLayout, so their
	 * on-screen order matches the order of the four blocks below.
	 */
	public LetterKeyboard(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		
		// 第一行
		letterIndex = 0;
		// Each row indexes the arrays only through these cursors, so both must start at 0 before
		// the first key is built.
		digitIndex = 0;
		KeyRowLayout keyRowLayout;
        keyRowLayout = new KeyRowLayout(getContext());
		// Java evaluates arguments left to right, so digits[digitIndex] is read before
		// digitIndex++ advances it: with digitIndex at 0, both the second and third arguments get
		// "1" and the cursor becomes 1. Ten such calls use the array exactly; an eleventh would
		// throw ArrayIndexOutOfBoundsException.
		keyRowLayout.addKey(addKey(new CharacterKey(getContext(),digits[digitIndex], digits[digitIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addKey(new CharacterKey(getContext(),digits[digitIndex], digits[digitIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addKey(new CharacterKey(getContext(),digits[digitIndex], digits[digitIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addKey(new CharacterKey(getContext(),digits[digitIndex], digits[digitIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addKey(new CharacterKey(getContext(),digits[digitIndex], digits[digitIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addKey(new CharacterKey(getContext(),digits[digitIndex], digits[digitIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addKey(new CharacterKey(getContext(),digits[digitIndex], digits[digitIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addKey(new CharacterKey(getContext(),digits[digitIndex], digits[digitIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addKey(new CharacterKey(getContext(),digits[digitIndex], digits[digitIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addKey(new CharacterKey(getContext(),digits[digitIndex], digits[digitIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        addView(keyRowLayout);
        
        // 第二行
        keyRowLayout = new KeyRowLayout(getContext());
        // Takes letters 0 to 9 (q to p); letterIndex is not reset between rows, so the next rows
        // continue at a and then z.
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        addView(keyRowLayout);
        
        // 第三行
        keyRowLayout = new KeyRowLayout(getContext());
        // Normal and pressed images for the shift key, which has an empty label, a null value and
        // KEYCODE_CAPS_LOCK.
        Drawable upLower = AssetDrawables.load("up_case.png");
        Drawable upUpper = AssetDrawables.load("up_case_press.png");
        // Kept in a local so the listener can be attached after all rows exist; unlike the letter
        // keys it bypasses both addKey and addCacheKey.
        Key shiftKey = new FunctionKey(getContext(), "", null,KeyEvent.KEYCODE_CAPS_LOCK, 1f,upLower,upUpper);
        keyRowLayout.addKey(shiftKey);
        // Letters 10 to 18 (a to l), nine keys that follow the shift key for ten slots in the row.
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        addView(keyRowLayout);
        
        // 第四行
        keyRowLayout = new KeyRowLayout(getContext());
        Drawable space = AssetDrawables.load("letter_space.png");
        Drawable spaceShift = AssetDrawables.load("letter_space_press.png");
        // Space key at the left of row 4 with an empty label, " " as its value and KEYCODE_SPACE;
        // although it is a CharacterKey, it is not passed to addCacheKey like the letters beside
        // it.
        keyRowLayout.addKey(new CharacterKey(getContext(), "", " ", KeyEvent.KEYCODE_SPACE, 0.95f,space,spaceShift));
        // Last seven letters, indexes 19 to 25 (z to m), which finish the array and leave
        // letterIndex at 26.
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        keyRowLayout.addKey(addCacheKey(new CharacterKey(getContext(),letters[letterIndex], letters[letterIndex++], KeyEvent.KEYCODE_UNKNOWN, 1f)));
        Drawable del = AssetDrawables.load("letter_delete.png");
        Drawable delDown = AssetDrawables.load("letter_delete_press.png");
        // Delete key closes row 4 with a null value, KEYCODE_DEL and the same 0.95f weight as the
        // space key.
        keyRowLayout.addKey(new FunctionKey(getContext(), "", null, KeyEvent.KEYCODE_DEL, 0.95f,del,delDown));
        // After this last row is attached, the constructor gives the shift key a ShiftListener
        // built with this panel, so that listener is created only once all 26 letter keys have
        // gone through addCacheKey.
        addView(keyRowLayout);
        
        // 大小写切换键监听事件
        shiftKey.setPrivateOnClickListener(new ShiftListener(LetterKeyboard.this));
	}
	
}
