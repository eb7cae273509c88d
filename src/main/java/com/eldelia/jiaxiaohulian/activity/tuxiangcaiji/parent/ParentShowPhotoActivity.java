/*
 * Shows a captured photo read from the local file path passed in as "imgUrl" and lets the user
 * either retake it or confirm it. Retaking clears the crop directory and hands a fresh file path
 * to ParentCameraPhotoActivity. Confirming fetches an upload token from the server, uploads the
 * file to Qiniu cloud storage under a key built once in initSetData, and then reports that same
 * key with the user and student ids through upChildePicture. The auth values, key, uploadManager
 * and cropFileDir are all filled in initSetData, so they must be set before any click handler
 * runs.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent;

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
import com.eldelia.jiaxiaohulian.activity.model.UpChildePictureModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.JianCePhotoModel;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.DateUtil;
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

public class ParentShowPhotoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView image,iv_back_stuqingjialist;
    private Button reset_bt,sure_bt;
    /**
     * imgUrl is the local file path of the shown photo and is also the file that gets uploaded;
     * path only holds the new target file built by photo().
     */
    private String imgUrl,stuid,path;
    private Bitmap bitmap;

    private String token;
    private AuthData authData;
    private String userid;
    private String key,type;//七牛上传需要的key和type，type就是角色
    private UploadManager uploadManager;
    private String cropFileDir;//文件路径

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_showphoto);
        ImmersionBar.with(this).statusBarDarkFont(true)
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
        // Without extras or an "imgUrl" entry nothing is decoded and the image view keeps whatever
        // the layout gives it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imgUrl = extras.getString("imgUrl");
            if (imgUrl!= null) {
                // getLoacalBitmap returns null when the file is missing or can't be decoded, and
                // setting a null bitmap leaves the view empty.
                bitmap = getLoacalBitmap(imgUrl); //从本地取图片
                image.setImageBitmap(bitmap); //设置Bitmap
            }
        }
        // Auth values are read once here and reused by every request on this screen; stuid falls
        // back to an empty string when no "stuId" was saved.
        authData = new SharepreferenceUtils(this).getAuthorization();
        userid = authData.getUserId();
        token = authData.getToken();
        type = authData.getRole();
        stuid = SharepreferenceUtils.getString(this, "stuId", "");

        //随机生成七牛key
        Random random = new Random();
        // The key body joins a random number in 0..999999998, the current time text from DateUtil
        // and a random number in 0..9998, so two captures made at the same moment still differ
        // unless both random parts repeat.
        String p1 = random.nextInt(999999999) + "" + DateUtil.getCurrentDatemiao() + "" + random.nextInt(9999);
        // Spaces and hyphens are stripped from the whole key, so a time part written as "12-34 56"
        // ends up as "123456". The same key is used later for both the Qiniu upload and the server
        // record, which is why it is built only once per screen.
        key = ("img/xkjy1/" + p1 + ".jpeg").trim().replace(" ", "").replace("-", "");

        //七牛上传调用
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)// 分片上传时的块大小
                .putThreshhold(1024 * 1024)// 启用分片上传阀值
                .connectTimeout(10) // 链接超时,秒
                .responseTimeout(60) // 服务器响应超时,秒
                .zone(Zone.zone1)// 区域
                .build();
        // Files up to 1 MiB are sent in one request, and larger ones are split into 512 KiB
        // chunks. The connect timeout is 10 seconds and the response timeout is 60 seconds,
        // against Qiniu's zone1 region.
        uploadManager = new UploadManager(config);
        // cropFileDir is deleted both before a retake and after the server answers the picture
        // report.
        cropFileDir = FileUtils.getCropBaiduPath(this);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but a click comes from a single view, so only one branch
        // runs.
        if(v == iv_back_stuqingjialist){
            finish();
        }
        if(v == reset_bt){
            // Clearing the crop directory first removes this attempt's leftover crops before the
            // camera screen opens.
            FileUtils.deleteDir(this, cropFileDir);
            photo();
        }
        if(v == sure_bt){
            // Confirm goes straight to the token request with the shown file. The progress
            // indicator stays up until a later callback hides it or the screen is closed.
            showProgress();
            //获取七牛token并上传
            getTokenFromQiNiu(imgUrl);
        }
    }

    /**
     * 将Bitmap转换为base64的编码
     * @param bitmap
     * @return
     */
    private String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 keeps the JPEG as close to the bitmap as the format allows. Closing
                // a ByteArrayOutputStream has no effect, so toByteArray still works after it and
                // the second close in finally changes nothing.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT wraps the output with line breaks. A null bitmap gives null, and
                // so does an IOException.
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
     * Sends the Base64 face image to the detection request and checks the first detected face
     * against thresholds carried in the same response: quality score first, then sharpness, then a
     * brightness range. Passing all three continues into the Qiniu upload. Each failed check, and
     * each of the result codes -1, -3 and -500, shows a toast and replaces this screen with
     * ParentYanZhengErrorActivtiy.
     */
    private void JianCePhone(String facestr){
        RequestCenter.jiancephoto(facestr, new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) {
                JianCePhotoModel model = (JianCePhotoModel) object;
                if(model.getResultcode()==0){
                    if(model.getDetect().getFaceInfos().get(0).getFaceQualityInfo().getScore()<model.getScore()){
                        hideProgress();
                        showToast("质量不合格，请重新拍摄！");
                        Intent intent =new Intent(ParentShowPhotoActivity.this,ParentYanZhengErrorActivtiy.class);
                        intent.putExtras(new Bundle());
                        ParentShowPhotoActivity.this.startActivity(intent);
                        ParentShowPhotoActivity.this.finish();
                    }else if(model.getDetect().getFaceInfos().get(0).getFaceQualityInfo().getSharpness()<model.getSharpness()){
                        hideProgress();
                        showToast("图片模糊，请重新拍摄！");
                        Intent intent =new Intent(ParentShowPhotoActivity.this,ParentYanZhengErrorActivtiy.class);
                        ParentShowPhotoActivity.this.startActivity(intent);
                        ParentShowPhotoActivity.this.finish();
                    }else{
                        String[] spl = model.getBrightness().split("_");
                        // getBrightness() holds the range as "min_max". With "40_220", a
                        // brightness of 30 or 230 fails and 100 passes; values equal to either
                        // bound pass.
                        if(model.getDetect().getFaceInfos().get(0).getFaceQualityInfo().getBrightness()<Integer.valueOf(spl[0])||model.getDetect().getFaceInfos().get(0).getFaceQualityInfo().getBrightness()>Integer.valueOf(spl[1])){
                            hideProgress();
                            showToast("光照不合格，请重新拍摄！");
                            Intent intent =new Intent(ParentShowPhotoActivity.this,ParentYanZhengErrorActivtiy.class);
                            ParentShowPhotoActivity.this.startActivity(intent);
                            ParentShowPhotoActivity.this.finish();
                        }else{
                            // Only a face that clears all three checks reaches the upload, which
                            // uses the same imgUrl shown on screen.
                            getTokenFromQiNiu(imgUrl);
                        }
                    }

                }else if(model.getResultcode()==-1){
                    hideProgress();
                    showToast("参数错误！");
                    Intent intent =new Intent(ParentShowPhotoActivity.this,ParentYanZhengErrorActivtiy.class);
                    ParentShowPhotoActivity.this.startActivity(intent);
                    ParentShowPhotoActivity.this.finish();
                }else if(model.getResultcode()==-3){
                    hideProgress();
                    showToast("检测失败！");
                    Intent intent =new Intent(ParentShowPhotoActivity.this,ParentYanZhengErrorActivtiy.class);
                    ParentShowPhotoActivity.this.startActivity(intent);
                    ParentShowPhotoActivity.this.finish();
                }else if(model.getResultcode()==-500){
                    hideProgress();
                    showToast("图片中未检测到人脸！");
                    Intent intent =new Intent(ParentShowPhotoActivity.this,ParentYanZhengErrorActivtiy.class);
                    ParentShowPhotoActivity.this.startActivity(intent);
                    ParentShowPhotoActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Object obj) {
                hideProgress();
            }
        });
    }

    private void getTokenFromXinShi(String facestr){
    }
    /**
     * Asks the server for a Qiniu upload token tied to the pre-built key, then uploads the file at
     * path under that key. The server record is written only after Qiniu reports success.
     */
    public void getTokenFromQiNiu(final String path) {
        RequestCenter.getTokenFromQiNiu(userid,token, key,type, new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) {
                GetToken model = (GetToken) object;
                // Result code "0" carries the token, and "-2" is handed to
                // CommonExitUtils.ExitToken. Any other code just hides the progress indicator with
                // no message.
                if (model.getResultCode().equals("0")) {
                    uploadManager.put(path, key, model.getData().getToken(),
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    // On success the progress indicator stays up, because
                                    // upChildePicture hides it when the server answers. On failure
                                    // the key is unchanged, so pressing confirm again retries with
                                    // the same object name.
                                    if (info.isOK()) {
                                        upChildePicture();
                                    } else {
                                        hideProgress();
                                        showToast("上传失败，请重试！");
                                    }
                                }
                            }, null);
                }else if(model.getResultCode().equals("-2")){
                    CommonExitUtils.ExitToken(ParentShowPhotoActivity.this);
                }else{
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Object obj) {
                hideProgress();
            }
        });
    }
    /**
     * Tells the server which uploaded object is the picture for stuid, passing the same key the
     * Qiniu upload used.
     */
    public void upChildePicture() {
        RequestCenter.upStuPicture(userid,stuid,key,token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) {
                // Progress is hidden before the result is checked, so every answer clears it,
                // including codes that have no branch below.
                hideProgress();
                UpChildePictureModel model = (UpChildePictureModel) object;
                /**
                 * -2	token过期，重新登录
                 * 0	成功
                 */
                FileUtils.deleteDir(ParentShowPhotoActivity.this, cropFileDir);
                // The crop directory is removed whatever the result. Only code "0" moves on to
                // ParentYanZhengSuccessActivity and closes this screen; codes other than "0" and
                // "-2" leave the user here.
                if(model.getResultCode().equals("0")){
                    Intent intent = new Intent(ParentShowPhotoActivity.this, ParentYanZhengSuccessActivity.class);
                    ParentShowPhotoActivity.this.startActivity(intent);
                    ParentShowPhotoActivity.this.finish();
                }else if(model.getResultCode().equals("-2")){
                    CommonExitUtils.ExitToken(ParentShowPhotoActivity.this);
                }
            }

            @Override
            public void onFailure(Object obj) {
                hideProgress();
            }
        });
    }
    /**
     * Builds a fresh target file under the app's file root plus FileUtils.SDPATH_PART, creating
     * the directory if needed. It then hands that path to the camera screen as the "url" extra.
     */
    private void photo() {

        String fileName = "";
        fileName = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;
        File file = new File(fileName);
        if (!file.exists()) {
            file.mkdirs();//创建文件夹
        }
        // The millisecond timestamp gives each press its own file name.
        fileName += System.currentTimeMillis() + ".JPEG";
        path = new File(fileName).getPath();

        Intent intent = new Intent(ParentShowPhotoActivity.this, ParentCameraPhotoActivity.class);
        intent.putExtra("url", path);
        startActivity(intent);

        // This screen is closed so the camera screen replaces it instead of stacking on top.
        finish();
    }

    /**
     * Decodes the image file at url. It returns null for a null url, for a missing file, or for
     * content BitmapFactory can't decode.
     */
    public Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        if (url != null) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(url);
                bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
                // The finally block still closes the stream after this return.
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
        }
        return null;
    }
}
