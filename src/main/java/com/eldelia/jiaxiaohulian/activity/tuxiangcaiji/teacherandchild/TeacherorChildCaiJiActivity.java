/*
 * Shows the review state of a face photo passed in the launch extras and, for a rejected photo,
 * appends the server's reason under it. Pressing the capture button shows a warning dialog, then
 * requests camera and storage permissions, then opens TeacherChildCameraPhotoActivity with a new
 * timestamped JPEG path and the ids it received, and closes this screen. The ids read in
 * initSetData are kept in fields until photo() forwards them. initBindWidget must run before
 * initSetListener and initSetData, because both use the bound views.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.permissions.RxPermissions;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.utils.FileUtils;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.PhotoReason;
import com.eldelia.jiaxiaohulian.network.RequestCenter;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 *  场景：教师和学生第一次进入采集模块。包含照片审核未通过重新采集
 */
public class TeacherorChildCaiJiActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Back arrow; tapping it finishes the activity.
     */
    private ImageView iv_back_stuqingjialist;
    private Button ciji_bt;
    /**
     * Copied from the launch extras in initSetData and passed on unchanged to the camera screen;
     * stuid also keys the rejection-reason request.
     */
    private String stuid, teaid, schoolId, onlyCode;
    /**
     * Path of the target JPEG built in photo(); it is only passed on through the intent.
     */
    private String path;
    /**
     * text and text1 hold the instruction lines, which are replaced with teacher wording when a
     * teacher id is present; tvState shows the review status.
     */
    private TextView text, text1, tvState;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_teachercaiji);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)  //设置状态栏文字颜色是否为深色
                .navigationBarDarkIcon(true)  //设置导航栏图标是否为深色
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        // Registers this screen with the App instance's activity list.
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        ciji_bt = findViewById(R.id.ciji_bt);
        iv_back_stuqingjialist = findViewById(R.id.iv_back_stuqingjialist);
        text = findViewById(R.id.text);
        text1 = findViewById(R.id.text1);
        tvState = findViewById(R.id.tv_caiji_state);
    }

    @Override
    public void initSetListener() {
        ciji_bt.setOnClickListener(this);
        iv_back_stuqingjialist.setOnClickListener(this);

    }

    @Override
    public void initSetData() {
        // If there are no extras, no ids are set, the status view keeps its layout visibility, and
        // teaid stays null, so the teacher wording is not applied.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            stuid = bundle.getString("stuId");
            teaid = bundle.getString("teaId");
            schoolId = bundle.getString("schoolId");
            onlyCode = bundle.getString("onlyCode");
            String state = bundle.getString("state");
            tvState.setVisibility(View.VISIBLE);
            // "0" shows the pending text in blue, "1" the approved text in green, and "-1" the
            // rejected text in red plus a reason lookup; any other value leaves the status visible
            // but empty.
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

                    // Runs after setText so that the reason appended later lands under the
                    // rejection message.
                    getPhotoReason();
                    break;
            }
        }

        // A non-empty teacher id switches the instructions to teacher wording; otherwise the
        // layout's default text stays.
        if (!TextUtils.isEmpty(teaid)) {
            text.setText("请遵照要求拍摄教师本人面部照片");
            text1.setText("否则会导致教师在学校出入校等场景无法正常使用！");
        }

    }

    /**
     * Requests the rejection reason with type "0" and the student id. When return_code is 1 and
     * the app tip is non-empty, the tip is appended as a new reason line; on failure the status
     * simply shows without a reason.
     */
    private void getPhotoReason() {
        RequestCenter.getPhotoReason("0", stuid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                PhotoReason photoReason = (PhotoReason) responseObj;
                if (photoReason.getReturn_code() == 1) {
                    if (!TextUtils.isEmpty(photoReason.getData().getAppTip())) {
                        // The view update is posted with runOnUiThread, so it runs on the main
                        // thread whichever thread delivers the callback.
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
        if (v == ciji_bt) {
            // The warning comes before any permission request; its negative button closes the
            // screen.
            showWarnTip();
        }

    }

    private void showWarnTip() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.caiji_warn)
                .setPositiveButton("我已知晓", (dialog, which) -> getPremission())
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> finish())
                .show();
    }

    //拍照
    private void photo() {
        // Photos go into a fixed subfolder under FileUtils' root, which is created together with
        // any missing parents.
        String fileDir = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;
        File file = new File(fileDir);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }
        // The name is the current time in milliseconds plus ".JPEG", so each capture gets a new
        // name; only the path is built here, and no file is written.
        String URL = fileDir + System.currentTimeMillis() + ".JPEG";
        File pictureFile = new File(URL);
        path = pictureFile.getPath();
        // Sends the path and all four ids; finish() then removes this screen, so going back from
        // the camera skips it.
        Intent intent = new Intent(this, TeacherChildCameraPhotoActivity.class);
        intent.putExtra("url", path);
        intent.putExtra("stuId", stuid);
        intent.putExtra("teaId", teaid);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("onlyCode", onlyCode);
        startActivity(intent);
        finish();
    }

    public void getPremission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean that is true only if all three permissions are granted;
        // false leads to the settings page instead of the camera.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    photo();
                } else {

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
