/*
 * Shows the campus attendance summary as a list loaded one page at a time with pull-to-refresh and
 * load-more. The page field tracks the last page requested. Refresh resets it to 1 and clears the
 * rows, load-more advances it, and rollBackPage steps it back when a request fails or returns a
 * code other than "0". Successful pages are appended to the list, which the adapter shares.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.adapter.OrderListAdapter;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.AllJiLu1;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 汇总记录
 */
public class JuLuActivity extends BaseActivity {
    private ImageView ig;
    private SmartRefreshLayout refreshLayout;
    private ListView listview;
    /**
     * Rows from every page loaded since the last refresh. The adapter uses this same list.
     */
    private final List<AllJiLu1.DataBean> list = new ArrayList<>();
    private OrderListAdapter adapter;
    private AuthData authData;
    private TextView title, tv_empty;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_xungengjilu);
        //导航栏设置
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title).init();

    }

    @Override
    public void initBindWidget() {
        authData = new SharepreferenceUtils(this).getAuthorization();
        listview = findViewById(R.id.xlistview);
        refreshLayout = findViewById(R.id.refreshLayout);
        tv_empty = findViewById(R.id.tv_empty);
        ig = findViewById(R.id.iv_back_xungeng);
        title = findViewById(R.id.title);
        title.setText("考勤记录");
        adapter = new OrderListAdapter(this, list);
        listview.setAdapter(adapter);
    }

    @Override
    public void initSetListener() {
        ig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initSetData() {
        initDate();

    }

    /**
     * Number of the last page requested. It starts at 1 and is rolled back so that a failed page
     * can be requested again.
     */
    int page = 1;

    private void getdata(String pageIndex) {
        String schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        String xiaoqu = SharepreferenceUtils.getString(this, "xgxiaoqu", "");
        RequestCenter.GetAllDeviceList_xq(authData.getUserId(), schoolId, pageIndex,xiaoqu, authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                // Both are finished because the response may belong to either a refresh or a
                // load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                AllJiLu1 model = (AllJiLu1) responseObj;
                // The code check comes before the rows are handled, so the page is already stepped
                // back before the empty view is shown for "-1".
                if (!"0".equals(model.getResultCode())) {
                    rollBackPage(pageIndex);
                }
                if ("0".equals(model.getResultCode())) {
                    if (model.getData().size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        // Rows are appended, not replaced. Only the refresh handler clears the
                        // list.
                        list.addAll(model.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // When a later page comes back empty, the empty view is only set as the
                        // list's empty view, and the rows already loaded stay in the list.
                        tv_empty.setVisibility(View.VISIBLE);
                        listview.setEmptyView(tv_empty);
                    }
                } else if ("-1".equals(model.getResultCode())) {
                    tv_empty.setVisibility(View.VISIBLE);
                    listview.setEmptyView(tv_empty);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showToast("加载失败");
                rollBackPage(pageIndex);
            }
        });
    }

    private void rollBackPage(String pageIndex) {
        // A page is rolled back only if the response is for the current page and that page is
        // above 1. Example: load-more sets page to 3, the request fails, and page goes back to 2.
        // If a refresh has reset page to 1 before the response arrives, nothing changes.
        if (page > 1 && String.valueOf(page).equals(pageIndex)) {
            page--;
        }
    }

    private void initDate() {
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Posting to the layout's view runs the reset and the request later on the UI
                // thread, not inside the refresh callback.
                refreshLayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        // Resetting to page 1 comes after the clear, so the first page starts an
                        // empty list.
                        page = 1;
                        getdata("1");
                    }
                });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request and is rolled back on failure or on another
                // code than "0", so that page is requested again next time.
                page++;
                getdata(String.valueOf(page));
            }
        });

    }
}
