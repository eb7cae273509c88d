package com.symetor.keyboard.panel;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Several keys side by side that a row holds as one.
 */
public class KeyGroup extends LinearLayout {

   public KeyGroup(Context context) {
      super(context);
   }
}
