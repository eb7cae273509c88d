/*
 * Collects one free-text evaluation in the first of three categories and submits it for the
 * student whose id is stored under "stuid". A click checks the text first. Then add() gathers the
 * school id, user id and token from shared preferences, takes the recorder name from the stored
 * authorization, and sends them through RequestCenter.AddStudentAssess with a fixed category
 * string.
 */
package com.eldelia.jiaxiaohulian.activity.pingjia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.pingjia.AddModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import org.apache.commons.lang.StringUtils;

public class DeYuFragment extends BaseFragment {

    private Button bt;
    private EditText et;

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        bt = (Button) rootView.findViewById(R.id.bt_deyu);
        et = (EditText) rootView.findViewById(R.id.et_deyu);
    }

    @Override
    public void initSetListener() {
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Text that is empty or only whitespace shows a toast and sends nothing, so remark
                // is never blank.
                if(StringUtils.isBlank(et.getText().toString().trim())){
                    showToast("评价内容不可为空！");
                    return;
                }
                add();
            }
        });
    }

    @Override
    public void initSetData() {

    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_deyu;
    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void initGetDataFromParent(Bundle bundle) {

    }

    public void add() {
        showProgress();
        AuthData auth = new SharepreferenceUtils(getContext()).getAuthorization();
        String eduid = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        String userId = SharepreferenceUtils.getString(getActivity(), "userId", "");
        String token = SharepreferenceUtils.getString(getActivity(), "token", "");
        String recorder = auth.getName();
        String category = "德育";//对照类型：德育/学科/作业
        String remark = et.getText().toString().trim();
        // Read at send time, so it names whichever student the host activity last displayed, or is
        // empty if nothing was stored.
        String studentid = SharepreferenceUtils.getString(getContext(),"stuid","");

        RequestCenter.AddStudentAssess(eduid, userId, recorder, token, studentid, category, remark, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reasonObj) {
                // Hidden before branching, so the progress indicator is dismissed whatever the
                // result code is.
                hideProgress();
                AddModel assess = (AddModel) reasonObj;
                // "0" clears the input and confirms, "-2" is handed to CommonExitUtils.ExitToken,
                // and any other code shows the returned data as the message.
                if ("0".equals(assess.getResultCode())) {
                    et.setText("");
                    showToast("添加成功");
                } else if ("-2".equals(assess.getResultCode())) {
                    CommonExitUtils.ExitToken(getActivity());
                } else {
                    showToast(assess.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Only the indicator is dismissed; the typed text stays in the field so the user
                // can tap again.
                hideProgress();
            }
        });
    }

}
