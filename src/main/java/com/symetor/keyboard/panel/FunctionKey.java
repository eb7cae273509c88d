package com.symetor.keyboard.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A key that sends only its key code (shift, delete), shown by its images.
 */
public class FunctionKey extends Key {

   public FunctionKey(Context context, String text, String value, int keyCode, float weight, Drawable normal,
                      Drawable pressed) {
      super(context, text, value, keyCode, weight, normal, pressed);
   }
}
