/*
 * Shows a pull-to-refresh list of RongYuOrWeiListModel entries through a WeiJiAdapter, and opens
 * an entry's picture full screen when the picture is clicked. It follows RongYUFragment's flow but
 * sends "2" as the fourth argument to GetHonorslist. It also clears the list on an empty "0"
 * result, as well as on code "1". initSetData reads the auth data, binds the adapter over
 * weijiList, registers the picture listener and starts the first refresh, and every later
 * pull-to-refresh repeats the same request. The adapter, the picture listener and the request
 * callback share weijiList, which is only cleared and refilled.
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
import com.eldelia.jiaxiaohulian.activity.weiji.adapter.WeiJiAdapter;
import com.eldelia.jiaxiaohulian.activity.weiji.model.RongYuOrWeiListModel;
import com.eldelia.jiaxiaohulian.change.circledemo.activity.ImagePagerActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class WeiJiFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Shared with WeiJiAdapter and kept as the same instance, so notifyDataSetChanged reflects
     * every edit.
     */
    private final List<RongYuOrWeiListModel.DataBean> weijiList = new ArrayList<>();
    /**
     * Holds the single picture address passed to ImagePagerActivity.
     */
    private final List<String> list = new ArrayList<>();
    private ListView weiji_parent_lv;
    private TextView tv_empty;
    private WeiJiAdapter adapter;
    private AuthData authData;
    private SmartRefreshLayout refreshLayout;

    @Override
    public int initSetContentView() {
        return R.layout.weiji_frag;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        weiji_parent_lv = rootView.findViewById(R.id.weiji_parent_lv);
        tv_empty = rootView.findViewById(R.id.tv_empty);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
    }

    @Override
    public void initSetListener() {
        weiji_parent_lv.setOnItemClickListener(this);
    }

    @Override
    public void initSetData() {
        // Must be read before initDate, since the refresh callback takes the token from authData.
        authData = new SharepreferenceUtils(getActivity()).getAuthorization();
        adapter = new WeiJiAdapter(getActivity(), weijiList);
        weiji_parent_lv.setAdapter(adapter);
        // Needs the adapter created above, because it sets the adapter's click listener.
        click();
        initDate();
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

    public void getRongYuList(String schoolId, String token, String studentId, String huoquleixing, String teacherId) {
        RequestCenter.GetHonorslist(schoolId, token, studentId, huoquleixing, teacherId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                // The indicator is stopped on success whatever the result code is.
                refreshLayout.finishRefresh();
                RongYuOrWeiListModel infoModel = (RongYuOrWeiListModel) responseObj;
                if (infoModel.getResultCode().equals("0")) {
                    if (infoModel.getData().size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        weijiList.clear();
                        weijiList.addAll(infoModel.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        weijiList.clear();
                        adapter.notifyDataSetChanged();
                        tv_empty.setVisibility(View.VISIBLE);
                        weiji_parent_lv.setEmptyView(tv_empty);
                    }
                } else if (infoModel.getResultCode().equals("1")) {
                    weijiList.clear();
                    adapter.notifyDataSetChanged();
                    tv_empty.setVisibility(View.VISIBLE);
                    weiji_parent_lv.setEmptyView(tv_empty);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                refreshLayout.finishRefresh();
                hideProgress();
            }
        });
    }

    public void click() {
        adapter.setOnClickListener(new WeiJiAdapter.MyClickListener() {
            @Override
            public void onUpPicture(BaseAdapter adapter, View view, int position) {
                // Clearing keeps exactly one address, so the pager opens the tapped row's picture
                // at index 0; ImageSize is given 50 by 50.
                list.clear();
                String hpicaddress = weijiList.get(position).getHpicaddress();//获取当前位置的图片地址
                list.add(hpicaddress);// 将图片添加到集合
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(50, 50);
                ImagePagerActivity.startImagePagerActivity(getActivity(), list, 0, imageSize);
            }
        });
    }

    private void initDate() {
        //进入界面初始化数据
        refreshLayout.autoRefresh();
        // Automatic load-more is off; only a refresh from the top triggers requests.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The request runs from a Runnable posted to the layout, after the refresh
                // callback has returned, reading the ids from the same stored keys as
                // RongYUFragment.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        //请求刷新页面数据
                        getRongYuList(SharepreferenceUtils.getString(getActivity(),"schoolId",""), authData.getToken(), SharepreferenceUtils.getString(getActivity(),"stuId",""), "2", SharepreferenceUtils.getString(getActivity(), "onlyCode", ""));
                    }
                });
            }
        });
    }
}
