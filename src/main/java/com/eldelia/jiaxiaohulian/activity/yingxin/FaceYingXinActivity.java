/*
 * Runs a camera screen that captures a photo, confirms through a face search that it shows the
 * chosen student, and then records a sign-in with the uploaded photo's address. A shutter tap
 * shows progress and asks CameraHelper for a picture. Its onTakePic callback starts a chain:
 * savePic rotates and saves the image, yaSuoBitMap compresses the file at cropImageUrl,
 * getBaiDuAIFace sends it Base64-encoded for matching, getTokenFromQiNiu fetches a token and
 * uploads the file, and qianDaoMethod submits the sign-in. Each step starts the next one only from
 * its success callback, so the order is fixed. initSetData must fill the user, token, student,
 * school and path fields before the first capture.
 */
package com.eldelia.jiaxiaohulian.activity.yingxin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.utils.FileUtils;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.search.CameraHelper;
import com.eldelia.jiaxiaohulian.activity.search.model.SearchModel;
import com.eldelia.jiaxiaohulian.activity.search.view.FaceView;
import com.eldelia.jiaxiaohulian.activity.yingxin.model.QianDaoModel;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.DateUtil;
import com.eldelia.jiaxiaohulian.fragment.Model.GetToken;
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
import java.util.Random;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FaceYingXinActivity extends BaseActivity implements View.OnClickListener {


    private UploadManager uploadManager;
    private ImageView ivExchange;
    private ImageView btnTakePic;
    private String time;
    private String cropFileDir;
    private String cropImageUrl;
    private String schoolId;
    private CameraHelper mCameraHelper;
    private ImageView image_back;
    private SurfaceView surfaceView;
    private FaceView faceView;
    private ImageView flash_btn;
    private String token;
    private String userid;
    private String operatorId;
    private String studentNumber;
    /**
     * Holds the storage key of the current upload. The upload callback reads this field, not its
     * own key parameter, to build the address sent with the sign-in.
     */
    private String key;
    private  AuthData authData;
    /**
     * Passed unchanged as the type argument of doSign.
     */
    private final String signType="2";






    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_facecamera);
        //去除状态栏
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
        mCameraHelper = new CameraHelper(this, surfaceView);
        mCameraHelper.addCallBack(new CameraHelper.CallBack() {
            @Override
            public void onPreviewFrame(byte[] data) {

            }

            @Override
            public void onTakePic(byte[] data) {

                // 保存

                savePic(data);

                btnTakePic.setClickable(true);
            }

            @Override
            public void onFaceDetect(ArrayList<RectF> faces) {
                // Forwards each detection result to the overlay so the detected face boxes are
                // drawn over the preview.
                faceView.setFaces(faces);
            }
        });

        btnTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Progress stays visible across the whole asynchronous chain. Later steps hide it
                // when the chain ends in an error or after the sign-in reply arrives.
                showProgress();
                // The image does not come back from this call; it arrives later in onTakePic.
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
        authData = new SharepreferenceUtils(this).getAuthorization();
        userid=authData.getUserId();
        token=authData.getToken();

        Intent intent = getIntent();
        if (intent != null) {
            operatorId = intent.getStringExtra("operatorId");
            // A missing studentNumber extra leaves the field null, and getBaiDuAIFace compares the
            // face match against it.
            studentNumber = intent.getStringExtra("studentNumber");
        }
        // An empty string stands in when no school id was stored. It then appears in both the face
        // request and the upload key.
        schoolId= SharepreferenceUtils.getString(this,"schoolId", "");


        // With these settings a 1.3 MB file exceeds the 1 MB threshold and goes up in three parts:
        // 512 KB, 512 KB and the remainder.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时 10秒
                .responseTimeout(60)          // 服务器响应超时 60秒
                .zone(Zone.zone1)      // 设置七牛云对应的机房
                .build();
        // 重用uploadManager。
        uploadManager = new UploadManager(config);
        // Set only once per screen, so every capture in this session reuses the same file name and
        // path in cropImageUrl.
        time=System.currentTimeMillis()+"";

        cropFileDir =  FileUtils.getCropBaiduPath(FaceYingXinActivity.this);
        cropImageUrl = cropFileDir+ time+".jpg";
    }

    private void savePic(byte[] data) {
        // Null capture data skips saving and everything after it.
        if (data != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            //旋转角度
            Bitmap newbm = mCameraHelper.mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ?
                    mirror(rotate(bitmap, 270f)) : rotate(bitmap, 90f);
            // Compression starts only when the save reports success. Compression reads
            // cropImageUrl, which is built from the same time stamp passed here.
            if (FileUtil.saveImageToGallery(FaceYingXinActivity.this, newbm,
                    time)) {


                // 拿到图片 Luban 压缩图片 上传
                yaSuoBitMap();
            } else {
                hideProgress();
            }
        }
    }


    public void yaSuoBitMap() {
        // Luban's ignoreBy threshold is in kilobytes. A file under 100 KB is passed to onSuccess
        // without being recompressed.
        Luban.with(this)
                .load(cropImageUrl)//原图路径
                .ignoreBy(100)//图片大小小于设置数值就不压缩
                .setTargetDir(cropFileDir)//压缩后存放路径
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        //压缩完创建file对象
                        // 百度人脸识别
                        getBaiDuAIFace(schoolId,getLoacalBitmap(file.getPath()),file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                    }
                }).launch();

    }


    /**
     * Returns null for a null path, a missing file, or data BitmapFactory cannot decode. The
     * stream is closed in finally whichever way the method exits.
     */
    public Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            if (url != null) {
                fis = new FileInputStream(url);
                return BitmapFactory.decodeStream(fis);
            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fis!=null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    // 请求人脸识别的方法
    public void getBaiDuAIFace(String schoolid,Bitmap imgBase64,File file ){
        // A null bitmap makes bitmapToBase64 return null, and that null is sent as the image.
        RequestCenter.GetBaiduAIFace(schoolid,bitmapToBase64(imgBase64), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                SearchModel searchModel= (SearchModel) responseObj;

                // A result code of "0" with matches compares only the first match's student id
                // with studentNumber. Only an exact match goes on to the upload.
                if (searchModel.getResultCode().equals("0")){
                    if (searchModel.getData().size()==0){
                        hideProgress();
                        showToast("用户信息不存在");
                    }else if (studentNumber.equals(searchModel.getData().get(0).getStuId())){
                        getTokenFromQiNiu(file.getPath());
                    } else{
                        hideProgress();
                        showToast("与当前选择学生不匹配");
                    }
                }else if (searchModel.getResultCode().equals("-1")){
                    hideProgress();
                    showToast("用户不存在");
                }else {
                    hideProgress();
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                // Only a failed face request deletes the local photo here. The no-match branches
                // above keep it.
                if (FileUtils.fileIsExists(cropImageUrl)){
                    FileUtils.deleteDir(FaceYingXinActivity.this,cropImageUrl);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Releases the camera before the base teardown so the device is freed even if later
        // cleanup fails.
        mCameraHelper.releaseCamera();
        super.onDestroy();
    }

    /**
     * 摄像头镜像处理
     *
     * @param bmp 原图
     * @return 返回镜像图
     */
    public static Bitmap mirror(Bitmap bmp) {
        Matrix matrix = new Matrix();
        // Scaling x by -1 reflects the image about its left edge. createBitmap then shifts the
        // result back into positive coordinates, so the size is unchanged.
        matrix.postScale(-1, 1); //镜像水平翻转
        Bitmap mirror_bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        return mirror_bitmap;
    }

    /**
     * 角度处理
     *
     * @param bmp    原图
     * @param degree 角度
     * @return 返回选择角度后的图片
     */
    public static Bitmap rotate(Bitmap bmp, Float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap sizes the output to the transformed bounds, so a 640 by 480 bitmap rotated
        // 90 degrees comes back as 480 by 640.
        Bitmap rotate_bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        return rotate_bitmap;
    }

    /**
     * Convert Bitmap to Base64
     */
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 keeps the most detail but gives the largest JPEG and the longest
                // Base64 string.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray below still
                // returns every written byte.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT wraps the output with line breaks every 76 characters and adds a
                // trailing newline.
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
        if (v==image_back){
            this.finish();
        }
        // Both checks run on every click, but a view can match only one of them.
        if (v==flash_btn){
            // Needs a non-null tag on the button, or toString throws. A tag of "off" means the
            // flash is off now, so the tap turns it on; any other tag turns it off.
            if (flash_btn.getTag().toString().equals("off")){
                onFlash();
            }else {
                offFlash();
            }
        }

    }
    private void offFlash() {
        // The tag and icon change only when the helper reports the mode was applied, so they
        // always describe the flash's actual state.
        if (mCameraHelper.setFlashModel(false)){
            flash_btn.setTag("off");
            flash_btn.setImageResource(R.drawable.ic_action_flash_off);
        }
    }

    private void onFlash() {
        if (mCameraHelper.setFlashModel(true)){
            flash_btn.setTag("on");
            flash_btn.setImageResource(R.drawable.ic_action_flash_on);
        }

    }




    /**
     * Sends the sign-in with the uploaded photo's address. The local photo is deleted whether the
     * reply succeeds or the request fails. Only an OK state closes the screen; any other state
     * shows the message and leaves the camera open for another try.
     */
    private void qianDaoMethod(String operatorId, String token, String type,String studentNumber,String picUrlEnd){
        RequestCenter.doSign(operatorId, token, type, studentNumber, picUrlEnd, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                if (FileUtils.fileIsExists(cropImageUrl)){
                    FileUtils.deleteDir(FaceYingXinActivity.this,cropImageUrl);
                }
                hideProgress();
                QianDaoModel qianDaoModel= (QianDaoModel) responseObj;
                if ("OK".equals(qianDaoModel.getState())){
                    showToast(qianDaoModel.getMsg());
                    FaceYingXinActivity.this.finish();
                }else {
                    showToast(qianDaoModel.getMsg());
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                if (FileUtils.fileIsExists(cropImageUrl)){
                    FileUtils.deleteDir(FaceYingXinActivity.this,cropImageUrl);
                }
            }
        });
    }

    /**
     * Builds a storage key from two random numbers around the current date text, then requests an
     * upload token for that key. The file is uploaded only after the token arrives. With school
     * "s1", randNum 42 and randNum2 7, the key is "qdyx/s1/jxhl/xkjy" + "42" + date text +
     * "7.jpeg", with spaces and hyphens removed.
     */
    public void getTokenFromQiNiu(String filePath ) {

        Random rand = new Random();
        // nextInt bounds are exclusive, so randNum runs from 0 to 999999998 and randNum2 from 0 to
        // 999998.
        int randNum = rand.nextInt(999999999);
        int randNum2 = rand.nextInt(999999);
        String fileName =randNum+ DateUtil.getCurrentDatemiao()+randNum2+".jpeg";
        fileName= fileName.trim();


        key ="qdyx/"+schoolId+"/"+"jxhl"+"/xkjy"+fileName.replace(" ","").replace("-","");
        RequestCenter.getTokenFromQiNiu(userid, token, key, "1",new DisposeDataListener(){
            @Override
            public void onSuccess(Object responseObj) {

                GetToken getTokenModel= (GetToken) responseObj;
                // Only result code "0" uses the returned token for the upload. Any other code
                // hides progress without a message.
                if (getTokenModel.getResultCode().equals("0")){
                    uploadManager.put(filePath,key
                            , getTokenModel.getData().getToken()
                            , new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    // On upload failure the chain stops and the local photo is not
                                    // deleted.
                                    if(info.isOK()){

                                        // Appends the upload key to a fixed base address to form
                                        // the photo address sent with the sign-in.
                                        qianDaoMethod(operatorId,token,signType,studentNumber,"http://pic.cloud.example/"+ FaceYingXinActivity.this.key);
                                        //拍照上传图片成功
                                    }else {
                                        hideProgress();
                                    }
                                }
                            }, null);

                }else {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();

            }
        });

    }
}
