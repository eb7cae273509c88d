/*
 * Entry screen for teacher photo collection, which decides where the teacher goes next.
 * initSetData reads the user id and token from stored authorization. One button asks the server
 * for the teacher's current photo and opens either the first-time collection screen or
 * TeacherChongXinCaiJiActivity, passing the photo's state and URL as extras. The other button
 * saves an itemPosition preference and opens GradeAndClassActivity.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.GetTeacherNewModel;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild.GradeAndClassActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

import org.apache.commons.lang.StringUtils;

public class TeacherOneActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView mashangcaiji, mashangwanshan;
    private AuthData authData;
    private String userId;
    /**
     * Sent together with the user id when asking the server for the teacher's photo.
     */
    private String token;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_teacher_one);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .navigationBarDarkIcon(true)
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        back = findViewById(R.id.back);
        mashangcaiji = findViewById(R.id.mashangcaiji);
        mashangwanshan = findViewById(R.id.mashangwanshan);
    }

    @Override
    public void initSetListener() {
        back.setOnClickListener(this);
        mashangcaiji.setOnClickListener(this);
        mashangwanshan.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        SharepreferenceUtils authorization = new SharepreferenceUtils(this);
        authData = authorization.getAuthorization();
        userId = authData.getUserId();
        token = authData.getToken();
    }

    @Override
    public void onClick(View v) {
        if (v == mashangwanshan) {
            getTeacherImageUrl(userId,token);
        }
        if (v == mashangcaiji) {
            // The "-100" value is saved under "itemPosition" before GradeAndClassActivity starts,
            // replacing any earlier value.
            SharepreferenceUtils.saveString(TeacherOneActivity.this, "itemPosition", "-100");
            Intent intent = new Intent(TeacherOneActivity.this, GradeAndClassActivity.class);
            startActivity(intent);
        }
        if (v == back) {
            finish();
        }
    }

    public void getTeacherImageUrl(String userid, String token) {
        // Only a result code of "0" acts. Other codes and network failures leave the user on this
        // screen with no message.
        RequestCenter.GetTeacherimage_userid(userid, token, new DisposeDataListener() {

            @Override
            public void onSuccess(Object obj) throws UnsupportedEncodingException, ParseException {
                GetTeacherNewModel imageUrl = (GetTeacherNewModel) obj;
                if (imageUrl.getResultCode().equals("0")) {
                    // isBlank treats null, empty and whitespace-only URLs as no photo. For
                    // example, a BPImage of " " opens TeacherCaiJiActivity for a first collection.
                    if (StringUtils.isBlank(imageUrl.getData().getBPImage())) {
                        Intent intent = new Intent(TeacherOneActivity.this, TeacherCaiJiActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(TeacherOneActivity.this, TeacherChongXinCaiJiActivity.class);
                        // These keys must match the "imagestate" and "imageurl" extras read in
                        // TeacherChongXinCaiJiActivity.initSetData. There, for example, state "-1"
                        // shows the red rejected text and fetches the reason.
                        intent.putExtra("imagestate", imageUrl.getData().getImagestate());
                        intent.putExtra("imageurl", imageUrl.getData().getBPImage());
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onFailure(Object obj) {
            }
        });
    }

    private void showWarnTip() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.caiji_warn)
                .setPositiveButton("我已知晓", null)
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {
                    finish();
                })
                .show();
    }
}
