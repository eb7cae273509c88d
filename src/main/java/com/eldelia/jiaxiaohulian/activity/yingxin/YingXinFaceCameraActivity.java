/*
 * Runs a full-screen camera screen that captures a face photo, identifies the pictured student
 * through a server call, and opens that student's details. Each capture goes from the camera
 * callback through savePic, which rotates and saves the image, then yaSuoBitMap, which compresses
 * it with Luban, then getBaiDuAIFace, which sends it as Base64 and routes on the reply. The file
 * path is built once in initSetData from a time stamp, so initSetData must run before any capture.
 * The isH5 extra decides whether the result opens in a web view or a native screen.
 */
package com.eldelia.jiaxiaohulian.activity.yingxin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.utils.FileUtils;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.X5WebViewNoCacheActivity;
import com.eldelia.jiaxiaohulian.activity.search.CameraHelper;
import com.eldelia.jiaxiaohulian.activity.search.model.SearchModel;
import com.eldelia.jiaxiaohulian.activity.search.view.FaceView;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.WeiJiStuInfoActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.FileUtil;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class YingXinFaceCameraActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnTakePic, ivExchange;
    private SurfaceView surfaceView;
    private FaceView faceView;
    private CameraHelper mCameraHelper;
    private ImageView flash_btn, image_back;

    private AuthData authData;
    private String userid;
    private String token;
    private String schoolid;
    /**
     * Defaults to "0" (native screen) and is overwritten only by a non-blank "isH5" intent extra;
     * values other than "0" or "1" lead nowhere after a match.
     */
    private String isH5="0";
    private String cropFileDir;
    private String cropImageUrl;
    /**
     * Set once per activity instance, so every capture on this screen reuses the same file name.
     */
    private String time;
    private String schoolId;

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
        flash_btn = (ImageView) findViewById(R.id.flash_btn);
        image_back = (ImageView) findViewById(R.id.image_back);
    }

    @Override
    public void initSetListener() {
        image_back.setOnClickListener(this);
        flash_btn.setOnClickListener(this);
        // The helper is created and its callbacks registered here, so capture, face detection and
        // camera switching all depend on this listener setup having run.
        mCameraHelper = new CameraHelper(this, surfaceView);
        mCameraHelper.addCallBack(new CameraHelper.CallBack() {
            @Override
            public void onPreviewFrame(byte[] bytes) {

            }

            @Override
            public void onTakePic(byte[] bytes) {
                // Saving and then compression, upload and navigation all start from this callback.
                savePic(bytes);
                btnTakePic.setClickable(true);
            }

            @Override
            public void onFaceDetect(ArrayList<RectF> rectFs) {
                // Face rectangles from the helper are passed straight to the overlay for drawing.
                faceView.setFaces(rectFs);
            }
        });
        btnTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        SharepreferenceUtils sp = new SharepreferenceUtils(YingXinFaceCameraActivity.this);
        authData = sp.getAuthorization();
        userid = authData.getUserId();
        token = authData.getToken();
        Intent intent = getIntent();
        if(intent!=null&&StringUtils.isNotBlank(intent.getStringExtra("isH5"))){
            isH5 = intent.getStringExtra("isH5");
        }

        schoolId = SharepreferenceUtils.getString(this,"schoolId","");
        // The millisecond stamp names both the gallery save and cropImageUrl, tying the saved
        // image to the path Luban later loads.
        time = System.currentTimeMillis()+"";
        cropFileDir = FileUtils.getCropBaiduPath(this);
        cropImageUrl = cropFileDir+time+".jpg";
    }

    private void savePic(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        //处理左右相反的问题
        Bitmap newBitmap;
        // Camera sensor images arrive sideways; the front camera needs 270 degrees plus a
        // horizontal flip to undo its mirrored preview, the back camera 90 degrees. For example, a
        // 640x480 frame rotated 90 degrees becomes 480x640.
        if (mCameraHelper.mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            newBitmap = mirror(rotate(bmp, 270F));
        } else {
            newBitmap = rotate(bmp, 90F);
        }
        // Compression runs only when saving reports success; otherwise the capture ends silently.
        boolean isSaveSuccess = com.eldelia.jiaxiaohulian.util.FileUtil.saveImageToGallery(YingXinFaceCameraActivity.this,newBitmap,time);
        if (isSaveSuccess){
            yaSuoBitMap();
        }
    }
    public void yaSuoBitMap(){

        // Files of 100 KB or less are left uncompressed; the output lands in cropFileDir, the same
        // folder later deleted after the server replies.
        Luban.with(this).load(cropImageUrl).ignoreBy(100).setTargetDir(cropFileDir).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The progress indicator shown here is hidden only in the request callbacks.
                showProgress();
                //不读原图，读取压缩图
                Bitmap bitmap = getLoacalBitmap(file.getPath());
                getBaiDuAIFace(schoolId,bitmap);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showToast("图片压缩失败，请重新拍照");
            }
        }).launch();
    }
    /**
     * 加载本地图片
     */
    public Bitmap getLoacalBitmap(String url) {
        // Returns null for a null path or a missing file, and that null then flows on to
        // bitmapToBase64, which turns it into a null string.
        if (url == null) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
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
    }

    public void getBaiDuAIFace(String schoolId,Bitmap bitmap) {
        // The bitmap is re-encoded as JPEG and Base64 before sending, together with the school id
        // read from preferences.
        RequestCenter.GetBaiduAIFace(schoolId,bitmapToBase64(bitmap), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The working folder is removed before the reply is examined, on success and on
                // failure alike.
                if(FileUtils.fileIsExists(cropFileDir)){
                    FileUtils.deleteDir(YingXinFaceCameraActivity.this,cropFileDir);
                }
                hideProgress();
                SearchModel result = (SearchModel) responseObj;
                // Result code "0" with an empty list means no match; with entries, only the first
                // entry is used. Codes other than "0" and "-1" produce no message.
                if(result.getResultCode().equals("0")){
                    if(result.getData().size()==0){
                        showToast("用户信息不存在");
                    }else{
                        if("1".equals(isH5)){
                            Intent intent = new Intent(YingXinFaceCameraActivity.this, X5WebViewNoCacheActivity.class);
                            // The web page gets the matched student's ids plus the current user id
                            // and token as query parameters.
                            intent.putExtra("extra_url", "https://h5s.school-portal.example/XL/wwx/details.html?schoolId="+ result.getData().get(0).getSchoolId()+"&userId="+userid+"&onlyCode="+result.getData().get(0).getOnlycode()+"&stuId="+result.getData().get(0).getStuId()+"&token="+token+"&classId="+result.getData().get(0).getClassId());
                            startActivity(intent);
                            finish();
                        }else if("0".equals(isH5)){
                            Intent intent = new Intent(YingXinFaceCameraActivity.this, WeiJiStuInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stuName",result.getData().get(0).getStuName());
                            // Builds a display label from grade and class, for example grade "3"
                            // and class "2" give "3级2班".
                            bundle.putString("className",result.getData().get(0).getGradeName()+"级"+result.getData().get(0).getClassName()+"班");
                            // "index" is passed as a fixed "1" to the details screen.
                            bundle.putString("index","1");
                            bundle.putString("stuId",result.getData().get(0).getStuId());
                            bundle.putString("imageurl",result.getData().get(0).getImageUrl());
                            bundle.putString("schoolid",result.getData().get(0).getSchoolId());
                            bundle.putString("onlycode",result.getData().get(0).getOnlycode());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }

                    }
                }else if(result.getResultCode().equals("-1")){
                    showToast("用户不存在");
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                if(FileUtils.fileIsExists(cropFileDir)){
                    FileUtils.deleteDir(YingXinFaceCameraActivity.this,cropFileDir);
                }
            }
        });

    }
    @Override
    public void onDestroy() {
        // The camera is released before the base class tears down so it is freed as the screen
        // goes away.
        mCameraHelper.releaseCamera();
        super.onDestroy();
    }
    /**
     * 镜像反转
     */
    public static Bitmap mirror(Bitmap bmp) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1); //镜像水平翻转
        Bitmap convertBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        return convertBmp;
    }

    /**
     * 旋转
     */
    public static Bitmap rotate(Bitmap bmp, Float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap convertBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        return convertBmp;
    }
    /**
     * Returns null when the bitmap is null or encoding throws; quality 100 keeps the JPEG as large
     * as possible, and Base64.DEFAULT inserts line breaks into the output.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                // still returns the full data afterwards.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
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
    public void onClick(View view) {
        // Back simply finishes the screen; the camera is released in onDestroy.
        if (view == image_back) {
            finish();
        }
        if (view == flash_btn) {
            // The button's tag holds its current state, so it needs a tag set before the first
            // tap; "off" switches the flash on and any other value switches it off.
            if (flash_btn.getTag().toString().equals("off")) {
                onFlash();
            } else {
                offFlash();
            }
        }
    }

    /**
     * Tag and icon change only when the helper reports the mode change worked, keeping the button
     * state in line with the camera.
     */
    private void offFlash() {
        if (mCameraHelper.setFlashModel(false)) {
            flash_btn.setTag("off");
            flash_btn.setImageResource(R.drawable.ic_action_flash_off);
        }
    }

    /**
     * Mirrors offFlash; a failed change leaves tag and icon as they were.
     */
    private void onFlash() {
        if (mCameraHelper.setFlashModel(true)) {
            flash_btn.setTag("on");
            flash_btn.setImageResource(R.drawable.ic_action_flash_on);
        }
    }
}
