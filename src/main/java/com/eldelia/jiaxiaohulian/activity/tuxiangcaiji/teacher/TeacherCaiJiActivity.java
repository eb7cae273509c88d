/*
 * Starts a teacher's photo capture. The capture button calls QianMingDialogHelper.checkSignature,
 * and the signature listener registered in initSetData then calls getPremission. That requests
 * camera and storage permissions through RxPermissions. If they are granted, photo creates the
 * photo folder and opens TeacherCameraPhotoActivity with the path of a new JPEG named by
 * timestamp; if not, the app's system settings page opens.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.permissions.RxPermissions;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.utils.FileUtils;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.QianMingDialogHelper;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * First photo capture of a teacher (no photo stored yet): after the consent signature and the camera
 * permission, the camera screen takes the picture to a new file under the app's photo folder.
 */
public class TeacherCaiJiActivity extends BaseActivity implements View.OnClickListener {

    private Button ciji_bt;
    private ImageView iv_back_stuqingjialist;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_teachercaiji);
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
        ciji_bt = findViewById(R.id.ciji_bt);
        iv_back_stuqingjialist = findViewById(R.id.iv_back_stuqingjialist);
    }

    @Override
    public void initSetListener() {
        ciji_bt.setOnClickListener(this);
        iv_back_stuqingjialist.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // Registered before any click can happen, so that a finished signature check leads on to
        // the permission request.
        QianMingDialogHelper.setOnSignatureListener(this::getPremission);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_stuqingjialist) {
            finish();
        } else if (v == ciji_bt) {
            QianMingDialogHelper.checkSignature(this);
        }
    }

    private void photo() {
        // No separators are added here: dir is the root and SDPATH_PART joined as plain text, and
        // the file name is later appended to it the same way.
        String dir = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;
        // mkdirs returns false both on failure and when the folder already exists; the result is
        // ignored, and the camera screen gets the path either way.
        new File(dir).mkdirs();
        Intent intent = new Intent(this, TeacherCameraPhotoActivity.class);
        // Only the path is passed and the file is not created here; at 12345 ms the path becomes
        // dir followed by 12345.JPEG.
        intent.putExtra("url", new File(dir + System.currentTimeMillis() + ".JPEG").getPath());
        startActivity(intent);
    }

    public void getPremission() {
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        // RxPermissions.request gives one combined result, true only when every
                        // listed permission is granted.
                        if (granted) {
                            photo();
                        } else {
                            toSelfSetting();
                        }
                    }
                });
    }

    public void toSelfSetting() {
        // Opens this app's details page in system settings, where denied permissions can be
        // granted; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
}
