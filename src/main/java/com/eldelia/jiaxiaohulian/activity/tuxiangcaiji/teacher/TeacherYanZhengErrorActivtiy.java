/*
 * Shows the failed-capture screen with two actions. The back icon closes it. The retry button
 * builds a new timestamp-named photo path, opens the teacher camera screen with that path and
 * closes this screen.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher;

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
 * 教师采集失败界面
 **/
public class TeacherYanZhengErrorActivtiy extends BaseActivity implements View.OnClickListener {

    /**
     * 返回
     **/
    private ImageView iv_back_stuqingjialist;

    /**
     * 重新采集
     **/
    private Button chongxin_bt;

    private String path;

    private String stuid;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_yanzhengerror);
        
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
        iv_back_stuqingjialist = (ImageView) findViewById(R.id.iv_back_stuqingjialist);
        chongxin_bt = (Button) findViewById(R.id.chongxin_bt);
    }

    @Override
    public void initSetListener() {
        iv_back_stuqingjialist.setOnClickListener(this);
        chongxin_bt.setOnClickListener(this);
    }

    /**
     * Nothing is loaded here; the screen reads no extras or stored data.
     */
    @Override
    public void initSetData() {

    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_stuqingjialist) {
            finish();
        }

        if (v == chongxin_bt) {
            photo(stuid);
        }

    }

    /**
     * 跳转到拍照界面
     */
    private void photo(String s) {
        // Builds the path the same way TeacherShowPhotoActivity does. The directory is created if
        // missing and the file is named by the current milliseconds with a ".JPEG" extension, so
        // retries get distinct paths unless two run within one millisecond.
        String photoRoot = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;
        File uploadPath = new File(photoRoot);
        if (!uploadPath.exists()) {
            uploadPath.mkdirs();
        }
        path = new File(photoRoot + System.currentTimeMillis() + ".JPEG").getPath();
        Intent intent = new Intent(this, TeacherCameraPhotoActivity.class);
        // The path travels as the "url" extra, and finishing here removes the failure screen from
        // the back stack.
        intent.putExtra("url", path);
        startActivity(intent);
        finish();
    }
}
