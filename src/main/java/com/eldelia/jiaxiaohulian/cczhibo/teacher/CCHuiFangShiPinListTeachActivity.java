/*
 * Shows a paged list of the replays recorded for one room and lets the teacher play, delete or
 * retitle each one. initSetData reads the room id from the intent and binds an adapter over
 * dataList. It then starts an auto refresh whose listener resets to page 1 and calls
 * getShiPinList, which appends each page it gets back. Load more asks for the next page. Delete
 * goes through a confirm dialog, and edit goes through HuiFangBianJiActivity and onActivityResult.
 * Each of them calls the server and, on success, clears the list and reloads from page 1. Tapping
 * a finished replay logs in to the replay SDK and then opens ReplayPlayActivity.
 */
package com.eldelia.jiaxiaohulian.cczhibo.teacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.cczhibo.adapter.CCHuiFangShiPinTeachAdapter;
import com.eldelia.jiaxiaohulian.cczhibo.cchuifang.ReplayPlayActivity;
import com.eldelia.jiaxiaohulian.cczhibo.model.DeleRoom;
import com.eldelia.jiaxiaohulian.cczhibo.model.HuiFangShiPinListModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * description 回放视频列表（教师）
 */
public class CCHuiFangShiPinListTeachActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView iv_back_stuqingjiajilu;
    private TextView tv_empty;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent to the server. It is set to 1 by refresh, delete and edit, raised
     * by load more, and lowered again by a failed request when above 1.
     */
    private int pageIndex;
    /**
     * Rows asked for per page, sent as the string "20".
     */
    private final int pageNum = 20;
    private String roomId;
    /**
     * Backing list shared with the adapter, so list positions index straight into it. Page 1
     * reloads clear it first because getShiPinList only appends.
     */
    private List<HuiFangShiPinListModel.RecordListBean> dataList;
    private CCHuiFangShiPinTeachAdapter adapter;
    private String playpass;
    private String stuId;
    private AuthData authData;
    /**
     * Lets only one replay login run at a time. A tap sets it to false, and either login callback
     * sets it back to true.
     */
    boolean isDianJiHuiFang = true;
    /**
     * Request code for the edit screen, matched again in onActivityResult.
     */
    static int REQUESTCODE = 1;
    /**
     * Position of the row whose edit button was pressed. It is kept here because the edit result
     * arrives later, in onActivityResult.
     */
    private int index;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_livehuifang_shipinliebiao);
        App.getInstance().addActivity(this);
        ImmersionBar immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(2131100182)
                .titleBarMarginTop(R.id.tv_price);
        immersionBar.init();
    }

    @Override
    public void initBindWidget() {
        iv_back_stuqingjiajilu = (ImageView) findViewById(R.id.iv_sort_back);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        listView = (ListView) findViewById(R.id.load_more_loading_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.tv_amount_title);
    }

    @Override
    public void initSetListener() {
        iv_back_stuqingjiajilu.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initSetData() {
        stuId = SharepreferenceUtils.getString(this, "stuId", "");
        roomId = getIntent().getStringExtra("roomId");
        playpass = getIntent().getStringExtra("playpass");
        // Stored authorization. It supplies the user id for delete, edit and the viewer token, and
        // the viewer name for replay login.
        authData = new SharepreferenceUtils(CCHuiFangShiPinListTeachActivity.this).getAuthorization();
        dataList = new ArrayList<>();
        adapter = new CCHuiFangShiPinTeachAdapter(this, dataList);
        // Starts the first load. The refresh listener below resets to page 1 and fetches it.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        // Reset to page 1 and empty the list before fetching, otherwise the fresh
                        // first page would be appended after the old rows.
                        pageIndex = 1;
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        getShiPinList(roomId, String.valueOf(pageNum), String.valueOf(pageIndex));
                    }
                });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for the next page, e.g. after page 1 holds 20 rows it asks for page
                        // 2 (rows 21 to 40). If that request fails, onFailure steps the counter
                        // back so the next pull retries page 2.
                        pageIndex++;
                        getShiPinList(roomId, String.valueOf(pageNum), String.valueOf(pageIndex));
                        refreshlayout.finishLoadMore();
                    }
                });
            }
        });
        listView.setAdapter(adapter);
        // Row buttons from the adapter. Delete opens a confirm dialog, and edit remembers the row
        // and opens the edit screen for a result.
        adapter.setOnItemClickListener(new CCHuiFangShiPinTeachAdapter.OnItemClickListener() {
            @Override
            public void onShanChu(int position) {
                logoutDialog(position);
            }

            @Override
            public void bianJi(int position) {
                index = position;
                Intent intent = new Intent(CCHuiFangShiPinListTeachActivity.this, HuiFangBianJiActivity.class);
                startActivityForResult(intent, REQUESTCODE);
            }
        });
    }

    // 删除回放确认对话框
    private void logoutDialog(int position) {
        // Only the positive button deletes. The record id is read from dataList at the moment the
        // button is pressed, using the captured position.
        AlertDialog dialog = new AlertDialog.Builder(CCHuiFangShiPinListTeachActivity.this).setMessage("回放被删除后将无法找回，您确定要删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleRecord(dataList.get(position).getId(), authData.getUserId());
                    }
                })
                .setNegativeButton("取消", null).create();
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Chooses by record status and stop time. Status "1" with a stop time plays the replay.
        // Status "0" with a stop time says processing is still running. Status "0" with a blank
        // stop time says the live is not over. Any other combination does nothing.
        if (dataList.get(position).getRecordStatus().equals("1") && StringUtils.isNotBlank(dataList.get(position).getStopTime())) {
            // A second tap while a login is pending is ignored until a callback resets the flag.
            if (isDianJiHuiFang) {
                isDianJiHuiFang = false;
                ReplayLoginInfo replayLoginInfo = new ReplayLoginInfo();
                replayLoginInfo.setUserId("YOUR_CC_USER_ID");
                replayLoginInfo.setRoomId(roomId);
                replayLoginInfo.setLiveId(dataList.get(position).getLiveId());
                replayLoginInfo.setRecordId(dataList.get(position).getId());
                replayLoginInfo.setViewerName(authData.getName());
                // Viewer token is "1-" followed by the user id, e.g. user id 42 gives "1-42".
                replayLoginInfo.setViewerToken("1-" + authData.getUserId());
                // The login callbacks post their work through runOnUiThread because they touch the
                // flag and the UI. Both callbacks reset the flag so a later tap can log in again.
                DWLiveReplay.getInstance().setLoginParams(new DWLiveReplayLoginListener() {
                    @Override
                    public void onException(DWLiveException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isDianJiHuiFang = true;
                                showToast(e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onLogin(TemplateInfo templateInfo, Marquee marquee) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isDianJiHuiFang = true;
                                // No extras are passed; the intent carries only the target
                                // activity.
                                Intent intent = new Intent(CCHuiFangShiPinListTeachActivity.this, ReplayPlayActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }, replayLoginInfo);
                // Runs after setLoginParams so the login uses this row's room, live and record
                // ids.
                DWLiveReplay.getInstance().startLogin();
            }
        } else if (dataList.get(position).getRecordStatus().equals("0") && StringUtils.isNotBlank(dataList.get(position).getStopTime())) {
            showToast("回放处理中，暂时无法观看！");
        } else if (dataList.get(position).getRecordStatus().equals("0") && StringUtils.isBlank(dataList.get(position).getStopTime())) {
            showToast("直播尚未结束，请到直播间观看！");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_stuqingjiajilu) {
            finish();
        }
    }

    /**
     * 得到列表
     *
     * @param roomId
     * @param pageSize
     * @param page
     */
    private void getShiPinList(String roomId, String pageSize, String page) {
        // Sends the room id, page size and page as strings. The reply is cast to
        // HuiFangShiPinListModel.
        RequestCenter.getRecords(roomId, pageSize, page, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The refresh indicator is closed on success and on failure.
                refreshLayout.finishRefresh();
                HuiFangShiPinListModel huiFangShiPinListModel = (HuiFangShiPinListModel) responseObj;
                // State "ok" with rows appends them and hides the empty text. "ok" with zero rows
                // shows the empty text. "fail" shows a toast, and any other state only closes the
                // refresh indicator.
                if (huiFangShiPinListModel.getState().equals("ok")) {
                    if (huiFangShiPinListModel.getRecordList().size() > 0) {
                        //显示ListView
                        tv_empty.setVisibility(View.GONE);
                        // Appends after earlier pages, so page 2's rows follow the 20 already
                        // shown.
                        dataList.addAll(huiFangShiPinListModel.getRecordList());
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                        tv_empty.setVisibility(View.VISIBLE);
                        listView.setEmptyView(tv_empty);
                    }
                } else if (huiFangShiPinListModel.getState().equals("fail")) {
                    showToast("服务器出小差了");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                refreshLayout.finishRefresh();
                // Rolls back the page that failed so a later load more asks for it again, e.g.
                // page 3 fails, the counter drops to 2, and the next pull requests 3. It never
                // goes below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // The empty text is shown only when nothing at all has been loaded.
                if (dataList.isEmpty()) {
                    tv_empty.setVisibility(View.VISIBLE);
                }
                showToast("加载失败，请检查网络");
            }
        });
    }

    /**
     * 删除回放
     *
     * @param recordId
     * @param stuId
     */
    private void deleRecord(String recordId, String stuId) {
        // Sends the record id with the user id, which arrives here under the parameter name stuId.
        RequestCenter.deleRecord(recordId, stuId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Any success reply shows the server's message and reloads page 1, whatever the
                // message says, so the removed row disappears and positions line up again.
                DeleRoom deleRoom = (DeleRoom) responseObj;
                showToast(deleRoom.getMsg());
                pageIndex = 1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                getShiPinList(roomId, String.valueOf(pageNum), String.valueOf(pageIndex));
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("删除失败，请检查网络");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only when the edit screen returned a non-blank title. The edit screen's back button
        // finishes without a result, so data is null and nothing happens.
        if (requestCode == REQUESTCODE && data != null && StringUtils.isNotBlank(data.getStringExtra("title"))) {
                bianJiRecord(dataList.get(index).getId(), data.getStringExtra("title") ,data.getStringExtra("desc"), authData.getUserId());
        }
    }

    /**
     * 编辑回放
     *
     * @param recordId
     * @param title
     * @param desc
     * @param userId
     */
    private void bianJiRecord(String recordId, String title, String desc, String userId) {
        RequestCenter.updateRecord(recordId, title, desc, userId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                DeleRoom deleRoom = (DeleRoom) responseObj;
                // State "fail" only shows the message. Any other state shows it and reloads page 1
                // so the new title appears.
                if (deleRoom.getState().equals("fail")) {
                    showToast(deleRoom.getMsg());
                } else {
                    showToast(deleRoom.getMsg());
                    pageIndex = 1;
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    getShiPinList(roomId, String.valueOf(pageNum), String.valueOf(pageIndex));
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("修改失败，请检查网络");
            }
        });
    }
}
