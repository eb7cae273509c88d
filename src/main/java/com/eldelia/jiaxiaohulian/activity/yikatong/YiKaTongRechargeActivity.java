/*
 * Lets a user pick or type a campus-card recharge amount and shows a payment QR code for it. On
 * creation it authenticates against the campus card service and stores the returned token under
 * the "CampusAuth" preference. A recharge tap reads the chosen amount, sends it with that stored
 * token, and shows the returned Base64 image in a dialog. The current choice lives in
 * selectedAmountView, which the click listeners, getSelectedAmount and resetUI all read or
 * overwrite, and the custom amount field is editable only while the last option is selected. Each
 * resume of the screen resets that choice.
 */
package com.eldelia.jiaxiaohulian.activity.yikatong;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.yikatong.bean.CampusAuth;
import com.eldelia.jiaxiaohulian.activity.yikatong.bean.YinLianQRCodeBean;
import com.eldelia.jiaxiaohulian.activity.yikatong.view.RechargeItemView;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.MiniProgramHelper;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

import org.apache.log4j.Logger;

/**
 * 一卡通充值页面
 */
public class YiKaTongRechargeActivity extends BaseActivity {
    private static final Logger log = Logger.getLogger(YiKaTongRechargeActivity.class);

    // 标题栏相关控件
    private ImageView ivBackBind;

    // 金额选择相关控件
    private RechargeItemView btnAmount1, btnAmount2, btnAmount3, btnAmount4, btnAmount5, btnAmount6;
    private EditText etCustomAmount;

    // 支付方式选择相关控件
    private RadioGroup radioGroupPayment;
    private RadioButton rbWechat, rbAlipay;

    // 操作按钮相关控件
    private Button btnRecharge;
    private TextView tvRechargeRecord;

    // 记录当前选中的金额选项
    private RechargeItemView selectedAmountView;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_yikatong_recharge);
        App.getInstance().addActivity(this);

        // 初始化沉浸式状态栏颜色
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        // 绑定标题栏控件
        ivBackBind = findViewById(R.id.iv_back_bind);

        // 绑定金额选择相关控件
        btnAmount1 = findViewById(R.id.btn_amount_1);
        btnAmount2 = findViewById(R.id.btn_amount_2);
        btnAmount3 = findViewById(R.id.btn_amount_3);
        btnAmount4 = findViewById(R.id.btn_amount_4);
        btnAmount5 = findViewById(R.id.btn_amount_5);
        btnAmount6 = findViewById(R.id.btn_amount_6);
        etCustomAmount = findViewById(R.id.et_custom_amount);

        // 绑定操作按钮相关控件
        btnRecharge = findViewById(R.id.btn_recharge);
        tvRechargeRecord = findViewById(R.id.tv_recharge_record);

        // 默认选中第一个金额选项
        selectedAmountView = btnAmount1;
        // The field and the view's selected state are set together so they agree; the click
        // listeners rely on this field to know which view to deselect.
        selectedAmountView.setSelected(true);
        // 初始状态下自定义金额输入框设为不可用
        etCustomAmount.setEnabled(false);
        // The custom field stays disabled and unfocusable while a fixed amount is chosen;
        // getSelectedAmount ignores the field in that case anyway.
        etCustomAmount.setFocusable(false);
        // Authentication runs on each creation of the screen. The token it saves is what the QR
        // request and the record screen send, so a recharge tapped before it succeeds uses
        // whatever token is already stored.
        requestCampusAuth();
    }

    //校园一卡通认证
    private void requestCampusAuth() {
        RequestCenter.campusAuth(SharepreferenceUtils.getString(YiKaTongRechargeActivity.this,"token",""),
                SharepreferenceUtils.getString(YiKaTongRechargeActivity.this,"userId",""),
                SharepreferenceUtils.getString(YiKaTongRechargeActivity.this,"stuId",""),
                SharepreferenceUtils.getString(YiKaTongRechargeActivity.this,"stuName",""), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
              CampusAuth auth = (CampusAuth) responseObj;
              // Only a state of "ok" saves the token. Any other state is ignored without a message
              // and leaves the previous "CampusAuth" value in place, while a request failure shows
              // the toast below.
              if("ok".equals(auth.getState())){
                  CampusAuth.DataInfo data = auth.getData();
                  // 保存认证信息到SharedPreferences
                  SharepreferenceUtils.saveString(YiKaTongRechargeActivity.this, "CampusAuth",data.getToken());
              }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("校园一卡通认证失败");
            }
        });
    }

    @Override
    public void initSetListener() {
        // 设置标题栏返回按钮点击事件
        ivBackBind.setOnClickListener(v -> finish());

        // 为每个金额按钮设置点击监听
        setAmountButtonClickListener(btnAmount1);
        setAmountButtonClickListener(btnAmount2);
        setAmountButtonClickListener(btnAmount3);
        setAmountButtonClickListener(btnAmount4);
        setAmountButtonClickListener(btnAmount5);
        setAmountButtonClickListener(btnAmount6);

        // 设置充值按钮点击事件
        btnRecharge.setOnClickListener(v -> performRecharge());

        // 设置充值记录按钮点击事件
        tvRechargeRecord.setOnClickListener(v -> openRechargeRecord());
    }

    @Override
    public void initSetData() {
        // 设置金额按钮的文字
        btnAmount1.setAmount("20");
        btnAmount2.setAmount("50");
        btnAmount3.setAmount("100");
        btnAmount4.setAmount("200");
        btnAmount5.setAmount("500");
        btnAmount6.setAmount("更多金额");
    }

    /**
     * 为金额按钮设置点击监听器
     * 
     * @param button 要设置监听器的按钮
     */
    private void setAmountButtonClickListener(RechargeItemView button) {
        // Each click, even on the option already selected, deselects the previous view, selects
        // this one and empties the custom field. Switching away from the last option and back
        // therefore always starts with a blank input.
        button.setOnClickListener(view -> {
            // 取消之前选中按钮的选中状态
            if (selectedAmountView != null) {
                selectedAmountView.setSelected(false);
            }
            
            // 设置当前按钮为选中状态
            button.setSelected(true);
            selectedAmountView = button;
            
            // 清空自定义金额输入框
            etCustomAmount.setText("");
            
            // 特殊处理"更多金额"按钮的行为
            if (button == btnAmount6) {
                // 启用自定义金额输入框,允许用户输入
                etCustomAmount.setEnabled(true);
                etCustomAmount.setFocusable(true);
                // setFocusable(false) also clears focusable-in-touch-mode, so that flag has to be
                // restored here or touching the field would not focus it for typing.
                etCustomAmount.setFocusableInTouchMode(true);
            } else {
                // 禁用自定义金额输入框,不允许用户输入
                etCustomAmount.setEnabled(false);
                etCustomAmount.setFocusable(false);
            }
        });
    }

    /**
     * 执行充值操作
     */
    private void performRecharge() {
        // 获取选中的充值金额
        String amount = getSelectedAmount();
        
        // 验证金额是否有效
        if (amount.isEmpty()) {
            // getSelectedAmount returns an empty string when the last option is selected with a
            // blank or all-space input, or when no option is selected.
            showToast("请选择或输入充值金额");
            return;
        }
        // The toast appears before the request is sent; the dialog follows only when the response
        // reports "ok" with data.
        showToast("充值二维码生成中...");
        showQRCRecharge(amount);
    }
    
    /**
     * 请求充值二维码信息并显示二维码图片
     * @param totalFee 充值金额
     */
    private void showQRCRecharge(String totalFee){
        // The amount string goes out as chosen or typed, together with the campus token that
        // requestCampusAuth saved.
        RequestCenter.add(SharepreferenceUtils.getString(this, "CampusAuth", ""), totalFee, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                YinLianQRCodeBean codeBean = (YinLianQRCodeBean) responseObj;
                // A state other than "ok" or null data shows the same message as onFailure.
                if("ok".equals(codeBean.getState()) && codeBean.getData() != null){
                    String billQRCode = codeBean.getData().getBillQRCode();
                    showQRCodeImage(billQRCode);
                } else {
                    showToast("获取充值信息失败");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("获取充值信息失败");
            }
        });
    }
    
    /**
     * 显示二维码图片
     * @param qrCodeBase64 Base64编码的二维码图片
     */
    private void showQRCodeImage(String qrCodeBase64) {
        // 创建LinearLayout作为弹窗内容容器
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        // Padding and the text margin below are raw pixel values, so their size on screen varies
        // with display density.
        contentLayout.setPadding(40, 40, 40, 40);
        
        // 创建只显示二维码的ImageView
        ImageView imageView = new ImageView(this);
        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        imageView.setLayoutParams(imageParams);
        // With full width and adjusted bounds, the image scales to the dialog width while keeping
        // its aspect ratio, so the QR code is not stretched.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        // 将Base64转换为Bitmap并显示
        Bitmap bitmap = Base64Utils.base64ToBitmap(qrCodeBase64);
        // When base64ToBitmap returns null, the image stays empty and the dialog shows only the
        // hint text.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        
        // 创建提示文本
        TextView tipText = new TextView(this);
        tipText.setText("扫码或截图使用微信或支付宝扫码支付");
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipText.setTextColor(Color.parseColor("#666666"));
        tipText.setGravity(Gravity.CENTER);
        
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textParams.topMargin = 24;
        tipText.setLayoutParams(textParams);
        
        // 添加到容器
        contentLayout.addView(imageView);
        contentLayout.addView(tipText);
        
        // 创建AlertDialog
        androidx.appcompat.app.AlertDialog.Builder builder = 
                new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setView(contentLayout);
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        // 去除默认背景
        if (alertDialog.getWindow() != null) {
            // A transparent window background lets the white padded layout act as the visible card
            // instead of the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        
        // 点击弹窗内容关闭弹窗
        contentLayout.setOnClickListener(v -> alertDialog.dismiss());
        
        alertDialog.show();

    }

    /**
     * Returns the typed text, trimmed, when the last option is selected, so " 35 " yields "35".
     * For any other option it returns the selected view's amount as a string, so the last option's
     * label text is never used as an amount. The empty string comes back when the field is blank
     * or only spaces, or when no option is selected.
     */
    private String getSelectedAmount() {
        String amount = "";
        
        // 检查是否选择了"更多金额"并输入了自定义金额
        if (selectedAmountView == btnAmount6) {
            String customAmount = etCustomAmount.getText().toString().trim();
            if (!customAmount.isEmpty()) {
                return customAmount;
            }
        } else if (selectedAmountView != null) {
            return String.valueOf(selectedAmountView.getAmount());
        }
        
        return amount;
    }

    /**
     * 清除金额选择状态
     */
    private void clearAmountSelection() {
        // Leaves no option selected, which makes getSelectedAmount return an empty string until
        // another option is clicked or resetUI runs.
        if (selectedAmountView != null) {
            selectedAmountView.setSelected(false);
            selectedAmountView = null;
        }
    }

    /**
     * 处理充值操作
     * 构建支付参数并启动小程序进行充值
     * 
     * @param amount 充值金额
     * @param payway 支付方式
     */
    private void processRecharge(String amount,String payway) {
        // 从SharePreference获取学生和学校信息
        String schoolId = SharepreferenceUtils.getString(YiKaTongRechargeActivity.this, "schoolId", "");
        String gradeName = SharepreferenceUtils.getString(YiKaTongRechargeActivity.this, "gradeName", "");
        String className = SharepreferenceUtils.getString(YiKaTongRechargeActivity.this, "className", "");
        String stuName = SharepreferenceUtils.getString(YiKaTongRechargeActivity.this, "stuName", "");
        String onlyCode = SharepreferenceUtils.getString(YiKaTongRechargeActivity.this, "onlyCode", "");
        String phone = SharepreferenceUtils.getString(YiKaTongRechargeActivity.this, "phone", "");
        String token = SharepreferenceUtils.getString(YiKaTongRechargeActivity.this, "token", "");
        // The phone preference is decoded from Base64 before it goes into the path. The other
        // stored values are inserted exactly as read, alongside the amount and a fixed docking
        // parameter.
        phone = Base64Utils.decodeToString(phone);
        // 构建支付小程序路径
        String miniProgramPath = String.format("pages/index/index?schoolId=%s&gradeName=%s&clazzName=%s&studentName=%s&onlyCode=%s&phone=%s&docking=4&token=%s&amount=%s", schoolId,gradeName,className,stuName,onlyCode,phone,token,amount);
        // 路径中含有token和手机号，不写入日志
        Log.i(TAG, "跳转小程序");
        // 启动支付小程序
        MiniProgramHelper.getInstance().toMiniProgram(
                YiKaTongRechargeActivity.this, 
                "YOUR_MINI_PROGRAM_ID", 
                miniProgramPath
        );
    }

    /**
     * 打开充值记录页面
     */
    private void openRechargeRecord() {
        // Coming back from the record list triggers onResume, which resets the amount choice.
        Intent intent = new Intent(YiKaTongRechargeActivity.this, YiKaTongRecordActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 返回页面时重置到初始状态
        resetUI();
    }
    
    /**
     * 重置UI到初始状态
     */
    private void resetUI() {
        // 恢复默认选中第一个金额选项
        if (selectedAmountView != null) {
            selectedAmountView.setSelected(false);
        }
        // Restores the state initBindWidget sets up: first option selected, custom field emptied
        // and locked. It dereferences the bound widgets, so it must not run before initBindWidget.
        selectedAmountView = btnAmount1;
        selectedAmountView.setSelected(true);
        etCustomAmount.setText("");
        etCustomAmount.setEnabled(false);
        etCustomAmount.setFocusable(false);
    }
}
