/*
 * Shows the failure screen that the face-check results in ParentShowPhotoActivity open. Back only
 * closes it. The retry button builds a new timestamped file path under FileUtils.getFileRoot plus
 * SDPATH_PART, creating that directory if it is missing, and starts ParentCameraPhotoActivity with
 * the path as the "url" extra. It then finishes itself, so this screen doesn't stay behind the
 * camera.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent;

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

public class ParentYanZhengErrorActivtiy extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_stuqingjialist;
    private Button chongxin_bt;
    private String path;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_yanzhengerror);
        ImmersionBar.with(this).statusBarDarkFont(true)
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

    @Override
    public void initSetData() {

    }

    @Override
    public void onClick(View v) {
        if(v == iv_back_stuqingjialist){
            finish();
        }
        if(v == chongxin_bt){
            photo();
        }
    }

    /**
     * Uses the same path-building steps as the retake in ParentShowPhotoActivity, so both routes
     * give the camera a fresh, uniquely timed file name.
     */
    private void photo() {

        String fileName = "";
        fileName = FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART;
        File file = new File(fileName);
        if (!file.exists()) {
            file.mkdirs();//创建文件夹
        }
        fileName += System.currentTimeMillis() + ".JPEG";
        path = new File(fileName).getPath();

        Intent intent = new Intent(ParentYanZhengErrorActivtiy.this, ParentCameraPhotoActivity.class);
        intent.putExtra("url",path);
        startActivity(intent);

        finish();
    }
}
