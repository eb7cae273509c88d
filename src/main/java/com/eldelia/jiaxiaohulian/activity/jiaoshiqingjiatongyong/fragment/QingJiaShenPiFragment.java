/*
 * Shows a teacher's leave requests awaiting approval and lets the user approve or reject each one.
 * initSetData reads the school and user ids and token from shared preferences and wires the list
 * to the adapter. Each time the fragment becomes visible, getList fetches the requests through
 * RequestCenter and refills the shared dataList. Approve and reject clicks send the chosen item's
 * leave id. When the result code is "0", they show the returned message and reload the list, so
 * getList relies on the fields and adapter set in initSetData.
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
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.adapter.DaiShenPiAdapter;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.ShenPiModel;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.SpacesItemDecoration;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.TongYiModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class QingJiaShenPiFragment extends BaseFragment {
    private RecyclerView recycler_shenpi;
    private TextView empty_view;
    private DaiShenPiAdapter adapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place; reassigning
     * it would leave the adapter showing the old contents.
     */
    List<ShenPiModel.DataBean> dataList;
    private String schoolId, schoolCode;
    private String userId, token;
    private AuthData authData;


    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        recycler_shenpi = rootView.findViewById(R.id.recycler_shenpi);
        empty_view = rootView.findViewById(R.id.empty);
    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void initSetListener() {

    }

    @Override
    public void initGetDataFromParent(Bundle savedInstanceState) {

    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_teachershenpi_tongyong;
    }

    @Override
    public void initSetData() {
        dataList = new ArrayList<>();
        // Missing preference keys fall back to empty strings, which are then sent unchanged in
        // every request.
        schoolId = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        schoolCode = SharepreferenceUtils.getString(getActivity(), "schoolCode", "");
        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(getActivity());
        authData = sharepreferenceUtils.getAuthorization();
        // The user id and token are read once here and reused by every later list, approve and
        // reject request.
        userId = authData.getUserId();
        token = authData.getToken();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler_shenpi.addItemDecoration(new SpacesItemDecoration(30));
        recycler_shenpi.setLayoutManager(manager);
        adapter = new DaiShenPiAdapter(getActivity(),dataList);
        recycler_shenpi.setAdapter(adapter);
        adapter.setOnItemClickListener(new DaiShenPiAdapter.OnItemClickListener() {
            @Override
            public void onBoHuiClick(int position) {
                // The position indexes dataList directly, which matches the adapter's rows because
                // both share one list.
                boHui(userId, schoolId, schoolCode, dataList.get(position).getLeaid(), token);
            }

            @Override
            public void onPiZhundent(int position) {
                // piZhun takes schoolCode before schoolId, unlike boHui, so arguments must follow
                // each method's own order.
                piZhun(schoolCode, schoolId, dataList.get(position).getLeaid(), userId, token);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list reloads on every switch to visible, not once, so approvals made elsewhere show
        // up; onResume adds nothing beyond super.
        if (isVisibleToUser) {
            showProgress();
            getList(userId, schoolCode, schoolId);
        }
    }

    private void getList(String userId, String schoolCode, String schoolId) {
        RequestCenter.TeacherLeave_GetLeaveList(userId, schoolId, schoolCode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                ShenPiModel model = (ShenPiModel) responseObj;
                // Any result code other than "0" leaves the list and both views untouched; only
                // the progress indicator is hidden.
                if (model.getResultCode().equals("0")) {
                    // Clearing before the size check means an empty response also empties the
                    // adapter, so both branches notify it.
                    dataList.clear();
                    if (model.getData().size()>0){
                        recycler_shenpi.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                        dataList.addAll(model.getData());
                        adapter.notifyDataSetChanged();
                    }else {
                        adapter.notifyDataSetChanged();
                        recycler_shenpi.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure the list keeps its previous rows and no message is shown.
                hideProgress();
            }
        });
    }

    private void piZhun(String schoolCode, String schoolId, String leaveId, String userId, String token) {
        RequestCenter.TeacherLeave_ShenpiLeaveInfo_ok(userId, schoolId, schoolCode, leaveId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                TongYiModel model = (TongYiModel) responseObj;
                if (model.getResultCode().equals("0")) {
                    showToast(model.getData());
                    // The reload uses the method's parameters, which hold the field values because
                    // onPiZhundent passes the fields.
                    getList(userId, schoolCode, schoolId);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    private void boHui(String userId, String schoolId, String schoolCode, String leaveId, String token) {
        RequestCenter.TeacherLeave_ShenpiLeaveInfo_cancel(userId, schoolId, schoolCode, leaveId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                TongYiModel model = (TongYiModel) responseObj;
                if (model.getResultCode().equals("0")) {
                    showToast(model.getData());
                    // The fields are passed explicitly because the local parameters have a
                    // different order; their values are the same as the fields.
                    getList(QingJiaShenPiFragment.this.userId, QingJiaShenPiFragment.this.schoolCode, QingJiaShenPiFragment.this.schoolId);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }
}
