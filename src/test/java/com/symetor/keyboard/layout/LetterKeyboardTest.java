/*
 * Tests LetterKeyboard under Robolectric by collecting its Key children in layout order and
 * clicking them, capturing the typed output through the view's key listener. One test checks the
 * typed text and the shift state. The other checks that shuffleKeys changes the order while digits
 * and letters stay in their groups and every key's text still matches its value.
 */
package com.symetor.keyboard.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.symetor.keyboard.panel.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LetterKeyboardTest {

    /**
     * Walks the view tree depth-first in child order, so list indices follow the layout: digits at
     * 0 to 9, q at 10, shift at 20, a at 21, space at 30 and delete at 38.
     */
    private static List<Key> keys(ViewGroup group, List<Key> into) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Key) {
                into.add((Key) child);
            } else if (child instanceof ViewGroup) {
                keys((ViewGroup) child, into);
            }
        }
        return into;
    }

    @Test
    public void keysTypeTheirValuesAndShiftSwitchesTheLetters() {
        LetterKeyboard keyboard = new LetterKeyboard(RuntimeEnvironment.getApplication());
        final StringBuilder typed = new StringBuilder();
        keyboard.setOnKeyListener((v, keyCode, event) -> {
            // Character keys arrive as KEYCODE_UNKNOWN with their text in getCharacters; any other
            // key is written as its code in angle brackets.
            typed.append(keyCode == KeyEvent.KEYCODE_UNKNOWN ? event.getCharacters() : "<" + keyCode + ">");
            return true;
        });
        List<Key> all = keys(keyboard, new ArrayList<>());
        assertEquals(39, all.size());
        Key one = all.get(0), q = all.get(10), shift = all.get(20), a = all.get(21), space = all.get(30),
                del = all.get(38);
        assertEquals("1", one.getText().toString());
        assertEquals("a", a.getText().toString());
        assertTrue(shift.getBackground() != null);

        one.performClick();
        q.performClick();
        space.performClick();
        del.performClick();
        shift.performClick();
        q.performClick();
        // Trace: 1, then q, then space as <62> and delete as <67>; shift then makes the next q
        // type Q.
        assertEquals("1q<62><67>Q", typed.toString());
        assertEquals("Q", q.getText().toString());
        assertTrue(shift.isSelected());

        shift.performClick();
        // Pressing shift again goes back to lower case, so a types a.
        a.performClick();
        assertEquals("1q<62><67>Qa", typed.toString());
    }

    @Test
    public void shuffleKeepsEachRowsKeysButMovesThem() {
        LetterKeyboard keyboard = new LetterKeyboard(RuntimeEnvironment.getApplication());
        StringBuilder before = new StringBuilder();
        for (Key key : keys(keyboard, new ArrayList<>())) {
            before.append(key.getText());
        }
        String after;
        int tries = 0;
        // A shuffle can by chance give the old order, so up to five shuffles are tried before the
        // orders are compared.
        do {
            keyboard.shuffleKeys();
            StringBuilder now = new StringBuilder();
            for (Key key : keys(keyboard, new ArrayList<>())) {
                now.append(key.getText());
                assertEquals(key.getText().toString(), key.getValue() == null ? "" : key.getValue().toString().trim());
            }
            after = now.toString();
        } while (after.equals(before.toString()) && ++tries < 5);
        assertNotEquals(before.toString(), after);
        Set<Character> digits = new HashSet<>();
        // Ten distinct digits come first, then the 26 letters, for 36 characters in all; three of
        // the 39 keys add no text.
        for (char c : after.substring(0, 10).toCharArray()) {
            digits.add(c);
        }
        assertEquals(10, digits.size());
        assertTrue(after.substring(0, 10).matches("[0-9]{10}"));
        assertTrue(after.substring(10).matches("[a-z]{26}"));
    }
}
