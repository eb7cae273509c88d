/*
 * Horizontal row that centres its keys: an inner container sits between two spacers of weight 1,
 * and every added key or key group goes into that container, whose weight comes from the
 * constructor.
 */
package com.symetor.keyboard.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

public class KeyRowLayout extends LinearLayout {
   private LinearLayout keyContainer;

   public KeyRowLayout(Context context) {
      // Gives the key container weight 0, so the two spacers share the row's leftover width
      // between them.
      this(context, 0.0F);
   }

   public KeyRowLayout(Context context, float weight) {
      super(context);
      // Both sizes are MATCH_PARENT; weight 1 lets rows placed in a vertical parent share its
      // height, and the 1 px top and bottom margins separate adjacent rows.
      LayoutParams rowParams = new LayoutParams(-1, -1);
      rowParams.weight = 1.0F;
      rowParams.setMargins(0, 1, 0, 1);
      this.setLayoutParams(rowParams);
      LinearLayout leftSpacer = new LinearLayout(context);
      LayoutParams spacerParams = new LayoutParams(-1, -1);
      spacerParams.weight = 1.0F;
      this.addView(leftSpacer, spacerParams);
      this.keyContainer = new LinearLayout(context);
      LayoutParams containerParams = new LayoutParams(-1, -1);
      containerParams.weight = weight;
      this.addView(this.keyContainer, containerParams);
      // Reuses spacerParams so the right spacer has the same weight as the left one and the keys
      // stay centred.
      this.addView(new LinearLayout(context), spacerParams);
      this.keyContainer.setMotionEventSplittingEnabled(false);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
   }

   public void addKey(KeyGroup group) {
      this.keyContainer.addView(group);
   }

   public void addKey(Key key) {
      this.keyContainer.addView(key);
   }
}
