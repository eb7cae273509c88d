package com.eldelia.jiaxiaohulian.change.circledemo.fabiao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The pictures chosen for a record: their paths and loaded bitmaps, shared by the screens that pick and send them. */
public class BimpMinePicture {
    /** Longest side, in pixels, a loaded picture is brought down to. */
    private static final int MAX_SIDE = 1000;
    public static int max = 0;
    /** Whether a new choice replaces the previous one. */
    public static boolean act_bool = true;
    public static List<Bitmap> bmp = new ArrayList<>();
    public static List<String> drr = new ArrayList<>();

    /** Loads the picture at path, halved until its longest side is at most MAX_SIDE. */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
