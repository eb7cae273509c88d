/*
 * Screen with two entry actions: the scan button opens QRcodeActivity, and the record button opens
 * a web page in X5WebViewNoCacheActivity whose query carries the signed-in user's role, school, id
 * and token. Each time the screen becomes visible it checks the camera and storage permissions and
 * asks through EasyPermissions for any that are missing, so the scanner screen usually opens with
 * the camera already allowed.
 */
package com.eldelia.jiaxiaohulian.activity.ruxiaoyuan;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.X5WebViewNoCacheActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ParentToSchoolActivity extends BaseActivity {

    private ImageView ivBack;
    private ConstraintLayout btnScan;
    private ConstraintLayout btnRecord;
    private final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    @Override
    public void initBindWidget() {
        // These lookups return the views only after the layout from initSetContentView has been
        // set on the activity.
        ivBack = findViewById(R.id.imageView3);
        btnScan = findViewById(R.id.cl_toschool_scan);
        btnRecord = findViewById(R.id.cl_toschool_record);
    }

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_parenttoschool);
        App.getInstance().addActivity(ParentToSchoolActivity.this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initSetListener() {
        ivBack.setOnClickListener(v -> finish());
        btnScan.setOnClickListener(v -> {
            startActivity(new Intent(this, QRcodeActivity.class));
        });
        btnRecord.setOnClickListener(v -> toWebActivity());
    }

    @Override
    public void initSetData() {

    }

    private void toWebActivity() {
        Intent intent = new Intent(this, X5WebViewNoCacheActivity.class);
        // Role, userId and token come from the stored authorization, while schoolId is read from a
        // separate preference key and becomes an empty string when absent, giving for example
        // "&schoolId=&userId=...".
        AuthData userData = new SharepreferenceUtils(this).getAuthorization();
        intent.putExtra("extra_url", "https://h5s.campus-portal.example/yy/ruxiaochaxunjilu/index.html?"
                + "role=" + userData.getRole()
                + "&schoolId=" + SharepreferenceUtils.getString(this, "schoolId", "")
                + "&userId=" + userData.getUserId()
                + "&token=" + userData.getToken());
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a user who refused is asked again on returning to this screen.
        requestCodeQRCodePermissions();
    }


    /**
     * The annotation marks this method for EasyPermissions to run again once all perms for this
     * request code are granted; that second call finds every permission held and does nothing.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Asks only when at least one of the three is missing; the second argument is the
        // rationale text shown to the user.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和闪光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
