/*
 * Shows one sub-account's details and lets the logged-in user reset that sub-account's password.
 * initSetData reads the sub-account id from the launching intent's extras, and the token and user
 * id from the stored authorization. onResume then shows progress and fetches the sub-account info,
 * filling the views from stored student fields plus the first entry of the response. The reset
 * button opens a bottom popup that dims the window, checks the two password entries and sends the
 * new password through RequestCenter. Both requests read the shared zuserid, userId and token
 * fields, so they rely on initSetData having filled them first.
 */
package com.eldelia.jiaxiaohulian.activity.personal.zizhanghao;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.BindPhoneModel;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.GetSubUserInfoModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class ZiZhangHaoInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_zizhanghaoinfo;
    private TextView zizhanghaoInfo_name,zizhanghao_banji
            ,zizhanghao_nianji,zizhanghao_school
            ,zizhanghao_guanxi,zizhanghao_phone
            ,zizhanghao_endTime,zizhanghao_zName;
    private Button chongzhimima;
    /**
     * Taken from the "zuserid" extra. It stays null when the intent carries no extras and is
     * passed unchanged to both requests.
     */
    private String zuserid;
    /**
     * Holds the reset popup currently on screen. Each showPop replaces it, and closePopupWindow
     * clears it only if it was showing.
     */
    private PopupWindow pop;
    private String token;
    private String userId;
    private AuthData authData;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_zizhanghaoinfo);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title).init();
    }

    @Override
    public void initBindWidget() {
        iv_back_zizhanghaoinfo = findViewById(R.id.iv_back_zizhanghaoinfo);
        zizhanghaoInfo_name = findViewById(R.id.zizhanghaoInfo_name);
        zizhanghao_banji = findViewById(R.id.zizhanghao_banji);
        zizhanghao_nianji = findViewById(R.id.zizhanghao_nianji);
        zizhanghao_school = findViewById(R.id.zizhanghao_school);
        zizhanghao_guanxi = findViewById(R.id.zizhanghao_guanxi);
        zizhanghao_phone = findViewById(R.id.zizhanghao_phone);
        zizhanghao_endTime = findViewById(R.id.zizhanghao_endTime);
        chongzhimima = findViewById(R.id.chongzhimima);
        zizhanghao_zName = findViewById(R.id.zizhanghao_zName);
    }

    @Override
    public void initSetListener() {
        iv_back_zizhanghaoinfo.setOnClickListener(this);
        chongzhimima.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle){
            zuserid = bundle.getString("zuserid");
        }
        authData = new SharepreferenceUtils(this).getAuthorization();
        token = authData.getToken();
        userId = authData.getUserId();
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_zizhanghaoinfo){
            finish();
        }
        if (v == chongzhimima){
            showPop();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reloads the info. Both callbacks
        // hide the progress indicator again.
        showProgress();
        getStuInfoData(userId,zuserid,token);
    }

    /**
     * 获取子账号信息
     * @param userId
     * @param zuserid
     */
    private void getStuInfoData(String userId, String zuserid, String token) {
        RequestCenter.GetSubUserInfo(userId, zuserid, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object data) {
                hideProgress();
                GetSubUserInfoModel getSubUserInfoModel = (GetSubUserInfoModel) data;
                // A result code of "0" fills the views, "-2" hands off to
                // CommonExitUtils.ExitToken, and any other code leaves the views as they were.
                if (getSubUserInfoModel.getResultCode().equals("0")){
                    // Student name, class, grade and school are read from shared preferences with
                    // an empty default, not from this response.
                    zizhanghaoInfo_name.setText(SharepreferenceUtils.getString(ZiZhangHaoInfoActivity.this,"stuName",""));
                    zizhanghao_banji.setText(SharepreferenceUtils.getString(ZiZhangHaoInfoActivity.this,"className",""));
                    zizhanghao_nianji.setText(SharepreferenceUtils.getString(ZiZhangHaoInfoActivity.this,"gradeName",""));
                    zizhanghao_school.setText(SharepreferenceUtils.getString(ZiZhangHaoInfoActivity.this,"schoolName",""));
                    // Reads only the first element of the data list, so the response is expected
                    // to hold at least one entry.
                    zizhanghao_zName.setText(getSubUserInfoModel.getData().get(0).getZusername());
                    zizhanghao_guanxi.setText(getSubUserInfoModel.getData().get(0).getGuanxi());
                    if (getSubUserInfoModel.getData().get(0).getBindMobile() != null){
                        zizhanghao_phone.setText(getSubUserInfoModel.getData().get(0).getBindMobile());
                    }
                    if (getSubUserInfoModel.getData().get(0).getEndtime() != null){
                        // Turns an ISO-style timestamp string into display form by swapping the
                        // "T" date-time separator for a space.
                        zizhanghao_endTime.setText(getSubUserInfoModel.getData().get(0).getEndtime().toString().replace("T"," "));

                    }
                }else if (getSubUserInfoModel.getResultCode().equals("-2")){
                    CommonExitUtils.ExitToken(ZiZhangHaoInfoActivity.this);
                }
            }
            @Override
            public void onFailure(Object data) {
                hideProgress();
            }
        });
    }

    /**
     * 重设密码请求接口
     * @param userId
     * @param zuserid
     */
    private void chongSheMiMa(String userId, String zuserid, String token, String password) {
        RequestCenter.UpdateSubUserPwd(userId, zuserid, token,password, new DisposeDataListener() {
            @Override
            public void onSuccess(Object data) throws UnsupportedEncodingException, ParseException {
                // The reply is read as a BindPhoneModel. Only code "0" shows a toast; other codes
                // and network failures give the user no feedback.
                BindPhoneModel bindPhoneModel = (BindPhoneModel) data;
                if (bindPhoneModel.getResultCode().equals("0")){
                    showToast("重设成功");
                }
            }
            @Override
            public void onFailure(Object data) {
            }
        });
    }

    /**
     * 重设密码弹窗
     */
    private void showPop() {
        View contentView = View.inflate(this, R.layout.layout_zizhanghaochongmima, null);
        EditText xinmima_et = contentView.findViewById(R.id.xinmima_et);
        EditText surexinmima_et = contentView.findViewById(R.id.surexinmima_et);
        Button queren_btn = contentView.findViewById(R.id.queren_btn);
        // The popup spans the full width and is as tall as its inflated content.
        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable and focusable, so a tap
        // outside the popup or the back key can dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        //弹窗显示时背景变暗
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is open.
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);
        // Restores full opacity on any dismissal, including an outside tap. Without this the
        // screen would stay dimmed after the popup closes.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        queren_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.queren_btn) {
                    // Checks run in this order: blank new password, blank confirmation, mismatch,
                    // then format. Each check compares trimmed text.
                    if (StringUtils.isBlank(xinmima_et.getText().toString().trim())){
                        showToast("请输入新密码");
                        return;
                    }
                    if (StringUtils.isBlank(surexinmima_et.getText().toString().trim())){
                        showToast("请输入确认密码");
                        return;
                    }
                    if (!xinmima_et.getText().toString().trim().equals(surexinmima_et.getText().toString().trim())){
                        showToast("两次输入的密码不一致");
                        return;
                    }
                    // Accepts 8 to 18 characters drawn from digits, letters and non-word symbols,
                    // and rejects input made only of digits or only of letters. For example,
                    // "12345678" and "abcdefgh" fail, while "abc12345" passes. Because both fields
                    // already match, the second test repeats the first.
                    if (!Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z\\W]{8,18}$", xinmima_et.getText().toString().trim()) ||
                            !Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z\\W]{8,18}$", surexinmima_et.getText().toString().trim())){
                        showToast("请输入正确的密码格式！");
                        return;
                    }
                    // Sends the confirmation field, which at this point equals the trimmed new
                    // password.
                    chongSheMiMa(userId,zuserid,token,surexinmima_et.getText().toString().trim());
                }
                // Reached only after a submit passes every check, because each failed check
                // returns early and leaves the popup open for correction.
                closePopupWindow();
            }
        });
    }

    /**
     * Dismissing fires the dismiss listener, which restores the window's opacity. Setting pop to
     * null makes a repeated call do nothing.
     */
    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }
}
