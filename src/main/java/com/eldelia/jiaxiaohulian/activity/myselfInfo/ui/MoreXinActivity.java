/*
 * Shows, in a list, every class entry (the classdt list) returned by the teacher self-info
 * request; TeacherSelf opens it from its "more" link. initSetData reads the credentials and the
 * school and student ids from shared preferences once, and binds a ZuZhiAdapter to an empty
 * dataList. Each onResume then shows progress and requests the info again, replacing the list
 * contents in place. Both the adapter and the request use the fields set in initSetData, so it
 * must have run before onResume.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.GetTeacherSelfInfoModel;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.ZuZhiAdapter;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreXinActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_addyichangback;
    /**
     * Shared by reference with the adapter. It is only cleared and refilled, never replaced, so
     * the adapter always sees the current rows.
     */
    private List<GetTeacherSelfInfoModel.DataBean.ClassdtBean> dataList;
    private String userId;
    private String token;
    private String role;
    private String stuId;
    private String schoolId;
    private ZuZhiAdapter adapter;
    private ListView listView;
    private AuthData authData;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_teacherzhuzhiinfo);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//设置黑色图片和字体，true为黑色，false为白色状态栏
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        listView = findViewById(R.id.listView);
        iv_back_addyichangback = findViewById(R.id.iv_back_addyichangback);
    }

    @Override
    public void initSetListener() {
        iv_back_addyichangback.setOnClickListener(this);
        //条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void initSetData() {
        dataList = new ArrayList<>();
        // Credentials come from the stored authorization. The school and student ids fall back to
        // an empty string when absent, and are sent as they are in that case.
        authData = new SharepreferenceUtils(this).getAuthorization();
        userId = authData.getUserId();
        token = authData.getToken();
        role = authData.getRole();
        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        stuId = SharepreferenceUtils.getString(this, "stuId", "");
        adapter = new ZuZhiAdapter(this, dataList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_addyichangback) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the list. Progress is hidden
        // on both success and failure.
        showProgress();
        getTeacherSelfInfo(userId, token, role, stuId, schoolId);
    }

    //获取老师的详细信息
    private void getTeacherSelfInfo(String userId, String token, String role, String stuId, String schoolId) {
        RequestCenter.getTeacherSelfInfo(userId, token, role, stuId, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                GetTeacherSelfInfoModel getTeacherSelfInfoModel = (GetTeacherSelfInfoModel) responseObj;
                // Any result code other than "0" leaves the previous rows on screen.
                if (getTeacherSelfInfoModel.getResultCode().equals("0")) {
                    // Clearing and then calling addAll keeps the list instance the adapter holds.
                    // notifyDataSetChanged is needed afterwards, or the ListView keeps drawing the
                    // old rows.
                    dataList.clear();
                    dataList.addAll(getTeacherSelfInfoModel.getData().getClassdt());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }
}
