/*
 * Wraps a Glide bitmap transformation that copies the loaded image into a new bitmap with corners
 * rounded at a fixed 8-pixel radius. As a side effect it resizes the target ImageView when the
 * image is not square. The result keeps the source bitmap's own width and height rather than the
 * requested output size, and the pool is not used to obtain it.
 */
package com.huawei.agconnect.appmessaging.display.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.huawei.agconnect.appmessaging.internal.utils.DeviceUtils;

import java.security.MessageDigest;

public class CardRoundTransform extends BitmapTransformation {
    private ImageView imageView;

    public CardRoundTransform(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, toTransform.getConfig());
        Paint paint = new Paint();
        Canvas canvas = new Canvas(result);
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rectF = new RectF(new Rect(0, 0, width, height));
        // The shader paints the source pixels wherever the rounded rectangle covers, so the
        // corners stay transparent; the rectangle matches the bitmap exactly, so CLAMP tiling
        // never shows.
        canvas.drawRoundRect(rectF, 8, 8, paint);
        // non-square images get a 3:2 frame sized relative to the screen width
        if (width != height && imageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // The cast requires the ImageView's context to be an Activity; any other context
            // throws ClassCastException here.
            Activity activity = (Activity) imageView.getContext();
            DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(activity);
            boolean isPad = DeviceUtils.isPad();
            float radio = isPad ? 0.13f : 0.17f;
            // Example on a phone whose screen is 1080 pixels wide: 1080 * 0.17 = 183.6, truncated
            // to a height of 183, so the width becomes (int)(183 * 1.5) = 274.
            int newHeight = (int)(displayMetrics.widthPixels * radio);
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams((int)(newHeight * 1.5f),newHeight);
            // The new params carry only width and height, so any rules or margins set on the
            // previous RelativeLayout params are dropped.
            imageView.setLayoutParams(linearParams);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
