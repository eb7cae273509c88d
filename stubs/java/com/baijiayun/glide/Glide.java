package com.baijiayun.glide;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestManager;

/** The live SDK's relocated Glide (not served): hands on to the real Glide 4. */
public final class Glide {

    public static RequestManager with(Context context) {
        return com.bumptech.glide.Glide.with(context);
    }

    public static RequestManager with(Fragment fragment) {
        return com.bumptech.glide.Glide.with(fragment);
    }
}
