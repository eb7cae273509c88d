/*
 * Shows a captured teacher face photo, read from the local path in the "imgUrl" extra, and lets
 * the user retake it or confirm it. Confirming first asks the app backend for an upload token for
 * a randomly built object key. It then uploads the file to Qiniu cloud storage under that key and
 * reports the key to the backend through RequestCenter.UpdateTeacherimage_userid. Each step starts
 * only from the success callback of the one before, and result code "0" at the last step opens the
 * success screen. Retaking deletes the crop directory and reopens the camera screen.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.utils.FileUtils;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.JianCePhotoModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.UpTeacherImagModel;
import com.eldelia.jiaxiaohulian.fragment.Model.GetToken;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

import org.json.JSONObject;

/**
 * 教师人脸照片展示界面
 **/
public class TeacherShowPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回
     **/
    private ImageView iv_back_stuqingjialist;


    /**
     * Displays the decoded photo; it must be bound before initSetData, which sets its bitmap.
     */
    private ImageView image;

    /**
     * 重拍
     **/
    private Button reset_bt;

    /**
     * Local file path of the photo, both displayed and handed to getTokenFromQiNiu as the file to
     * upload, so it must name a readable file when the confirm button is pressed.
     */
    private String imgUrl;

    /**
     * 确认
     **/
    private Button sure_bt;

    /**
     * 上传至服务器图片名称
     **/
    private String key;

    /**
     * 用户id
     **/
    private String userid;

    /**
     * 用户token
     **/
    private String token;

    /**
     * Role read from the stored authorization, sent along with the token request.
     */
    private String type;
    
    private AuthData authData;

    private String path;

    /**
     * Bitmap decoded from imgUrl; it is null when the path is absent, unreadable or not an image,
     * which leaves the ImageView empty.
     */
    private Bitmap bitmap;
    /**
     * Directory from FileUtils.getCropBaiduPath, deleted on retake and again after the backend
     * accepts the new image.
     */
    private String cropFileDir;

    /**
     * Qiniu uploader built in initSetData; the confirm flow relies on it existing.
     */
    private UploadManager uploadManager;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_showphoto);
       
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        iv_back_stuqingjialist = (ImageView) findViewById(R.id.iv_back_stuqingjialist);
        image = (ImageView) findViewById(R.id.image);
        reset_bt = (Button) findViewById(R.id.reset_bt);
        sure_bt = (Button) findViewById(R.id.sure_bt);
    }

    @Override
    public void initSetListener() {
        iv_back_stuqingjialist.setOnClickListener(this);
        reset_bt.setOnClickListener(this);
        sure_bt.setOnClickListener(this);
    }

    /**
     * Loads the photo, reads the stored credentials, fixes the upload key and builds the Qiniu
     * uploader. Its configuration uses 512 KiB chunks, sends files larger than 1 MiB in chunks,
     * waits 10 seconds to connect and 60 seconds for a response, and targets Zone.zone1.
     */
    @Override
    public void initSetData() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imgUrl = extras.getString("imgUrl");
            // Without an imgUrl extra the image view stays blank and imgUrl stays null.
            if (imgUrl != null) {
                bitmap = getLoacalBitmap(imgUrl);
                image.setImageBitmap(bitmap);
            }
        }

        authData = new SharepreferenceUtils(this).getAuthorization();
        userid = authData.getUserId();
        token = authData.getToken();
        type = authData.getRole();
        Random rand = new Random();
        // nextInt(99999999) yields 0 to 99999998 with no zero padding, so the suffix length
        // varies.
        String s = String.valueOf(rand.nextInt(99999999));
        // The key is fixed once per screen, so repeated confirms reuse it; for userid "42" and s
        // "1234" it is "headerImage/jxhl/xkjy421234.jpeg".
        key = "headerImage/jxhl/xkjy" + userid + s + ".jpeg";

        //构建七牛空间配置对象
        Configuration config = new Configuration.Builder().chunkSize(512 * 1024)  // 块大小512k
                .putThreshhold(1024 * 1024)  // 分片上传阈值
                .connectTimeout(10)          // 链接超时（秒）
                .responseTimeout(60)         // 服务器响应超时（秒）
                .zone(Zone.zone1)            // 上传区域
                .build();
        //构建七牛上传manager
        uploadManager = new UploadManager(config);
        
        cropFileDir = FileUtils.getCropBaiduPath(this);
    }

    /**
     * The three checks are independent, but each view matches at most one of them, so a click
     * triggers one action.
     */
    @Override
    public void onClick(View v) {
        if (v == iv_back_stuqingjialist) {
            finish();
        }

        // Clearing the crop directory before reopening the camera discards files from the rejected
        // attempt.
        if (v == reset_bt) {
            FileUtils.deleteDir(this, cropFileDir);
            photo();
        }

        if (v == sure_bt) {
            // Progress stays visible until a token, upload or backend update callback hides it.
            showProgress();
            //调用七牛
            getTokenFromQiNiu(imgUrl);
        }

    }

    /**
     * bitmap转在base64
     **/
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


    /**
     * 照片质量检测
     **/
    private void JianCePhone(String picture) {
        RequestCenter.jiancephoto(picture, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JianCePhotoModel jianCePhotoModel = (JianCePhotoModel) responseObj;
                if (jianCePhotoModel.getResultcode() == 0) {//检测成功
                    //检测质量分
                    if (jianCePhotoModel.getDetect().getFaceInfos().get(0).getFaceQualityInfo().getScore() < jianCePhotoModel.getScore()) {//质量不合格
                        hideProgress();
                        showToast("质量不合格，请重新拍摄！");
                        startActivity(new Intent(TeacherShowPhotoActivity.this, TeacherYanZhengErrorActivtiy.class));
                        finish();
                        return;
                    }

                    //检测模糊度
                    if (jianCePhotoModel.getDetect().getFaceInfos().get(0).getFaceQualityInfo().getSharpness() < jianCePhotoModel.getSharpness()) {//图片模糊
                        hideProgress();
                        showToast("图片模糊，请重新拍摄！");
                        startActivity(new Intent(TeacherShowPhotoActivity.this, TeacherYanZhengErrorActivtiy.class));
                        finish();
                        return;
                    }


                    //检测光照
                    String s = jianCePhotoModel.getBrightness();
                    String[] aa = s.split("_");
                    if (jianCePhotoModel.getDetect().getFaceInfos().get(0).getFaceQualityInfo().getBrightness() < Integer.valueOf(aa[0]) || jianCePhotoModel.getDetect().getFaceInfos().get(0).getFaceQualityInfo().getBrightness() > Integer.valueOf(aa[1])) {//光照不合格
                        hideProgress();
                        showToast("光照不合格，请重新拍摄！");
                        startActivity(new Intent(TeacherShowPhotoActivity.this, TeacherYanZhengErrorActivtiy.class));
                        finish();
                        return;
                    }

                    //调用七牛
                    getTokenFromQiNiu(imgUrl);
                } else if (jianCePhotoModel.getResultcode() == -1) {
                    hideProgress();
                    showToast("参数错误！");
                    startActivity(new Intent(TeacherShowPhotoActivity.this, TeacherYanZhengErrorActivtiy.class));
                    finish();
                } else if (jianCePhotoModel.getResultcode() == -3) {//检测失败
                    hideProgress();
                    showToast("检测失败！");
                    startActivity(new Intent(TeacherShowPhotoActivity.this, TeacherYanZhengErrorActivtiy.class));
                    finish();
                } else if (jianCePhotoModel.getResultcode() == -500) {//图片中未检测到人脸
                    hideProgress();
                    showToast("图片中未检测到人脸！");
                    startActivity(new Intent(TeacherShowPhotoActivity.this, TeacherYanZhengErrorActivtiy.class));
                    finish();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }


    /**
     * 获取七牛上传token并上传图片
     */
    public void getTokenFromQiNiu(String imgUrl) {
        // Asks the backend for an upload token tied to userid, token, key and role; the imgUrl
        // parameter, not the field, is the file later uploaded.
        RequestCenter.getTokenFromQiNiu(userid, token, key, type, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                GetToken getToken = (GetToken) response;
                // Result "0" starts the Qiniu upload with the returned token and the same key;
                // "-2" goes to CommonExitUtils.ExitToken; any other code only hides progress,
                // leaving the user on this screen to try again.
                if (getToken.getResultCode().equals("0")) {
                    //上传图片至七牛
                    uploadManager.put(imgUrl, key, getToken.getData().getToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // Only an OK response moves on to the backend update; the handler's
                            // key parameter shadows the field but carries the same key.
                            if (info.isOK()) {
                                //上传成功，修改用户头像
                                UpTeacherImag();
                            } else {
                                hideProgress();
                                showToast("上传失败，请重试！");
                            }
                        }
                    }, null);
                } else if (getToken.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(TeacherShowPhotoActivity.this);
                } else {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();

            }
        });
    }

    /**
     * 上传教师人脸照片至服务器
     */
    private void UpTeacherImag() {
        // Sends the uploaded object's key to the backend for this user; it runs only after a
        // successful Qiniu upload.
        RequestCenter.UpdateTeacherimage_userid(userid, token, key, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                // Progress is hidden and the crop directory cleared for every success response,
                // before the result code is checked.
                hideProgress();
                UpTeacherImagModel upTeacherImagModel = (UpTeacherImagModel) response;
                FileUtils.deleteDir(TeacherShowPhotoActivity.this, cropFileDir);
                // Code "0" opens the success screen and closes this one; "-2" goes to
                // CommonExitUtils.ExitToken; any other code leaves the user here.
                if (upTeacherImagModel.getResultCode().equals("0")) {
                    startActivity(new Intent(TeacherShowPhotoActivity.this, TeacherYanZhengSuccessActivity.class));
                    finish();
                } else if (upTeacherImagModel.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(TeacherShowPhotoActivity.this);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * 跳转到拍照界面
     */
    private void photo() {
        // Creates the photo directory if missing, then builds a fresh target path named by the
        // current milliseconds, that is the root followed by "<millis>.JPEG".
        String photoRoot = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;
        File uploadPath = new File(photoRoot);
        if (!uploadPath.exists()) {
            uploadPath.mkdirs();
        }
        path = new File(photoRoot + System.currentTimeMillis() + ".JPEG").getPath();
        Intent intent = new Intent(this, TeacherCameraPhotoActivity.class);
        // The camera screen receives the target path as the "url" extra; finishing here drops this
        // screen from the back stack.
        intent.putExtra("url", path);
        startActivity(intent);
        finish();
    }

    //加载本地图片  
    public Bitmap getLoacalBitmap(String url) {
        // Returns null for a null path or a missing file; BitmapFactory.decodeStream also returns
        // null for data it cannot decode.
        FileInputStream fis = null;
        try {
            if (url != null) {
                fis = new FileInputStream(url);
                return BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片
            }
            return null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed in finally, even after the decoded bitmap has been returned.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
