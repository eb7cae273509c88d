/*
 * Shows the school-wide experience ranking in DengJiActivity, using the fragment_dengjimingxi
 * layout rather than the one the class and grade tabs share. initSetData reads name and experience
 * from the host activity, loads auth data and the school id, and attaches SchoolPaiMingAdapter to
 * dataList. It then sends a request with grade and class ids empty. A successful non-empty
 * response replaces the rows and the rank label; an empty list or a failure reveals tv_empty.
 */
package com.eldelia.jiaxiaohulian.activity.dengji.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.dengji.model.GetPaiMingModel;
import com.eldelia.jiaxiaohulian.activity.dengji.model.SchoolPaiMingAdapter;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校排名
 */
public class SchoolPaiMingFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * The adapter reads this same list instance, which is refilled in place on each successful
     * load.
     */
    private final List<GetPaiMingModel.DataBean.PmlistBean> dataList = new ArrayList<>();
    private AuthData authData;
    private String userid;
    private String type;
    private String token;

    private TextView tv_empty;
    private SchoolPaiMingAdapter adapter;
    private TextView name_tv;
    private TextView jingyanzhi_tv;
    private TextView paiming_tv;
    private String schoolid;

    @Override
    public int initSetContentView() {
        return R.layout.fragment_dengjimingxi;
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
        // Item clicks on the ranking list are routed to onItemClick below.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initSetData() {
        // Requires DengJiActivity as host; it has set name and experience before creating this
        // fragment.
        DengJiActivity dengJiActivity = (DengJiActivity) getActivity();
        name_tv.setText(dengJiActivity.getName());
        jingyanzhi_tv.setText("经验值:" + dengJiActivity.getJingyanzhi());
        authData = new SharepreferenceUtils(getActivity()).getAuthorization();
        userid = authData.getUserId();
        type = authData.getRole();
        token = authData.getToken();
        // A missing key gives an empty school id, which is passed on unchanged.
        schoolid = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        adapter = new SchoolPaiMingAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);

        showProgress();
        // Grade and class ids are empty, so the ranking covers the whole school.
        getPaiMingData(userid, schoolid, "", "", type, token);

    }


    @Override
    public void initGetDataFromParent(Bundle bd) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void getPaiMingData(String userId, String schoolId, String GradeId, String ClassId, String type, String token) {
        RequestCenter.userjypm(userId, schoolId, GradeId, ClassId, type, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                hideProgress();
                GetPaiMingModel getPaiMingModel = (GetPaiMingModel) result;
                // Only result code "0" updates the screen; other codes change nothing beyond
                // hiding the progress indicator.
                if (getPaiMingModel.getResultCode().equals("0")) {
                    // An empty list keeps the earlier rows and shows tv_empty; setEmptyView makes
                    // the list display that view whenever the adapter has no rows.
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
                // Unlike the grade tab, a failure shows the empty view rather than a toast.
                tv_empty.setVisibility(View.VISIBLE);
                listView.setEmptyView(tv_empty);
            }
        });


    }


}
