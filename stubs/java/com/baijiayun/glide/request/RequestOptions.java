package com.baijiayun.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/** The live SDK's relocated Glide (not served): builds the real Glide 4 RequestOptions. */
public final class RequestOptions {

    public static com.bumptech.glide.request.RequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return com.bumptech.glide.request.RequestOptions.bitmapTransform(transformation);
    }
}
