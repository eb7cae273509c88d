/*
 * Shows the student carried by a successful scan and records that student's entry. initSetData
 * reads the ScanBean2.DataDTO, message and userId that QRcodeActivity put into the intent, shows
 * the name, code, grade and class, then either sends the sign-in request at once or lets a confirm
 * dialog decide. A successful sign-in marks the screen, waits 200 ms and returns to a fresh
 * QRcodeActivity; refusing in the dialog returns there immediately.
 */
package com.eldelia.jiaxiaohulian.activity.ruxiaoyuan;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.network.RequestCenter;

/**
 * 入校扫码的界面
 */
public class QRInfoActivity extends BaseActivity {

    private TextView tvSignin, tvName, tvGrade, tvClass;
    private ImageView ivBack;
    /**
     * Created on the thread that builds the activity, normally the main thread, so the delayed
     * return to scanning runs there and may touch views.
     */
    private Handler handler = new Handler();

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_qrinfo);
        App.getInstance().addActivity(QRInfoActivity.this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        tvSignin = findViewById(R.id.tv_info_signin);
        tvName = findViewById(R.id.tv_info_name);
        tvGrade = findViewById(R.id.tv_info_grade);
        tvClass = findViewById(R.id.tv_info_class);
        ivBack = findViewById(R.id.imageView3);
    }

    @Override
    public void initSetListener() {
        ivBack.setOnClickListener(v -> finish());
    }

    @Override
    public void initSetData() {
        // The keys "info", "msg" and "userId" must match the extras QRcodeActivity puts in
        // requestCheck.
        ScanBean2.DataDTO dataDTO = getIntent().getParcelableExtra("info");

        showInfo(dataDTO.getStuname(), dataDTO.getOnlycode(), dataDTO.getGradename(), dataDTO.getClassname());
        String msg = getIntent().getStringExtra("msg");
        String userId = getIntent().getStringExtra("userId");

        // A message containing "一次", as in the sample "每天上限最大次数为一次", sends the sign-in straight
        // away; any other message is shown for the operator to accept or refuse.
        if (msg.contains("一次")) {
            requestSignin(dataDTO.getSchoolid(), dataDTO.getOnlycode(), userId);
        } else {
            //提示对话框
            showTipDialog(msg, dataDTO.getSchoolid(), dataDTO.getOnlycode(), userId);
        }
    }

    private void showInfo(String stuname, String onlycode, String gradename, String classname) {
        // Name followed by the code in full-width parentheses, e.g. stuname "学生2" and onlycode
        // "log0003" give "学生2（log0003）".
        tvName.setText(stuname + "（" + onlycode + "）");
        tvGrade.setText(gradename);
        tvClass.setText(classname);
    }

    /**
     * The name parameter receives the server message, not a student name, and is placed inside the
     * question; setCancelable(false) keeps the dialog up until one of the two buttons is chosen.
     */
    private void showTipDialog(String name, String schoolId, String code, String userId) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("该学生" + name + "，\n是否同意本次入校？")
                .setPositiveButton("同意", (di, i) -> {
                    requestSignin(schoolId, code, userId);
                }).setNegativeButton("不同意", (di, i) -> {
            toScan();
        })
                .setCancelable(false)
                .show();
    }

    /**
     * Opens a new scanner and finishes this screen so going back does not return to an already
     * handled student.
     */
    private void toScan() {
        startActivity(new Intent(QRInfoActivity.this, QRcodeActivity.class));
        finish();
    }

    /**
     * 请求入校扫码签到信息
     *
     * @param schoolId
     * @param code
     * @param userId
     */
    private void requestSignin(String schoolId, String code, String userId) {
        // The response is cast to ScanBean, so this listener expects baiMingDanAddLog to deliver
        // that type; only state "OK" counts as success, and anything else shows the server's msg
        // while staying on this screen.
        RequestCenter.baiMingDanAddLog(schoolId, code, userId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                ScanBean bean = (ScanBean) responseObj;
                if ("OK".equals(bean.getState())) {
                    tvSignin.setText("签到成功");
                    showToast("验证成功");
                    // The 200 ms delay lets the "签到成功" text and the toast appear before the
                    // scanner replaces this screen.
                    handler.postDelayed(() -> toScan(), 200);
                } else {
                    Log.e(TAG, "失败" + bean.getMsg());
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A network failure only hides the progress indicator; the screen stays put with
                // no message.
                hideProgress();
            }
        });
    }
}
