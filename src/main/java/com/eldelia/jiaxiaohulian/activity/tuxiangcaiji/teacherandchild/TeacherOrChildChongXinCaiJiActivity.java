/*
 * Shows a student's current photo and its review status, and lets the user start a new capture.
 * initSetData reads the stored authorization and the intent extras, loads the photo URL with Glide
 * and sets the status label from the state code; only a rejected state ("-1") triggers
 * getPhotoReason, whose callback appends the reason to that label. The retake button goes through
 * getPremission: if the camera and storage permissions are granted, photo opens the camera screen
 * and closes this one, otherwise the app's system settings page opens. isCanUpPic adds a server
 * check before that same permission step.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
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
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

public class TeacherOrChildChongXinCaiJiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_stuqingjialist;
    /**
     * Photo URL from the extras; while null, Glide shows the error image instead.
     */
    private String headurl;
    private String stuid;
    private ImageView image;
    private TextView tvState;
    private Button chongxin_bt;

    /**
     * Target file path built by photo and handed to the camera screen.
     */
    private String path;
    private String type;
    private String userId;
    private AuthData authData;
    private String schoolId;
    private String key;
    private String onlyCode;

    @Override
    public void initSetContentView() {
        // The layout is set before ImmersionBar runs because titleBarMarginTop looks up
        // R.id.rl_title in it.
        setContentView(R.layout.activity_chongxincaiji);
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
        chongxin_bt = (Button) findViewById(R.id.chongxin_bt);
        image = (ImageView) findViewById(R.id.image);
        tvState = (TextView) findViewById(R.id.tv_caiji_state);

    }

    @Override
    public void initSetListener() {
        iv_back_stuqingjialist.setOnClickListener(this);
        chongxin_bt.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // Role and user id come from the stored authorization, not from the intent.
        authData = new SharepreferenceUtils(this).getAuthorization();
        type = authData.getRole();
        userId = authData.getUserId();
        /**
         * 获取点击中传递过来的参数
         */
        Bundle bundle = getIntent().getExtras();
        // Without extras the status label stays hidden and stuid stays null, so getPhotoReason
        // never runs.
        if (bundle != null) {
            stuid = bundle.getString("stuId");
            headurl = bundle.getString("headurl");
            schoolId = bundle.getString("schoolId");
            onlyCode = bundle.getString("onlyCode");
            String state = bundle.getString("state");
            tvState.setVisibility(View.VISIBLE);
            // Only "0", "1" and "-1" set text and colour; any other value leaves the now visible
            // label untouched.
            switch (state) {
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
                    // The label text is set before the request, so the reason is appended below it
                    // as a second line.
                    getPhotoReason();

                    break;
            }
        }
        Glide.with(this)
                .load(headurl)
                .error(R.mipmap.haizi)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.haizi)
                .into(image);
    }

    private void getPhotoReason() {
        RequestCenter.getPhotoReason("0", stuid, new DisposeDataListener() {

            @Override
            public void onSuccess(Object object) {
                PhotoReason photoReason = (PhotoReason) object;
                // The label changes only when return_code is 1 and the tip is non-empty; failures
                // are ignored and the label keeps its plain rejection text.
                if (photoReason.getReturn_code() == 1){
                    if (!TextUtils.isEmpty(photoReason.getData().getAppTip())){
                        // Posted to the UI thread so the view is touched from the main thread
                        // whatever thread the listener runs on.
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
            getPremission();
        }
    }

    /**
     * 判断是否可上传
     *
     * @param studentID 学生id
     */
    public void isCanUpPic(String studentID) {
        RequestCenter.GetIsStuImgByStuId(studentID, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                IsCanUpModel stuImgReSuccinctModel = (IsCanUpModel) responseObj;
                // Result "0" continues to the permission request; any other code shows the
                // server's data text as a toast and stops there.
                if (stuImgReSuccinctModel.getResultCode().equals("0")) {
                    getPremission();
                } else {
                    showToast(stuImgReSuccinctModel.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    private void photo(String stuId) {
        // Example: the current millisecond count becomes the file name, as in
        // <root><part>1712345678901.JPEG, so captures made in different milliseconds never share a
        // name.
        String pathOne = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;
        File file = new File(pathOne);
        // mkdirs also creates any missing parent folders, so the camera screen gets a folder that
        // exists.
        if (!file.exists()) {
            file.mkdirs();
        }
        path = new File(pathOne
                + System.currentTimeMillis()
                + ".JPEG").getPath();
        Intent intent = new Intent(this, TeacherChildCameraPhotoActivity.class);
        intent.putExtra("url", path);
        intent.putExtra("stuId", stuId);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("onlyCode", onlyCode);
        startActivity(intent);
        // This screen is closed, so going back from the camera does not return here.
        finish();
    }

    public void getPremission() {
        RxPermissions rxPermissions = new RxPermissions(TeacherOrChildChongXinCaiJiActivity.this);
        // RxPermissions emits a single true only when all three permissions are granted; one
        // denial gives false.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            photo(stuid);
                        } else {
                            // Any denial sends the user to the app's settings page so the
                            // permissions can be enabled by hand.
                            toSelfSetting();
                        }
                    }
                });
    }

    /**
     * 跳转到设置界面
     */
    public void toSelfSetting() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI with this app's package name opens the details page for this app only.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

}
