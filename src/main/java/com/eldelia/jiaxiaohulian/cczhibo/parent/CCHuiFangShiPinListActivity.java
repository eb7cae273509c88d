/*
 * Pages through the recorded replays of one room, whose id arrives in the Intent, and lets the
 * user open a finished recording in the replay player. Pull-to-refresh resets to page 1, and
 * load-more asks for the next page through getShiPinList, which appends each page to dataList, the
 * list the adapter shows. Tapping a row that has a finished recording logs in to DWLiveReplay with
 * the room, live and record ids, then opens ReplayPlayActivity once the login succeeds. The
 * isDianjiHuiFang flag lets only one such login run at a time.
 */
package com.eldelia.jiaxiaohulian.cczhibo.parent;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bokecc.livemodule.LiveSDKHelper;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.cczhibo.adapter.CCHuiFangShiPinAdapter;
import com.eldelia.jiaxiaohulian.cczhibo.cchuifang.ReplayPlayActivity;
import com.eldelia.jiaxiaohulian.cczhibo.model.HuiFangShiPinListModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/***
 * 回放的视频列表
 *
 */
public class CCHuiFangShiPinListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView iv_back_stuqingjiajilu;
    private SmartRefreshLayout refreshLayout;
    private String roomId,playpass,stuId;
    private List<HuiFangShiPinListModel.RecordListBean> dataList;
    private CCHuiFangShiPinAdapter adapter;
    /**
     * Page size sent as the num argument of every request, so each call asks for at most 20
     * records.
     */
    private final int pageNum=20;
    /**
     * Starts at the int default 0, but every refresh sets it to 1 before the first request, so
     * pages are counted from 1.
     */
    private int pageIndex;
    private ListView listView;
    private TextView tv_empty;
    private AuthData authData;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_livehuifang_shipinliebiao);
        App.getInstance().addActivity(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(2131100182)
                .titleBarMarginTop(R.id.tv_price)
                .init();
    }

    @Override
    public void initBindWidget() {
        iv_back_stuqingjiajilu = findViewById(R.id.iv_sort_back);
        tv_empty = findViewById(R.id.et_sort_2);
        listView = findViewById(R.id.load_more_loading_view);
        refreshLayout = findViewById(R.id.tv_amount_title);
    }

    @Override
    public void initSetListener() {
        iv_back_stuqingjiajilu.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initSetData() {
        // An empty string is used when no student id is stored, and the viewer token built from it
        // on tap would then be just "2-".
        stuId = SharepreferenceUtils.getString(this,"stuId","");
        roomId = getIntent().getStringExtra("roomId");
        playpass = getIntent().getStringExtra("playpass");

        authData = new SharepreferenceUtils(this).getAuthorization();

        dataList = new ArrayList<>();
        adapter = new CCHuiFangShiPinAdapter(this,dataList);

        // Triggers the first load through the refresh listener, so no separate initial request is
        // made.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshLayout.getLayout().post(() -> {
                pageIndex = 1;
                // The old rows are cleared and the adapter notified before the request, so page 1
                // is never appended after stale rows.
                dataList.clear();
                adapter.notifyDataSetChanged();
                getShiPinList(roomId, String.valueOf(pageNum), String.valueOf(pageIndex));
            });
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.getLayout().post(() -> {
                // The page number is advanced before the request, and onFailure steps it back: if
                // page 3 fails, pageIndex returns to 2, and the next load-more asks for page 3
                // again.
                pageIndex++;
                getShiPinList(roomId, String.valueOf(pageNum), String.valueOf(pageIndex));
                // The load-more spinner is stopped as soon as the request is issued, not when its
                // response arrives.
                refreshLayout.finishLoadMore();
            });
        });

        listView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //0非直播中还在录制，1已结束录制且已经有录制回放信息
        String recordStatus = dataList.get(position).getRecordStatus();
        String stopTime = dataList.get(position).getStopTime();
        if (recordStatus.equals("1") && StringUtils.isNotBlank(stopTime)) {
            // Cleared here and set back to true in both login callbacks, so taps made while a
            // login is pending are ignored.
            if(isDianjiHuiFang){
                isDianjiHuiFang=false;
                ReplayLoginInfo replayLoginInfo = new ReplayLoginInfo();
                replayLoginInfo.setUserId("YOUR_CC_USER_ID");
                replayLoginInfo.setRoomId(roomId);
                String liveId = dataList.get(position).getLiveId();
                String recordId = dataList.get(position).getId();
                replayLoginInfo.setLiveId(dataList.get(position).getLiveId());
                replayLoginInfo.setRecordId(dataList.get(position).getId());
                replayLoginInfo.setViewerName(authData.getName());
                // The viewer token is the prefix "2-" plus the stored student id, for example
                // stuId "123" gives "2-123".
                replayLoginInfo.setViewerToken("2-"+stuId);
                // The SDK is initialised on every tap, before the login parameters are set and the
                // login is started.
                LiveSDKHelper.initSDK(App.getInstance());

                DWLiveReplay.getInstance().setLoginParams(new DWLiveReplayLoginListener() {
                    @Override
                    public void onException(DWLiveException e) {
                        //异常回调
                        CCHuiFangShiPinListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isDianjiHuiFang=true;
                                showToast(e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onLogin(TemplateInfo templateInfo, Marquee marquee) {
                        CCHuiFangShiPinListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isDianjiHuiFang=true;
                                Intent intent = new Intent(CCHuiFangShiPinListActivity.this, ReplayPlayActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }, replayLoginInfo);
                DWLiveReplay.getInstance().startLogin();
            }

        } else if(recordStatus.equals("0") && StringUtils.isNotBlank(stopTime)){
            showToast("回放处理中，暂时无法观看！");
        }else if(recordStatus.equals("0") && StringUtils.isBlank(stopTime)){
            showToast("直播尚未结束，请到直播间观看！");
        }
    }

    @Override
    public void onClick(View v) {
        if(v==iv_back_stuqingjiajilu){ finish(); }
    }

    private void getShiPinList(String roomId, String num, String index) {
        RequestCenter.getRecords(roomId, num, index, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The refresh indicator is stopped on both success and failure, so it never stays
                // spinning after a response.
                refreshLayout.finishRefresh();
                HuiFangShiPinListModel mode = (HuiFangShiPinListModel)responseObj;
                String state = mode.getState();
                if (state.equals("ok")) {
                    List<HuiFangShiPinListModel.RecordListBean> recordList = mode.getRecordList();
                    if (recordList.size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        dataList.addAll(recordList);
                        adapter.notifyDataSetChanged();
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        listView.setEmptyView(tv_empty);
                    }
                } else if(state.equals("fail")){ showToast("服务器出小差了"); }
            }
            @Override
            public void onFailure(Object reasonObj) {
                refreshLayout.finishRefresh();
                // Only load-more pages are rolled back. A failed refresh keeps pageIndex at 1.
                if (pageIndex > 1) { pageIndex--; }
                showToast("服务器出小差了");
            }
        });
    }

    //判断是否多次点击回放
    boolean isDianjiHuiFang=true;

}
