/*
 * Shows a paged list of records fetched with GetAllDeviceList_xq for the stored "schoolId" and
 * "xgxiaoqu" values, inside a pull-to-refresh layout. Pulling down clears the list and reloads
 * page 1, and pulling up steps the page counter i and appends the next page. Both paths go through
 * getdata. Its callback stops both indicators and calls rollBackPage when a page did not load, so
 * the same page is asked for again on the next pull-up.
 */
package com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth;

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
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.adapter.OrderListAdapter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.AllJiLu1;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class JuLuActivity extends BaseActivity {
  /**
   * Shared with the adapter by reference, so every change here must be followed by
   * notifyDataSetChanged to show on screen.
   */
  private final List<AllJiLu1.DataBean> list = new ArrayList<>();
  private ImageView ig;
  private AuthData authData;
  private TextView tv_empty;
  private OrderListAdapter adapter;
  private ListView listview;
  private SmartRefreshLayout refreshLayout;

  @Override
  public void initSetContentView() {
    setContentView(R.layout.activity_xungengjilu);
    ImmersionBar.with(this)
        .statusBarDarkFont(true)
        .navigationBarDarkIcon(true)
        .statusBarColor(R.color.white)
        .titleBarMarginTop(R.id.rl_title)
        .init();
  }

  @Override
  public void initBindWidget() {
    SharepreferenceUtils sp = new SharepreferenceUtils(this);
    authData = sp.getAuthorization();
    listview = findViewById(R.id.xlistview);
    refreshLayout = findViewById(R.id.refreshLayout);
    tv_empty = findViewById(R.id.tv_empty);
    ig = findViewById(R.id.iv_back_xungeng);
    // The adapter keeps this list instance, which is why the refresh handler and getdata change
    // the list in place instead of replacing it.
    adapter = new OrderListAdapter(JuLuActivity.this, list);
    listview.setAdapter(adapter);
  }

  @Override
  public void initSetListener() {
    ig.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });
  }

  @Override
  public void initSetData() {
    initDate();
  }

  /**
   * page is the text form of i at request time; the callbacks keep it so rollBackPage can compare
   * it with the counter's current value.
   */
  private void getdata(String page) {
    final String schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
    final String xgxiaoqu = SharepreferenceUtils.getString(this, "xgxiaoqu", "");
    RequestCenter.GetAllDeviceList_xq(
        authData.getUserId(),
        schoolId,
        page,
        xgxiaoqu,
        authData.getToken(),
        new DisposeDataListener() {
          @Override
          public void onSuccess(Object responseObj)
              throws UnsupportedEncodingException, ParseException {
            // Both indicators are finished because getdata serves both refresh and load-more, and
            // the callback cannot tell which one started it.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            AllJiLu1 allDeviceList = (AllJiLu1) responseObj;
            // Any code but "0", including "-1", gives the page number back, so the next pull-up
            // asks for the same page.
            if (!"0".equals(allDeviceList.getResultCode())) {
              rollBackPage(page);
            }
            if ("0".equals(allDeviceList.getResultCode())) {
              if (allDeviceList.getData().size() > 0) {
                tv_empty.setVisibility(View.GONE);
                List<AllJiLu1.DataBean> data = allDeviceList.getData();
                // Rows are appended, so page 3 lands after pages 1 and 2; only the refresh handler
                // empties the list.
                list.addAll(data);
                adapter.notifyDataSetChanged();
              } else {
                tv_empty.setVisibility(View.VISIBLE);
                listview.setEmptyView(tv_empty);
              }
            } else if ("-1".equals(allDeviceList.getResultCode())) {
              tv_empty.setVisibility(View.VISIBLE);
              listview.setEmptyView(tv_empty);
            }
          }

          @Override
          public void onFailure(Object reasonObj) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            showToast("加载失败");
            rollBackPage(page);
          }
        });
  }

  private void initDate() {
    // Needs refreshLayout, list and adapter to be bound in initBindWidget first.
    refreshLayout.autoRefresh();
    refreshLayout.setOnRefreshListener(
        new OnRefreshListener() {
          @Override
          public void onRefresh(final RefreshLayout refreshLayout) {
            refreshLayout
                .getLayout()
                .post(
                    new Runnable() {
                      @Override
                      public void run() {
                        // Clearing first stops a reload from duplicating rows, and resetting i to
                        // 1 makes the next pull-up ask for page "2".
                        list.clear();
                        adapter.notifyDataSetChanged();
                        i = 1;
                        getdata("1");
                      }
                    });
          }
        });
    refreshLayout.setOnLoadMoreListener(
        new OnLoadMoreListener() {
          @Override
          public void onLoadMore(RefreshLayout refreshLayout) {
            // i is raised before the request, so starting from 1 the first pull-up asks for page
            // "2".
            i++;
            getdata(String.valueOf(i));
          }
        });
  }

  /**
   * 1-based page counter, changed by the refresh and load-more handlers and stepped back when a
   * load-more fails or is answered with another code than "0".
   */
  int i = 1;

  /**
   * Decrements only when the reply is for the current page. With i = 3, a failed "3" sets i to 2.
   * After a refresh resets i to 1, a late "3" failure leaves it alone, and a failed "1" never
   * takes i below 1.
   */
  private void rollBackPage(String page) {
    if (i > 1 && String.valueOf(i).equals(page)) {
      i--;
    }
  }
}
