package com.eldelia.jiaxiaohulian.transformation;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/** Crops a loaded avatar to a circle (Glide's own circle crop). */
public class CircleTransformation extends CircleCrop {
}
