/*
 * Entry screen for taking a face photo of the student whose id is stored in preferences.
 * initSetData reads that id and registers the signature listener. A tap on the capture button runs
 * QianMingDialogHelper.checkSignature, and a recorded or newly given consent calls isCanUpPic.
 * When the server allows the upload, getPremission requests camera and storage permissions. If
 * they are granted, photo() picks a time-stamped file path and opens ParentCameraPhotoActivity
 * with it. If they are denied, the app's system settings page opens.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.permissions.RxPermissions;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.utils.FileUtils;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.personal.model.IsCanUpModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.QianMingDialogHelper;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * 采集提示
 */
public class ParentCaiJiActivity extends BaseActivity implements View.OnClickListener {

    private Button ciji_bt;
    private ImageView iv_back_stuqingjialist;
    private String path;
    private String stuid;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_parentcaiji);
        ImmersionBar
                .with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();

        // Adds this screen to the app-wide activity list; the crop screen in this flow joins the
        // same list.
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        ciji_bt = (Button) this.findViewById(R.id.ciji_bt);
        iv_back_stuqingjialist = (ImageView) this.findViewById(R.id.iv_back_stuqingjialist);
    }

    @Override
    public void initSetListener() {
        ciji_bt.setOnClickListener(this);
        iv_back_stuqingjialist.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // Falls back to an empty string when no student id is stored, and that value is still sent
        // to the server.
        stuid = SharepreferenceUtils.getString(this,"stuId","");
        // The helper keeps one static listener, so this replaces any listener set before. It has
        // to be in place before the capture button reaches checkSignature.
        QianMingDialogHelper.setOnSignatureListener(() -> isCanUpPic(stuid));
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_stuqingjialist) {
            finish();
        }

        if (v == ciji_bt) {
            QianMingDialogHelper.checkSignature(this);
        }
    }

    /**
     * 判断权限
     *
     * @param stuId
     */
    public void isCanUpPic(String stuId) {
        RequestCenter.GetIsStuImgByStuId(stuId, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
                IsCanUpModel respond = (IsCanUpModel) responseObj;
                // A result code of "0" allows capture and moves on to permissions; any other code
                // shows the server's data as a toast; a failed request shows an error toast.
                if (respond.getResultCode().equals("0")) {
                    getPremission();
                } else {
                    showToast(respond.getData());
                }
            }

            @Override
            public void onFailure(Object responseObj) {
                showToast("网络请求失败，请稍后重试");
            }
        });
    }

    private void photo() {
        // Only a path is chosen here. The camera screen receives it as the "url" extra, and no
        // file is created yet. The millisecond time stamp gives every capture a new file name.
        String dir = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;
        File appDir = new File(dir);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(dir + System.currentTimeMillis() + ".JPEG");
        path = file.getPath();

        Intent intent = new Intent(this, ParentCameraPhotoActivity.class);
        intent.putExtra("url", path);
        startActivity(intent);
    }

    /**
     * 申请权限
     */
    public void getPremission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean for the whole request, and it is true only when all
        // three permissions are granted. Any denial leads to the settings page.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) { //同意后的操作
                            photo();
                        } else {  // 相机权限被拒绝
                            toSelfSetting();
                        }
                    }
                });
    }

    /**
     * 权限设置
     */
    public void toSelfSetting() {
        Intent mIntent = new Intent();
        // The package URI opens this app's details page, where the user can grant the denied
        // permissions. The new-task flag starts that settings screen in its own task.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        mIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(mIntent);
    }
}
