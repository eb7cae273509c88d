/*
 * Shows a teacher's current face photo and its review state, and lets the user start a new
 * capture. The extras give the teacher id, a photo URL and a state. Unless the state is "1", the
 * photo is fetched from the server with the stored user id and token; otherwise the passed URL is
 * loaded. A rejected state also triggers a reason lookup that appends text to the status line. The
 * recapture button requests camera and storage permissions and, once they are granted, opens
 * TeacherChildCameraPhotoActivity with a new timestamped path and the teacher id, then closes this
 * screen.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.permissions.RxPermissions;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.utils.FileUtils;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.personal.model.IsCanUpModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.PhotoReason;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.TeacherInfo;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 *  场景：教师和学生重新采集
 */
public class TeachersChongXinCaiJiActivity extends BaseActivity implements View.OnClickListener {


    /**
     * image shows the current photo; the back arrow finishes the activity.
     */
    private ImageView iv_back_stuqingjialist, image;
    private Button chongxin_bt;
    /**
     * type and userId come from the stored authorization; teaid, headurl and imageState come from
     * the launch extras.
     */
    private String headurl, type, teaid, imageState, userId, key;
    private String path;
    /**
     * Read once at the start of initSetData, before the extras.
     */
    private AuthData authData;
    private TextView tvState;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_chongxincaiji);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)  //设置状态栏文字颜色是否为深色
                .navigationBarDarkIcon(true)  //设置导航栏图标是否为深色
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        iv_back_stuqingjialist = findViewById(R.id.iv_back_stuqingjialist);
        chongxin_bt = findViewById(R.id.chongxin_bt);
        image = findViewById(R.id.image);
        tvState = findViewById(R.id.tv_caiji_state);

    }

    @Override
    public void initSetListener() {
        iv_back_stuqingjialist.setOnClickListener(this);
        chongxin_bt.setOnClickListener(this);

    }

    @Override
    public void initSetData() {
        // The stored authorization supplies the role and user id; userId is later sent with the
        // teacher-info request.
        authData = new SharepreferenceUtils(this).getAuthorization();
        type = authData.getRole();
        userId = authData.getUserId();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            teaid = bundle.getString("teaId");
            headurl = bundle.getString("headurl");
            imageState = bundle.getString("state");
            tvState.setVisibility(View.VISIBLE);
            // "0" shows the pending text in blue, "1" the approved text in green, and "-1" the
            // rejected text in red plus a reason lookup; other values leave the text empty.
            switch (imageState) {
                case "0":
                    tvState.setTextColor(Color.BLUE);
                    tvState.setText("审核中，请耐心等待审核");
                    break;
                case "1":
                    tvState.setTextColor(Color.GREEN);
                    tvState.setText("审核通过");
                    break;
                case "-1":
                    tvState.setTextColor(Color.RED);
                    tvState.setText("审核未通过，请重新采集");
                    getPhotoReason();
                    break;
            }

        }


        // For any state other than "1" the photo is loaded from the server instead of from the
        // headurl extra.
        if (!imageState.equals("1")) { //未审核通过，接口查询老师的照片
            Log.i(TAG, userId + "===" + teaid);
            // Sends the user id, the saved "token" value (an empty string when none is stored) and
            // the teacher id.
            RequestCenter.getTeacherInfoByUserid(userId, SharepreferenceUtils.getString(this, "token", ""), teaid, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    TeacherInfo teacherInfo = (TeacherInfo) responseObj;
                    // Result code "0" loads the first data entry's BPImage; "-2" hands the
                    // activity to CommonExitUtils.ExitToken; other codes and failures leave the
                    // image as the layout set it.
                    if (teacherInfo.getResultCode().equals("0")) {
                        String bPImagestu = teacherInfo.getData().get(0).getBPImage();
                        // Shows the haizi mipmap while loading and on error, and caches both the
                        // source and the resized image on disk.
                        Glide.with(TeachersChongXinCaiJiActivity.this)
                                .load(bPImagestu)
                                .error(R.mipmap.haizi)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.haizi)
                                .into(image);

                    } else if (teacherInfo.getResultCode().equals("-2")) {
                        CommonExitUtils.ExitToken(TeachersChongXinCaiJiActivity.this);
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {

                }
            });
        } else {//审核通过显示上边传过来的headurl

            // For an approved photo the headurl extra is shown, with the same placeholder and
            // error image.
            Glide.with(this)
                    .load(headurl)
                    .error(R.mipmap.haizi)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.haizi)
                    .into(image);
        }


    }

    private void getPhotoReason() {
        // Uses type "1" with the teacher id, where the first-capture screen sends "0" with the
        // student id; a non-empty tip is appended on the UI thread.
        RequestCenter.getPhotoReason("1", teaid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                PhotoReason photoReason = (PhotoReason) responseObj;
                if (photoReason.getReturn_code() == 1) {
                    if (!TextUtils.isEmpty(photoReason.getData().getAppTip())) {
                        runOnUiThread(() -> tvState.append("\n原因：" + photoReason.getData().getAppTip()));
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_stuqingjialist) {
            finish();
        }
        if (v == chongxin_bt) {
            // Unlike the first-capture screen, no warning dialog comes before the permission
            // request.
            getPremission();
        }

    }

    /**
     * Asks whether the given student may upload a photo. Result code "0" goes on to the permission
     * request, any other code shows the returned data as a toast, and a failure does nothing.
     */
    public void isCanUpPic(String studentId) {
        RequestCenter.GetIsStuImgByStuId(studentId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object isCanUpModel) {
                IsCanUpModel isCanUpModel1 = (IsCanUpModel) isCanUpModel;
                if (isCanUpModel1.getResultCode().equals("0")) {  //可以录入
                    getPremission(); //开始拍照权限
                } else {  //不可录入
                    showToast(isCanUpModel1.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    //自定义名称拍照
    private void photo(String teaId) {
        // Photos go into a fixed subfolder under FileUtils' root, which is created together with
        // any missing parents.
        String fileDir = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }
        // The name is the current time in milliseconds plus ".JPEG"; only the path is built here,
        // and no file is written yet.
        String URL = fileDir + System.currentTimeMillis() + ".JPEG";
        File pictureFile = new File(URL);
        path = pictureFile.getPath();
        // Only the path and the teacher id are forwarded; finish() removes this screen, so going
        // back from the camera skips it.
        Intent intent = new Intent(this, TeacherChildCameraPhotoActivity.class);
        intent.putExtra("url", path);
        intent.putExtra("teaId", teaId);
        startActivity(intent);
        finish();
    }

    public void getPremission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Emits true only if all three permissions are granted; true opens the camera for teaid,
        // false opens the settings page.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    photo(teaid);
                } else {
                    //权限拒绝

                    toSelfSetting();
                }
            }
        });
    }

    /**
     * Opens the system app-details page for this package so the user can grant the permissions by
     * hand; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
     */
    public void toSelfSetting() {
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        mIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(mIntent);
    }

}
