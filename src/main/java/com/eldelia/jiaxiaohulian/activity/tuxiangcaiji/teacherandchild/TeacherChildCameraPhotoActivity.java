/*
 * Runs a capture screen over the Camera wrapper. initSetData reads the target path, onResume opens
 * the camera, and onPause calls cancle. A shutter tap shows the progress dialog, hides the bottom
 * bar and asks for a picture. The Camera listener then closes the dialog, writes the bytes and
 * either moves on or brings the bar back. imgUrl is the state shared by the path read, write() and
 * the forwarded Intent.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.SurfaceView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.baiduface.camera.Camera;
import com.eldelia.jiaxiaohulian.baiduface.camera.CustomProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera of the by-class capture: writes the shot to the "url" extra's path, then hands it, with
 * the student or teacher it is for (stuId or teaId, schoolId, onlyCode), to the crop screen.
 */
public class TeacherChildCameraPhotoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView flashAction;
    private ImageView cameraAction;
    private ImageView changeCameraAction;
    private ImageView cameraPic;
    private RelativeLayout bottomPaizhao;
    private TextView cancel;
    private Camera mCamera;
    private CustomProgressDialog dialog;
    /**
     * Set once from the "url" extra. The same value is passed on as "imgUrl", so the next screen
     * opens the file written here.
     */
    private String imgUrl;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_cameratuxiang);
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        cancel = findViewById(R.id.cancel);
        flashAction = findViewById(R.id.flash_btn);
        cameraAction = findViewById(R.id.camera_btn);
        changeCameraAction = findViewById(R.id.change_camera);
        cameraPic = findViewById(R.id.camera_pic);
        bottomPaizhao = findViewById(R.id.bottom_paizhao);
        dialog = new CustomProgressDialog(this);
        mCamera = new Camera(this);
        // The preview surface's holder is given to Camera here, before onResume calls openCamera.
        mCamera.setmHolder(((SurfaceView) findViewById(R.id.show_camera)).getHolder());
    }

    @Override
    public void initSetListener() {
        cancel.setOnClickListener(this);
        flashAction.setOnClickListener(this);
        cameraAction.setOnClickListener(this);
        changeCameraAction.setOnClickListener(this);
        // The bitmap argument is not used; only the raw bytes are saved.
        mCamera.setListener((bitmap, bytes) -> {
            // Closed first in both branches, because the shutter tap opened it.
            dialog.cancel();
            if (write(bytes)) {
                Intent intent = new Intent(this, TeacherChildCaiJianActivity.class);
                // Copies every extra of the incoming Intent, "url" and the ids included, so the
                // next screen gets them unchanged.
                intent.putExtras(getIntent());
                intent.putExtra("imgUrl", imgUrl);
                startActivity(intent);
                // Closing this screen means Back from the next one does not return to the camera.
                finish();
            } else {
                // Brings back the bar hidden at the shutter tap, so the user can shoot again after
                // a failed save.
                bottomPaizhao.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initSetData() {
        imgUrl = getIntent().getStringExtra("url");
        // Without a path nothing can be written, so the screen closes.
        if (imgUrl == null) {
            Log.e(getClass().getName(), "请指定图片存储位置！");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, paired with mCamera.cancle() in onPause, so the camera is
            // reopened each time the screen returns.
            mCamera.openCamera();
        } catch (Exception e) {
            e.printStackTrace();
            // The caller sees result code 1001 when the camera cannot be opened.
            setResult(1001);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCamera.cancle();
    }

    @Override
    public void onClick(View v) {
        if (v == cancel) {
            finish();
        } else if (v == flashAction) {
            // The tag starts unset, and String.valueOf(null) gives "null", not "on". So the first
            // tap asks for on = true, and later taps flip between the two.
            boolean on = !"on".equals(String.valueOf(flashAction.getTag()));
            // The tag and icon change only when setFlashModel returns true, keeping the button in
            // step with the camera.
            if (mCamera.setFlashModel(on)) {
                flashAction.setTag(on ? "on" : "off");
                flashAction.setImageResource(on ? R.drawable.ic_action_flash_on : R.drawable.ic_action_flash_off);
            }
        } else if (v == cameraAction) {
            // The dialog and the hidden bar stay this way until the listener callback runs.
            dialog.show();
            bottomPaizhao.setVisibility(View.GONE);
            mCamera.getPicture(cameraPic);
        } else if (v == changeCameraAction) {
            mCamera.cameraChange();
        }
    }

    /**
     * Returns false for null bytes, a null path or an IOException, and true once all bytes are
     * written. An existing file at the path is overwritten.
     */
    private boolean write(byte[] bytes) {
        if (bytes == null || imgUrl == null) {
            return false;
        }
        File file = new File(imgUrl);
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
