/*
 * Sends a login confirmation for a value handed over by the launching screen under "textNum",
 * together with the stored user id, role, token and two preference values. initSetData gathers all
 * of these into fields before any click can use them. Tapping text_zxing passes them to codeLogin,
 * and result "0" closes the screen.
 */
package com.eldelia.jiaxiaohulian.zxing.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.zxing.model.CodeLoginModel;

public class TextActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_zxing;
    private String textNmu;
    private AuthData authData;
    private String userid;
    private String type;
    private String ztype;
    private String zid;
    private ImageView iv_back_pro;
    private String token;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.zxingstring);
    }

    @Override
    public void initBindWidget() {
        text_zxing = (TextView) findViewById(R.id.text_zxing);
        iv_back_pro = (ImageView) findViewById(R.id.iv_back_pro);

    }

    @Override
    public void initSetListener() {
        text_zxing.setOnClickListener(this);
        iv_back_pro.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(TextActivity.this).getAuthorization();
        userid = authData.getUserId();
        type = authData.getRole();
        token = authData.getToken();
        // Null if the launching intent carried no "textNum" extra.
        textNmu = getIntent().getStringExtra("textNum");
        // Falls back to "0" when "shenfenNum" has never been saved, and zid falls back to "" for
        // "zuserid".
        ztype = SharepreferenceUtils.getString(TextActivity.this, "shenfenNum", "0");
        zid = SharepreferenceUtils.getString(TextActivity.this, "zuserid", "");
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_pro) {
            finish();
        }
        if (v == text_zxing) {
            showProgress();
            // Arguments map by position: userid goes to the username parameter, the stored role to
            // role, ztype to type and zid to zphone.
            sureLogin(textNmu, token, userid, type, ztype, zid);
        }
    }
    /**
     * 功能：确认登录
     **/
    public void sureLogin(String textNum, String token, String username, String role, String type, String zphone) {

        RequestCenter.codeLogin(textNum, token, username, role, type, zphone, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                CodeLoginModel codeLoginModel = (CodeLoginModel) obj;
                hideProgress();
                // Only "0" closes the screen; any other code just hides the progress and leaves
                // the screen open, so the user can tap again.
                if (codeLoginModel.getResultCode().equals("0")) {
                    showToast("登陆成功！");
                    finish();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure the screen stays open with the progress removed and no message shown.
                hideProgress();
            }
        });

    }
}
