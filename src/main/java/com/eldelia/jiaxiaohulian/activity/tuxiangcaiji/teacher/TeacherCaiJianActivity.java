/*
 * Shows a captured photo for cropping, then saves, downsamples and compresses the crop and hands
 * the result to TeacherShowPhotoActivity. initSetData reads the "imgUrl" extra, decodes that file
 * with getLoacalBitmap, widens it with getBitmap and puts it in the crop view. A tap on the done
 * button runs onClick, compressImageByPixel and yaSuoBitMap in that order, and they share the
 * time, cropFileDir and cropImageUrl fields set in onClick. Retake returns to
 * TeacherCameraPhotoActivity through photo(), and this screen finishes once the next screen is
 * started on either path.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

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

public class TeacherCaiJianActivity extends BaseActivity implements View.OnClickListener {
    //宽高像素上限与下限

    public static final int MaxPixel = 960;
    public static final int MinPixel = 600;
    private CropImageView cropImageView;
    /**
     * time is set on each done tap and reused by compressImageByPixel, so both saves of the crop
     * pass the same name.
     */
    private String imgUrl, time;
    private TextView cancel_tv, wancheng_tv;
    private ImageView iv_back;
    private String path;
    private String cropImageUrl;

    /**
     * 照片裁剪目录
     */
    private String cropFileDir;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_caijian);
        //初始化沉浸式
        ImmersionBar.with(this)
                .statusBarDarkFont(true)   //状态栏字体设为深色
                .navigationBarDarkIcon(true)   //导航栏图标设为深色
                .statusBarColor(R.color.white)     //状态栏颜色
                .titleBarMarginTop(R.id.rl_title)    //解决状态栏和布局重叠问题
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        cropImageView = findViewById(R.id.CropImageView);
        cancel_tv = findViewById(R.id.cancel_tv);
        wancheng_tv = findViewById(R.id.wancheng_tv);
        iv_back = findViewById(R.id.iv_back);
    }

    @Override
    public void initSetListener() {
        cancel_tv.setOnClickListener(this);
        wancheng_tv.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initSetData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imgUrl = bundle.getString("imgUrl");
            Bitmap bitmap = getLoacalBitmap(imgUrl);
            if (bitmap != null) {
                bitmap = getBitmap(bitmap);
            }
            // When there are no extras the view is never given an image, and when decoding fails a
            // null bitmap is passed to the crop view.
            cropImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        }
        if (v == cancel_tv) {
            //重拍
            if (FileUtils.fileIsExists(imgUrl)) {
                FileUtils.deleteDir(this);
            }
            photo();

        }
        if (v == wancheng_tv) {
            //完成
            Bitmap cropBitMap = cropImageView.getCroppedImage();

            // The millisecond time stamp names the crop and cropImageUrl is built from it;
            // compression only starts when saveImageToGallery reports success, so a failed save
            // leaves the user on this screen with nothing further happening.
            time = System.currentTimeMillis() + "";
            cropFileDir = FileUtils.getFileRoot(this) + File.separator + "baidu/";
            cropImageUrl = cropFileDir + time + ".jpg";
            //先保存裁剪后的图片，然后对新的图片进行压缩
            if (FileUtil.saveImageToGallery(TeacherCaiJianActivity.this, cropBitMap, time)) {
                compressImageByPixel(cropImageUrl);
            }
        }
    }


    /**
     * 打开拍照页面重新拍摄
     */
    private void photo() {
        String directoryPath = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;
        File file = new File(directoryPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Each retake gets a fresh millisecond-stamped file name under the capture directory,
        // which is created first if missing; the camera screen writes its shot to this path,
        // passed as "url".
        path = new File(directoryPath + System.currentTimeMillis() + ".JPEG").getPath();
        Intent intent = new Intent(this, TeacherCameraPhotoActivity.class);
        intent.putExtra("url", path);
        startActivity(intent);
        finish();
    }

    /**
     * 压缩图片
     */
    public void yaSuoBitMap() {
        // Files under 100 KB are passed through by Luban without compression. Output goes to
        // cropFileDir. On error a message shows and the user stays on this screen.
        Luban.with(this)
                .load(cropImageUrl)
                //传入要压缩的图片
                .ignoreBy(100)
                .setTargetDir(cropFileDir)
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        //压缩的图片保存完成后将原来的图片删除掉
                        if (FileUtils.fileIsExists(imgUrl)) {
                            FileUtils.deleteDir(TeacherCaiJianActivity.this);
                        }
                        Intent intent = new Intent(TeacherCaiJianActivity.this, TeacherShowPhotoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("imgUrl", file.getPath());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("图片压缩失败，请重试");
                    }
                }).launch();
    }


    /**
     * Returns null when url is null, when the file cannot be opened, or when BitmapFactory cannot
     * decode it; the stream is closed in finally on both success and failure.
     */
    public Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        if (url != null) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(url);
                bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
                return bitmap;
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

    /**
     * Picks an inSampleSize from the saved crop's size, decodes it smaller and saves it again. A
     * 3000x4000 crop is taller than wide and over 960, so be = 4000/960 = 4, plus 1 = 5; an
     * 800x1200 crop first gets 2, then, since its width is at most 960 and both sides exceed 600,
     * stays at 2; a 500x1200 crop ends at 1 because its width is not above 600.
     */
    private void compressImageByPixel(String pathNew) {
        String imagePath = pathNew;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile reads only the image header, so outWidth and
        // outHeight are filled without allocating pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, newOpts);//此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int be = 1;
        //宽高上限
        float hh = MaxPixel;
        float ww = MaxPixel;

        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
            be++;
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
            be++;
        }
        // This second check overrides the value above whenever either side is at most 960, so the
        // large-image rule only holds when both sides exceed 960.
        if (w <= ww || h <= hh) {
            if (w > MinPixel && h > MinPixel) {
                be = 2;
            } else {
                be = 1;
            }
        }

        // BitmapFactory rounds inSampleSize down to a power of two, so a value of 5 decodes at a
        // quarter of each side.
        newOpts.inSampleSize = be;//设置采样率
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        bitmap = BitmapFactory.decodeFile(imagePath, newOpts);
        // The downsampled bitmap is saved under the same time name before yaSuoBitMap compresses
        // the file at cropImageUrl.
        FileUtil.saveImageToGallery(TeacherCaiJianActivity.this, bitmap, time);
        yaSuoBitMap();
    }


    /**
     * 根据屏幕的宽伸缩图片
     *
     * @param bitmap 原图
     * @return Bitmap 新生成的图片
     */
    public Bitmap getBitmap(Bitmap bitmap) {
        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 获取屏幕宽度
        WindowManager manager = (WindowManager) (this
                .getBaseContext().getSystemService(Context.WINDOW_SERVICE));
        Display display = manager.getDefaultDisplay();
        int ScreenWidth = display.getWidth();
        // 图片比屏幕窄时按屏幕宽度的整数倍放大，否则不缩放
        float scale;
        if (width < ScreenWidth) {
            // ScreenWidth / width is integer division, so a 500-pixel-wide image on a 1080-pixel
            // screen gets scale 2 and becomes 1000 wide, while a 700-wide image gets scale 1 and
            // keeps its size.
            scale = ScreenWidth / width;
        } else {
            scale = 1.0f;
        }
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // 得到新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }

}
