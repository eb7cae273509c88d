package com.baijiayun.glide.load;

import com.bumptech.glide.load.Transformation;

/** The live SDK's relocated Glide (not served): the real Glide 4 MultiTransformation. */
public class MultiTransformation<T> extends com.bumptech.glide.load.MultiTransformation<T> {

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        super(transformations);
    }
}
