/*
 * Lets a logged-in user change their password. onCreate binds the views, wires clicks to this
 * class and caches userId and token from the stored auth data. The change button first compares
 * the typed current password with the stored "pwd" preference after Base64-decoding it. It then
 * checks the new password's format and sends updPassword. On result "0" the new password is saved
 * Base64-encoded under "pwd", so the next comparison on this screen uses it. The forgot-password
 * link hands over to ChongZhiMaActivity.
 */
package com.eldelia.jiaxiaohulian.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.base.ToolbarActivity;
import com.eldelia.jiaxiaohulian.activity.model.ChangePwdModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.regex.Pattern;

/**
 * 修改密码
 */
public class ChangePwdActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText curr_pwd_et, surenew_pwd_et;
    private Button changepwd_btn;
    private TextView wangjimima_tv;
    private AuthData authData;
    private String userId;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_mima);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.toolbar).init();

        // The toolbar must be set up from the inflated layout before setTitle can show on it.
        setupToolbarWithBack(R.id.toolbar);
        setTitle("修改密码");
        initBindWeight();
        initSetListener();
        initSetData();
        // Registers this screen in the App-wide activity list.
        App.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Read once in onCreate, so a token refreshed elsewhere while this screen is open is not seen
     * by changePwd.
     */
    private void initSetData() {
        authData = getAuthData();
        userId = authData.getUserId();
        token = authData.getToken();
    }

    private void initBindWeight() {
        curr_pwd_et = (EditText) findViewById(R.id.curr_pwd_et);
        surenew_pwd_et = (EditText) findViewById(R.id.surenew_pwd_et);
        changepwd_btn = (Button) findViewById(R.id.changepwd_btn);
        wangjimima_tv = (TextView) findViewById(R.id.wangjimima_tv);

    }

    private void initSetListener() {
        changepwd_btn.setOnClickListener(this);
        wangjimima_tv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == changepwd_btn) {
            // surenew_pwd_et holds the new password and curr_pwd_et the current one. Trimming
            // means " abc12345 " is checked and sent as "abc12345".
            String pwd = surenew_pwd_et.getText().toString().trim();
            String spwd = curr_pwd_et.getText().toString().trim();

            // the stored password is kept Base64-encoded
            if (!Base64Utils.decodeToString(SharepreferenceUtils.getString(ChangePwdActivity.this, "pwd", "")).equals(spwd)) {
                // A mismatch stops here, before any format check or network call.
                showToast("当前密码不正确");
                return;
            }
            // The pattern rejects all-digit and all-letter input and allows 8 to 18 characters
            // from digits, ASCII letters or non-word symbols. "abc12345" passes, "12345678" fails,
            // and "abc_1234" fails because underscore is a word character outside the listed
            // ranges.
            if (!(Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z\\W]{8,18}$", pwd) && Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z\\W]{8,18}$", pwd))) {
                showToast("请输入正确的密码格式！");
                return;
            }

            // The new password goes to the server as typed; only the local copy is Base64-encoded.
            changePwd(userId, token, pwd);


        }

        if (v == wangjimima_tv) {
            startActivity(new Intent(ChangePwdActivity.this, ChongZhiMaActivity.class));
            // Finishing here means Back from the reset screen does not return to this form.
            finish();
        }

    }

    //修改密码
    private void changePwd(String userId, String token, String pwd) {
        RequestCenter.updPassword(userId, token, pwd, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                ChangePwdModel refreshModel = (ChangePwdModel) responseObj;
                // Only "0" updates the stored password and closes the screen, and only "-2" ends
                // the session. Any other code leaves the screen open with no message.
                if (refreshModel.getResultCode().equals("0")) {
                    SharepreferenceUtils.saveString(getApplicationContext(), "pwd", Base64Utils.encodeToString(pwd));
                    showToast("密码修改成功");
                    finish();
                } else if (refreshModel.getResultCode().equals("-2")) {
                    // "-2" is the server rejecting the token, so the session exit is handled by
                    // CommonExitUtils.
                    CommonExitUtils.ExitToken(getApplicationContext());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Reached only when the request itself fails, not when the server returns a
                // non-zero code.
                showToast("密码修改失败，请检查网络后重试");

            }
        });
    }

}
