/*
 * Records an exception for one student. The screen reads the student's identifiers from the
 * launching Intent's extras, lets the user pick a reason in an options picker, and submits it
 * through RequestCenter.YiChangZhuangtai with state "3". A second button fetches a parent's phone
 * number and dials it once CALL_PHONE is granted, routed through EasyPermissions. Widgets bound in
 * initBindWidget are used by initSetListener and initSetData, so binding has to run first.
 */
package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.AddErrorModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.CardBean;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.LianXiParentModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * A single instance serves as the click listener for all four clickable views and receives the
 * EasyPermissions callbacks.
 */
public class AddErrorActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private Button addError_btn, lianxijiazhang_btn;
    private OptionsPickerView pvCustomOptions;
    /**
     * The options shown in the picker. getCardData appends to this list, and the picker is handed
     * the same list.
     */
    private final ArrayList<CardBean> cardItem = new ArrayList<>();
    /**
     * The reason labels. Each label's index becomes its CardBean id.
     */
    String[] item = {"外出学习", "休学", "其他"};
    private String qiandaostate;
    private String remark;
    private String stuid;
    private String parentuserid;
    private String schoolid;
    private String gradeid;
    private String classid;
    private String stuname;
    private String parentname;
    private String leavestartime;
    private String leaveendtime;
    private TextView qingkuang_tv;
    private EditText xiangqing_et;
    private LinearLayout qingkuang_ll;
    /**
     * Starts from the "phoneNum" extra and is replaced by GetParentMobile's result. callPhone
     * dials whatever value is held here at that moment.
     */
    private String phoneNum;
    private TextView name_adderror_tv;
    private ImageView iv_back_addyichangback;

    @Override
    public void initSetContentView() {
        // A window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_adderror);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)//设置状态栏字体为深色
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();

    }


    @Override
    public void initBindWidget() {
        name_adderror_tv = findViewById(R.id.name_adderror_tv);
        lianxijiazhang_btn = findViewById(R.id.lianxijiazhang_btn);
        iv_back_addyichangback = findViewById(R.id.iv_back_addyichangback);
        qingkuang_tv = findViewById(R.id.qingkuang_tv);
        qingkuang_ll = findViewById(R.id.qingkuang_ll);
        xiangqing_et = findViewById(R.id.xiangqing_et);
        addError_btn = findViewById(R.id.addError_btn);

    }

    @Override
    public void initSetListener() {
        lianxijiazhang_btn.setOnClickListener(AddErrorActivity.this);
        addError_btn.setOnClickListener(AddErrorActivity.this);
        qingkuang_ll.setOnClickListener(AddErrorActivity.this);
        iv_back_addyichangback.setOnClickListener(AddErrorActivity.this);

    }

    @Override
    public void initSetData() {
        // Assumes the launcher attached a Bundle. getExtras() returns null otherwise, and the next
        // line would throw. A missing key just leaves that field null.
        Bundle bundle = getIntent().getExtras();
        stuid = bundle.getString("stuid");
        parentuserid = bundle.getString("parentuserid");
        schoolid = bundle.getString("schoolid");
        gradeid = bundle.getString("gradeid");
        classid = bundle.getString("classid");
        stuname = bundle.getString("stuname");
        parentname = bundle.getString("parentname");


        qiandaostate = bundle.getString("qiandaostate");
        remark = bundle.getString("remark");
        leavestartime = bundle.getString("leavestartime");
        leaveendtime = bundle.getString("leaveendtime");
        phoneNum = bundle.getString("phoneNum");


        name_adderror_tv.setText(stuname);

        // Fills cardItem before the picker is built and given the list, so the first show has the
        // three labels.
        getCardData();
        initCustomOptionPicker();
    }


    /**
     * Does not clear cardItem. Each call appends three more entries, so after one tap on the
     * picker's add button the picker lists six.
     */
    private void getCardData() {
        for (int i = 0; i < item.length; i++) {
            cardItem.add(new CardBean(i, item[i]));

        }
        for (int i = 0; i < cardItem.size(); i++) {
            cardItem.get(i).setCardNo(cardItem.get(i).getCardNo());
        }
    }

    /**
     * These are separate identity checks on the clicked view, not an else chain. Exactly one
     * matches per click.
     */
    @Override
    public void onClick(View v) {
        if (v == lianxijiazhang_btn) {
            GetParentMobile(stuid, schoolid);
        }
        if (v == iv_back_addyichangback) {
            finish();
        }
        // The state is forced to "3". For "其他", a blank detail shows a toast and leaves remark
        // blank, so nothing is sent. Otherwise the detail is wrapped, for example "迟到" becomes
        // "其他(迟到)". Any other label is sent as its own text.
        if (v == addError_btn) {
            qiandaostate = "3";
            if (qingkuang_tv.getText().equals("其他")) {
                remark = xiangqing_et.getText().toString().trim();
                if (StringUtils.isBlank(remark)) {
                    showToast("请添加备注内容");
                } else {
                    remark = "其他(" + xiangqing_et.getText().toString().trim() + ")";
                }
            } else {
                remark = qingkuang_tv.getText().toString().trim();
            }
            // A blank remark skips the request entirely, whichever branch produced it.
            if (!StringUtils.isBlank(remark)) {
                addError(stuid, parentuserid, schoolid, gradeid, classid, stuname, parentname, qiandaostate, CommonUtils.getIP(),
                        remark, leavestartime, leaveendtime, "");
            }
        }
        if (v == qingkuang_ll) {
            pvCustomOptions.show();
        }
    }

    /**
     * On result code "0" this toasts success and closes the screen. Any other code shows a retry
     * message. onFailure shows the same retry message and the screen stays open.
     */
    public void addError(String stuid, String parentuserid, String schoolid, String gradeid, String classid, String stuname, String parentname, String qiandaostate, String ip,
                         String remark, String leavestartime, String leaveendtime, String gpstime) {

        RequestCenter.YiChangZhuangtai(stuid, parentuserid, schoolid, gradeid, classid, stuname, parentname, qiandaostate, ip, remark, "",
                "", gpstime,
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        AddErrorModel addErrorModel = (AddErrorModel) responseObj;
                        if (addErrorModel.getResultCode().equals("0")) {
                            showToast("添加成功！");
                            finish();
                        } else {
                            showToast("出了一点小问题，请稍候重试！");
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        showToast("出了一点小问题，请稍候重试！");
                    }
                });


    }


    /**
     * Only the first picker column is used. options1 indexes into cardItem.
     */
    private void initCustomOptionPicker() {   // 条件选择器初始化，自定义布局
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = cardItem.get(options1).getPickerViewText();
                // The detail field is visible only while "其他" is selected, and that is the only
                // case where onClick reads it.
                if (tx.equals("其他")) {
                    xiangqing_et.setVisibility(View.VISIBLE);

                    qingkuang_tv.setText(tx);
                } else {
                    xiangqing_et.setVisibility(View.GONE);


                    qingkuang_tv.setText(tx);

                }

            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the wheel's current selection to the select listener
                                // above, then closes the dialog. The cancel icon only closes, so
                                // the label stays unchanged.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });

                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Appends another copy of the labels and gives the grown list back
                                // to the picker.
                                getCardData();
                                pvCustomOptions.setPicker(cardItem);
                            }
                        });
                    }
                })
                .isDialog(true)
                .build();
        // Without this, the first tap on qingkuang_ll would show an empty picker.
        pvCustomOptions.setPicker(cardItem);
    }


    /**
     * With result code "0" and a non-empty list, the first entry's trimmed username becomes the
     * number to dial, and the loop body runs exactly once. An empty list shows a toast. Any other
     * result code does nothing visible.
     */
    public void GetParentMobile(String stuid, String SchoolId) {
        RequestCenter.GetParentMobile(stuid, SchoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                LianXiParentModel lianXiParentModel = (LianXiParentModel) responseObj;

                if ((lianXiParentModel.getResultCode()).equals("0")) {
                    if ((lianXiParentModel.getData().size()) > 0) {
                        for (int i = 0; i < 1; i++) {
                            phoneNum = (lianXiParentModel.getData().get(i).getUsername()).trim();
                            requestCallPhone();
                        }
                    } else {
                        showToast("暂无电话！");
                    }

                }

            }


            @Override
            public void onFailure(Object reasonObj) {
                showToast("出了一点小问题，请稍候重试！");

            }
        });
    }

    /**
     * If the permission is already held, it dials immediately. Otherwise it asks with request code
     * 1001, and onPermissionsGranted dials after the user allows it.
     */
    private void requestCallPhone() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(AddErrorActivity.this, perms)) {
            callPhone();
        } else {
            EasyPermissions.requestPermissions(AddErrorActivity.this, "因为功能需要，需要使用相关权限，请允许",
                    1001, perms);
        }
    }

    //调用拨号程序
    private void callPhone() {
        // ACTION_CALL places the call without a confirmation step, which is why CALL_PHONE has to
        // be held first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result to EasyPermissions is what makes onPermissionsGranted or
        // onPermissionsDenied fire.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, AddErrorActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // Only the call request, code 1001, leads to dialing.
        if (1001 == requestCode) {
            callPhone();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showToast("权限被拒绝，可在设置-应用-示例学堂中打开通话权限");

    }
}
