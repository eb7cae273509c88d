/*
 * Shows the failure screen after a rejected photo and offers a retake. Back just closes it, while
 * the retry button creates a fresh capture path, reopens the camera screen for the same student,
 * and closes this screen. The student id comes only from the optional "stuId" extra, so without it
 * the camera screen receives a null id.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.utils.FileUtils;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;

import java.io.File;

/**
 * 图像采集失败报错失败页面
 */

public class TeacherChildYanZhengErrorActivtiy extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_stuqingjialist;
    private Button chongxin_bt;
    private String path;
    private String stuid;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_yanzhengerror);
        // Same white status bar, dark icons and title-bar offset as the confirmation screen.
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
        iv_back_stuqingjialist = findViewById(R.id.iv_back_stuqingjialist);
        chongxin_bt = findViewById(R.id.chongxin_bt);
    }

    @Override
    public void initSetListener() {
        iv_back_stuqingjialist.setOnClickListener(this);
        chongxin_bt.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        if (getIntent().hasExtra("stuId")) {
            stuid = getIntent().getStringExtra("stuId");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_stuqingjialist) {
            finish();
        }
        if (v == chongxin_bt) {
            // The retry reuses the id captured in initSetData, not a value from the camera.
            photo(stuid);
        }

    }

    /**
     * Same path scheme as the confirmation screen's retake: the directory is FileUtils.getFileRoot
     * plus SDPATH_PART, created if absent. The file is named by the current millisecond with a
     * .JPEG suffix and passed as the "url" extra.
     */
    private void photo(String stuId) {

        String dirPath = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;

        File savedImgDir = new File(dirPath);
        if (!savedImgDir.exists()) {
            savedImgDir.mkdirs();
        }
        path = new File(dirPath + System.currentTimeMillis() + ".JPEG").getPath();
        Intent intent = new Intent(this, TeacherChildCameraPhotoActivity.class);

        intent.putExtra("url", path);
        intent.putExtra("stuId", stuId);
        startActivity(intent);
        // Finishing removes this error screen from the back stack once the camera opens.
        finish();
    }
}
