package com.baijiayun.glide.load.resource.bitmap;

/** The live SDK's relocated Glide (not served): the real Glide 4 CenterCrop. */
public class CenterCrop extends com.bumptech.glide.load.resource.bitmap.CenterCrop {
}
