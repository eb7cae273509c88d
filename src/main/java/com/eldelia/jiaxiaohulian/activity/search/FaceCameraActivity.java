/*
 * Runs a camera screen that photographs a face and looks up the matching student on the server.
 * CameraHelper drives the preview on the SurfaceView, and its callback passes detected face
 * rectangles to FaceView and the captured bytes to savePic. The photo is written to a timestamped
 * path, compressed with Luban, decoded at half size, re-encoded as Base64 JPEG and sent through
 * RequestCenter. The first returned student opens either a web page or WeiJiStuInfoActivity,
 * depending on the isH5 extra. initSetData must run before a picture is taken, because it fills
 * schoolId, the credentials and the file paths that the capture chain reads.
 */
package com.eldelia.jiaxiaohulian.activity.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.utils.FileUtils;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.X5WebViewNoCacheActivity;
import com.eldelia.jiaxiaohulian.activity.search.model.SearchModel;
import com.eldelia.jiaxiaohulian.activity.search.view.FaceView;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.WeiJiStuInfoActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.FileUtil;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 人脸识别
 */
public class FaceCameraActivity extends BaseActivity implements View.OnClickListener{

    private SurfaceView surfaceView;
    private ImageView btnTakePic;
    private FaceView faceView;
    private CameraHelper mCameraHelper;
    private ImageView ivExchange;
    private ImageView flash_btn;
    private ImageView image_back;
    /**
     * Defaults to "0", so without an isH5 extra a match opens the native student-info screen.
     */
    private String isH5="0";
    private String schoolId;//学校id
    /**
     * Set once per activity, so every capture in one session writes to and later deletes the same
     * file name.
     */
    private String time;
    private String cropFileDir;
    /**
     * Full path of the raw capture; compression reads it and the request callbacks delete it.
     */
    private String cropImageUrl;
    private AuthData authData;
    private String userid;
    private String token;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_facecamera);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initBindWidget() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        btnTakePic = (ImageView) findViewById(R.id.btnTakePic);
        faceView = (FaceView) findViewById(R.id.faceView);
        ivExchange = (ImageView) findViewById(R.id.ivExchange);
        flash_btn= (ImageView) findViewById(R.id.flash_btn);
        image_back = (ImageView)findViewById(R.id.image_back);
    }

    @Override
    public void initSetListener() {
        image_back.setOnClickListener(this);
        flash_btn.setOnClickListener(this);
        // Created here rather than in initSetData because the shutter and switch buttons below
        // call into it.
        mCameraHelper = new CameraHelper(this, surfaceView);
        mCameraHelper.addCallBack(new CameraHelper.CallBack() {
            @Override
            public void onPreviewFrame(byte[] data) {

            }

            @Override
            public void onTakePic(byte[] data) {
                savePic(data);
                btnTakePic.setClickable(true);

            }
            @Override
            public void onFaceDetect(ArrayList<RectF> faces) {
                // Hands each detected face rectangle to the overlay so it can draw on top of the
                // preview.
                faceView.setFaces(faces);
            }
        });

        btnTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress dialog stays up until compression fails or the request returns,
                // whether it succeeds or fails.
                showProgress();
                mCameraHelper.takePic();
            }
        });

        ivExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraHelper.exchangeCamera();

            }
        });

    }

    @Override
    public void initSetData() {

        // The user id and token read here are reused later in the web-page URL after a match.
        authData = new SharepreferenceUtils(this).getAuthorization();
        userid = authData.getUserId();
        token = authData.getToken();
        Intent intent = getIntent();

        if (intent != null && StringUtils.isNotBlank(intent.getStringExtra("isH5"))) {
            isH5 = intent.getStringExtra("isH5");
        }

        // Empty when no school has been saved, and it is then sent to the face search as it is.
        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");

        // The millisecond timestamp becomes the file name, for example 1700000000000 gives
        // cropFileDir plus "1700000000000.jpeg".
        time = System.currentTimeMillis()+"";
        cropFileDir = FileUtils.getCropBaiduPath(this);
        cropImageUrl = cropFileDir+ time + ".jpeg";//相机拍照后图片的路径

    }

    /**
     * A null buffer is skipped entirely, so nothing is written or sent.
     */
    private void savePic(byte[] data){
        if (null != data) {

            // 先将拍照数据写入文件，再压缩
            FileUtil.byte2File(this,data,cropFileDir,time);
           // Compression loads cropImageUrl, so this depends on byte2File having written the bytes
           // under that same directory and timestamp.
           yaSuoBitMap(cropImageUrl);



        }


    }

    /**
     * Compression runs asynchronously, and the lookup starts only from onSuccess, so a compression
     * error ends the flow with a toast.
     */
    public void yaSuoBitMap(String imgUrl){
        // ignoreBy(100) tells Luban to leave images under about 100 KB uncompressed. Output goes
        // to cropFileDir beside the raw capture.
        Luban.with(this)
                .load(imgUrl)                                   // 传入要压缩的图片
                .ignoreBy(100)// 忽略不压缩图片的大小
                .setTargetDir(cropFileDir)
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // This is the compressed copy, not cropImageUrl, so the request callbacks
                        // delete only the raw capture.
                        String path=file.getPath();
                        Bitmap bitmap= getLoacalBitmap(path);
                        getBaiDuAIFace(schoolId,bitmap);

                        // 压缩成功后调用，返回压缩后的图片文件
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        hideProgress();
                        showToast("图片压缩失败，请重试");
                    }
                }).launch();
    }
    /**
     * 加载本地图片
     */
    public Bitmap getLoacalBitmap(String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each side, so a 4000x3000 photo decodes as 2000x1500 and uses
        // a quarter of the memory.
        options.inSampleSize = 2; //宽高为原图的1/2
        return BitmapFactory.decodeFile(url,options);
    }

    //释放camera
    @Override
    public void onDestroy() {
        // Releases the camera before the base teardown so the device is freed even if the activity
        // is finishing after navigation.
        mCameraHelper.releaseCamera();
        super.onDestroy();
    }

    public static Bitmap mirror(Bitmap src) {
        Matrix m = new Matrix();
        // A scale of -1 on x flips the image left to right, and createBitmap applies that matrix
        // to the whole source.
        m.postScale(-1, 1);   //镜像水平翻转
        Bitmap mImage = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        return mImage;
    }

    public static Bitmap rotate(Bitmap src, Float angle) {
        Matrix m = new Matrix();
        // The Float parameter is unboxed here, so a null angle throws. With filter set to true,
        // createBitmap smooths the rotated pixels.
        m.postRotate(angle*1F);   //旋转角度
        Bitmap mImage = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        return mImage;
    }

    /**
     * 获取百度人脸ai
     */
    public void getBaiDuAIFace(String schoolId,Bitmap bitmap) {
        // getByteCount counts decoded pixel memory, for example 2000x1500 ARGB_8888 is 12,000,000
        // bytes, logged as 11718KB, not the file size.
        Log.i("wechat1", "压缩后图片的大小"+(bitmap.getByteCount()/1024)
                +"KB宽度为"+bitmap.getWidth()+"高度为"+bitmap.getHeight());
        RequestCenter.GetBaiduAIFace(schoolId,bitmapToBase64(bitmap),new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {

                // Removes the raw capture once the server has answered, before the result is
                // inspected.
                if (FileUtils.fileIsExists(cropImageUrl)) {
                    FileUtils.deleteDir(FaceCameraActivity.this, cropImageUrl);
                }
                hideProgress();
                SearchModel searchModel = (SearchModel) responseObj;
                // Only the first match is used. Any result code other than "0" or "-1" closes the
                // dialog with no message.
                if (searchModel.getResultCode().equals("0")) {
                    if(searchModel.getData().size()==0){
                        showToast("用户信息不存在");
                    }else {
                        if ("1".equals(isH5)) {
                            Intent intent = new Intent(FaceCameraActivity.this, X5WebViewNoCacheActivity.class);
                            // Builds a details URL from the first match plus the current user id
                            // and token, and opens it in the no-cache web view.
                            intent.putExtra("extra_url", "https://h5.school.example/XL/wwx/details.html?schoolId="
                                    +searchModel.getData().get(0).getSchoolId()+"&userId="+userid+"&onlyCode="+searchModel.getData().get(0).getOnlycode()+"&stuId="+searchModel.getData().get(0).getStuId()+"&token="+token+"&classId="+searchModel.getData().get(0).getClassId());
                            startActivity(intent);
                            finish();

                        } else if ("0".equals(isH5)) {
                            Intent intent = new Intent(FaceCameraActivity.this, WeiJiStuInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stuName", searchModel.getData().get(0).getStuName());
                            // Joins the grade and class names with the 级 and 班 suffixes, for
                            // example "2019" and "3" give "2019级3班".
                            bundle.putString("className", searchModel.getData().get(0).getGradeName() + "级" + searchModel.getData().get(0).getClassName() + "班");
                            bundle.putString("index", "1");
                            bundle.putString("stuId", searchModel.getData().get(0).getStuId());
                            bundle.putString("imageurl", searchModel.getData().get(0).getImageUrl());
                            bundle.putString("schoolid",searchModel.getData().get(0).getSchoolId());
                            bundle.putString("onlycode", searchModel.getData().get(0).getOnlycode());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    }

                } else if (searchModel.getResultCode().equals("-1")) {
                    showToast("用户不存在");

                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed request only closes the dialog and removes the raw capture, so the user
                // can shoot again.
                hideProgress();

                if (FileUtils.fileIsExists(cropImageUrl)) {
                    FileUtils.deleteDir(FaceCameraActivity.this, cropImageUrl);
                }
            }
        });
    }

    /**
     * Returns null when the bitmap is null or encoding throws. Otherwise it re-encodes as JPEG at
     * quality 100, so the payload can be larger than the compressed file.
     */
    private String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray below still
                // returns the written bytes.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into long output, and that text is sent as it
                // is.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {

        if(v == image_back) {
            finish();
        }

        if(v == flash_btn) {
            // The button's tag records the current flash state, and each tap switches it to the
            // other one.
            if(flash_btn.getTag().toString().equals("off")){
                onFlash();
            }else{
                offFlash();
            }
        }

    }

    private void offFlash() {
        // The tag and icon change only when the helper reports success, so a failed switch leaves
        // the button showing the old state.
        if(mCameraHelper.setFlashModel(false)){
            flash_btn.setTag("off");
            flash_btn.setImageResource(R.drawable.ic_action_flash_off);
        }
    }

    private void onFlash() {
        if(mCameraHelper.setFlashModel(true)){
            flash_btn.setTag("on");
            flash_btn.setImageResource(R.drawable.ic_action_flash_on);
        }
    }
}
