/*
 * Adds nothing to Key: both constructors pass straight through, so a click follows Key's path and,
 * given no images, the key gets Key's plain colored background.
 */
package com.symetor.keyboard.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A key that types its value.
 */
public class CharacterKey extends Key {

   public CharacterKey(Context context, String text, String value, int keyCode, float weight) {
      super(context, text, value, keyCode, weight);
   }

   public CharacterKey(Context context, String text, String value, int keyCode, float weight, Drawable normal,
                       Drawable pressed) {
      super(context, text, value, keyCode, weight, normal, pressed);
   }
}
