/*
 * Previews a locally captured teacher photo and either retakes it or uploads it. initSetData
 * decodes the file named by the imgUrl extra into the preview, reads the stored authorization,
 * builds a random storage key and configures a Qiniu UploadManager. Confirm runs a chain:
 * getTokenFromQiNiu fetches an upload token for that key, uploads the file, then upTeacherPicture
 * reports the key for teaid and, on success, opens the success screen. The key, auth token and
 * user id are fields shared by each step, so initSetData must run before either button is used.
 * Retake clears the crop folder and reopens the camera with teaId.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.ResultModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.XinShiTokenModel;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.DateUtil;
import com.eldelia.jiaxiaohulian.fragment.Model.GetToken;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.MyLog;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.ycbjie.webviewlib.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

public class TeacherShowPhotoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_stuqingjialist;
    private String imgUrl;
    private String teaid;
    private ImageView image;
    private Bitmap bitmap;
    private Button reset_bt, sure_bt;
    /**
     * Generated once per screen, so the token request, the upload and the server update all use
     * the same object name.
     */
    private String key;
    private UploadManager uploadManager;
    private AuthData authData;
    /**
     * Auth token from the stored authorization; the upload token is a separate value read in
     * getTokenFromQiNiu.
     */
    private String token;
    private String userid;
    private String path;
    private String type;
    private String schoolId;
    private String onlyCode;
    /**
     * Folder removed both on retake and after the server answers the update.
     */
    private String cropFileDir;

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

    @Override
    public void initSetData() {
        /**
         * 获取点击中传递过来的参数
         */
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imgUrl = bundle.getString("imgUrl");
            teaid = bundle.getString("teaId");
            schoolId = bundle.getString("schoolId");
            onlyCode = bundle.getString("onlyCode");
            if (imgUrl != null) {
                // Decodes the whole file at full size; the result is null if the file is missing
                // or cannot be decoded.
                bitmap = getLoacalBitmap(imgUrl);
                image.setImageBitmap(bitmap);
            }
        }

        authData = new SharepreferenceUtils(this).getAuthorization();
        userid = authData.getUserId();
        token = authData.getToken();
        type = authData.getRole();
        //拼接七牛上传用的key
        Random r = new Random();
        // Two random ints and the DateUtil value are joined with ".jpeg"; spaces and hyphens are
        // then removed and the result is prefixed with "img/xkjy1/".
        key = "img/xkjy1/" + (r.nextInt(999999999) + DateUtil.getCurrentDatemiao() + r.nextInt(9999) + ".jpeg").trim().replace(" ", "").replace("-", "");
        //实例化七牛
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(10)
                .responseTimeout(60)
                .zone(Zone.zone1)
                .build();
        uploadManager = new UploadManager(config);
        cropFileDir = FileUtils.getCropBaiduPath(TeacherShowPhotoActivity.this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_stuqingjialist) {
            finish();
        }
        if (v == reset_bt) {
            // Old crop files are deleted before the new capture starts.
            FileUtils.deleteDir(this, cropFileDir);
            // photo closes this screen, so the preview is replaced by the camera.
            photo(teaid);
        }
        if (v == sure_bt) {
            // The spinner stays up across the whole chain; each callback that ends the chain hides
            // it.
            showProgress();
            getTokenFromQiNiu(imgUrl);
        }
    }


    private void getTokenFromXinShi(String uploadKey) {
        String time = String.valueOf(System.currentTimeMillis());
        // The signature is the MD5 of "timestamp", the millisecond time and a fixed salt; the same
        // time is sent with it.
        String sign = Md5Utils.getMD5("timestamp" + time + "YOUR_SIGN_SALT");
        RequestCenter.getTokenFromXinShi(schoolId, onlyCode, uploadKey, time, sign, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Log.e("getTokenFromXinShi", "已执行");
                hideProgress();
                XinShiTokenModel shiTokenModel = (XinShiTokenModel) responseObj;
                // State "1" only shows the message; any other state goes to
                // CommonExitUtils.ExitToken.
                if ("1".equals(shiTokenModel.getState())) {
                    ToastUtils.showToast(shiTokenModel.getMsg());
                } else {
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
     * 获取七牛token并上传图片
     */
    public void getTokenFromQiNiu(String imgUrl) {
        RequestCenter.getTokenFromQiNiu(userid, token, key, type, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Log.e("getTokenFromQiNiu", "已执行");
                // This local name hides the auth token field inside the callback; the upload token
                // is read from its data.
                GetToken token = (GetToken) responseObj;
                // "0" starts the upload, "-2" goes to ExitToken, and any other code shows the
                // failure toast.
                if (token.getResultCode().equals("0")) {
                    Log.i(TAG, "imgUrl: " + imgUrl + "\nkey: " + key);
                    // Uploads the local file under key with the fetched token; the null passes no
                    // upload options. On success the spinner stays up for upTeacherPicture.
                    uploadManager.put(imgUrl, key, token.getData().getToken(), (key1, info, response) -> {
                        if (info.isOK()) {
                            MyLog.e("getTokenFromQiNiu", info.isOK());
                            upTeacherPicture();
                        } else {
                            hideProgress();
                            ToastUtils.showToast("上传失败！");
                        }
                    }, null);
                } else if (token.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(TeacherShowPhotoActivity.this);
                } else {
                    hideProgress();
                    ToastUtils.showToast("上传失败！");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * 上传老师图片
     */
    public void upTeacherPicture() {
        // Sends the field auth token, not the upload token.
        RequestCenter.updateTeacherImage(key, teaid, token, userid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                ResultModel upHeadModel = (ResultModel) responseObj;
                // Runs before the result code is checked, so the crop folder is cleared on both
                // outcomes.
                FileUtils.deleteDir(TeacherShowPhotoActivity.this, cropFileDir);
                Log.e("upTeaPicture", upHeadModel.getResultCode());
                // Only "0" opens the success screen and closes this one; other codes go to
                // ExitToken.
                if (upHeadModel.getResultCode().equals("0")) {
                    MyLog.e("upTeaPicture", upHeadModel.getData());
                    Intent intent = new Intent(TeacherShowPhotoActivity.this, TeacherChildYanZhengSuccessActivity.class);
                    startActivity(intent);
                    finish();
                } else {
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
     * Same camera hand-off as the student screen, but sends the id under "teaId".
     */
    private void photo(String teaId) {
        String pathOne = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;
        File file = new File(pathOne);
        if (!file.exists()) {
            file.mkdirs();
        }
        path = new File(pathOne
                + System.currentTimeMillis()
                + ".JPEG").getPath();
        Intent intent = new Intent(this, TeacherChildCameraPhotoActivity.class);
        intent.putExtra("url", path);
        intent.putExtra("teaId", teaId);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("onlyCode", onlyCode);
        startActivity(intent);
        finish();
    }

    /**
     * SD卡获取图片转换成BitMap
     *
     * @param url 图片地址
     * @return 图片，文件不存在时为null
     */
    public Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        if (url != null) {
            try {
                fis = new FileInputStream(url);
                // A stream that is not an image gives null rather than an exception.
                return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } finally {
                // The finally block closes the stream after both the decoded return and the
                // not-found return.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

}
