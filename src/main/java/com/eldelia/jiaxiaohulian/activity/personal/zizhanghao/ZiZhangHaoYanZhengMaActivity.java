/*
 * Binds a mobile number to a sub-account whose id arrives in the "zUserid" extra. The user types
 * an 11-character number and requests an SMS code, which starts a 120-second countdown on the send
 * control. The user then submits the number and code to RequestCenter.ZUserBindMobile. A "0"
 * result, or tapping the skip control, opens ZiZhangHaoListActivity with the sub-account extras
 * and finishes this screen. The BaseActivity init hooks share the widget and extra fields, so
 * listeners can only be attached after initBindWidget has filled the views, and onDestroy cancels
 * the countdown that initSetData creates.
 */
package com.eldelia.jiaxiaohulian.activity.personal.zizhanghao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.BindPhoneModel;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.GetYanzhengmaModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

import org.apache.commons.lang.StringUtils;

public class ZiZhangHaoYanZhengMaActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_zizhanghaoyanzhengma;

    private TextView timebutton;
    private EditText yanzhengma_et;
    private EditText zizhanghao_querenmima;
    private Button tijiao_btn;
    private TextView tiaoguo_tv;
    /**
     * Created in initSetData with a 120000 ms span and 1000 ms ticks; it drives the text and
     * clickability of timebutton.
     */
    private MyCountDownTimer myCountDownTimer;
    private String zuserId;
    private String token;
    private String userId;
    private String stuId;
    private String guanxi;
    private String zusername;
    private AuthData authData;
    private String schoolId;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_zizhanghaoyanzhengma);
        // Sets a white status bar with dark icons and pushes rl_title below the status bar so the
        // title is not drawn underneath it.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        iv_back_zizhanghaoyanzhengma = (ImageView) findViewById(R.id.iv_back_zizhanghaoyanzhengma);
        timebutton = (TextView) findViewById(R.id.timebutton);
        tijiao_btn = (Button) findViewById(R.id.tijiao_btn);
        tiaoguo_tv = (TextView) findViewById(R.id.tiaoguo_tv);
        yanzhengma_et = findViewById(R.id.yanzhengma_et);
        zizhanghao_querenmima = findViewById(R.id.zizhanghao_querenmima);
    }

    @Override
    public void initSetListener() {
        iv_back_zizhanghaoyanzhengma.setOnClickListener(this);
        timebutton.setOnClickListener(this);
        tijiao_btn.setOnClickListener(this);
        tiaoguo_tv.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // With no extras, zuserId, zusername and guanxi stay null, and that null zuserId is what
        // both requests and the list screen receive.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            //子账号id，获取验证码和提交时使用
            zuserId = extras.getString("zUserid");
            zusername = extras.getString("zusername");
            guanxi = extras.getString("guanxi");
        }
        authData = new SharepreferenceUtils(this).getAuthorization();
        token = authData.getToken();
        userId = authData.getUserId();
        stuId = SharepreferenceUtils.getString(this, "stuId", "");
        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        // 120000 / 1000 gives about 120 ticks, so the label counts down from roughly 119 seconds
        // before onFinish re-enables it.
        myCountDownTimer = new MyCountDownTimer(120000, 1000);
    }

    @Override
    public void onClick(View view) {
        // These are separate ifs, not else-ifs; each compares against a different widget, so at
        // most one branch runs per click.
        if (view == iv_back_zizhanghaoyanzhengma) {
            finish();
        }
        if (view == timebutton) {
            // The phone rule is non-blank and exactly 11 characters after trim. Trim only strips
            // the ends, so "138 0000 0000" is 13 characters and is rejected, while "13800000000"
            // passes.
            if (StringUtils.isBlank(zizhanghao_querenmima.getText().toString().trim())) {
                showToast("手机号不能为空！");
                return;
            }
            if (zizhanghao_querenmima.getText().toString().trim().length() != 11) {
                showToast("手机号不正确！");
                return;
            }
            // The countdown starts before the request goes out, so the first tick disables the
            // control even if the request later fails; a new request is only possible after
            // onFinish.
            myCountDownTimer.start();
            showProgress();
            huoquYanzhengma(zizhanghao_querenmima.getText().toString().trim(), zuserId);
        }
        if (view == tijiao_btn) {
            if (StringUtils.isBlank(zizhanghao_querenmima.getText().toString().trim())) {
                showToast("手机号不能为空！");
                return;
            }
            if (zizhanghao_querenmima.getText().toString().trim().length() != 11) {
                showToast("手机号不正确！");
                return;
            }
            if (StringUtils.isBlank(yanzhengma_et.getText().toString().trim())) {
                showToast("验证码不能为空！");
                return;
            }
            // Hides the keyboard from both input fields before the bind request is sent.
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(yanzhengma_et.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(zizhanghao_querenmima.getWindowToken(), 0);
            tiJiaoYanzhengma(zizhanghao_querenmima.getText().toString().trim(), zuserId,
                    yanzhengma_et.getText().toString().trim());
        }
        if (view == tiaoguo_tv) {
            Intent intent = new Intent(ZiZhangHaoYanZhengMaActivity.this, ZiZhangHaoListActivity.class);
            Bundle bundle = new Bundle();
            // Uses the same four extras as the success path in tiJiaoYanzhengma. Note the
            // lowercase "zuserid" key here versus the "zUserid" key read in initSetData.
            bundle.putString("index","0");
            bundle.putString("zuserid", zuserId);
            bundle.putString("zusername", zusername);
            bundle.putString("guanxi", guanxi);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }
    //获取短信验证码
    private void huoquYanzhengma(String mobile,String zuserid) {
        // onSuccess always hides the progress shown in onClick, then branches on resultCode: "0"
        // shows a sent toast, "-1" a failure toast, and "-2" hands off to
        // CommonExitUtils.ExitToken. Any other code shows nothing.
        RequestCenter.SendVeriCode(mobile,
                zuserid, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        hideProgress();
                        GetYanzhengmaModel model = (GetYanzhengmaModel) responseObj;
                        if (model.getResultCode().equals("0")) {
                            showToast("已发送");
                        } else if (model.getResultCode().equals("-1")) {
                            showToast("获取验证码失败");
                        } else if (model.getResultCode().equals("-2")) {
                            CommonExitUtils.ExitToken(ZiZhangHaoYanZhengMaActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // Failure only hides the progress with no message, and the countdown keeps
                        // running.
                        hideProgress();
                    }
                });
    }

    //提交
    private void tiJiaoYanzhengma(String mobile,String zuserid,String code) {
        // No progress indicator is shown for this request. In onSuccess, "0" navigates to the
        // list, while "-3", "-4", "-5" and "-500" each show the server's data text as a toast;
        // other codes and onFailure have no visible effect.
        RequestCenter.ZUserBindMobile(mobile,zuserid, code, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                BindPhoneModel model = (BindPhoneModel) responseObj;
                if (model.getResultCode().equals("0")) {
                    showToast("提交成功");
                    Intent intent = new Intent(ZiZhangHaoYanZhengMaActivity.this, ZiZhangHaoListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("index","0");
                    // zuserid is the parameter, which onClick fills from the zuserId field, so it
                    // carries the same value as the skip path.
                    bundle.putString("zuserid", zuserid);
                    bundle.putString("zusername", zusername);
                    bundle.putString("guanxi", guanxi);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else if (model.getResultCode().equals("-3")) {
                    showToast(model.getData());
                } else if (model.getResultCode().equals("-4")) {
                    showToast(model.getData());
                } else if (model.getResultCode().equals("-5")) {
                    showToast(model.getData());
                } else if (model.getResultCode().equals("-500")) {
                    showToast(model.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching timebutton after the views are gone. The
        // null check covers a destroy that happens before initSetData runs.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timebutton.setClickable(false);
            // Integer division truncates, so 119500 ms left shows "119秒".
            timebutton.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            timebutton.setText("重新获取");
            timebutton.setClickable(true);
        }
    }
}
