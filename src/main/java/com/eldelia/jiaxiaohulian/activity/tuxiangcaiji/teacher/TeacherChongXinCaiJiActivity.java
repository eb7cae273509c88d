/*
 * Shows a teacher's earlier photo with its review status and lets the teacher take it again.
 * initSetData reads the user id from stored authorization and turns the "imagestate" extra into a
 * coloured status line. For a rejected photo it also fetches the reason and appends it. onResume
 * loads the "imageurl" extra into the image view. The retake button goes through
 * QianMingDialogHelper, whose signature listener is getPremission; that requests permissions and
 * then opens the camera screen or the app's settings page. initBindWidget must run before
 * initSetData, because tvState is used there.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.QianMingDialogHelper;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.PhotoReason;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Random;

public class TeacherChongXinCaiJiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_stuqingjialist;
    private ImageView image;
    private Button chongxin_bt;
    private TextView tvState;
    /**
     * Path for the next photo, set in photo() and passed to the camera screen as the "url" extra.
     */
    private String path;
    private String key;
    private String headurl;
    private AuthData authData;
    private String userId;
    private String type;
    private String imageUrl;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_chongxincaiji);
        ImmersionBar.with(this).statusBarDarkFont(true) //改变状态栏文字颜色
                .navigationBarDarkIcon(true) //改变导航栏图标颜色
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
        SharepreferenceUtils authorization = new SharepreferenceUtils(this);
        authData = authorization.getAuthorization();
        type = authData.getRole();
        userId = authData.getUserId();

        int state = 0;
        String imagestate = getIntent().getStringExtra("imagestate");
        imageUrl = getIntent().getStringExtra("imageurl");
        if (imagestate != null) {
            tvState.setVisibility(View.VISIBLE);
        }
        // A null extra is switched on as "" because a switch on a null String throws
        // NullPointerException. "0" maps to 1 (under review, blue), "1" to 2 (approved, green) and
        // "-1" to 3 (rejected, red, reason fetched). Any other value leaves state at 0, so no case
        // below runs and tvState keeps its layout text. It is still made visible when the extra is
        // non-null.
        switch (imagestate == null ? "" : imagestate) {
            case "0":
                state = 1;
                break;
            case "1":
                state = 2;
                break;
            case "-1":
                state = 3;
                break;
        }
        switch (state) {
            case 1:
                //认证中
                tvState.setTextColor(Color.BLUE);
                tvState.setText("审核中，请耐心等待审核");

                break;
            case 2:
                //审核成功
                tvState.setTextColor(Color.GREEN);
                tvState.setText("审核通过");
                break;
            case 3:
                //审核失败
                tvState.setTextColor(Color.RED);
                tvState.setText("审核未通过，请重新采集");
                getPhotoReason();
                break;
        }

        // Registers getPremission as the static signature callback, so the permission and camera
        // steps follow the signature check that the retake button starts.
        QianMingDialogHelper.setOnSignatureListener(this::getPremission);


    }

    private void getPhotoReason() {
        // Only return code 1 with a non-empty app tip changes the screen; failures are ignored.
        RequestCenter.getPhotoReason("1", userId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                PhotoReason photoReason = (PhotoReason) responseObj;
                if (photoReason.getReturn_code() == 1){
                    String appTip = photoReason.getData().getAppTip();
                    if (!TextUtils.isEmpty(appTip)){
                        // The callback's thread is not guaranteed to be the UI thread, so the
                        // append is posted to it. It adds a second line under the rejected text
                        // set in initSetData.
                        runOnUiThread(() -> tvState.append("\n原因："+photoReason.getData().getAppTip()));
                    }
                }



            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        key = "headerImage/jxhl/xkjy" + userId + ".jpeg";

        String random = String.valueOf(new Random().nextInt(99999999));
        // Because an error drawable is set, a null or failing imageUrl shows the teachermo image.
        // DiskCacheStrategy.ALL lets later visits reuse the cached copy.
        Glide.with(this)
                .load(imageUrl)
                .error(R.mipmap.teachermo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.teachermo)
                .into(image);

    }


    @Override
    public void onClick(View v) {
        if (v == iv_back_stuqingjialist) {
            finish();
        }

        if (v == chongxin_bt) {
            // The permission and camera steps are reached through the listener set in initSetData,
            // not from this click directly.
            QianMingDialogHelper.checkSignature(this);
        }

    }

    public void isCanUpPic(String classid) {

        // Result code "0" goes straight to the permission request. Any other code shows the
        // server's data text as a toast, and network failures are silent.
        RequestCenter.GetIsStuImgByStuId(classid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                IsCanUpModel result = (IsCanUpModel) responseObj;
                if (result.getResultCode().equals("0")) {
                    getPremission();
                } else {
                    showToast(result.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });

    }

    //拍照
    private void photo() {
        // Creates the photo folder if it is absent. The file itself is not created here, only its
        // name from the current time in milliseconds (for example <millis>.JPEG), so each call
        // gets a new path.
        String pathstr = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;
        File pathfile = new File(pathstr);
        if (!pathfile.exists()) {
            pathfile.mkdirs();
        }

        File cameraFile = new File(pathstr + System.currentTimeMillis() + ".JPEG");
        path = cameraFile.getPath();

        Intent intent = new Intent(this, TeacherCameraPhotoActivity.class);
        intent.putExtra("url", path);
        startActivity(intent);
    }

    /*
     * 获取拍照权限
     * */
    public void getPremission() {
        // RxPermissions emits one Boolean that is true only if all three permissions are granted.
        // A single denial leads to the settings page instead of the camera.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    photo();
                                } else {
                                    toSelfSetting();
                                }
                            }
                        });
    }


    /**
     * 申请权限失败，去开启权限
     */
    public void toSelfSetting() {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK opens the app-details settings screen in its own task. The
        // package URI selects this app's page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

}
