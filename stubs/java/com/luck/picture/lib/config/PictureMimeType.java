// Stand-in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib, not served): what the gallery lists.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
