// Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served): openGallery(...).forResult(code) asks the
// platform's content picker (ACTION_GET_CONTENT) for pictures or videos; obtainMultipleResult reads the picked items
// from the returned Intent, copies content: items into the app's cache and, when the request asked to compress,
// writes a JPEG copy scaled to at most 1280 px as the compressed path.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static final int MAX_SIDE = 1280;
    /** The context and compress choice of the last request, read back when its result arrives. */
    private static Context lastContext;
    private static boolean lastCompress;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mimeType);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = localPath(uri);
            if (path != null) {
                result.add(new LocalMedia(path, lastCompress ? compressedCopy(path) : null));
            }
        }
        return result;
    }

    private static String localPath(Uri uri) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (lastContext == null) {
            return null;
        }
        // Each content: pick becomes a new file in the cache, so getPath returns that copy's
        // location rather than where the media lives on the device, as the library's own gallery
        // would return.
        File copy = new File(lastContext.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()));
        try (InputStream in = lastContext.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return copy.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /** A JPEG copy no larger than MAX_SIDE; the original path when it isn't a picture. */
    private static String compressedCopy(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || lastContext == null) {
            return path;
        }
        File target = new File(lastContext.getCacheDir(), "compressed_" + System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return target.getPath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }

    /** The options of one gallery request; those about the real selector's own screens are taken and not used. */
    public final class PictureSelectionModel {
        private final int mimeType;
        private int maxSelectNum = 9;
        private int selectionMode = PictureConfig.MULTIPLE;
        private boolean compress;

        PictureSelectionModel(int mimeType) {
            this.mimeType = mimeType;
        }

        public PictureSelectionModel theme(int themeStyleId) {
            return this;
        }

        public PictureSelectionModel maxSelectNum(int maxSelectNum) {
            this.maxSelectNum = maxSelectNum;
            return this;
        }

        public PictureSelectionModel minSelectNum(int minSelectNum) {
            return this;
        }

        public PictureSelectionModel imageSpanCount(int imageSpanCount) {
            return this;
        }

        public PictureSelectionModel selectionMode(int selectionMode) {
            this.selectionMode = selectionMode;
            return this;
        }

        public PictureSelectionModel previewImage(boolean enable) {
            return this;
        }

        public PictureSelectionModel previewVideo(boolean enable) {
            return this;
        }

        public PictureSelectionModel enablePreviewAudio(boolean enable) {
            return this;
        }

        public PictureSelectionModel compressGrade(int grade) {
            // Ignored, like compressMode below: whatever grade or mode is given, compression here
            // is the one fixed scaled JPEG of compressedCopy, while the library uses these
            // settings to set up its compressor.
            return this;
        }

        public PictureSelectionModel isCamera(boolean isCamera) {
            return this;
        }

        public PictureSelectionModel compress(boolean compress) {
            this.compress = compress;
            return this;
        }

        public PictureSelectionModel compressMode(int compressMode) {
            return this;
        }

        public PictureSelectionModel glideOverride(int width, int height) {
            return this;
        }

        public PictureSelectionModel isGif(boolean isGif) {
            return this;
        }

        public PictureSelectionModel openClickSound(boolean openClickSound) {
            return this;
        }

        public PictureSelectionModel previewEggs(boolean previewEggs) {
            return this;
        }

        public PictureSelectionModel recordVideoSecond(int seconds) {
            return this;
        }

        public PictureSelectionModel videoSecond(int seconds) {
            return this;
        }

        public void forResult(int requestCode) {
            // The platform picker is given no count limit, so maxSelectNum only chooses between
            // one pick and several; the library's gallery stops selection once maxSelectNum items
            // are chosen.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType(mimeType == PictureMimeType.TYPE_IMAGE ? "image/*" : mimeType == PictureMimeType.TYPE_VIDEO ? "video/*" : "*/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
            lastCompress = compress;
            if (activity != null) {
                lastContext = activity.getApplicationContext();
                activity.startActivityForResult(intent, requestCode);
            } else {
                lastContext = fragment.requireContext().getApplicationContext();
                fragment.startActivityForResult(intent, requestCode);
            }
        }
    }
}
