/*
 * Shows the amount returned by a red-packet request. For one result code it instead pops up a
 * dialog with a QR code built from server data. Each onResume runs a chain: first the user's
 * school info is fetched and its school id is saved to preferences. Only then is the money request
 * sent, which reads that saved id back together with the stored order number and the device IP.
 * The money callback maps each result code to the amount text, the tip visibility and toasts. Code
 * -3 triggers the QR request, and a non-blank reply to it opens MyAlertDialot.
 */
package com.eldelia.jiaxiaohulian.activity.hongbao.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.githang.statusbar.StatusBarCompat;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.base.ToolbarActivity;
import com.eldelia.jiaxiaohulian.activity.hongbao.model.HongBaoModel;
import com.eldelia.jiaxiaohulian.activity.model.UserSchoolInfo1;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;

/**
 * 红包信息页面
 */
public class HongBaoInfoActivity extends ToolbarActivity {
    private TextView money_tv, close_tv, guanbi, tishi;
    private String userId, money, token;
    private AuthData authData;
    /**
     * The QR dialog from the latest MyAlertDialot call. Both dialog buttons cancel it, and the
     * next call replaces it.
     */
    private Dialog dialog;
    private Button quxiao_btn;
    /**
     * The text the QR image encodes. It is set from a non-blank server reply just before
     * MyAlertDialot reads it.
     */
    private String erWeiMaContent;
    private ImageView erweima_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbaoinfo);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.redhong));
        App.getInstance().addActivity(this);
        // Must follow setContentView because it looks up views in that layout. It also loads the
        // user id and token that every request here needs.
        initSetData();
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.title_rl).init();

    }

    private void initSetData() {
        money_tv = (TextView) findViewById(R.id.money_tv);
        tishi = (TextView) findViewById(R.id.tishiinso);

        close_tv = (TextView) findViewById(R.id.close_tv);
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        authData = getAuthData();
        userId = authData.getUserId();
        token = authData.getToken();

    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgress();
        // Starts the request chain. The money request only goes out after this one succeeds with
        // code 0.
        getuserSchoolInfo();
    }

    public void getmoneyinfo() {

        // schoolId is read back from preferences, where getuserSchoolInfo has just stored it.
        // orderNum is read from the same preferences. A missing key becomes an empty string.
        RequestCenter.GetHongMoney(userId, SharepreferenceUtils.getString(this, "schoolId", ""), SharepreferenceUtils.getString(this, "orderNum", ""), token, CommonUtils.getIP(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                HongBaoModel model = (HongBaoModel) responseObj;
                String resultode = model.getResultCode();
                // Code 0 means the data field holds the amount, which is shown as-is, and the tip
                // line is revealed.
                if (resultode.equals("0")) {
                    money = model.getData();
                    money_tv.setText(money);
                    tishi.setVisibility(View.VISIBLE);
                } else if (resultode.equals("-3")) {
                    tishi.setVisibility(View.GONE);
                    money_tv.setText("--");
                    getQCode();
                } else if (resultode.equals("-4")) {
                    money_tv.setText("--");
                    tishi.setVisibility(View.GONE);
                    showToast(model.getData());
                } else if (resultode.equals("-7")) {
                    showToast("已领取或不能领取!");
                    tishi.setVisibility(View.GONE);
                    money_tv.setText("--");
                } else if (resultode.equals("-6")) {
                    showToast("出了一点小问题，请稍候重试！");
                    tishi.setVisibility(View.GONE);
                    money_tv.setText("--");
                } else if (resultode.equals("-2")) {
                    money_tv.setText("--");
                    CommonExitUtils.ExitToken(HongBaoInfoActivity.this);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed request gets the same "please retry" treatment as code -6.
                showToast("出了一点小问题，请稍候重试！");
                tishi.setVisibility(View.GONE);
                money_tv.setText("--");
            }

        });

    }

    public void getuserSchoolInfo() {
        RequestCenter.GetUserSchoolInfo(authData.getUserId(), authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                UserSchoolInfo1 userSchoolInfo = (UserSchoolInfo1) responseObj;
                // The progress indicator from onResume is hidden here, on success and on failure.
                // getmoneyinfo does not touch it.
                hideProgress();
                String code = userSchoolInfo.getResultCode();
                if (code.equals("0")) {
                    String schoolid = userSchoolInfo.getData().getSchoolid();
                    // This save must happen before getmoneyinfo runs, because that method reads
                    // the school id from preferences rather than taking it as a parameter.
                    SharepreferenceUtils.saveString(HongBaoInfoActivity.this, "schoolId", schoolid);
                    userSchoolInfo.getData().getSchoolCode();
                    getmoneyinfo();

                } else if (code.equals("-2")) {
                    CommonExitUtils.ExitToken(HongBaoInfoActivity.this);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }


    public void getQCode() {

        // Only the user id is sent, with no token.
        RequestCenter.GetHongErWeiMa(authData.getUserId(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) throws UnsupportedEncodingException {
                HongBaoModel model = (HongBaoModel) object;
                String resultCode = model.getResultCode();
                if (resultCode.equals("0")) {
                    // A blank code-0 reply shows a toast. Other codes and failures are silent.
                    if (StringUtils.isNotBlank(model.getData())) {
                        erWeiMaContent = model.getData();
                        MyAlertDialot();
                    } else {
                        showToast("获取失败,请稍候重试!");
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    public void MyAlertDialot() {
        // Cancels an earlier dialog that is still showing, so repeated QR replies do not stack
        // dialogs.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_hongerma, null);
        quxiao_btn = (Button) layout.findViewById(R.id.quxiao_btn);
        guanbi = (TextView) layout.findViewById(R.id.guanbi_tv);
        erweima_iv = (ImageView) layout.findViewById(R.id.erweima_iv);
        // Encodes the content into a 500-pixel QR bitmap synchronously on the calling thread.
        erweima_iv.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(erWeiMaContent, 500));
        builder.setView(layout);
        // builder.show() creates and displays the dialog. Storing it lets both buttons and the
        // next call reach it.
        dialog = builder.show();
        // Both the close text and the cancel button just cancel the current dialog.
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        quxiao_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }
}
