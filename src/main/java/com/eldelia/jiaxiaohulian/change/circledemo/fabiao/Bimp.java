package com.eldelia.jiaxiaohulian.change.circledemo.fabiao;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The pictures chosen for a circle post: their paths and loaded bitmaps, shared by the publish and photo screens. */
public class Bimp {
    public static int max = 0;
    /** Whether picked pictures are added to the choice. */
    public static boolean act_bool = true;
    public static List<Bitmap> bmp = new ArrayList<>();
    public static List<String> drr = new ArrayList<>();

    /** Loads the picture at path, brought down in size as for the other picture choices. */
    public static Bitmap revitionImageSize(String path) throws IOException {
        return BimpMinePicture.revitionImageSize(path);
    }
}
