package com.symetor.keyboard.panel;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads key images from the package's assets folder through the class loader, so no Context is needed.
 */
public class AssetDrawables {

   public static Drawable load(String name) {
      InputStream in = AssetDrawables.class.getClassLoader().getResourceAsStream("assets/" + name);
      if (in == null) {
         return null;
      }
      try {
         Bitmap bitmap = BitmapFactory.decodeStream(in);
         return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
      } finally {
         try {
            in.close();
         } catch (IOException ignored) {
         }
      }
   }
}
