/*
 * Runs a camera preview that takes one photo, writes its bytes to the file path given in the "url"
 * extra and then opens ParentCaiJianActivity on that file. initSetData reads the path and records
 * the screen size, then builds the Camera wrapper over the SurfaceView and attaches the focus and
 * capture callbacks. onResume opens the camera and onPause releases it, so the preview exists only
 * while this screen is in front. A shutter tap hides the controls and shows a progress dialog; the
 * capture listener then saves the file and either moves on or restores the controls for a retake.
 * Result codes set here are 1001 on camera errors, 1 or 1000 from save and 0 from back.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.baiduface.camera.Camera;
import com.eldelia.jiaxiaohulian.baiduface.camera.CustomProgressDialog;
import com.eldelia.jiaxiaohulian.baiduface.camera.CustomRotateAnim;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ParentCameraPhotoActivity extends BaseActivity implements View.OnClickListener{
    private ImageView flashAction;
    private ImageView cameraAction;
    private ImageView changeCameraAction;
    private ImageView camera_pic;
    private SurfaceView surfaceView;
    private RelativeLayout bottom_paizhao;
    private Camera mCamera;
    /**
     * Set in pixels by screenSize during initSetData; being static, they hold the values from
     * whichever instance ran it last.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    /**
     * Raw screen coordinates of the last ACTION_DOWN that triggered a focus request; written only
     * in onTouchEvent.
     */
    private float mStartX = 0;
    private float mStartY = 0;
    private TextView cancel;
    private CustomProgressDialog dialogg;
    private String imgUrl;
    /**
     * Bytes from the most recent capture, kept alongside the file that is written from them.
     */
    private byte[] imageBytes;
    /**
     * Cache for the display density: a value of zero or less means it has not been read yet, and
     * getDensity fills it on first use.
     */
    private float density = -1;
    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_cameratuxiang);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.black) //改变状态栏颜色
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        cancel = findViewById(R.id.cancel);
    }

    @Override
    public void initSetListener() {
        cancel.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // The capture needs a target path, so a missing "url" extra is logged and the activity is
        // finished.
        if (getIntent().hasExtra("url")) {
            imgUrl = getIntent().getStringExtra("url");
        } else {
            Log.e(getClass().getName(), "请指定图片存储位置！");
            finish();
        }
        // initView must run before initListener, because the listeners are attached to mCamera and
        // to views that initView creates; both must be done before onResume opens the camera.
        screenSize();
        initView();
        initListener();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened on every resume; if that fails, the caller receives result 1001 and
        // the screen closes.
        try {
            mCamera.openCamera();
        } catch (Exception e) {
            e.printStackTrace();
            setResult(1001);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on pause so it is not held while the screen is hidden; onResume
        // opens it again.
        try {
            mCamera.cancle();
        } catch (Exception e) {
            e.printStackTrace();
            setResult(1001);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView(){
        dialogg = new CustomProgressDialog(this);
        surfaceView = (SurfaceView) findViewById(R.id.show_camera);
        mCamera = new Camera(this);
        // The preview is drawn into this SurfaceView's holder, which must be set before openCamera
        // is called in onResume.
        mCamera.setmHolder(surfaceView.getHolder());
        flashAction = (ImageView) findViewById(R.id.flash_btn);
        cameraAction = (ImageView) findViewById(R.id.camera_btn);
        changeCameraAction = (ImageView) findViewById(R.id.change_camera);
        camera_pic = (ImageView) findViewById(R.id.camera_pic);
        bottom_paizhao = (RelativeLayout) findViewById(R.id.bottom_paizhao);
    }
    private void initListener(){
        flashAction.setOnClickListener(this);
        cameraAction.setOnClickListener(this);
        changeCameraAction.setOnClickListener(this);
        mCamera.setCallback(new MyAutoFocusCallback());
        // Capture callback: the flash is reset and the progress dialog closed before writing. Only
        // a successful write moves on to the crop screen. If the write fails, a message shows, the
        // camera is reopened and the controls hidden at capture are shown again for a retake.
        mCamera.setListener((bitmap, bytes) -> {
            imageBytes = bytes;
            offFlash();
            dialogg.cancel();
            if (createFileWithByte(bytes,imgUrl)) {
                Intent intent = new Intent(ParentCameraPhotoActivity.this, ParentCaiJianActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("imgUrl",imgUrl);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                showToast("照片保存失败，请重拍");
                // The View overload is used because it also hides camera_pic, which was handed to
                // getPicture at capture time, as well as showing the controls again.
                anew(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the screen without setting a result.
        if (v == cancel) {
            finish();
        }

        if (flashAction == v) {
            // The tag stores the current flash state as "off" or "on", so the button must carry a
            // tag before its first tap; offFlash and onFlash change it only after the hardware
            // call succeeds.
            if (flashAction.getTag().toString().equals("off")) {
                onFlash();
            } else {
                offFlash();
            }
        } else if (cameraAction == v) {
            // The captured image comes back through the listener set in initListener; the controls
            // hidden below stay hidden until a retake restores them.
            mCamera.getPicture(camera_pic);
            startAnimationCamera();
            dialogg.show();
            bottom_paizhao.setVisibility(View.GONE);
            flashAction.setVisibility(View.GONE);
        } else if (changeCameraAction == v) {
            // Flash is switched off and its icon reset before switching, so the other camera
            // starts with the flash shown as off.
            offFlash();
            mCamera.cameraChange();
        }
    }

    private void offFlash(){
        // If setFlashModel returns false, the tag and icon are left as they were, so they keep
        // matching the last state that took effect.
        boolean flashResult =  mCamera.setFlashModel(false);
        if (flashResult){
            flashAction.setTag("off");
            flashAction.setImageResource(R.drawable.ic_action_flash_off);
        }
    }
    private void onFlash(){
        boolean flashResult =  mCamera.setFlashModel(true);
        if (flashResult){
            flashAction.setTag("on");
            flashAction.setImageResource(R.drawable.ic_action_flash_on);
        }
    }
    //重拍
    public void anew(View v) {
        try {
            mCamera.openCamera();
        } catch (Exception e) {
            e.printStackTrace();
            setResult(1001);
            finish();
        }
        camera_pic.setVisibility(View.GONE);
        bottom_paizhao.setVisibility(View.VISIBLE);
        flashAction.setVisibility(View.VISIBLE);
    }
    /**
     * Same as anew(View), except that camera_pic keeps its current visibility.
     */
    public void anew() {
        try {
            mCamera.openCamera();
        } catch (Exception e) {
            e.printStackTrace();
            setResult(1001);
            finish();
        }
        bottom_paizhao.setVisibility(View.VISIBLE);
        flashAction.setVisibility(View.VISIBLE);
    }
    //  确认
    public void save(View v) {
        // Reports 1 when a file exists at the target path and 1000 when it does not, then closes
        // in both cases.
        File a = new File(imgUrl);
        if (a.exists()) {
            setResult(1);
        } else {
            setResult(1000);
        }
        finish();
    }
    //  触摸屏幕重新聚焦
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN starts a focus request, and only while the wrapper's mCamera field is
        // non-null, meaning the camera is open.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mCamera.mCamera != null) {
                mCamera.onFocus(event.getX(), event.getY());
                mStartX = event.getRawX();
                mStartY = event.getRawY();
            }
        }
        return super.onTouchEvent(event);
    }

    private class MyAutoFocusCallback implements android.hardware.Camera.AutoFocusCallback {
        @Override
        public void onAutoFocus(boolean success, android.hardware.Camera camera) {
            // After a successful focus the wrapper's focus mode is set again; a failed focus does
            // nothing.
            if (success) {
                mCamera.setFocusModel();
            }
        }
    }


    //图片保存
    private boolean createFileWithByte(byte[] bytes,String imgUrl) {
        // Creates any missing parent folders, replaces an existing file with the full byte array
        // and returns true; any exception is printed and gives false.
        File file = new File(imgUrl);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    //后退
    public void onBackAction(View view) {
        // Back reports result 0 before closing.
        setResult(0);
        finish();
    }
    private void startAnimationCamera() {
        // A 100 ms shutter animation that runs once: the icon switches to the pressed image when
        // it starts and back to the normal image when it ends.
        CustomRotateAnim a = CustomRotateAnim.getCustomRotateAnim();
        a.setDuration(100);
        a.setRepeatCount(0);
        a.setInterpolator(new AccelerateInterpolator());
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
                cameraAction.setImageResource(R.drawable.ic_action_camera_pas);
            }

            @Override
            public void onAnimationRepeat(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                cameraAction.setImageResource(R.drawable.ic_action_camera);
            }
        });
        cameraAction.startAnimation(a);
    }

    /**
     * Only the pixel width and height are stored from here; the density is read separately by
     * getDensity.
     */
    private void screenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which truncates
     * to 28.
     */
    public int dip2px(float dpValue) {
        final float scale = getDensity();
        return (int) (dpValue * scale + 0.5f);
    }
    public float getDensity() {
        if (density <= 0) {
            density = getResources().getDisplayMetrics().density;
        }
        return density;
    }

}
