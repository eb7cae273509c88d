/*
 * Screen where the user fills in four text fields and submits them as a new entry through
 * RequestCenter.addJiesongren, together with stored login and school values. The BaseActivity
 * hooks split the setup: initSetContentView sets the layout and status bar, initBindWidget finds
 * the views, initSetListener attaches this activity as click listener, and initSetData loads the
 * token, user id and the school and student keys. onClick checks that no field is blank, shows a
 * progress indicator and starts the request. The callback hides the indicator and then either
 * closes the screen or shows the server's message.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.model.AddJieSongRenModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

import org.apache.commons.lang.StringUtils;

public class AddLianXiRenActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_addyichangback;
    private Button bt_addlianxiren;
    private EditText shenfenzheng_et;
    private EditText phone_et;
    private EditText jiesongguanxi_et;
    private String stuId,schoolId,onlyCode,token;
    private String schoolCode;
    private String jsrxingming,jsrshouji,jsrIdcard,jsrguanxi;
    private EditText name_et;
    private String userId;
    private AuthData authData;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_addlianxiren);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        iv_back_addyichangback = findViewById(R.id.iv_back_addyichangback);
        bt_addlianxiren = findViewById(R.id.bt_addlianxiren);
        jiesongguanxi_et = findViewById(R.id.jiesongguanxi_et);
        phone_et = findViewById(R.id.phone_et);
        shenfenzheng_et = findViewById(R.id.shenfenzheng_et);
        name_et = findViewById(R.id.name_et);
    }

    @Override
    public void initSetListener() {
        // Depends on initBindWidget having run first; otherwise these views are still null.
        iv_back_addyichangback.setOnClickListener(this);
        bt_addlianxiren.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(this);
        authData = sharepreferenceUtils.getAuthorization();
        token = authData.getToken();
        userId = authData.getUserId();
        schoolCode = SharepreferenceUtils.getString(this, "schoolCode", "");

        // With role "1", the student id comes from the launching intent's "stuId" extra and stays
        // null when there are no extras; every other role reads the stored "stuId" preference,
        // which defaults to an empty string.
        if (authData.getRole().equals("1")) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                stuId = extras.getString("stuId");
            }
        }else {
            stuId = SharepreferenceUtils.getString(this, "stuId", "");
        }

        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        onlyCode = SharepreferenceUtils.getString(this, "onlyCode", "");
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        // The back button only finishes the screen; nothing typed is sent or saved.
        if (v == iv_back_addyichangback){
            finish();
        }
        if (v == bt_addlianxiren){
            jsrxingming = name_et.getText().toString().trim();
            jsrshouji = phone_et.getText().toString().trim();
            jsrIdcard = shenfenzheng_et.getText().toString().trim();
            jsrguanxi = jiesongguanxi_et.getText().toString().trim();
            // Fields are checked in the order name_et, phone_et, shenfenzheng_et,
            // jiesongguanxi_et, and the first blank one shows its own toast and stops the submit.
            // Only blankness is tested, so any non-empty text is sent as typed after trimming.
            if (StringUtils.isBlank(jsrxingming)){
                showToast("请添加姓名！");
                return;
            }
            if (StringUtils.isBlank(jsrshouji)){
                showToast("请添加正确的手机号！");
                return;
            }
            if (StringUtils.isBlank(jsrIdcard)){
                showToast("请添加正确身份证号码！");
                return;
            }

            if (StringUtils.isBlank(jsrguanxi)){
                showToast("请添加接送关系！");
                return;
            }
            showProgress();
            addLianXiRen(schoolCode,stuId,schoolId,onlyCode,jsrxingming,jsrshouji,jsrIdcard,jsrguanxi,userId,token);
        }
    }

    //新增接送人
    public void addLianXiRen(String schoolCode, String stuId, String schoolId, String onlyCode, String name, String phone, String idCard, String relation, String userId, String token) {
        // The response object is cast to AddJieSongRenModel without a type check. Result code "0"
        // shows the returned data as a toast and closes the screen, "-2" passes this activity to
        // CommonExitUtils.ExitToken, and any other code shows the returned data; a failure only
        // hides the progress indicator and shows no message.
        RequestCenter.addJiesongren(schoolCode, stuId, schoolId, onlyCode,  name, phone, idCard, relation, userId,token,new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                hideProgress();
                AddJieSongRenModel model = (AddJieSongRenModel)responseObj;
                if (model.getResultCode().equals("0")) {
                    showToast(model.getData());
                    finish();
                }else if (model.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(AddLianXiRenActivity.this);
                }else {
                    showToast(model.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

}
