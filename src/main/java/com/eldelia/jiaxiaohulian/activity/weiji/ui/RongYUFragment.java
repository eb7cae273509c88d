/*
 * Shows a pull-to-refresh list of RongYuOrWeiListModel entries for the stored student, and opens a
 * tapped entry's picture full screen. initSetData reads the auth data and attaches a RongYuAdapter
 * over rongYUList. initDate then starts a refresh, and its listener calls getRongYuList with "1"
 * as the fourth argument. The request callback refills rongYUList in place and notifies the
 * adapter, so the adapter and the picture handler in click read the same list. The ids come from
 * the SharepreferenceUtils keys "schoolId", "stuId" and "onlyCode", each defaulting to an empty
 * string.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.weiji.adapter.RongYuAdapter;
import com.eldelia.jiaxiaohulian.activity.weiji.model.RongYuOrWeiListModel;
import com.eldelia.jiaxiaohulian.change.circledemo.activity.ImagePagerActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RongYUFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Backing list shared with the adapter; it is cleared and refilled rather than replaced, so
     * the adapter keeps seeing the same instance.
     */
    private final List<RongYuOrWeiListModel.DataBean> rongYUList = new ArrayList<>();
    /**
     * Reused list holding the one picture address handed to the image pager.
     */
    private final List<String> list = new ArrayList<>();
    private ListView rongyu_lv;
    private SmartRefreshLayout refreshLayout;
    private RongYuAdapter adapter;
    private TextView tv_empty;
    private AuthData authData;

    @Override
    public int initSetContentView() {
        return R.layout.rongyu_frag;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        tv_empty = rootView.findViewById(R.id.tv_empty);
        rongyu_lv = rootView.findViewById(R.id.rongyu_lv);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
    }

    @Override
    public void initSetListener() {
        rongyu_lv.setOnItemClickListener(this);
    }

    @Override
    public void initSetData() {
        // Read before any refresh runs, because the refresh callback takes the token from
        // authData.
        authData = new SharepreferenceUtils(getActivity()).getAuthorization();
        adapter = new RongYuAdapter(getActivity(), rongYUList);
        rongyu_lv.setAdapter(adapter);
        initDate();
        // Must follow the adapter creation above, since click registers its listener on adapter.
        click();
    }

    @Override
    public void initGetDataFromParent(Bundle args) {

    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void getRongYuList(String schoolId, String token, String studentId, String huoquleixing, String teacherId) {
        RequestCenter.GetHonorslist(schoolId, token, studentId, huoquleixing, teacherId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                // Stops the refresh indicator before the result code is checked, so it stops for
                // every code.
                refreshLayout.finishRefresh();
                RongYuOrWeiListModel infoModel = (RongYuOrWeiListModel) responseObj;
                if (infoModel.getResultCode().equals("0")) {
                    // With code "0" and an empty data list nothing changes: the previous items and
                    // the empty view stay as they were.
                    if (infoModel.getData().size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        rongYUList.clear();
                        rongYUList.addAll(infoModel.getData());
                        adapter.notifyDataSetChanged();
                    }
                } else if (infoModel.getResultCode().equals("1")) {
                    tv_empty.setVisibility(View.VISIBLE);
                    rongyu_lv.setEmptyView(tv_empty);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure the progress is hidden and the indicator stopped; the list keeps its
                // last contents.
                hideProgress();
                refreshLayout.finishRefresh();
            }
        });
    }

    public void click() {
        adapter.setOnClickListener(new RongYuAdapter.MyClickListener() {
            @Override
            public void onUpPicture(BaseAdapter adapter, View view, int position) {
                // Clearing first leaves exactly one address, the picture of the tapped row, which
                // the pager opens at index 0 with a 50 by 50 ImageSize.
                list.clear();
                String hpicaddress = rongYUList.get(position).getHpicaddress();//荣誉的图片
                list.add(hpicaddress);
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(50, 50);
                ImagePagerActivity.startImagePagerActivity(getActivity(), list, 0, imageSize);
            }
        });
    }

    private void initDate() {
        //进入界面初始化数据
        refreshLayout.autoRefresh();
        // Only pull-to-refresh is used; loading more at the bottom is switched off.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Posting defers the request to the layout's message queue instead of running it
                // inside the refresh callback itself.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        //请求刷新页面数据
                        getRongYuList(SharepreferenceUtils.getString(getActivity(),"schoolId",""), authData.getToken(), SharepreferenceUtils.getString(getActivity(),"stuId",""), "1", SharepreferenceUtils.getString(getActivity(), "onlyCode", ""));
                    }
                });
            }
        });
    }

}
