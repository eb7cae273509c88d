/*
 * Resets a password by phone number and SMS code. bt_verify asks checkPhoneNum whether the number
 * is registered; on checkStatus "1" it starts a 60-second countdown and requests a code, keeping
 * the returned veriCode in verCode. Submitting compares the typed code with verCode on the device,
 * checks the new password's format, then sends phone, password and code through requestVerify. On
 * checkStatus "1" the reset succeeded, and the stored "pwd" is updated if the number is the one
 * saved on this device. mTimer is created in initSetData, started from checkPhone and cancelled in
 * onDestroy.
 */
package com.eldelia.jiaxiaohulian.activity.personal;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitia.base.util.TextUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.fragment.Model.CheckPhoneModel;
import com.eldelia.jiaxiaohulian.fragment.Model.CheckVerifyModel;
import com.eldelia.jiaxiaohulian.fragment.Model.VerifyModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.Locale;
import java.util.regex.Pattern;

public class ChongZhiMaActivity extends BaseActivity implements View.OnClickListener {

    EditText xinmima_et;
    ImageView chahao_iv;
    ImageView iv_back_weiji_teacher;
    EditText etPhone, et_verify;
    TextView bt_verify;
    Button bt_register_next;
    /**
     * Shared by checkPhone, which starts it, and onDestroy, which cancels it.
     */
    private Timer mTimer;
    /**
     * Stays null until a getVerify call succeeds. Until then verify.equals(verCode) is false, so
     * every submit shows the wrong-code toast.
     */
    private String verCode;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.fragment_auth_register_first_step);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title).init();
    }

    @Override
    public void initBindWidget() {
        etPhone = (EditText) findViewById(R.id.shoujihao);
        et_verify = (EditText) findViewById(R.id.et_verify);
        bt_verify = (TextView) findViewById(R.id.bt_verify);
        xinmima_et = (EditText) findViewById(R.id.xinmima_et);
        chahao_iv = (ImageView) findViewById(R.id.chahao_iv);
        iv_back_weiji_teacher = (ImageView) findViewById(R.id.iv_back_weiji_teacher);
        bt_register_next = (Button) findViewById(R.id.bt_seepwd_submit);
    }

    @Override
    public void initSetListener() {
        chahao_iv.setOnClickListener(this);
        iv_back_weiji_teacher.setOnClickListener(this);
        bt_verify.setOnClickListener(this);
        bt_register_next.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // 60,000 ms counted down in 1,000 ms ticks, so bt_verify stays locked for about a minute
        // after each request.
        mTimer = new Timer(60000, 1000);

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to bt_verify once the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by identity, so exactly one action runs per click.
        if (v == bt_verify) {
            checkPhone();
        }

        if (v == chahao_iv) {
            // The cross icon only clears the new-password field.
            xinmima_et.setText("");
        }

        if (v == iv_back_weiji_teacher) {
            finish();
        }

        if (v == bt_register_next) {
            checkVerify();
        }
    }

    /**
     * 发送验证码
     */
    private void requestVerify() {
        String mobilePhone = etPhone.getText().toString();
        RequestCenter.getVerify(mobilePhone, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                VerifyModel verifyModel = (VerifyModel) responseObj;
                if (verifyModel.getResultCode().equals("0")) {
                    // The code is kept so checkVerify can compare against it locally. A second
                    // request replaces it, so only the latest code matches.
                    verCode = verifyModel.getData().getVeriCode();

                } else {
                    // Any non-"0" result leaves verCode as it was.
                    showToast("获取验证码失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * 检查验证码
     */
    private void checkVerify() {
        String verify = et_verify.getText().toString().trim();
        // Codes shorter than six characters are rejected before comparing. For example, "12345"
        // gets the error toast without touching verCode.
        if (TextUtils.isNull(verify) || verify.length() < 6) {
            showToast("验证码错误");
            return;
        }


        // A case-sensitive exact match against the last received code is required before the
        // password is even checked.
        if (verify.equals(verCode)) {
            checkPwd();
        } else {
            showToast("验证码错误");
        }

    }

    /**
     * 重置密码检查
     */
    private void checkPwd() {
        String pwd = xinmima_et.getText().toString().trim();
        if (TextUtils.isNull(pwd) || TextUtils.isNull(pwd)) {
            showToast("请输入密码");
            return;
        }

        // Same format rule as the change-password screen: 8 to 18 characters, not all digits and
        // not all letters.
        if (!(Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z\\W]{8,18}$", pwd) && Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z\\W]{8,18}$", pwd))) {
            showToast("请输入正确的密码格式！");
            return;
        }
        // Progress is hidden in both callbacks of resetpwd.
        showProgress();
        //重置密码
        resetpwd(etPhone.getText().toString(), pwd, et_verify.getText().toString());
    }

    private void resetpwd(String mobilePhone, String newPwd, String verificationCode) {
        RequestCenter.requestVerify(mobilePhone, newPwd, verificationCode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The outer "0" means the call was handled; checkStatus then carries the outcome.
                // A non-"0" result shows no message.
                CheckVerifyModel checkVerifyModel = (CheckVerifyModel) responseObj;
                hideProgress();
                if (checkVerifyModel.getResultCode().equals("0")) {
                    String status = checkVerifyModel.getData().getCheckStatus();
                    // "1" is success, "2" is a rejected password format and "0" is a wrong code.
                    // Any other status shows nothing and keeps the screen open.
                    if (status.equals("1")) {
                        // The change-password screen checks the current password against the stored one.
                        if (mobilePhone.equals(Base64Utils.decodeToString(SharepreferenceUtils.getString(getApplicationContext(), "phone", "")))) {
                            // Runs only when the reset number equals the Base64-decoded stored
                            // "phone". Resetting a different account therefore leaves this
                            // device's stored password untouched.
                            SharepreferenceUtils.saveString(getApplicationContext(), "pwd", Base64Utils.encodeToString(newPwd));
                        }
                        showToast("密码重置成功!");
                        // Closing returns the user to whichever screen opened the reset.
                        finish();
                    } else if (status.equals("2")) {
                        showToast("请输入8~18位同时包含字母、数字或特殊符号的新密码！");
                    } else if (status.equals("0")) {
                        showToast("验证码错误！");
                    }


                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }


    /**
     * 检查手机号
     */
    private void checkPhone() {
        String phoneNum = etPhone.getText().toString().trim();
        // Checked after trimming, so input of only spaces counts as empty.
        if (phoneNum.length() == 0) {
            showToast("请输入手机号");
            return;
        }
        RequestCenter.checkPhoneNum(phoneNum, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                CheckPhoneModel checkPhoneModel = (CheckPhoneModel) responseObj;
                if (checkPhoneModel.getResultCode().equals("0")) {
                    //已经注册
                    if (checkPhoneModel.getData().getCheckStatus().equals("1")) {
                        // The countdown starts before the code request returns, so the button
                        // stays locked even if requestVerify fails.
                        mTimer.start();
                        requestVerify();
                    } else {
                        // A registered-check status other than "1" means the number has no
                        // account, so no code is requested.
                        showToast("手机号未注册！");
                    }


                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * Locks bt_verify and shows the remaining seconds on every tick, then restores the resend
     * label and makes it clickable when time runs out.
     */
    class Timer extends CountDownTimer {
        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bt_verify.setClickable(false);
            // Integer division truncates, so 59,400 ms left shows "59秒".
            bt_verify.setText(String.format(Locale.CHINA, "%d秒", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            bt_verify.setText("重新发送验证码");
            bt_verify.setClickable(true);
        }
    }


}
