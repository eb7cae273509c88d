/*
 * Base panel for an on-screen key layout: subclasses register keys with addKey or addCacheKey,
 * which fill two separate lists, and shuffleKeys later rearranges the labels within each list on
 * its own. The constructor sets a fixed dark blue background, turns off touch splitting and pads
 * every side by 3 dp. The key listener is only kept in a protected field for subclasses to use.
 */
package com.symetor.keyboard.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.symetor.keyboard.ScreenMetrics;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public abstract class KeyPanel extends LinearLayout {
   protected View.OnKeyListener keyListener;
   private ArrayList<Key> cacheKeys = new ArrayList<>();
   private ArrayList<Key> keys = new ArrayList<>();

   public KeyPanel(Context context) {
      super(context);
      // With splitting off, every pointer of a gesture goes to the child that got the first touch,
      // so a second finger cannot press another key while one is held.
      this.setMotionEventSplittingEnabled(false);
      this.setBackgroundColor(Color.parseColor("#0f517b"));
      int padding = 3;
      // Converts 3 dp to pixels, and the int cast truncates: density 2.0 gives 6 px, density 1.5
      // gives 4 px rather than 4.5.
      padding = (int)((float)padding * ScreenMetrics.displayMetrics.density);
      this.setPadding(padding, padding, padding, padding);
   }

   @Override
   public void setOnKeyListener(View.OnKeyListener listener) {
      // Does not call super, so the listener is not registered on the view itself; it is only
      // stored for subclasses.
      this.keyListener = listener;
   }

   protected Key addCacheKey(Key key) {
      this.cacheKeys.add(key);
      return key;
   }

   protected Key addKey(Key key) {
      this.keys.add(key);
      return key;
   }

   /**
    * Returns the live list, so callers that change it change the panel's own list.
    */
   public ArrayList<Key> getCacheKeys() {
      return this.cacheKeys;
   }

   // Scrambles the layout by swapping each key's text and value with those of a random key.
   public void shuffleKeys() {
      int index = 0;

      Random random;
      // One SecureRandom serves both loops; swapIndex can equal index, which leaves that key
      // unchanged, and only text/value pairs move while the Key objects stay in place.
      for(random = new SecureRandom(); index < this.keys.size(); ++index) {
         int swapIndex = random.nextInt(this.keys.size());
         Key key = this.keys.get(index);
         String text = key.getText().toString();
         String value = key.getValue().toString();
         Key other = this.keys.get(swapIndex);
         String otherText = other.getText().toString();
         String otherValue = other.getValue().toString();
         key.setTextAndValue(otherText, otherValue);
         other.setTextAndValue(text, value);
      }

      index = 0;

      // Cache keys are shuffled only among themselves, so labels never move between the two lists;
      // an empty list skips the loop, so nextInt never gets a zero bound.
      while(index < this.cacheKeys.size()) {
         int swapIndex = random.nextInt(this.cacheKeys.size());
         Key key = this.cacheKeys.get(index);
         String text = key.getText().toString();
         String value = key.getValue().toString();
         Key other = this.cacheKeys.get(swapIndex);
         String otherText = other.getText().toString();
         String otherValue = other.getValue().toString();
         key.setTextAndValue(otherText, otherValue);
         other.setTextAndValue(text, value);
         ++index;
      }

   }

   @Override
   protected void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
   }
}
