/*
 * Shows the details of one submitted information-change or account-cancellation request, picked by
 * an "id" intent extra. initSetData reads the saved user id and token, plus that extra, into
 * fields. onResume passes those fields to getDetail, which asks RequestCenter for the record and,
 * on a "0" result code, fills the label, content and phone views from the first record in the
 * returned data. Tapping the back icon finishes the activity.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.HuiFuDetailModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

public class WeiHuiFuInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back_addyichangback;
    private AuthData authData;
    private String userId;
    private String token;
    /**
     * Request id from the intent; it stays null when no "id" extra was passed, and that null is
     * sent to the server as is.
     */
    private String id;
    private TextView phone, state_tv, isXiuOrZhu_tv1, content1;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_weihuifuinfo);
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
        state_tv = findViewById(R.id.state_tv);
        isXiuOrZhu_tv1 = findViewById(R.id.isXiuOrZhu_tv1);
        content1 = findViewById(R.id.content1);
        phone = findViewById(R.id.phone);
    }

    @Override
    public void initSetListener() {
        iv_back_addyichangback.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(WeiHuiFuInfoActivity.this).getAuthorization();
        //获取本地信息
        userId = authData.getUserId();
        token = authData.getToken();
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, not only once, so the details are reloaded whenever the user
        // comes back to this screen; it relies on initSetData having already set userId, token and
        // id.
        getDetail(userId, token, id);
    }

    private void getDetail(String user, String token, String id) {
        RequestCenter.GetApplyUserInfoDetails(user, token, id, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                HuiFuDetailModel otmodel = (HuiFuDetailModel) responseObj;
                // Any result code other than "0" leaves the views as the layout drew them, and
                // onFailure likewise changes nothing on screen.
                if ("0".equals(otmodel.getResultCode())) {
                    // Only the first record is read. Type 0 labels it an information change and
                    // type 1 an account cancellation; any other type keeps the layout's labels but
                    // still shows the message and phone below.
                    if (otmodel.getData().get(0).getType() == 0) {
                        state_tv.setText("信息修改");
                        isXiuOrZhu_tv1.setText("修改内容：");
                    } else if (otmodel.getData().get(0).getType() == 1) {
                        state_tv.setText("账号注销");
                        isXiuOrZhu_tv1.setText("注销内容：");
                    }
                    content1.setText(otmodel.getData().get(0).getMessage());
                    phone.setText(otmodel.getData().get(0).getTel());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_addyichangback) {
            finish();
        }
    }
}
