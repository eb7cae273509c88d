/*
 * Shows the grade-level experience ranking within DengJiActivity. Unlike its siblings, most of the
 * setup lives in initSetListener: name and experience from the host activity, auth data, the grade
 * id and the adapter. initSetData only reads the school id and starts the request, so
 * initSetListener must run first, or the request would use null ids and the callback a null
 * adapter. Results fill dataList for GradepaimingAdapter and set the current-rank label; a failure
 * shows a toast.
 */
package com.eldelia.jiaxiaohulian.activity.dengji.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.dengji.model.GetPaiMingModel;
import com.eldelia.jiaxiaohulian.activity.dengji.model.GradepaimingAdapter;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级排名
 */
public class GradePaiMingFragment extends BaseFragment {
    private ListView listView;
    /**
     * The adapter holds this same list, so it is kept final and refilled in place.
     */
    private final List<GetPaiMingModel.DataBean.PmlistBean> dataList = new ArrayList<>();
    private AuthData authData;
    private String userid;
    private String type;
    private String token;

    private TextView tv_empty;
    private GradepaimingAdapter adapter;
    private TextView name_tv;
    private TextView jingyanzhi_tv;
    private TextView paiming_tv;
    private String gradeid;

    @Override
    public int initSetContentView() {
        return R.layout.fragment_dengjipaiming;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        listView = rootView.findViewById(R.id.listView);
        tv_empty = rootView.findViewById(R.id.tv_empty);
        name_tv = rootView.findViewById(R.id.name_tv);
        jingyanzhi_tv = rootView.findViewById(R.id.jingyanzhi_tv);
        paiming_tv = rootView.findViewById(R.id.paiming_tv);
    }


    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void initSetListener() {
        // The cast requires DengJiActivity as host; that activity has already set name and
        // experience when it creates this fragment.
        DengJiActivity dengJiActivity = (DengJiActivity) getActivity();
        name_tv.setText(dengJiActivity.getName());
        jingyanzhi_tv.setText("经验值:" + dengJiActivity.getJingyanzhi());
        authData = new SharepreferenceUtils(getActivity()).getAuthorization();
        userid = authData.getUserId();
        type = authData.getRole();
        token = authData.getToken();
        // A missing key yields an empty grade id, which is sent unchanged.
        gradeid = SharepreferenceUtils.getString(getActivity(), "gradeId", "");
        adapter = new GradepaimingAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);


    }

    @Override
    public void initSetData() {
        String schoolid = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        showProgress();
        // Class id is left empty, so the ranking is scoped to the grade.
        getPaiMingData(userid, schoolid, gradeid, "", type, token);

    }


    @Override
    public void initGetDataFromParent(Bundle bd) {

    }

    /**
     * Unlike the class fragment, every argument is forwarded as given.
     */
    public void getPaiMingData(String userId, String schoolId, String GradeId, String ClassId, String type, String token) {
        RequestCenter.userjypm(userId, schoolId, GradeId, ClassId, type, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                hideProgress();
                GetPaiMingModel getPaiMingModel = (GetPaiMingModel) result;
                // Non-"0" result codes are ignored here, including "-2", which the class fragment
                // handles.
                if (getPaiMingModel.getResultCode().equals("0")) {
                    // An empty list keeps the old rows and only reveals tv_empty.
                    if (getPaiMingModel.getData().getPmlist().size() > 0) {
                        dataList.clear();
                        paiming_tv.setText("当前排名:" + getPaiMingModel.getData().getPm());
                        dataList.addAll(getPaiMingModel.getData().getPmlist());
                        adapter.notifyDataSetChanged();

                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        listView.setEmptyView(tv_empty);
                    }
                }


            }

            @Override
            public void onFailure(Object result) {
                hideProgress();
                // The fragment may be detached by the time the callback runs, so the toast needs a
                // non-null activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "获取排名失败", Toast.LENGTH_SHORT).show();
                }


            }
        });


    }
}
