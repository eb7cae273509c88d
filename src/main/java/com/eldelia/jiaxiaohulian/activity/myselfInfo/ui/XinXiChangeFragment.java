/*
 * Form for filing a request to change personal information or to cancel the account. The field
 * type holds the chosen kind and starts at "0"; it is switched only by the choice dialog that
 * tapping state_tv opens, which also updates the title, label and hint. On submit, a non-blank
 * reason and phone are sent together with the ids read in initSetData. A "0" result shows the
 * server's message, opens HuiFuListActivity and finishes the host activity.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.TijiaoModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import org.apache.commons.lang.StringUtils;

public class XinXiChangeFragment extends BaseFragment implements View.OnClickListener {
    private Button submit_btn, btn_left, btn_right;
    private EditText reson_et, phone_et;
    private TextView text_num, state_tv, message_xiugai, message_zhuxiao, text2;
    private Dialog dialog;
    /**
     * Request kind sent with each submission: "0" for information change, "1" for account
     * cancellation, the same codes the detail screens label.
     */
    private String type = "0";
    private AuthData authData;
    private String userId;
    private String role;
    private String token;
    private String message;
    private String phone;
    private String schoolId;
    /**
     * Empty for role "1"; otherwise the saved "stuId" value.
     */
    private String stuId;

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        submit_btn = rootView.findViewById(R.id.submit_btn);
        reson_et = rootView.findViewById(R.id.reson_et);
        phone_et = rootView.findViewById(R.id.phone_et);
        text_num = rootView.findViewById(R.id.text_num);
        state_tv = rootView.findViewById(R.id.state_tv);
        text2 = rootView.findViewById(R.id.tv_caiji_state);
    }

    @Override
    public void initSetListener() {
        submit_btn.setOnClickListener(this);
        state_tv.setOnClickListener(this);
        reson_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter tracks the live length, so 51 characters shows "51/50" together with
                // the toast; the text itself is not cut here.
                text_num.setText(s.length() + "/50");
                if (s.length() > 50){
                    showToast("字数已达到上限！");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initGetDataFromParent(Bundle arguments) {

    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(getActivity()).getAuthorization();
//        获取本地数据
        userId = authData.getUserId();
        role = authData.getRole();
        token = authData.getToken();
        schoolId = SharepreferenceUtils.getString(getActivity(),"schoolId","");
        // Role "1" sends an empty student id; any other role, including a null one, sends the
        // saved "stuId", which defaults to "".
        if ("1".equals(role)) {
            stuId = "";
        } else{
            stuId = SharepreferenceUtils.getString(getActivity(),"stuId","");
        }
    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_xinxixiugai;
    }

    @Override
    public void onClick(View view) {
        if (view == submit_btn) {
            // isBlank rejects whitespace-only input such as "   ", but the values sent below are
            // the untrimmed text.
            if (StringUtils.isBlank(reson_et.getText().toString())) {
                showToast("理由不可为空！");
                return;
            }
            if (StringUtils.isBlank(phone_et.getText().toString()))
            {
                showToast("联系电话不可为空！");
                return;
            }
            message = reson_et.getText().toString();
            phone = phone_et.getText().toString();
            // Arguments go in this order: school, role, user, token, student, type, message,
            // phone.
            RequestCenter.AddApplyUserInfo(schoolId, role, userId, token, stuId, type, message, phone, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    TijiaoModel model = (TijiaoModel) responseObj;
                    // Other result codes, like onFailure, leave the form open without any message.
                    if (model.getResultCode().equals("0")) {
                        showToast(model.getData());
                        Intent intent = new Intent(getActivity(), HuiFuListActivity.class);
                        getActivity().startActivity(intent);
                        // Finishing the host after starting the list means Back from the list does
                        // not return to the filled-in form.
                        getActivity().finish();
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {

                }
            });

        }

        if (view == state_tv) {
            MyAlertDialot();
        }
    }

    /**
     * Each call inflates a fresh dialog layout and rebinds the four controls and the dialog field,
     * so the listeners always act on the dialog now showing.
     */
    public void MyAlertDialot() {

        AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
        RelativeLayout relativeLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.system_poplist_layout, null);
        message_xiugai = relativeLayout.findViewById(R.id.message_xiugai);
        message_zhuxiao = relativeLayout.findViewById(R.id.message_zhuxiao);
        btn_left = relativeLayout.findViewById(R.id.btn_left);
        btn_right = relativeLayout.findViewById(R.id.btn_right);

        build.setView(relativeLayout);
        dialog = build.show();

        message_xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kind, title, label and hint are reset together so they all describe the same
                // request.
                type = "0";
                state_tv.setText("信息修改");
                text2.setText("请输入要修改内容");
                reson_et.setHint("举例：原姓名张XX改为章XX");
                dialog.dismiss();
            }
        });
        message_zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";
                state_tv.setText("账号注销");
                text2.setText("*注销原因");
                reson_et.setHint("请输入注销原因");
                dialog.dismiss();
            }
        });

        // Both buttons only close the dialog and keep the current type.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
