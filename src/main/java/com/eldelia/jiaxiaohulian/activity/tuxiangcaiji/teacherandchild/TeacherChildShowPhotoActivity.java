/*
 * Displays a photo already saved at a local path passed in the launching intent, and lets the user
 * either retake it or confirm it as a student's picture. Confirming shows a progress indicator and
 * asks the app server for an upload token. It then uploads the file to Qiniu cloud storage under a
 * key generated when the data loads, and finally registers that same key for the student. On full
 * success the returned content is stored under the "headurl" preference and the success screen
 * opens, while a "-2" result code from the server is handed to CommonExitUtils.ExitToken. Retaking
 * clears the crop directory and reopens the camera screen with a fresh file path. The key, user
 * id, token and crop directory are filled in initSetData, so confirming depends on that having run
 * first.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.tencent.smtt.utils.Md5Utils;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.utils.FileUtils;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.model.UpChildePictureModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.JianCePhotoModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.XinShiTokenModel;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.DateUtil;
import com.eldelia.jiaxiaohulian.fragment.Model.GetToken;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.MyLog;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

/**
 * 显示拍摄照片,二次确认
 */
public class TeacherChildShowPhotoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_stuqingjialist;
    private ImageView image;
    private Button reset_bt;
    private Button sure_bt;
    /**
     * Local file path of the photo; it is decoded for display and also handed to the uploader as
     * the source file.
     */
    private String imgUrl;
    private Bitmap bitmap;
    private String stuid;
    private String schoolId;
    private String onlyCode;
    /**
     * Built once in initSetData with the chunking and timeout settings shown there, then reused
     * for the upload.
     */
    private UploadManager uploadManager;
    private String userid;
    private String token;
    /**
     * Holds the role read from stored auth data, but getTokenFromQiNiu overwrites it with "0"
     * before the token request.
     */
    private String type;
    /**
     * Object key shared by the token request, the storage upload and the upStuPicture call, so the
     * server registers the same object name that was uploaded.
     */
    private String key;
    private AuthData authData;
    /**
     * Directory from FileUtils.getCropBaiduPath; it is deleted on retake and again after the
     * registration response arrives.
     */
    private String cropFileDir;
    /**
     * Target path for the next camera capture, set by photo().
     */
    private String path;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_showphoto);

        // White status bar with dark icons, and a top margin on the title bar so it sits below the
        // status bar instead of under it.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();

        // Hands this screen to App.addActivity, as the other capture screens in this package also
        // do.
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        iv_back_stuqingjialist = findViewById(R.id.iv_back_stuqingjialist);
        image = findViewById(R.id.image);
        reset_bt = findViewById(R.id.reset_bt);
        sure_bt = findViewById(R.id.sure_bt);
    }

    @Override
    public void initSetListener() {
        iv_back_stuqingjialist.setOnClickListener(this);
        reset_bt.setOnClickListener(this);
        sure_bt.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        Bundle extras = getIntent().getExtras();

        // Without extras, all four values stay null and the image view is left without a picture.
        if (extras != null) {
            imgUrl = extras.getString("imgUrl");
            stuid = extras.getString("stuId");
            schoolId = extras.getString("schoolId");
            onlyCode = extras.getString("onlyCode");
            // getLoacalBitmap returns null for a missing or undecodable file, and passing null to
            // the ImageView simply leaves it empty.
            if (imgUrl != null) {
                bitmap = getLoacalBitmap(imgUrl);
                image.setImageBitmap(bitmap);
            }
        }
        // 获取sharepreferences保存的用户id，token,type
        authData = new SharepreferenceUtils(this).getAuthorization();
        userid = authData.getUserId();
        token = authData.getToken();

        type = authData.getRole();
        Random random = new Random();
        // Random numbers and the current date text are joined, then spaces and hyphens are
        // stripped, so the object name has none of them. The key is made once per screen, and the
        // token request, upload and registration all reuse it.
        key = "img/xkjy1/" + (random.nextInt(999999999) + DateUtil.getCurrentDatemiao() + random.nextInt(9999) + ".jpeg").trim().replace(" ", "").replace("-", "");
        // Files larger than the 1 MB threshold go up in 512 KB chunks: for example, a 2.5 MB photo
        // is 2560 KB / 512 KB = 5 chunks, while a smaller file goes in a single request.
        // Connecting may take up to 10 s and a server response up to 60 s, always against the
        // fixed zone1 region.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)  //分块上传时，每块的大小
                .putThreshhold(1024 * 1024)  // 启用分块上传阀值
                .connectTimeout(10) // 链接超时，单位秒
                .responseTimeout(60) // 服务器响应超时，单位秒
                .zone(Zone.zone1) // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                .build();
        // 重用uploadManager
        uploadManager = new UploadManager(config);
        cropFileDir = FileUtils.getCropBaiduPath(this);
    }

    @Override
    public void onClick(View v) {
        // The three checks are independent, but a click matches at most one view. Back only closes
        // the screen; reset discards crop files before reopening the camera; sure starts the
        // upload chain.
        if (v == iv_back_stuqingjialist) {
            finish();
        }

        if (v == reset_bt) {
            FileUtils.deleteDir(this, cropFileDir);
            photo(stuid);
        }

        if (v == sure_bt) {
            // The progress indicator is not hidden here; the later token, upload and registration
            // callbacks hide it when the chain stops.
            showProgress();
            getTokenFromQiNiu(imgUrl);
        }
    }

    private void submitToXinShi() {
        Long currentTime = System.currentTimeMillis();

        String timestamp = String.valueOf(currentTime);
        String str = "timestamp" + timestamp + "<sign-secret>";
        String sign = Md5Utils.getMD5(str);

        RequestCenter.getTokenFromXinShi(schoolId, onlyCode,
                SharepreferenceUtils.getString(this, "headurl", ""),
                timestamp, sign, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        Log.e("getTokenFromXinShi", "已执行");
                        hideProgress();
                        XinShiTokenModel xinShiTokenModel = (XinShiTokenModel) responseObj;
                        if ("1".equals(xinShiTokenModel.getState())) {
                            Intent intent = new Intent(TeacherChildShowPhotoActivity.this, TeacherChildYanZhengSuccessActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        hideProgress();
                    }
                });
    }

    //bitmap 转 base 64
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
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

    //检测照片
    private void JianCePhone(String base64Str) {
        RequestCenter.jiancephoto1(base64Str, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JianCePhotoModel jianCePhotoModel = (JianCePhotoModel) responseObj;
                if (jianCePhotoModel.getResultcode() == 0) {
                    //判断质量
                    if (jianCePhotoModel.getDetect().getFaceInfos().get(0).getFaceQualityInfo().getScore() < jianCePhotoModel.getScore()) {
                        hideProgress();
                        showToast("质量不合格，请重新拍摄！");
                        Intent intent = new Intent(TeacherChildShowPhotoActivity.this, TeacherChildYanZhengErrorActivtiy.class);
                        startActivity(intent);
                        finish();
                        return;
                    } else if (jianCePhotoModel.getDetect().getFaceInfos().get(0).getFaceQualityInfo().getSharpness() < jianCePhotoModel.getSharpness()) {
                        //清晰度
                        hideProgress();
                        showToast("图片模糊，请重新拍摄！");
                        Intent intent = new Intent(TeacherChildShowPhotoActivity.this, TeacherChildYanZhengErrorActivtiy.class);
                        startActivity(intent);
                        finish();
                        return;
                    } else if (jianCePhotoModel.getDetect().getFaceInfos().get(0).getFaceQualityInfo().getBrightness() < Integer.valueOf(jianCePhotoModel.getBrightness().split("_")[0]) ||
                            jianCePhotoModel.getDetect().getFaceInfos().get(0).getFaceQualityInfo().getBrightness() > Integer.valueOf(jianCePhotoModel.getBrightness().split("_")[1])) {
                        //亮度
                        hideProgress();
                        showToast("光照不合格，请重新拍摄！");
                        Intent intent = new Intent(TeacherChildShowPhotoActivity.this, TeacherChildYanZhengErrorActivtiy.class);
                        intent.putExtra("stuId", stuid);
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        getTokenFromQiNiu(imgUrl);
                    }
                } else if (jianCePhotoModel.getResultcode() == -1) {
                    hideProgress();
                    showToast("参数错误！");
                    Intent intent = new Intent(TeacherChildShowPhotoActivity.this, TeacherChildYanZhengErrorActivtiy.class);
                    intent.putExtra("stuId", stuid);
                    startActivity(intent);
                    finish();
                    return;
                } else if (jianCePhotoModel.getResultcode() == -3) {
                    hideProgress();
                    showToast("检测失败！");
                    Intent intent = new Intent(TeacherChildShowPhotoActivity.this, TeacherChildYanZhengErrorActivtiy.class);
                    intent.putExtra("stuId", stuid);
                    startActivity(intent);
                    finish();
                    return;
                } else if (jianCePhotoModel.getResultcode() == -500) {
                    hideProgress();
                    showToast("图片中未检测到人脸！");
                    Intent intent = new Intent(TeacherChildShowPhotoActivity.this, TeacherChildYanZhengErrorActivtiy.class);
                    intent.putExtra("stuId", stuid);
                    startActivity(intent);
                    finish();
                    return;
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * 获取token
     *
     * @param filepath
     */
    public void getTokenFromQiNiu(final String filepath) {
        // Replaces the role loaded in initSetData with "0" for this request.
        type = "0";
        // Requests a token for the field key, and only on result code "0" uploads filepath under
        // that key. This means upChildePicture runs only after the storage service reports
        // success.
        RequestCenter.getTokenFromQiNiu(userid, token, key, type, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
                Log.e("getTokenFromQiNiu", "已执行");
                GetToken gettoken = (GetToken) responseObj;
                if (gettoken.getResultCode().equals("0")) {
                    // Uploads the local file with the server-issued token, passing null so the
                    // default upload options are used. The lambda's own key parameter shadows the
                    // field.
                    uploadManager.put(filepath, key, gettoken.getData().getToken(), (key, info, res) -> {
                        if (info.isOK()) {
                            MyLog.e("getTokenFromQiNiu", info.isOK());
                            // Progress is left showing here; upChildePicture hides it when the
                            // registration request answers.
                            upChildePicture();
                        } else {
                            hideProgress();
                            showToast("上传失败！");
                        }
                    }, null);

                } else if (gettoken.getResultCode().equals("-2")) {
                    // Result code "-2" from the token request is routed to
                    // CommonExitUtils.ExitToken.
                    CommonExitUtils.ExitToken(TeacherChildShowPhotoActivity.this);
                } else {
                    // Any other result code ends the chain with a toast and no upload.
                    hideProgress();
                    showToast("上传失败！");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * 上传学生照片
     */
    public void upChildePicture() {

        // Registers the uploaded key against stuid using the user id and token read from stored
        // auth data.
        RequestCenter.upStuPicture(userid, stuid, key, token, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
                // The spinner is hidden and the crop directory removed before the result code is
                // checked, so both happen whatever the server answered.
                hideProgress();
                UpChildePictureModel upChildePictureModel = (UpChildePictureModel) responseObj;
                FileUtils.deleteDir(TeacherChildShowPhotoActivity.this, cropFileDir);
                Log.e("upStuPicture", upChildePictureModel.getResultCode());
                if (upChildePictureModel.getResultCode().equals("0")) {
                    // 上传成功
                    MyLog.e("upStuPicture", upChildePictureModel.getData().getContent());
                    // Stores the returned content under the "headurl" preference key before the
                    // success screen opens.
                    SharepreferenceUtils.saveString(TeacherChildShowPhotoActivity.this, "headurl",
                            upChildePictureModel.getData().getContent());

                    Intent intent = new Intent(TeacherChildShowPhotoActivity.this, TeacherChildYanZhengSuccessActivity.class);
                    startActivity(intent);
                    finish();
                } else if (upChildePictureModel.getResultCode().equals("-2")) {
                    // Codes other than "0" and "-2" leave the user on this screen with the spinner
                    // already hidden.
                    CommonExitUtils.ExitToken(TeacherChildShowPhotoActivity.this);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });

    }

    /**
     * 重新拍照
     *
     * @param stuId
     */
    private void photo(String stuId) {

        // New capture path under the app file root plus SDPATH_PART. The directory is created on
        // demand, and each file is named by the current millisecond so retakes made at different
        // moments never reuse a name.
        String dirPath = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;

        File savedImgDir = new File(dirPath);
        if (!savedImgDir.exists()) {
            savedImgDir.mkdirs();
        }
        path = new File(dirPath + System.currentTimeMillis() + ".JPEG").getPath();
        Intent intent = new Intent(this, TeacherChildCameraPhotoActivity.class);

        // The camera screen receives the target path as "url" and the student id as "stuId".
        intent.putExtra("url", path);
        intent.putExtra("stuId", stuId);
        startActivity(intent);
        // This screen finishes so that leaving the camera screen does not come back to the
        // rejected photo.
        finish();
    }

    /**
     * 加载本地图片
     *
     * @param url
     * @return
     */
    public Bitmap getLoacalBitmap(String url) {
        // Decodes the whole file at full size. It returns null for a null path, for a missing
        // file, or when BitmapFactory cannot decode the data. The finally block closes the stream
        // both after a decode and after FileNotFoundException.
        if (url != null) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(url);
                return BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }
}
