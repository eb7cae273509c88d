/*
 * Lists the grades a teacher can collect images for and opens the per-grade screen when a row is
 * tapped. initSetData reads the stored auth data and gives the adapter the gradeList it will
 * display. onResume calls getList, which requests the grades using the user id, the token and the
 * stored schoolId. A result code of "0" refills gradeList in place, or shows the empty layout if
 * no grades come back. "-2" hands off to the token-exit routine, and any other code shows the
 * empty layout.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.adapter.SpinnerAdapter;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.adapter.TeaListAdapter;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.GradeListModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.CommonPopupWindow;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class GradeTeacherActivity extends BaseActivity implements View.OnClickListener {

    //头布局
    private TextView mTimeScreening;
    private ImageView iv_back;

    //列表
    private TeaListAdapter teaListAdapter;
    private ListView stuList;
    private RelativeLayout empty_ll;
    /**
     * Same list object that initSetData hands to TeaListAdapter; getList clears and refills it
     * rather than replacing it.
     */
    private List<GradeListModel.DataDTO> gradeList;
    //弹框选择
    private CommonPopupWindow window;
    private CommonPopupWindow.LayoutGravity layoutGravity;
    //筛选数据
    private List<SpinnerAdapter.Bean> mTSList;

    //鉴权信息
    private AuthData authData;
    private String userId;
    private String token;

    /**
     * 初始化界面布局
     */
    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_teacher_gradelist);
        // Dark status-bar text and navigation icons on a white status bar; titleBarMarginTop
        // pushes rl_title down so it clears the status bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true) // 导航栏图标是深色
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
    }

    /**
     * 绑定控件
     */
    @Override
    public void initBindWidget() {
        mTimeScreening = findViewById(R.id.time_screening);
        iv_back = findViewById(R.id.iv_back);
        stuList = findViewById(R.id.stuList);
        empty_ll = findViewById(R.id.empty_ll);
    }

    /**
     * 控件监听
     */
    @Override
    public void initSetListener() {
        mTimeScreening.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // i is the tapped row's index into gradeList. A grade whose alltea is "0" only shows a
        // toast and opens nothing.
        stuList.setOnItemClickListener((adapterView, view, i, l) -> {
            int size = gradeList.size();
            if ("0".equals(gradeList.get(i).getAlltea())) {
                showToast("该年级无可采集人员");
            } else {
                Intent intent = new Intent(this, TeaListTuXiangActivity.class);
                Bundle bundle = new Bundle();
                // The numeric grade id is sent as a string under "gradeid", e.g. id 7 becomes "7".
                bundle.putString("gradeid", String.valueOf(gradeList.get(i).getGradeId()));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化要显示的数据
     */
    @Override
    public void initSetData() {
        // userId and token are kept in fields so that each later getList call can reuse them.
        authData = new SharepreferenceUtils(this).getAuthorization();
        userId = authData.getUserId();
        token = authData.getToken();
        gradeList = new ArrayList<>();
        teaListAdapter = new TeaListAdapter(this, gradeList);
        stuList.setAdapter(teaListAdapter);
    }


    /**
     * Runs each time the activity returns to the foreground, so the list is fetched again after
     * coming back from TeaListTuXiangActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getList(userId, token);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has an action here; it closes this screen.
        if (v == iv_back) {
            finish();
        }
    }

    /**
     * sno receives the user id. schoolId comes from shared preferences and falls back to "0" when
     * none is stored.
     */
    public void getList(String sno, String token) {
        RequestCenter.GetTeacherClass_zpcj(sno, SharepreferenceUtils.getString(this, "schoolId", "0"), token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reasonObj) {
                // Relies on RequestCenter passing a GradeListModel to onSuccess for this request.
                GradeListModel gradeListModel = (GradeListModel) reasonObj;
                if (gradeListModel.getResultCode().equals("0")) {
                    // Cleared only on success, before the size check, so stale grades are dropped
                    // whether or not new ones arrive.
                    gradeList.clear();
                    if (gradeListModel.getData().size() > 0) {
                        // Logs only the first returned grade, as a sample of the response.
                        Log.i(TAG, gradeListModel.getData().get(0).toString());
                        stuList.setVisibility(View.VISIBLE);
                        empty_ll.setVisibility(View.GONE);
                        gradeList.addAll(gradeListModel.getData());
                        teaListAdapter.notifyDataSetChanged();
                    } else {
                        stuList.setVisibility(View.GONE);
                        empty_ll.setVisibility(View.VISIBLE);
                        mTimeScreening.setText("图像采集");
                    }
                } else if (gradeListModel.getResultCode().equals("-2")) {
                    // Uses the application context so the exit routine does not depend on this
                    // activity.
                    CommonExitUtils.ExitToken(getApplicationContext());
                } else {
                    // For any other result code, gradeList keeps its previous contents, but the
                    // list view is hidden behind the empty layout.
                    stuList.setVisibility(View.GONE);
                    empty_ll.setVisibility(View.VISIBLE);
                    mTimeScreening.setText("图像采集");
                }

            }
            @Override
            public void onFailure(Object reasonObj) {
                // On failure, only the progress indicator is hidden, and the views keep their
                // current state.
                hideProgress();
            }
        });
    }

}
