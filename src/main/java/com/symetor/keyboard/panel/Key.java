/*
 * A weighted TextView key for one keyboard row. Construction sets its text, value, code, layout
 * weight and a background from images or a fixed color, and makes the key its own click listener.
 * A click goes to the private listener if one is set; otherwise the key walks up to its enclosing
 * KeyPanel and hands the panel's keyListener a KeyEvent built from the key code or, for
 * KEYCODE_UNKNOWN, from the value string.
 */
package com.symetor.keyboard.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One key of a panel: shows its text (or its images) and, when clicked, sends its key code and value to the
 * panel's key listener. A key with a private click listener hands its clicks to that listener instead.
 */
public abstract class Key extends TextView implements View.OnClickListener {
   private final int keyCode;
   private String value;
   private View.OnClickListener privateOnClickListener;

   public Key(Context context, String text, String value, int keyCode, float weight) {
      this(context, text, value, keyCode, weight, null, null);
   }

   public Key(Context context, String text, String value, int keyCode, float weight, Drawable normal,
              Drawable pressed) {
      super(context);
      this.keyCode = keyCode;
      this.value = value;
      setText(text);
      setGravity(Gravity.CENTER);
      setTextColor(Color.WHITE);
      // Width 0 with a weight makes the keys of a row split its width by weight: weights 1, 1 and
      // 2 give a quarter, a quarter and a half.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
      params.weight = weight;
      params.setMargins(1, 0, 1, 0);
      setLayoutParams(params);
      if (normal != null) {
         StateListDrawable background = new StateListDrawable();
         if (pressed != null) {
            background.addState(new int[]{android.R.attr.state_pressed}, pressed);
            // Selected shares the pressed image, so a key left selected, as ShiftListener does for
            // shift in upper case, stays drawn as pressed.
            background.addState(new int[]{android.R.attr.state_selected}, pressed);
         }
         // A state list uses the first entry that matches, and the empty set matches every state,
         // so it must come last or the pressed image would never show.
         background.addState(new int[]{}, normal);
         setBackground(background);
      } else {
         setBackgroundColor(Color.parseColor("#1c6ea4"));
      }
      // Replacing this listener through setOnClickListener would skip both paths in onClick;
      // setPrivateOnClickListener is the way to take over clicks.
      setOnClickListener(this);
   }

   public Object getValue() {
      return value;
   }

   public void setTextAndValue(String text, String value) {
      setText(text);
      this.value = value;
   }

   public void setPrivateOnClickListener(View.OnClickListener listener) {
      this.privateOnClickListener = listener;
   }

   @Override
   public void onClick(View v) {
      if (privateOnClickListener != null) {
         privateOnClickListener.onClick(v);
         return;
      }
      KeyPanel panel = findPanel();
      if (panel == null || panel.keyListener == null) {
         return;
      }
      long now = SystemClock.uptimeMillis();
      // A key without a code but with a value sends a character-string event whose getCharacters()
      // is the value; otherwise it sends an ACTION_DOWN for its key code, with no matching up
      // event.
      KeyEvent event = keyCode == KeyEvent.KEYCODE_UNKNOWN && value != null
            ? new KeyEvent(now, value, KeyCharacterMap.VIRTUAL_KEYBOARD, 0)
            : new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
      panel.keyListener.onKey(this, keyCode, event);
   }

   private KeyPanel findPanel() {
      ViewParent parent = getParent();
      // Returns null when no ancestor is a KeyPanel, which makes onClick do nothing.
      while (parent != null && !(parent instanceof KeyPanel)) {
         parent = parent.getParent();
      }
      return (KeyPanel) parent;
   }
}
