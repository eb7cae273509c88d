/*
 * Lets a teacher sign in at a floor by taking a photo and uploading it. The floor and its name
 * come from the launching intent. Tapping the image opens the camera, which writes to a fixed temp
 * file; onActivityResult then resizes the photo, shows it and saves a JPEG copy whose path goes
 * into list. Submitting checks that the copy exists, builds a random storage key, asks the backend
 * for an upload token and uploads the file to Qiniu under that key. On success, sureLogin posts
 * the floor, user details and key to the server; each step starts only from the previous step's
 * success callback.
 */
package com.eldelia.jiaxiaohulian.zxing.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.change.circledemo.fabiao.BimpMinePicture;
import com.eldelia.jiaxiaohulian.change.circledemo.fabiao.FileUtils;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.DateUtil;
import com.eldelia.jiaxiaohulian.fragment.Model.GetToken;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.zxing.model.XkSginModel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class TeacherChaQinActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back_chaqin;
    private TextView title_qiandaojilu;
    private String sdPath;
    private UploadManager uploadManager;
    /**
     * Holds the saved JPEG's path; the upload reads only index 0.
     */
    List<String> list = new ArrayList<>();
    private String token;
    private AuthData authData;
    private String userid;
    private String type;
    /**
     * Storage key for the photo, set on each submit and later sent to the server as the picture
     * address.
     */
    private String key;
    /**
     * Base name of the captured file, used on submit to find the saved JPEG.
     */
    private String picName;
    Bitmap bm = null;
    private final boolean isContain=false;
    /**
     * Handed to BimpMinePicture.drr after a capture and cleared once an upload succeeds.
     */
    private final List<String> pathList = new ArrayList<>();
    private String picPath;
    private ImageView chaqin_iv;
    private static final int REQUEST_ORIGINAL = 2;
    private String floor;
   private Button sure;
    private String textNmu;
   private String floorName;
    private String gradeName;
    private String name;
    private String phone;
    /**
     * Read from preferences and sent to the server as the type argument of sureLogin.
     */
    private String gradeType;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_chaqin);
    }

    @Override
    public void initBindWidget() {
        iv_back_chaqin=findViewById(R.id.iv_back_chaqin);
        title_qiandaojilu=findViewById(R.id.title_qiandaojilu);
        chaqin_iv=findViewById(R.id.chaqin_iv);
        sure=findViewById(R.id.tijiao_btn);
    }

    @Override
    public void initSetListener() {
        iv_back_chaqin.setOnClickListener(this);
        chaqin_iv.setOnClickListener(this);
        sure.setOnClickListener(this);
        title_qiandaojilu.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // The extras must carry floor and floorName, as ScanActivity supplies; a launch with no
        // extras fails here because getExtras returns null.
        Bundle bundle = getIntent().getExtras();
        floor = bundle.getString("floor");
        floorName = bundle.getString("floorName");
        authData=new SharepreferenceUtils(this).getAuthorization();
        userid=authData.getUserId();
        type=authData.getRole();
        token=authData.getToken();
        name=authData.getName();
        // The phone number is stored Base64-encoded and is decoded here before being sent.
        phone=Base64Utils.decodeToString(SharepreferenceUtils.getString(this, "phone", ""));
        gradeType = SharepreferenceUtils.getString(this, "gradeType", "");
        gradeName = SharepreferenceUtils.getString(this, "gradeName", "");
         sdPath = Environment.getExternalStorageDirectory().getPath();
        // A fixed name, so every capture overwrites the same file and picName always comes out as
        // "temp".
        picPath = sdPath + "/temp.png";
        // With these sizes, a file over 1 MiB is sent in 512 KiB chunks, so a 3 MiB photo goes up
        // in six pieces; smaller files go in one request.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        //分片上传时，每片的大小
                .putThreshhold(1024 * 1024)        // 启用分片上传阀值
                .connectTimeout(10)            // 链接超时，单位秒
                .responseTimeout(60)        // 服务器响应超时，单位秒
                .zone(Zone.zone1)        // 设置区域
                .build();
        uploadManager = new UploadManager(config);
    }

    @Override
    public void onClick(View view) {
        if (view == iv_back_chaqin) {
            finish();
        }
        if (view == sure) {
            // The saved JPEG's presence is the only sign that a photo was taken; without it the
            // user is asked to add a photo first.
            boolean fileExist = FileUtils.isFileExist(this, picName + ".JPEG");
           if(fileExist){
               Random rad = new Random();
               // Two random numbers and the current-time text make repeats unlikely; spaces and
               // hyphens are then stripped so the key contains neither.
               key = "signImg/jxhl"+(rad.nextInt(999999999)+DateUtil.getCurrentDatemiao()+rad.nextInt(9999) + ".jpeg").trim().replace(" ","").replace("-","");
               getTokenFromQiNiu();
           }else {
               showToast("请添加照片后签到！");
           }
        }
        if (view == chaqin_iv) {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定存储路径，这样就可以保存原图了
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.eldelia.yun.fileprovider", new File(picPath)));
            startActivityForResult(openCameraIntent, REQUEST_ORIGINAL);
        }
        if(view==title_qiandaojilu){
            startActivity(new Intent(TeacherChaQinActivity.this,TeacherChaQinRecordActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures are ignored, so any earlier photo stays in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ORIGINAL) {
                // The photo is processed only when BimpMinePicture.act_bool is set; its shared
                // static lists and the saved-files folder are cleared first so the new photo is
                // the only entry.
                if (BimpMinePicture.act_bool) {
                    BimpMinePicture.drr.clear();
                    BimpMinePicture.bmp.clear();
                    BimpMinePicture.max = 0;
                    list.clear();
                    FileUtils.deleteDir(this);
                    pathList.add(picPath);
                    BimpMinePicture.drr = pathList;
                    // Takes the text between the last "/" and the last "."; for ".../temp.png"
                    // this gives "temp".
                    picName = BimpMinePicture.drr.get(0).substring(BimpMinePicture.drr.get(0).lastIndexOf("/") + 1, BimpMinePicture.drr.get(0).lastIndexOf("."));
                    try {
                        // Errors while resizing or saving are only printed; the JPEG path below is
                        // added either way.
                        bm = BimpMinePicture.revitionImageSize(BimpMinePicture.drr.get(0));
                        chaqin_iv.setImageBitmap(bm);
                        FileUtils.saveBitmap(this, bm, picName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Path of the saved copy under the app's formats folder, the same name the
                    // submit check looks for.
                    list.add(FileUtils.getFileRoot(this) + "/formats" + "/" + picName + ".JPEG");
                }
            }
        }
    }
    /**
     * Last step of a submission, called after the photo upload succeeds, with the storage key as
     * picUrl; the caller shows the progress indicator before calling it.
     */
    public void sureLogin(final String floor,final String floorName,final String name, final String phone, final String gradeName, final String picUrl, final String type) {
        RequestCenter.PutPictureToServer(floor,floorName,name, phone, gradeName, picUrl, type, new DisposeDataListener() {
            @Override
            public void onSuccess(Object eduResponse) throws UnsupportedEncodingException {
                hideProgress();
                XkSginModel baseResubscribe=(XkSginModel)eduResponse;
                hideProgress();
                // Result code "0" means the sign-in was accepted, so the message is shown and the
                // screen closes; "-1" and "1" only show the server's message and keep the screen
                // open for another try.
                if(baseResubscribe.getResultCode().equals("0")){
                    showToast(baseResubscribe.getMsg());
                    finish();
                }else if(baseResubscribe.getResultCode().equals("-1")){
                    showToast(baseResubscribe.getMsg());
                }else if(baseResubscribe.getResultCode().equals("1")){
                    showToast(baseResubscribe.getMsg());
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                // A failed request only hides the progress indicator.
                hideProgress();
            }
        });
    }
    //获取七牛云的token
    public void getTokenFromQiNiu() {
        // Sends the user id, the auth token and the key just built; the upload below uses that
        // same key with the token returned.
        RequestCenter.getTokenFromQiNiu(userid,token, key, "1", new DisposeDataListener() {
            @Override
            public void onSuccess(Object eduResponse) {
                GetToken baseResubscribe = (GetToken) eduResponse;
                if (baseResubscribe.getResultCode().equals("0")) {
                    // Uploads the file named by the first entry of list, which onActivityResult
                    // filled.
                    String localFile = list.get(0);
                    uploadManager.put(localFile, key, baseResubscribe.getData().getToken(),
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    // pathList is cleared only after a successful upload. The
                                    // progress indicator then shows while sureLogin runs, and the
                                    // key is read from the activity field because the callback
                                    // parameter of the same name shadows it.
                                    if (info.isOK()) {
                                        pathList.clear();
                                        showProgress();
                                        sureLogin(floor,floorName,name,phone,gradeName,TeacherChaQinActivity.this.key,gradeType);
                                    } else {
                                        showToast("照片上传失败，请重试！");
                                    }
                                }
                            }, null);
                } else {
                    showToast("签到失败，请重试！");
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                // A network failure before the token arrives ends the submission with a retry
                // message.
                showToast("网络异常，签到失败，请重试！");
            }
        });
    }
}
