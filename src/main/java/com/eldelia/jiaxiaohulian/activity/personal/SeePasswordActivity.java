/*
 * The init methods set the layout, bind the code box and password label, wire three buttons and
 * load the stored credentials into auth. The send button asks for a code; the show button sends
 * the typed code with the user id and token, and on result 0 fills and reveals the password label.
 * In both requests -2 takes the token exit.
 */
package com.eldelia.jiaxiaohulian.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.personal.model.SeePwd;
import com.eldelia.jiaxiaohulian.fragment.Model.CheckVerifyModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Shows the account's password once the code the server texts to the account's phone is typed in.
 */
public class SeePasswordActivity extends BaseActivity {
    private EditText code;
    private TextView password;
    /**
     * Loaded once in initSetData and reused by both requests; later clicks do not reload it.
     */
    private AuthData auth;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_see_password);
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        code = findViewById(R.id.see_pwd_code);
        password = findViewById(R.id.see_pwd_password);
    }

    @Override
    public void initSetListener() {
        findViewById(R.id.see_pwd_back).setOnClickListener(v -> finish());
        findViewById(R.id.see_pwd_send).setOnClickListener(v -> sendCode());
        findViewById(R.id.see_pwd_show).setOnClickListener(v -> showPassword());
    }

    @Override
    public void initSetData() {
        auth = new SharepreferenceUtils(this).getAuthorization();
        // With no stored credentials the token exit path runs.
        if (auth == null) {
            CommonExitUtils.ExitToken(this);
        }
    }

    private void sendCode() {
        // Only the user id and token are sent; the result code picks between the sent toast, the
        // token exit and the failure toast.
        RequestCenter.requestSeePwdVerify(auth.getUserId(), auth.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                String result = ((CheckVerifyModel) responseObj).getResultCode();
                if ("0".equals(result)) {
                    showToast("验证码已发送");
                } else if ("-2".equals(result)) {
                    CommonExitUtils.ExitToken(SeePasswordActivity.this);
                } else {
                    showToast("验证码发送失败");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("验证码发送失败");
            }
        });
    }

    private void showPassword() {
        // Trimmed before the blank check, so a code of only spaces is refused here without any
        // request.
        String typed = code.getText().toString().trim();
        if (StringUtils.isBlank(typed)) {
            showToast("请输入验证码");
            return;
        }
        // In this call the typed code goes between the user id and the token.
        RequestCenter.requestSeePwd(auth.getUserId(), typed, auth.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                SeePwd seePwd = (SeePwd) responseObj;
                // Any code other than 0 or -2 is reported as a wrong code, whatever the server's
                // reason.
                if ("0".equals(seePwd.getResultCode())) {
                    // Shows the data string as returned; the label stays visible afterwards, even
                    // if a later check fails.
                    password.setText(seePwd.getData());
                    password.setVisibility(View.VISIBLE);
                } else if ("-2".equals(seePwd.getResultCode())) {
                    CommonExitUtils.ExitToken(SeePasswordActivity.this);
                } else {
                    showToast("验证码错误");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A transport failure gets its own network toast, distinct from a rejected code.
                showToast("网络连接失败，请稍后再试");
            }
        });
    }
}
