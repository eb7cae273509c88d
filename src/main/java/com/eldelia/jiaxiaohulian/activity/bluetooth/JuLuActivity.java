/*
 * Shows the paged history of patrol records for the saved school and campus in a pull-to-refresh
 * list. Pulling down clears the list and reloads page 1, while pulling up requests the next page
 * and appends it. pageNo tracks the last page requested and is stepped back when a page fails, so
 * the next load-more asks for that page again. authData is read in initBindWidget, before
 * initSetData starts the first load.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth;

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
import com.eldelia.jiaxiaohulian.activity.bluetooth.adapter.OrderListAdapter;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.AllJiLu;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class JuLuActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listview;
    private final List<AllJiLu.DataBean> list = new ArrayList<>();
    /**
     * Last page requested; it starts at 1 and is reset to 1 on each refresh.
     */
    int pageNo = 1;
    private OrderListAdapter adapter;
    private TextView tv_empty;
    private AuthData authData;
    private ImageView ig;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_xungengjilu);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        SharepreferenceUtils helper = new SharepreferenceUtils(JuLuActivity.this);
        authData = helper.getAuthorization();
        listview = (ListView) findViewById(R.id.xlistview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ig = (ImageView) findViewById(R.id.iv_back_xungeng);
        adapter = new OrderListAdapter(JuLuActivity.this, list);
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
     * The page number is passed as a string for the request, and it must parse as an integer
     * because a failure parses it to step the counter back.
     */
    private void getdata(String pageNo) {

        String schoolId = SharepreferenceUtils.getString(JuLuActivity.this,"schoolId","");
        String xgxiaoqu = SharepreferenceUtils.getString(JuLuActivity.this, "xgxiaoqu", "");
        RequestCenter.GetAllDeviceList(authData.getUserId(), schoolId, pageNo,xgxiaoqu, authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                // Both indicators are stopped because the same callback serves refresh and
                // load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                AllJiLu xungengjilu = (AllJiLu) responseObj;
                String resultCode = xungengjilu.getResultCode();
                if (!"0".equals(resultCode)) {
                    // Any code other than "0" undoes the page step: if page 3 was requested,
                    // pageNo goes back to 2, so the next pull-up asks for page 3 again.
                    JuLuActivity.this.pageNo = Integer.parseInt(pageNo) - 1;
                }
                if ("0".equals(resultCode)) {
                    if (xungengjilu.getData().size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        // Pages are appended; only a refresh clears the list.
                        list.addAll(xungengjilu.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        listview.setEmptyView(tv_empty);
                    }
                } else if ("-1".equals(resultCode)) {
                    tv_empty.setVisibility(View.VISIBLE);
                    listview.setEmptyView(tv_empty);
                }
            }

            @Override
            public void onFailure(Object responseObj) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showToast("加载失败");
                // Same step-back as above; for example, a failed page 2 sets pageNo to 1.
                JuLuActivity.this.pageNo = Integer.parseInt(pageNo) - 1;
            }
        });

    }

    private void initDate() {
        //为SmartRefreshLayout设置刷新和加载更多的监听
        refreshLayout.autoRefresh();
        // The autoRefresh call above starts a refresh, which this listener handles the same way as
        // a user pull.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The work is posted to the layout's message queue, so the list is cleared and
                // reloaded on the UI thread after the current callback returns.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        pageNo = 1;
                        getdata("1");
                    }
                });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Pre-increment, so pageNo already holds the page being requested; for example,
                // from 1 it becomes 2 and page "2" is fetched.
                int i = ++pageNo;
                getdata(String.valueOf(i));

            }
        });

    }

}
