/*
 * Shows the class-level experience ranking inside DengJiActivity. initSetData reads the viewer's
 * name and experience from the host activity, loads user id, role, token, class id and school id,
 * and sends one ranking request. The response refills dataList, which ClasspaimingAdapter reads,
 * and sets the current-rank label; an empty list reveals tv_empty instead. The cast to
 * DengJiActivity means this fragment only works when hosted there.
 */
package com.eldelia.jiaxiaohulian.activity.dengji.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.dengji.model.ClasspaimingAdapter;
import com.eldelia.jiaxiaohulian.activity.dengji.model.GetPaiMingModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级排名
 */
public class ClaseePaiMingFragment extends BaseFragment {
    private ListView listView;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<GetPaiMingModel.DataBean.PmlistBean> dataList = new ArrayList<>();
    private AuthData authData;
    private String userid;
    private String type;
    private String token;

    private TextView tv_empty;
    private ClasspaimingAdapter adapter;
    private TextView name_tv;
    private TextView jingyanzhi_tv;
    private TextView paiming_tv;
    private String classid;
    private String schoolid;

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

    }

    @Override
    public void initSetData() {
        // The activity creates this fragment only after its experience request has answered, so
        // name and experience are already set here.
        DengJiActivity dengJiActivity = (DengJiActivity) getActivity();
        name_tv.setText(dengJiActivity.getName());
        jingyanzhi_tv.setText("经验值:" + dengJiActivity.getJingyanzhi());
        authData = new SharepreferenceUtils(getActivity()).getAuthorization();
        userid = authData.getUserId();
        type = authData.getRole();
        token = authData.getToken();
        // A missing key falls back to an empty string, which is sent with the request unchanged.
        classid = SharepreferenceUtils.getString(getActivity(), "classId", "");
        schoolid = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        adapter = new ClasspaimingAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);

        // Both the success and failure callbacks hide this indicator.
        showProgress();
        // Grade id is sent empty, so the request is scoped by class id.
        getPaiMingData(userid, schoolid, "", classid, type, token);

    }


    @Override
    public void initGetDataFromParent(Bundle bd) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The GradeId argument is not forwarded; the call always sends an empty grade id, so only
     * userId, schoolId, ClassId, type and token shape the request.
     */
    public void getPaiMingData(String userId, String schoolId, String GradeId, String ClassId, String type, String token) {
        RequestCenter.userjypm(userId, schoolId, "", ClassId, type, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                hideProgress();
                // The listener is expected to deliver a GetPaiMingModel; any other type fails this
                // cast.
                GetPaiMingModel getPaiMingModel = (GetPaiMingModel) result;
                if (getPaiMingModel.getResultCode().equals("0")) {
                    // Only a non-empty list replaces the rows and the rank label; an empty one
                    // leaves earlier rows in place and shows tv_empty.
                    if (getPaiMingModel.getData().getPmlist().size() > 0) {
                        dataList.clear();
                        paiming_tv.setText("当前排名:" + getPaiMingModel.getData().getPm());
                        dataList.addAll(getPaiMingModel.getData().getPmlist());
                        adapter.notifyDataSetChanged();
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        listView.setEmptyView(tv_empty);
                    }
                } else if (getPaiMingModel.getResultCode().equals("-2")) {

                    // Result code "-2" hands the activity to CommonExitUtils.ExitToken; other
                    // non-zero codes are ignored.
                    CommonExitUtils.ExitToken(getActivity());
                }


            }

            @Override
            public void onFailure(Object result) {
                // On failure only the progress indicator is cleared; the list and labels keep
                // their previous content.
                hideProgress();


            }
        });


    }
}
