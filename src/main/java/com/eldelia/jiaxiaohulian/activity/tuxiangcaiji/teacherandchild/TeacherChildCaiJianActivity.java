/*
 * Shows a captured photo in a crop view. On confirm it saves the cropped bitmap, downsamples it,
 * compresses it with Luban and hands the result to a teacher or student photo screen. initSetData
 * decodes the file named by the imgUrl extra and enlarges it to screen width with getBitmap. The
 * confirm path runs onClick, then compressImageByPixel, then yaSuoBitMap, and all three share
 * time, cropFileDir and cropImageUrl set in onClick. Cancelling deletes the photo and starts
 * TeacherChildCameraPhotoActivity with a fresh path and the same ids, and a non-empty teaId
 * decides which screen receives the compressed file.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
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

public class TeacherChildCaiJianActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView cancel_tv;
    private TextView wancheng_tv;
    private CropImageView cropImageView;
    private String imgUrl;
    private String stuid;
    private String teaid;
    private String path;
    private String schoolId;
    private String cropImageUrl;
    private String time;
    private String cropFileDir;
    /**
     * Limits for compressImageByPixel: when both sides exceed MaxPixel the computed ratio is kept;
     * otherwise both sides above MinPixel give a factor of 2, and anything smaller is decoded at
     * full size.
     */
    public static final int MaxPixel = 960;
    public static final int MinPixel = 600;
    private String onlyCode;


    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_caijian);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        wancheng_tv = (TextView) findViewById(R.id.wancheng_tv);
        iv_back = (ImageView) findViewById(R.id.iv_back);

    }


    @Override
    public void initSetListener() {
        cancel_tv.setOnClickListener(this);
        wancheng_tv.setOnClickListener(this);
        iv_back.setOnClickListener(this);

    }

    @Override
    public void initSetData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imgUrl = extras.getString("imgUrl");
            stuid = extras.getString("stuId");
            teaid = extras.getString("teaId");
            schoolId = extras.getString("schoolId");
            onlyCode = extras.getString("onlyCode");
            // The decoded file is enlarged to at least screen width before it goes into the crop
            // view.
            Bitmap loacalBitmap = getLoacalBitmap(imgUrl);
            getBitmap(loacalBitmap);
            cropImageView.setImageBitmap(getBitmap(loacalBitmap));
        }
    }


    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        }
        if (v == cancel_tv) {
            // Discard the current photo and take a new one
            if (FileUtils.fileIsExists(imgUrl)) {
                FileUtils.deleteDir(this);
            }
            photo();
        }
        if (v == wancheng_tv) {
            // Save the cropped image, then compress it
            Bitmap croppedImage = cropImageView.getCroppedImage();
            // The millisecond timestamp names the saved crop, and cropImageUrl is built from the
            // same string, so compressImageByPixel reads back the file saved under that time.
            time = System.currentTimeMillis() + "";
            cropFileDir = FileUtils.getFileRoot(this) + File.separator + "baidu/";
            cropImageUrl = cropFileDir + time + ".jpg";
            boolean bool = FileUtil.saveImageToGallery(this, croppedImage, time);
            // Downsampling and compression run only when saveImageToGallery returns true; on
            // false, nothing further happens.
            if (bool) {
                compressImageByPixel(cropImageUrl);

            }

        }
    }


    private void photo() {
        // Each call builds a new timestamped .JPEG path under the SDPATH_PART folder, creating the
        // folder first; only the path is passed on, and no file is written here.
        String path = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = path + System.currentTimeMillis() + ".JPEG";
        File out = new File(fileName);
        this.path = out.getPath();
        Intent intent = new Intent(TeacherChildCaiJianActivity.this, TeacherChildCameraPhotoActivity.class);

        intent.putExtra("url", this.path);
        intent.putExtra("stuId", this.stuid);
        intent.putExtra("teaId", this.teaid);
        intent.putExtra("onlyCode", this.onlyCode);
        intent.putExtra("schoolId", this.schoolId);

        startActivity(intent);
        finish();


    }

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

                        // The original capture is deleted only after compression succeeds, with
                        // the same existence check as the cancel path.
                        if (FileUtils.fileIsExists(imgUrl)) {
                            FileUtils.deleteDir(TeacherChildCaiJianActivity.this);
                        }

                        // A teacher id means a teacher photo, otherwise a student photo
                        if (!TextUtils.isEmpty(teaid)) {
                            Intent intent = new Intent(TeacherChildCaiJianActivity.this, TeacherShowPhotoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("imgUrl", file.getPath());
                            bundle.putString("teaId", teaid);
                            bundle.putString("onlyCode", onlyCode);
                            bundle.putString("schoolId", schoolId);

                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(TeacherChildCaiJianActivity.this, TeacherChildShowPhotoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("imgUrl", file.getPath());
                            bundle.putString("stuId", stuid);
                            bundle.putString("onlyCode", onlyCode);
                            bundle.putString("schoolId", schoolId);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                        // Finishes only after starting the next screen; on error the activity
                        // stays open, so the user can press confirm again.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(TeacherChildCaiJianActivity.this, "图片压缩失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }


    public Bitmap getLoacalBitmap(String url) {
        if (url != null) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(url);
                // decodeStream also returns null for a file that is not a decodable image; the
                // stream is closed in finally on every path.
                return BitmapFactory.decodeStream(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return null;
        }

    }


    private void compressImageByPixel(String imgPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // Read only the image bounds first
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int hh = MaxPixel;
        int ww = MaxPixel;
        int be = 1;
        // For example, 3000x2000 gives be = 3 (3000/960 truncated) plus 1 = 4, which stays 4
        // because both sides exceed 960. 1200x800 gives 2 from the ratio and 2 again from the
        // check below, and 800x500 ends at 1.
        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / (float) ww);
            be = be + 1;
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / (float) hh);
            be = be + 1;
        }
        // Large images keep the ratio computed above; medium ones are halved
        if (w <= MaxPixel || h <= MaxPixel) {
            if (w > MinPixel && h > MinPixel) {
                be = 2;
            } else {
                be = 1;
            }
        }
        // BitmapFactory divides each side by inSampleSize and rounds the value down to a power of
        // two, so a factor of 3 decodes at half size.
        newOpts.inSampleSize = be;

        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, newOpts);
        // Saves the downsampled bitmap under the same time string as the crop, before Luban reads
        // cropImageUrl.
        FileUtil.saveImageToGallery(this, bitmap, time);
        yaSuoBitMap();

    }


    public Bitmap getBitmap(Bitmap bitmap) {

        // Display.getWidth gives the current screen width in pixels.
        int winWidth = ((WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // Scale up images narrower than the screen
        float scale = 1;
        // The division is between ints: a 1080px screen and a 500px bitmap give scale 2, while a
        // 700px bitmap gives 1, so narrow images grow only by whole multiples.
        if (bitmap.getWidth() < winWidth)
            scale = winWidth / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Passing true applies bilinear filtering while the matrix scales the full bitmap.
        Bitmap filterbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return filterbitmap;
    }

}
