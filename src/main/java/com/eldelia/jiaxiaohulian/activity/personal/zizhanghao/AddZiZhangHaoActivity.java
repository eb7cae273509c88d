/*
 * Collects a relation, a username and a password pair for a new sub-account, checks them locally,
 * and submits them through RequestCenter.AddSubUser. On load it shows a blocking notice dialog
 * that only its own button dismisses. The relation is not typed in. It is chosen from a bottom
 * popup that writes one of five fixed labels into guanxi_addtv, and the submit checks then read
 * that label. A result code of "0" passes the username, the returned sub-user id and the relation
 * to ZiZhangHaoYanZhengMaActivity and closes this screen.
 */
package com.eldelia.jiaxiaohulian.activity.personal.zizhanghao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.AddZiZhangHaoModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 添加子账号页面
 */

public class AddZiZhangHaoActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back_zizhanghaoinfo;
    private ImageView guanxi_iv;
    private RelativeLayout guanxi_rl;
    private TextView guanxi_addtv;
    private EditText zizhanghao_yonghuming;
    private EditText zizhanghao_mima;
    private EditText zizhanghao_querenmima;
    private Button xiayibu_bt;
    /**
     * Credentials are read once in initSetData, and the userId and token taken from them go out
     * with the add request.
     */
    private AuthData authData;
    /**
     * Holds the relation popup currently on screen; showPop replaces it each time and
     * closePopupWindow sets it back to null.
     */
    private PopupWindow pop;
    private String userId;
    private String token;
    private Button zhidaole;
    /**
     * Notice dialog built in MyAlertDialot, kept in a field so the button handler can cancel it.
     */
    private Dialog dialog;



    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_addzizhanghao);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        iv_back_zizhanghaoinfo = (ImageView) findViewById(R.id.iv_back_zizhanghaoinfo);
        guanxi_iv = (ImageView) findViewById(R.id.guanxi_iv);
        guanxi_rl = (RelativeLayout) findViewById(R.id.guanxi_rl);
        guanxi_addtv = (TextView) findViewById(R.id.guanxi_addtv);
        zizhanghao_yonghuming = (EditText) findViewById(R.id.zizhanghao_yonghuming);
         zizhanghao_mima = (EditText) findViewById(R.id.zizhanghao_mima);
         zizhanghao_querenmima = (EditText) findViewById(R.id.zizhanghao_querenmima);
         xiayibu_bt = (Button) findViewById(R.id.xiayibu_bt);
    }

    @Override
    public void initSetListener() {
        iv_back_zizhanghaoinfo.setOnClickListener(this);
        guanxi_iv.setOnClickListener(this);
        xiayibu_bt.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(this).getAuthorization();
        userId = authData.getUserId();
        token = authData.getToken();
        // The notice opens as soon as data is set up, before any input is possible.
        MyAlertDialot();

    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order and the first failure toasts and returns, so each tap shows
        // at most one message. Every value is trimmed first, so leading or trailing spaces neither
        // count toward lengths nor reach the server.
        if (v==xiayibu_bt){
            if (StringUtils.isBlank(guanxi_addtv.getText().toString().trim())){
               showToast("关系不可为空！");
                return;
            }
            if (StringUtils.isBlank(zizhanghao_yonghuming.getText().toString().trim())){
                 showToast("用户名不可为空！");
                return;
            }
            // Letters and digits only, 6 to 11 of them: "abc123" passes, "ab_123" fails on the
            // underscore and "abc12" fails as too short. The blank check above gives empty input
            // its own message.
            if (!Pattern.matches("[A-Za-z0-9]{6,11}", zizhanghao_yonghuming.getText().toString().trim())){
                showToast("用户名为6-11位！");
                return;
            }
            if (StringUtils.isBlank(zizhanghao_mima.getText().toString().trim())){
                showToast("密码不可为空！");
                return;
            }
            if (StringUtils.isBlank(zizhanghao_querenmima.getText().toString().trim())){
                showToast("确认密码不可为空！");
                return;
            }
            // The lookaheads reject a value that is all digits or all letters, and the rest must
            // be 8 to 18 letters, digits or non-word symbols. "abc12345" passes, "12345678" and
            // "abcdefgh" fail, and "ab1!" fails on length. Both fields are tested, so a bad value
            // in either one shows the format message.
            if (!Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z\\W]{8,18}$", zizhanghao_mima.getText().toString().trim())||
                    !Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z\\W]{8,18}$", zizhanghao_querenmima.getText().toString().trim())){
                showToast("请输入正确的密码格式！");
                return;
            }
            // Equality is tested only after both fields pass the format check, so this message
            // means two well-formed but different passwords.
            if (!zizhanghao_mima.getText().toString().trim().equals(zizhanghao_querenmima.getText().toString().trim())){
                showToast("输入的密码不一致！");
                return;
            }
            // Sends the password and its confirmation separately, with the relation label exactly
            // as shown on screen.
            addZiZhangHao(userId,token,zizhanghao_yonghuming.getText().toString().trim(),zizhanghao_mima.getText().toString().trim(),
                    zizhanghao_querenmima.getText().toString().trim(),guanxi_addtv.getText().toString().trim());
        }
        if (v==guanxi_iv){
            showPop();
        }
        if (v==iv_back_zizhanghaoinfo){
            finish();
        }
    }

    //添加子账号请求
    private void addZiZhangHao(String userID, String token, String zusername, String password,String confirmPassword,String guanxi) {
        // Only the listed result codes produce a toast. Any other code shows nothing, and a failed
        // request shows a failure toast.
        RequestCenter.AddSubUser(userID, token, zusername, password, confirmPassword, guanxi, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                AddZiZhangHaoModel addZiZhangHaoModel = (AddZiZhangHaoModel) responseObj;
                // On "0" the response data, trimmed, is the new sub-user id, passed on as
                // "zUserid". This screen then finishes, so going back does not return to the
                // filled form.
                if (addZiZhangHaoModel.getResultCode().equals("0")){
                    showToast("添加成功！");
                    Intent intent = new Intent(AddZiZhangHaoActivity.this, ZiZhangHaoYanZhengMaActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("zusername",zusername);
                    bundle.putString("zUserid",addZiZhangHaoModel.getData().trim());
                    bundle.putString("guanxi",guanxi);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }else if (addZiZhangHaoModel.getResultCode().equals("-1")){
                    showToast("用户名不能为空！");
                }else if (addZiZhangHaoModel.getResultCode().equals("-3")){
                    showToast("用户名已存在！");
                }
                else if (addZiZhangHaoModel.getResultCode().equals("-4")){
                    showToast("添加失败！");
                }else if (addZiZhangHaoModel.getResultCode().equals("-5")){
                    showToast("当前关系已经添加,请勿重复添加！");
                }else if (addZiZhangHaoModel.getResultCode().equals("-500")){
                    showToast("服务器故障");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("添加失败！");
            }
        });
    }

    //点击关系弹出对话框
    private void showPop() {
        View contentView = View.inflate(this, R.layout.layout_top_dialog, null);
        final TextView guanxi_fuqin = (TextView) contentView.findViewById(R.id.guanxi_fuqin);
        final TextView guanxi_muqin = (TextView) contentView.findViewById(R.id.guanxi_muqin);
        final TextView guanxi_zufu = (TextView) contentView.findViewById(R.id.guanxi_zufu);
        final TextView guanxi_zumu = (TextView) contentView.findViewById(R.id.guanxi_zumu);
        final TextView guanxi_qita = (TextView) contentView.findViewById(R.id.guanxi_qita);


        pop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With outside touch and focus enabled, a tap outside or the back key dismisses the popup,
        // and that fires the dismiss listener below.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        // Dims the whole activity window to half opacity while the popup is up. The dismiss
        // listener sets alpha back to 1, so every way of closing the popup restores the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);//设置半透明

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;//取消半透明
                getWindow().setAttributes(lp);
            }
        });

//          设置Animation
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(guanxi_rl, Gravity.BOTTOM, 0, 0);
        // One listener serves all five rows. It maps the clicked id to a fixed relation label and
        // then closes the popup, which also removes the dimming.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.guanxi_fuqin:
                        guanxi_addtv.setText("父亲");
                        break;
                    case R.id.guanxi_muqin:
                        guanxi_addtv.setText("母亲");
                        break;
                    case R.id.guanxi_zufu:
                        guanxi_addtv.setText("祖父");
                        break;
                    case R.id.guanxi_zumu:
                        guanxi_addtv.setText("祖母");
                        break;
                    case R.id.guanxi_qita:
                        guanxi_addtv.setText("其他");
                        break;
                }
                closePopupWindow();
            }
        };


        guanxi_fuqin.setOnClickListener(listener);
        guanxi_muqin.setOnClickListener(listener);
        guanxi_zufu.setOnClickListener(listener);
        guanxi_zumu.setOnClickListener(listener);
        guanxi_qita.setOnClickListener(listener);
    }
    /**
     * 关闭窗口
     */
    public void closePopupWindow() {
        // The null and isShowing guard makes repeated calls harmless, and nulling pop drops the
        // reference once it is dismissed.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    /**
     * Inflates the notice layout into an AlertDialog. builder.show() creates and displays the
     * dialog in one step, so it is already visible when the cancel rules below are set.
     */
    public void MyAlertDialot() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_addzizhanghaotishi, null);
        zhidaole = (Button) relativeLayout.findViewById(R.id.zhidaole);
        //在AlertDialog中设置我们自己定义的View对象
        builder.setView(relativeLayout);
        dialog = builder.show();
        // Neither outside touches nor the back key close it, so the zhidaole button is the only
        // way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        zhidaole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();


            }
        });
    }

}
