/*
 * Shows, in an expandable list, the records that RequestCenter.qingjiazhong returns for the stored
 * school and the logged-in user, and reloads them each time the fragment resumes. initSetData
 * reads the stored authorization and binds the adapter to the shared mDatas list. onResume reads
 * authData, so it depends on initSetData having run first. Each request shows progress, and its
 * callback hides it and refills mDatas in place. onGroupExpand collapses the other groups, so at
 * most one stays open.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.MainqingjiazhongAdapter;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.TeacherDaishenpiModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;

public class QingJiazhongFragment extends BaseFragment implements ExpandableListView.OnGroupExpandListener, MainqingjiazhongAdapter.OnExpandClickListener {
    private MainqingjiazhongAdapter mAdapter;
    private ExpandableListView exlist;
    /**
     * Final and handed to the adapter by reference, so the callback edits it with clear and addAll
     * instead of assigning a new list; otherwise the adapter would keep drawing the old one.
     */
    private final ArrayList<TeacherDaishenpiModel.DataBean> mDatas = new ArrayList<>();

    private AuthData authData;
    private TextView tv_empty;

    @Override
    public void initBindWidget(Bundle savedInstanceState) {

        exlist = rootView.findViewById(R.id.expand_qingjiazhongilist);
        tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);
    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_teacherqingjiazhong;
    }

    @Override
    public void initSetListener() {

    }

    @Override
    public void initGetDataFromParent(Bundle arg) {

    }

    @Override
    public void initSetData() {
        // Read once here; its token and user id are sent on every onResume request.
        authData = new SharepreferenceUtils(getActivity()).getAuthorization();
        mAdapter = new MainqingjiazhongAdapter(getActivity(), mDatas);
        exlist.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        exlist.setOnGroupExpandListener(this);
        mAdapter.setOnChildListener(this);

    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void onResume() {
        super.onResume();
        showProgress();
        // schoolCode and schoolId fall back to "" when the preference is missing, so an empty
        // string is sent, not null. The progress shown here is hidden in both onSuccess and
        // onFailure.
        qingjiazhong(SharepreferenceUtils.getString(getActivity(), "schoolCode", ""), authData.getToken(), authData.getUserId(), SharepreferenceUtils.getString(getActivity(), "schoolId", ""));

    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // keep only one group expanded at a time
        for (int i = 0; i < mDatas.size(); i++) {
            if (i != groupPosition) {
                exlist.collapseGroup(i);
            }
        }
    }

    @Override
    public void onclick(int group, int child, int tag) {

    }

    public void qingjiazhong(String schoolCode, String token, String userId, String schoolId) {
        RequestCenter.qingjiazhong(schoolCode, token, userId, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                TeacherDaishenpiModel teacherDaishenpiModel = (TeacherDaishenpiModel) responseObj;
                hideProgress();
                // Only "0" replaces the rows, and "-2" hands off to CommonExitUtils.ExitToken.
                // "-1" and any other code leave the current rows and the empty view as they were.
                if (teacherDaishenpiModel.getResultCode().equals("0")) {
                    // Cleared before the size check, so an empty result also removes rows from an
                    // earlier load.
                    mDatas.clear();
                    if (teacherDaishenpiModel.getData().size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        mDatas.addAll(teacherDaishenpiModel.getData());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.notifyDataSetChanged();
                        tv_empty.setVisibility(View.VISIBLE);
                        // With the empty view set, the ExpandableListView itself shows tv_empty
                        // while the adapter has no groups.
                        exlist.setEmptyView(tv_empty);
                    }
                } else if (teacherDaishenpiModel.getResultCode().equals("-1")) {
                } else if (teacherDaishenpiModel.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(getActivity());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Only the progress is hidden, and the rows from the last successful load stay on
                // screen.
                hideProgress();
            }
        });
    }


}
