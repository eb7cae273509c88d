/*
 * Screen that edits an existing entry: it pre-fills four text fields from the launching intent
 * and, on submit, sends their trimmed contents through RequestCenter.upJiesongren, together with
 * stored login and school values and the entry's id. Setup runs through the BaseActivity hooks for
 * layout, view lookup, click listeners and data loading. initSetData writes into the views, so the
 * views must be bound before it runs. The callback hides the progress indicator and then either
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
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import org.apache.commons.lang.StringUtils;

public class ChangeJieSongRenActivity extends BaseActivity implements View.OnClickListener {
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
    /**
     * Id of the entry being edited, taken from the "jsrid" extra; it is null when the screen opens
     * without extras and is sent as it stands.
     */
    private String jsrId;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_changelianxiren);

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
        iv_back_addyichangback.setOnClickListener(this);
        bt_addlianxiren.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // The login token and user id come from the stored authorization; the school and student
        // keys come from preferences and default to empty strings when unset.
        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(this);
        authData = sharepreferenceUtils.getAuthorization();
        token = authData.getToken();
        userId = authData.getUserId();
        schoolCode = SharepreferenceUtils.getString(this, "schoolCode", "");
        stuId = SharepreferenceUtils.getString(this, "stuId", "");
        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        onlyCode = SharepreferenceUtils.getString(this, "onlyCode", "");
        // Without extras the fields stay empty, and the user must fill all four before submitting.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            name_et.setText(extras.getString("jsrxingming"));
            jiesongguanxi_et.setText(extras.getString("jsrguanxi"));
            shenfenzheng_et.setText(extras.getString("jsrIdcard"));
            phone_et.setText(extras.getString("jsrshouji"));
            jsrId = extras.getString("jsrid");
        }
    }
    @Override
    public void onClick(View v) {
        // Back only closes the screen; edits are not sent.
        if (v == iv_back_addyichangback){
            finish();
        }
        if (v == bt_addlianxiren){
            // Same checks as when adding: each field is trimmed and tested for blankness in order,
            // and the first blank one shows its toast and stops the submit. The values are read
            // from the views again when the request is built, not kept in fields.
            if (StringUtils.isBlank(name_et.getText().toString().trim())){
                showToast("请添加姓名！");
                return;
            }
            if (StringUtils.isBlank(phone_et.getText().toString().trim())){
                showToast("请添加正确的手机号！");
                return;
            }
            if (StringUtils.isBlank(shenfenzheng_et.getText().toString().trim())){
                showToast("请添加正确身份证号码！");
                return;
            }

            if (StringUtils.isBlank(jiesongguanxi_et.getText().toString().trim())){
                showToast("请添加接送关系！");
                return;
            }
            showProgress();
            upJiesongren(
                    schoolCode,schoolId,name_et.getText().toString().trim(),phone_et.getText().toString().trim(),shenfenzheng_et.getText().toString().trim()
                    ,jiesongguanxi_et.getText().toString().trim(),userId,token,jsrId
            );
        }
    }

    //修改接送人
    private void upJiesongren(String schoolCode, String schoolId, String name, String phone, String idCard, String relation, String userId, String token, String jsrId) {
        // The response is cast to AddJieSongRenModel. Result code "0" shows the returned data as a
        // toast and finishes the screen, while every other code, "-2" included, only shows the
        // returned data. A failure just hides the progress indicator.
        RequestCenter.upJiesongren(schoolCode, schoolId, name, phone, idCard, relation, userId,
                token, jsrId, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        hideProgress();
                        AddJieSongRenModel model = (AddJieSongRenModel)responseObj;
                        if (model.getResultCode().equals("0")) {
                            showToast(model.getData());
                            finish();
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
