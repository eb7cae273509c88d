/*
 * Shows a teacher's leave records fetched from the server in a vertical list, and lets the user
 * request cancellation (销假) of a single record from its list item. initSetData reads the school
 * and auth values and binds a TongjiAdapter to dataList, which the fragment and the adapter share.
 * When an item fires its callback, xiaojia is called with that record's leaid. Whenever the
 * fragment becomes visible to the user, setUserVisibleHint rereads the credentials from
 * preferences and reloads the list through getAllList. A successful cancellation triggers the same
 * reload.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.adapter.TongjiAdapter;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.QingJiaListModel;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.ShenQingXiaoJia;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.SpacesItemDecoration;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class QingJiaTongjiFragment extends BaseFragment {

    private RecyclerView recycler_tongji;
    private TextView empty_view;
    private TongjiAdapter adapter;
    /**
     * The adapter holds this same list instance, so the fragment changes its contents in place and
     * then calls notifyDataSetChanged; it must never be replaced with a new list.
     */
    List<QingJiaListModel.DataBean> dataList;
    private String schoolId;
    private String schoolCode;
    private String userId;
    private String token;
    private AuthData authData;

    @Override
    public void initGetDataFromParent(Bundle parent) {

    }

    @Override
    public void initBindWidget(Bundle inState) {
        recycler_tongji = (RecyclerView) rootView.findViewById(R.id.recycler_tongji);
        empty_view = (TextView) rootView.findViewById(R.id.empty);
    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_teachertongji_tongyong;
    }


    @Override
    public void initSetData() {
        // Missing preference keys give empty strings, and those are sent to the server unchanged.
        schoolId = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        schoolCode = SharepreferenceUtils.getString(getActivity(), "schoolCode", "");
        SharepreferenceUtils util = new SharepreferenceUtils(getActivity());
        authData = util.getAuthorization();
        // These values come from the stored AuthData, but setUserVisibleHint overwrites userId and
        // token with the plain "userId" and "token" preference keys each time the fragment becomes
        // visible.
        userId = authData.getUserId();
        token = authData.getToken();
        // Created before the adapter, because the adapter is given this reference.
        dataList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_tongji.addItemDecoration(new SpacesItemDecoration(30));
        recycler_tongji.setLayoutManager(layoutManager);
        adapter = new TongjiAdapter(getActivity(), dataList);
        recycler_tongji.setAdapter(adapter);
        adapter.setOnItemClickListener(new TongjiAdapter.OnItemClickListener() {
            @Override
            public void shengqingxiaojia(int Position) {
                // Position indexes dataList directly, so the tapped row must match the list
                // contents at the time of the tap.
                xiaojia(userId,schoolId,schoolCode,dataList.get(Position).getLeaid(),token);
            }
        });
        // Replays the current visibility hint so that a fragment already visible when its data is
        // set up still loads the list; otherwise loading waits until the hint turns true.
        setUserVisibleHint(getUserVisibleHint());
    }

    @Override
    public void initSetListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive while the fragment is not attached; getActivity() is then null, so
        // neither preferences nor the network are touched.
        if (isVisibleToUser && getActivity() != null) {
            schoolId = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
            schoolCode = SharepreferenceUtils.getString(getActivity(), "schoolCode", "");
            userId = SharepreferenceUtils.getString(getActivity(), "userId", "");
            token = SharepreferenceUtils.getString(getActivity(), "token", "");
            // The progress indicator is hidden in both the success and failure callbacks of
            // getAllList.
            showProgress();
            getAllList(schoolId, schoolCode, userId, token);
        }
    }

    /**
     * 请假列表
     *
     * @param schoolId
     * @param schoolCode
     * @param userId
     */
    private void getAllList(String schoolId, String schoolCode, String userId, String token) {
        RequestCenter.TeacherLeave_GetTeacherAllLeave(userId, schoolId, schoolCode, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                // The list is emptied before the result code is checked, so a response with a code
                // other than "0" leaves the list blank without changing the visibility of the list
                // or the empty view.
                dataList.clear();
                adapter.notifyDataSetChanged();
                QingJiaListModel listModel = (QingJiaListModel) responseObj;
                if (listModel.getResultCode().equals("0")) {
                    // An empty data array hides the RecyclerView and shows the empty text view
                    // instead.
                    if (listModel.getData().size() > 0) {
                        dataList.addAll(listModel.getData());
                        adapter.notifyDataSetChanged();
                        recycler_tongji.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                    } else {
                        recycler_tongji.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed request only hides progress; the list keeps whatever it showed before.
                hideProgress();
            }
        });
    }

    private void xiaojia(String userId, String schoolId, String schoolCode, String leaid, String token) {
        RequestCenter.TeacherLeave_Leave_xiaojia(userId, schoolId, schoolCode, leaid, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                ShenQingXiaoJia shenQingXiaoJia = (ShenQingXiaoJia) responseObj;
                // "0" means success and reloads the list, "-1" shows a generic failure toast, and
                // any other code shows the server's data string as the message.
                if (shenQingXiaoJia.getResultCode().equals("0")) {
                    showToast("销假成功！");
                    // The reload uses the fragment's fields rather than this method's parameters,
                    // except for token.
                    getAllList(QingJiaTongjiFragment.this.schoolId, QingJiaTongjiFragment.this.schoolCode,
                            QingJiaTongjiFragment.this.userId, token);
                } else if (shenQingXiaoJia.getResultCode().equals("-1")) {
                    showToast("销假失败！");
                } else {
                    showToast(shenQingXiaoJia.getData());
                }

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }
}
