/*
 * Wraps a Glide bitmap transformation that draws the loaded image into a same-sized bitmap with
 * rounded corners. The corner radius is 8 pixels, or, when the constructor flag is set and the
 * shorter side exceeds 100 pixels, a radius scaled to that side.
 */
package com.huawei.agconnect.appmessaging.display.layout;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundTransform extends BitmapTransformation {
    /**
     * Corner radius in pixels, used for both the x and y radius of the rounded rectangle.
     */
    private int r = 8;
    private boolean adaptToSize;

    public RoundTransform(boolean adaptToSize) {
        this.adaptToSize = adaptToSize;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int side = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, toTransform.getConfig());
        Paint paint = new Paint();
        Canvas canvas = new Canvas(result);
        paint.setAntiAlias(true);
        if (side > 100 && adaptToSize) {
            // scale the corner radius with the shorter side
            r = 8;
            // Integer arithmetic: a shorter side of 240 gives 8 * 240 / 120 = 16, and 150 gives
            // 1200 / 120 = 10.
            r = 8 * (side) / 120;
        }
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rectF = new RectF(new Rect(0, 0, width, height));
        // Corners outside the rounded rectangle are left transparent in the new bitmap.
        canvas.drawRoundRect(rectF, r, r, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
