/*
 * Shows the student's current photo with its review state and lets the parent start a new capture.
 * initSetData loads the credentials and student id, and registers the listener that
 * QianMingDialogHelper calls back. onResume reloads the photo and state each time the screen
 * returns, so a new upload appears after the camera flow. The retake button goes through
 * QianMingDialogHelper.checkSignature; its callback asks the server whether an upload is allowed,
 * requests camera and storage permissions and opens ParentCameraPhotoActivity with a new file
 * path. If permission is refused, the user is sent to the app's system settings page.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.QianMingDialogHelper;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.PhotoReason;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;

public class ParentChongXinCaiJiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_stuqingjialist;
    private Button chongxin_bt;
    private String type;
    private String userId;
    private String token;
    private AuthData authData;
    private String stuid;
    private ImageView image;
    private TextView tvState;
    private String headurl;
    /**
     * Path of the photo file handed to the camera screen; set by photo().
     */
    private String path;

    private String key;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_parentchongxincaiji);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white) //改变状态栏颜色
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        iv_back_stuqingjialist = findViewById(R.id.iv_back_stuqingjialist);
        chongxin_bt = findViewById(R.id.chongxin_bt);
        image = findViewById(R.id.image);
        tvState = findViewById(R.id.text_state);
    }

    @Override
    public void initSetListener() {
        iv_back_stuqingjialist.setOnClickListener(this);
        chongxin_bt.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(this).getAuthorization();
        type = authData.getRole();
        userId = authData.getUserId();
        token = authData.getToken();
        // Student id saved under "stuId"; it defaults to an empty string when nothing is stored.
        stuid = SharepreferenceUtils.getString(ParentChongXinCaiJiActivity.this, "stuId", "");

        // The retake flow goes on only from this callback, using the stuid read above.
        QianMingDialogHelper.setOnSignatureListener(() -> {
            isCanUpPic(stuid);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the photo and state update after returning from the camera
        // screen.
        getStuImag();
    }

    public void getStuImag() {
        RequestCenter.GetStuInfoimage(userId, token, stuid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) throws UnsupportedEncodingException, ParseException {
                ParentImageState parentImageState = (ParentImageState) obj;
                // Only result code "0" updates the view; any other code leaves the current image
                // and text unchanged.
                if (parentImageState.getResultCode().equals("0")) {
                    String imageUrl = parentImageState.getData().getImageUrl();
                    Log.i(TAG, "头像：" + imageUrl);
                    // The haizi image is shown while loading and on error; ALL caches both the
                    // original and the resized image on disk.
                    Glide.with(ParentChongXinCaiJiActivity.this)
                            .load(parentImageState.getData().getImageUrl())
                            .error(R.mipmap.haizi)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.haizi)
                            .into(image);

                    String imagestate = parentImageState.getData().getImagestate();
                    // The state text is made visible only when a state comes back; values other
                    // than "0", "1" and "-1" leave its text unchanged.
                    if (imagestate != null) {
                        tvState.setVisibility(View.VISIBLE);

                        switch (imagestate) {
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
                                // For a rejected photo, the reason is fetched and appended under
                                // the status text.
                                getPhotoReason();
                                break;
                        }
                    }

                }
            }

            @Override
            public void onFailure(Object obj) {

            }
        });

    }

    private void getPhotoReason() {
        RequestCenter.getPhotoReason("0", stuid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                PhotoReason photoReason = (PhotoReason) obj;
                // Appends only when return_code is 1 and the tip is non-empty; the append is
                // posted with runOnUiThread so the view is changed on the main thread.
                if (photoReason.getReturn_code() == 1 && !TextUtils.isEmpty(photoReason.getData().getAppTip())) {
                    runOnUiThread(() -> tvState.append("\n原因：" + photoReason.getData().getAppTip()));
                }
            }

            @Override
            public void onFailure(Object obj) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_stuqingjialist) {
            finish();
        }
        if (v == chongxin_bt) {
            // The button does not open the camera directly; the camera opens only after the
            // callback registered in initSetData is invoked.
            QianMingDialogHelper.checkSignature(this);
        }
    }

    public void isCanUpPic(String stuId) {
        RequestCenter.GetIsStuImgByStuId(stuId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                IsCanUpModel canUpModel = (IsCanUpModel) obj;
                // "0" means an upload is allowed; otherwise the server's data text is shown as a
                // toast.
                if (canUpModel.getResultCode().equals("0")) {
                    getPremission();
                } else {
                    showToast(canUpModel.getData());
                }
            }

            @Override
            public void onFailure(Object obj) {

            }
        });
    }

    //调用相机
    private void photo(String stuId) {
        // Each capture gets a new file named from the current time in milliseconds, inside a
        // folder that is created if it does not exist.
        String dirpath = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;
        File file = new File(dirpath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File photo = new File(dirpath + System.currentTimeMillis() + ".JPEG");
        path = photo.getPath();
        Intent intent = new Intent(this, ParentCameraPhotoActivity.class);
        // The "url" extra is required by ParentCameraPhotoActivity; the activity is started
        // without a request code, so the result codes it sets do not come back here.
        intent.putExtra("url", path);
        intent.putExtra("stuId",stuId);
        startActivity(intent);
    }


    public void getPremission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits true only when all three permissions are granted.
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    photo(stuid);
                } else {
                    toSelfSetting();
                }
            }
        });


    }

    //去应用详情页开启权限
    public void toSelfSetting() {
        Intent intent = new Intent();
        // NEW_TASK opens the system app-details page for this package, where the user can grant
        // the permissions by hand.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

}
