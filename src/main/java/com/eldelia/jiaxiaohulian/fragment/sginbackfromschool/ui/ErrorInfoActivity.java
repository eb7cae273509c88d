/*
 * Shows one student's sign-record exception, taken from the launching intent's extras, and lets
 * the user phone the student's parent. A tap on the contact button shows progress and calls
 * GetParentMobile, which asks the server for the parent's number and stores it in phoneNum.
 * requestCallPhone then dials at once if CALL_PHONE is already granted. Otherwise it asks for the
 * permission, and the grant comes back through onRequestPermissionsResult to onPermissionsGranted.
 * Because of this, phoneNum must be set before callPhone runs, on either path.
 */
package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.LianXiParentModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;

import java.io.UnsupportedEncodingException;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ErrorInfoActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private Button lianxijiazhanginfo_btn;
    private TextView name_errorinfo_tv, startime_tv, endTime_tv, qingkuanginfo_tv;
    private String stuid, schoolid, name, infoType, startTime, endTime, phoneNum;
    private ImageView iv_back_errorinfoback;

    @Override
    public void initSetContentView() {
        // The window feature must be requested before setContentView; Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_errorinfo);
        // titleBarMarginTop pushes the rl_title view below the status bar so the full-screen
        // layout does not draw the title under it.
        ImmersionBar.with(this).
                statusBarDarkFont(true).
                navigationBarDarkIcon(true).
                statusBarColor(R.color.white).
                titleBarMarginTop(R.id.rl_title).
                init();
    }

    @Override
    public void initBindWidget() {
        lianxijiazhanginfo_btn = (Button) findViewById(R.id.lianxijiazhanginfo_btn);
        name_errorinfo_tv = (TextView) findViewById(R.id.name_errorinfo_tv);
        startime_tv = (TextView) findViewById(R.id.startime_tv);
        endTime_tv = (TextView) findViewById(R.id.endTime_tv);
        qingkuanginfo_tv = (TextView) findViewById(R.id.qingkuanginfo_tv);
        iv_back_errorinfoback = (ImageView) findViewById(R.id.iv_back_errorinfoback);
    }

    @Override
    public void initSetListener() {
        iv_back_errorinfoback.setOnClickListener(this);
        lianxijiazhanginfo_btn.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // The launching intent must carry extras, because getExtras returns null otherwise and the
        // next line would throw. "stuname" fills the name view and "remark" fills the situation
        // text.
        Bundle bundle = getIntent().getExtras();
        stuid = bundle.getString("stuid");
        schoolid = bundle.getString("schoolid");
        name = bundle.getString("stuname");
        infoType = bundle.getString("remark");
        startTime = bundle.getString("leavestartime");
        endTime = bundle.getString("leaveendtime");
        startime_tv.setText(startTime);
        endTime_tv.setText(endTime);
        name_errorinfo_tv.setText(name);
        qingkuanginfo_tv.setText(infoType);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_errorinfoback) {
            finish();
        }
        if (v == lianxijiazhanginfo_btn) {
            showProgress();
            // stuid and schoolid come from the extras read in initSetData, so this relies on that
            // having run.
            GetParentMobile(stuid, schoolid);
        }

    }

    /**
     * 联系家长
     */
    public void GetParentMobile(String stuId, String schoolId) {
        RequestCenter.GetParentMobile(stuId, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                // The progress shown by onClick is hidden on every response. A result code other
                // than "0" leaves the screen unchanged with no message.
                LianXiParentModel lianXiParentModel = (LianXiParentModel) responseObj;
                hideProgress();
                if (lianXiParentModel.getResultCode().equals("0")) {
                    if (lianXiParentModel.getData().size() > 0) {
                        // Only the first entry's username is used as the number to dial, trimmed
                        // of spaces. For example, with two parents returned, only the first is
                        // called.
                        phoneNum = lianXiParentModel.getData().get(0).getUsername().trim();
                        requestCallPhone();
                    } else {
                        showToast("暂无电话！");
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                showToast("出了一点小问题，请稍候重试！");
            }
        });
    }

    private void requestCallPhone() {
        // 动态请求拨打电话权限
        String sd = Manifest.permission.CALL_PHONE;
        if (EasyPermissions.hasPermissions(this, sd)) {
            callPhone();
        } else {
            // 1001 is the request code that onPermissionsGranted checks. The rationale text is
            // shown before the system dialog.
            EasyPermissions.requestPermissions(this, "因为功能需要，需要使用相关权限，请允许", 1001, sd);
        }
    }

    /**
     * Both callers reach this only after CALL_PHONE is known to be granted, which is why the lint
     * check is suppressed. ACTION_CALL places the call directly rather than opening the dialer.
     */
    @SuppressLint("MissingPermission")
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions splits the result and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //把申请权限的回调交由EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (1001 == requestCode) {
            callPhone();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Runs for any denied request code and only shows guidance; no call is made.
        showToast("权限被拒绝，可在设置-应用-示例应用中打开通话权限");
    }
}
