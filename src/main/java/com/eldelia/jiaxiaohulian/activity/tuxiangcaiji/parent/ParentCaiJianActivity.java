/*
 * Crops a captured photo and shrinks it before the preview. initSetData decodes the file named by
 * the "imgUrl" extra, scales it toward the screen width and shows it in the crop view. Cancel
 * deletes the capture files and returns to the camera. Done saves the cropped bitmap under a
 * millisecond time stamp. compressImageByPixel then re-decodes that file at a reduced sample size
 * and saves it again under the same stamp, and yaSuoBitMap runs Luban on it. When Luban succeeds,
 * the capture files are removed and ParentShowPhotoActivity opens with the compressed file's path.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.utils.FileUtils;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片裁剪
 */
public class ParentCaiJianActivity extends BaseActivity implements View.OnClickListener {

    // 压缩到600-960中间的范围
    public static final int MaxPixel = 960;
    public static final int MinPixel = 600;

    private TextView cancel_tv, wancheng_tv;
    private CropImageView cropImageView;
    private ImageView iv_back;
    private String imgUrl;
    private String path;
    /**
     * time, cropFileDir and cropImageUrl are set together by the Done click. compressImageByPixel
     * and yaSuoBitMap read them, so neither may run before that click.
     */
    private String time;
    private String cropFileDir;
    private String cropImageUrl;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_caijian);
        ImmersionBar
                .with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();

        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        cropImageView = (CropImageView) this.findViewById(R.id.CropImageView);
        cancel_tv = (TextView) this.findViewById(R.id.cancel_tv);
        wancheng_tv = (TextView) this.findViewById(R.id.wancheng_tv);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
    }

    @Override
    public void initSetListener() {
        cancel_tv.setOnClickListener(this);
        wancheng_tv.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        Bundle extras = getIntent().getExtras();//获取data
        if (extras != null) {
            imgUrl = extras.getString("imgUrl");
            // getLoacalBitmap returns null for a missing file or an image it cannot decode; in
            // that case the crop view stays empty.
            Bitmap s = getLoacalBitmap(imgUrl);
            if (s != null) {
                getBitmap(s);
                cropImageView.setImageBitmap(getBitmap(s));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        }

        if (v == cancel_tv) {
            // deleteDir receives only the context, so FileUtils decides what it removes. This
            // check only makes the call happen when the capture file exists.
            if (FileUtils.fileIsExists(imgUrl)) {
                FileUtils.deleteDir(this);
            }
            // photo() also finishes this screen, so the camera screen replaces it.
            photo();
        }

        if (v == wancheng_tv) {

            Bitmap bitmap = cropImageView.getCroppedImage();
            // cropImageUrl is built from the same time stamp that is passed to saveImageToGallery.
            // The later steps read that path, so they expect the saved image there. Compression
            // runs only when the save reports success.
            time = System.currentTimeMillis() + "";
            cropFileDir = FileUtils.getCropBaiduPath(this);
            cropImageUrl = cropFileDir + time + ".jpg";
            if (FileUtil.saveImageToGallery(this, bitmap, time)) {// 成功
                compressImageByPixel(cropImageUrl);
            }


        }

    }


    private void photo() {
        String dir = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;
        File appDir = new File(dir);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(dir + System.currentTimeMillis() + ".JPEG");
        path = file.getPath();

        Intent intent = new Intent(this, ParentCameraPhotoActivity.class);
        intent.putExtra("url", path);
        startActivity(intent);
        finish();
    }


    /**
     * Luban leaves files under 100 KB uncompressed (ignoreBy) and writes its output into
     * cropFileDir. The result arrives later in onSuccess or onError.
     */
    public void yaSuoBitMap() {
        Luban.with(this)
                .load(cropImageUrl)
                .ignoreBy(100)
                .setTargetDir(cropFileDir)
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Capture files are deleted only after compression succeeds, so on an
                        // error they are still there for a retry.
                        if (FileUtils.fileIsExists(imgUrl)) {
                            FileUtils.deleteDir(ParentCaiJianActivity.this);
                        }

                        Intent intent = new Intent(ParentCaiJianActivity.this, ParentShowPhotoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("imgUrl", file.getPath());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error this screen stays open with its crop, and Done can be pressed
                        // again.
                        e.printStackTrace();
                        Toast.makeText(ParentCaiJianActivity.this, "图片压缩失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        new File(path).mkdirs();
        return path;
    }


    public Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            // A null url goes straight to the final return null. A missing file is caught and also
            // gives null. The stream is closed in finally in every case.
            if (url != null) {
                fis = new FileInputStream(url);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
                return bitmap;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;

    }


    private void compressImageByPixel(String imageUrl) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true; // 只读边不读内容
        BitmapFactory.decodeFile(imageUrl, newOpts);

        // The scale follows the longer side. For example, 3000x2000 gives (int)(3000/960) = 3,
        // plus one = 4; both sides exceed 960, so it decodes at about 750x500. For 800x700 the
        // scale stays 1, but both sides exceed 600, so the sample size is 2 (400x350). For
        // 1200x500 the scale is 2, but only the width exceeds 960 and the height is under 600, so
        // the image decodes at full size.
        int scale = 1;
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        if (w >= h && w > MaxPixel) {//如果宽度大的话根据宽度固定大小缩放
            scale = (int) (newOpts.outWidth / (float) MaxPixel);
            scale++;
        } else if (w < h && h > MaxPixel) {//如果高度高的话根据高度固定大小缩放
            scale = (int) (newOpts.outHeight / (float) MaxPixel);
            scale++;
        }
        if (w > MaxPixel && h > MaxPixel) {
            newOpts.inSampleSize = scale;
        } else if ((w > MinPixel) && (h > MinPixel)) {
            newOpts.inSampleSize = 2;
        } else {
            newOpts.inSampleSize = 1;
        }

        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imageUrl, newOpts);
        // Saves the reduced bitmap under the same time stamp as the first save, before Luban loads
        // cropImageUrl.
        FileUtil.saveImageToGallery(this, bitmap, time);

        yaSuoBitMap();
    }

    public Bitmap getBitmap(Bitmap bitmap) {
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        //计算现在bitmap的宽度和想要的宽度的比例
        float scaleWidth;
        // Both operands are int, so the ratio is a whole number. For example, a 1080 px screen and
        // a 400 px bitmap give 1080/400 = 2, producing an 800 px wide image; a 700 px bitmap gives
        // 1 and stays unchanged. Bitmaps at least as wide as the screen keep scale 1.
        if (bitmap.getWidth() < w) {
            scaleWidth = (w / bitmap.getWidth());
        } else {
            scaleWidth = 1;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // Using the same factor on both axes keeps the aspect ratio, and filtering smooths the
        // enlarged pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


}
