/*
 * Runs a live camera preview that takes one photo, writes its bytes to the path passed as the
 * "url" extra, and opens TeacherCaiJianActivity on that file. initSetData reads the path, then
 * initView creates the Camera wrapper on the preview surface and initListener wires the buttons,
 * the sensor-driven focus and the picture callback, so initView must run before initListener.
 * onResume opens the camera and onPause releases it; an exception there, or when reopening, sets
 * result 1001 and finishes. Touches and the sensor callback both focus the camera and animate the
 * focus frame.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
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
import com.eldelia.jiaxiaohulian.baiduface.camera.SensorController;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TeacherCameraPhotoActivity extends BaseActivity implements View.OnClickListener {

    private SurfaceView surfaceView;
    //相机管理器
    private Camera mCamera;
    //闪光灯按钮
    private ImageView flashAction;
    //拍照按钮
    private ImageView cameraAction;
    //切换镜头按钮
    private ImageView changeCameraAction;
    //拍照按钮所在布局
    private RelativeLayout bottom_paizhao;
    //拍摄后的照片
    private ImageView camera_pic;
    //拍摄得到的图片数据
    private byte[] imageBytes;
    //对焦标识
    private ImageView focus_img;
    //取消按钮
    private TextView cancel;
    //拍摄照片的保存地址
    private String imgUrl;
    //屏幕分辨率
    public static int SCREEN_WIDTH;
    /**
     * Screen size in pixels, filled by screenSize and shared statically.
     */
    public static int SCREEN_HEIGHT;
    /**
     * -1 marks density as not yet read; getDensity loads it on first use.
     */
    private float density = -1f;
    private CustomProgressDialog dialogg;


    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_cameratuxiang);
        //初始化沉浸式
        ImmersionBar.with(this)
                .statusBarDarkFont(true)   //状态栏字体设为深色
                .navigationBarDarkIcon(true)   //导航栏图标设为深色
                .statusBarColor(R.color.black)     //状态栏颜色
                .titleBarMarginTop(R.id.rl_title)    //解决状态栏和布局重叠问题
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        cancel = (TextView) findViewById(R.id.cancel);
        focus_img = (ImageView) findViewById(R.id.focus_img);
    }

    @Override
    public void initSetListener() {
        cancel.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // Without a "url" extra the screen logs and calls finish, but finish does not end this
        // method, so the view and camera set-up below still run.
        if (getIntent().hasExtra("url")) {
            imgUrl = getIntent().getStringExtra("url");
        } else {
            Log.e(getClass().getName(), "请指定图片存储位置！");
            finish();
        }
        screenSize();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // mCamera is created in initView; if it is still null here, the resulting exception is
            // caught like any camera failure and ends the screen with result 1001.
            mCamera.openCameraBefore();
        } catch (Exception e) {
            e.printStackTrace();
            setResult(1001);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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

    //初始化布局
    private void initView() {
        dialogg = new CustomProgressDialog(TeacherCameraPhotoActivity.this);

        //显示摄像头画面
        surfaceView = (SurfaceView) findViewById(R.id.show_camera);
        mCamera = new Camera(this);
        mCamera.setmHolder(surfaceView.getHolder());

        //闪光灯
        flashAction = (ImageView) findViewById(R.id.flash_btn);
        //拍摄按钮
        cameraAction = (ImageView) findViewById(R.id.camera_btn);
        //切换镜头按钮
        changeCameraAction = (ImageView) findViewById(R.id.change_camera);
        //拍照后显示的图像
        camera_pic = (ImageView) findViewById(R.id.camera_pic);
        bottom_paizhao = (RelativeLayout) findViewById(R.id.bottom_paizhao);
    }

    //初始化监听器
    private void initListener() {
        flashAction.setOnClickListener(this);
        cameraAction.setOnClickListener(this);
        changeCameraAction.setOnClickListener(this);

        SensorController.getInstance(this).setCameraFocusListener(() -> {
            // Sensor focus only runs while the shutter bar is visible, so nothing refocuses after
            // a shot is taken; it focuses at the preview's horizontal centre and at a point the
            // flash button's height below its vertical centre, then shows the focus frame there.
            if (mCamera != null && bottom_paizhao.getVisibility() != View.GONE) {
                int x = surfaceView.getWidth() / 2;
                int y = surfaceView.getHeight() / 2 + flashAction.getHeight();
                mCamera.onFocus(x, y);
                changeLocal(x, y);
            }
        });

        mCamera.setCallback(new MyAutoFocusCallback());
        // Called with the captured data: the flash is turned off and the progress dialog closed
        // before the bytes are written to imgUrl. A successful write passes imgUrl to the crop
        // screen and finishes; a failed one shows a message and reopens the camera through
        // anew(null), which also brings back the controls.
        mCamera.setListener((bitmap, imageBytess) -> {
            focus_img.setVisibility(View.VISIBLE);
            imageBytes = imageBytess;
            offFlash();
            dialogg.cancel();
            if (createFileWithByte(imageBytes, imgUrl)) {
                Intent intent = new Intent(TeacherCameraPhotoActivity.this, TeacherCaiJianActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("imgUrl", imgUrl);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                showToast("照片保存失败，请重拍");
                anew(null);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v == cancel) {
            finish();
        }
        // The toggle reads the button's tag, so the flash button must carry an "on" or "off" tag
        // before its first tap.
        if (flashAction == v) { // 闪光灯点击事件
            if (flashAction.getTag().toString().equals("off")) {
                onFlash();
            } else {
                offFlash();
            }
        } else if (cameraAction == v) { // 拍摄按钮点击事件
            // The shutter hides the shutter bar and flash button while the picture is taken, and
            // the sensor focus check on bottom_paizhao relies on that.
            mCamera.getPicture(camera_pic);
            startAnimationCamera();
            dialogg.show();
            bottom_paizhao.setVisibility(View.GONE);
            flashAction.setVisibility(View.GONE);
        } else if (changeCameraAction == v) { // 前后置摄像头转换事件
            offFlash();
            mCamera.cameraChange();
        }
    }

    private void offFlash() { // 关闭闪光灯
        // The tag and icon change only when setFlashModel returns true, so they keep showing the
        // last mode the camera accepted.
        if (mCamera.setFlashModel(false)) {
            flashAction.setTag("off");
            flashAction.setImageResource(R.drawable.ic_action_flash_off);
        }
    }

    private void onFlash() { // 打开闪光灯
        if (mCamera.setFlashModel(true)) {
            flashAction.setTag("on");
            flashAction.setImageResource(R.drawable.ic_action_flash_on);
        }
    }

    //重新拍摄
    public void anew(View view) {
        // Reopens the camera, hides the captured-photo preview and restores the shutter bar and
        // flash button; if opening fails, result 1001 is set and the screen finishes.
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
     * Same as anew(View) except the captured-photo preview is left as it is.
     */
    public void anew() {
        //重新打开摄像头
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

    //点击保存
    public void save(View view) {
        // Result 1 means the photo file at imgUrl exists and 1000 means it does not; the screen
        // finishes either way.
        File file = new File(imgUrl);
        if (file.exists()) {
            setResult(1);
        } else {
            setResult(1000);
        }
        finish();
    }

    //触屏对焦
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touch focus needs the inner camera object to be open; the raw screen coordinates
                // of the press are kept in mStartX and mStartY.
                if (mCamera.mCamera != null) {
                    mCamera.onFocus(event.getX(), event.getY());
                    mStartX = event.getRawX();
                    mStartY = event.getRawY();
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    //自动对焦回调
    private class MyAutoFocusCallback implements android.hardware.Camera.AutoFocusCallback {
        @Override
        public void onAutoFocus(boolean success, android.hardware.Camera camera) {
            // Only a successful auto-focus calls setFocusModel on the wrapper.
            if (success) {
                mCamera.setFocusModel();
            }
        }
    }


    //按下时的触点位置
    private float mStartX = 0;
    private float mStartY = 0;


    //在对焦位置显示对焦框
    private void changeLocal(int x, int y) {
        // The focus frame is a square reaching 20 dp each way from the point, so at density 3
        // dip2px gives 60 px and the frame spans 120 px; layout() sets its bounds directly.
        int width = dip2px(20);
        int height = dip2px(20);
        focus_img.setImageResource(R.drawable.ic_action_focus_start);
        focus_img.layout(x - width, y - height, x + width, y + height);

        startAnimationFocus();

    }


    //对焦动画
    private void startAnimationFocus() {
        // Shrinks the frame from twice its size to its own size around its centre over 500 ms;
        // clearAnimation first cancels any animation still running from an earlier focus.
        Animation scaleAnimation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                focus_img.setImageResource(R.drawable.ic_action_focus_end);
                // A background thread waits one second and then, back on the UI thread, lays the
                // frame out at zero size to hide it without changing its visibility.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    focus_img.layout(0, 0, 0, 0);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(0);
        focus_img.clearAnimation();
        focus_img.startAnimation(scaleAnimation);
    }

    /**
     * Creates missing parent directories and replaces any existing file; any exception while
     * writing returns false, which the picture callback treats as a failed save.
     */
    private boolean createFileWithByte(byte[] bytes, String fileName) {
        File file = new File(fileName);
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
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public void onBackAction(View v) {
        // Result 0 marks leaving by the back action, apart from 1 and 1000 from save and 1001 from
        // camera failures.
        setResult(0);
        finish();
    }


    //拍照的动画效果
    private void startAnimationCamera() {
        // A 100 ms rotation of the shutter icon; the pressed icon shows while it runs and the
        // normal icon returns when it ends.
        CustomRotateAnim customRotateAnim = CustomRotateAnim.getCustomRotateAnim();
        customRotateAnim.setDuration(100);
        customRotateAnim.setRepeatCount(0);
        customRotateAnim.setInterpolator(new AccelerateInterpolator());
        customRotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                cameraAction.setImageResource(R.drawable.ic_action_camera_pas);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cameraAction.setImageResource(R.drawable.ic_action_camera);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        cameraAction.startAnimation(customRotateAnim);
    }

    //获取屏幕分辨率
    private void screenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
    }

    public int dip2px(float dipValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 20 dp at density 2.625 is
        // 52.5 + 0.5 = 53 px.
        return (int) (dipValue * getDensity() + 0.5f);
    }

    public float getDensity() {
        if (density <= 0) {
            density = getResources().getDisplayMetrics().density;
        }
        return density;
    }
}
