/*
 * Shows a paged list of videos from the school CC list request in a grid, plus a horizontal
 * carousel of the list's first three items, and opens a tapped video in JiaoZiPlayerActivity.
 * initSetData reads the user's ids and token from preferences and wires pull-to-refresh and
 * load-more to getShiPinList. It also binds the two adapters to the shared dataList and lunList,
 * which the response handler refills in place. A tap in either view first calls upCiShu with the
 * item's ccid, and only a resultCode of "0" from that request launches the player. pageIndex rises
 * on load-more, resets to 1 on refresh, and steps back through rollBackPage when a page fails or
 * lies past the end.
 */
package com.eldelia.jiaxiaohulian.wenhuazhongxin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.JiaoZiPlayerActivity;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.model.EduShiPinAdapter;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.model.GrideViewAdapter;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.model.JiaTingEduModel;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.model.UpCiShuModel;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class WenHuaEduFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private SmartRefreshLayout refreshLayout;
    private TextView tv_empty;
    private RecyclerView recyclerView;
    private GridView jiating_gv;
    private final String cctypeid = "2";
    /**
     * 1-based page number of the latest list request; the refresh and load-more handlers set it
     * before requesting, and rollBackPage can undo one step.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with every list request.
     */
    private final int pageNum = 20;
    private EduShiPinAdapter adapter;
    /**
     * Every item loaded so far, in page order; it backs the grid and each successful page is
     * appended to it.
     */
    private List<JiaTingEduModel.DataBean> dataList;
    private GrideViewAdapter grideViewAdapter;
    private String schoolid;
    private String userid;
    private AuthData authData;
    private String token;
    private String onlycode;
    private String stuId;
    private TextView more_tv;
    /**
     * Set by a tap before the count request. upCiShu reads both when it is called and keeps the
     * chosen item for its own response.
     */
    private boolean islunbo=false;
    /**
     * Carousel items: at most the first three entries of dataList, rebuilt after each page
     * arrives.
     */
    private final List<JiaTingEduModel.DataBean> lunList=new ArrayList<>();
    private String gradeid;
    private String classid;
    /**
     * Index of the tapped item, in lunList for a carousel tap and in dataList for a grid tap;
     * upCiShu reads it to pick the item to play.
     */
    private int position1;

    @Override
    public int initSetContentView() {
        return R.layout.fragment_wenhuaedu;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        jiating_gv = (GridView) rootView.findViewById(R.id.jiating_gv);
        more_tv = (TextView) rootView.findViewById(R.id.more_tv);

    }

    @Override
    public void initSetListener() {
        jiating_gv.setOnItemClickListener(this);
    }

    @Override
    public void initGetDataFromParent(Bundle paramsBundle) {

    }

    @Override
    public void initSetData() {
        dataList = new ArrayList<>();
        authData = new SharepreferenceUtils(getActivity()).getAuthorization();
        userid = authData.getUserId();
        token = authData.getToken();
        onlycode = SharepreferenceUtils.getString(getActivity(), "onlyCode", "");
        schoolid = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        stuId = SharepreferenceUtils.getString(getActivity(), "stuId", "");
        gradeid = SharepreferenceUtils.getString(getActivity(), "gradeId", "");
        classid = SharepreferenceUtils.getString(getActivity(), "classId", "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts the first load; the refresh listener set just below fetches page 1.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // The reset and request are posted to the layout's queue, so they run after
                // initSetData has returned and both adapters, created further down, exist.
                refreshLayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        // Both lists are emptied before page 1 is requested, because the response
                        // appends to dataList; notifying at once blanks the views while the
                        // request runs.
                        dataList.clear();
                        lunList.clear();
                        adapter.notifyDataSetChanged();
                        grideViewAdapter.notifyDataSetChanged();
                        getShiPinList(schoolid, userid, onlycode, String.valueOf(pageIndex), String.valueOf(pageNum), cctypeid, token);
                    }
                });
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        // The next page is asked for here, while finishLoadMore below only ends
                        // the footer animation; the page itself is appended later in
                        // getShiPinList's callback. For example, with 40 items loaded pageIndex
                        // goes from 2 to 3 and page 3 is requested.
                        pageIndex++;
                        getShiPinList(schoolid, userid, onlycode, String.valueOf(pageIndex), String.valueOf(pageNum), cctypeid, token);
                        refreshLayout.finishLoadMore();
                    }
                });
            }
        });
        grideViewAdapter = new GrideViewAdapter(getActivity(), dataList);
        jiating_gv.setAdapter(grideViewAdapter);
        adapter = new EduShiPinAdapter(getActivity(), lunList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new EduShiPinAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                islunbo=true;
                position1=position;
                // Indexes dataList with the carousel position: lunList holds dataList's items 0 to
                // 2 in the same order, so carousel position 2 is dataList position 2 and gives the
                // same ccid.
                upCiShu(dataList.get(position).getCcid(), gradeid, userid, "0", "1", classid, stuId, schoolid, token);
            }
        });
    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the grid are handled; any other AdapterView using this listener is
        // ignored.
        switch (parent.getId()) {
            case R.id.jiating_gv:
                islunbo=false;
                position1=position;
                upCiShu(dataList.get(position).getCcid(), gradeid, userid, "0", "1", classid, stuId, schoolid, token);
                break;
        }
    }

    private void getShiPinList(String schoolid, String userid, String onlycode, String pageIndex,
                               String numberPerPage, String cctypeid, String token) {
        RequestCenter.GetSchoolCCList(schoolid, userid, onlycode, pageIndex, numberPerPage, cctypeid, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The refresh spinner is stopped on every result code, not just on success.
                refreshLayout.finishRefresh();
                JiaTingEduModel jiaTingEduModel = ((JiaTingEduModel) responseObj);
                if (jiaTingEduModel.getResultCode().equals("0")) {
                    tv_empty.setVisibility(View.GONE);
                    more_tv.setVisibility(View.VISIBLE);
                    // Each page is appended without checking for items already present.
                    dataList.addAll(jiaTingEduModel.getData());
                    // the carousel always shows the first three items of the list
                    lunList.clear();
                    // Copies items until index 2 is added: with 5 items lunList gets items 0, 1
                    // and 2; with 2 items it gets both and the loop ends on its own.
                    for (int i = 0; i < dataList.size(); i++) {
                        lunList.add(dataList.get(i));
                        if(i==2){
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    grideViewAdapter.notifyDataSetChanged();
                } else if (jiaTingEduModel.getResultCode().equals("-1")) {
                    tv_empty.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                    jiating_gv.setEmptyView(tv_empty);
                } else if (jiaTingEduModel.getResultCode().equals("-2")) {
                    // A "-2" code is handed to CommonExitUtils.ExitToken with the host activity.
                    CommonExitUtils.ExitToken(getActivity());
                } else if (jiaTingEduModel.getResultCode().equals("-3")) {
                    // "-3" means the requested page has nothing more, so the page step is undone
                    // and a toast says the last page was reached.
                    rollBackPage(pageIndex);
                    showToast("已到最后一页");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                refreshLayout.finishRefresh();
                // A failed request also undoes the page step, so the next load-more asks for the
                // same page again.
                rollBackPage(pageIndex);
            }
        });
    }

    /**
     * Steps pageIndex back when the page that failed, or came past the last one, is still the
     * latest asked for, so the next load-more asks for it again.
     */
    private void rollBackPage(String page) {
        // Example: pageIndex is 3 and page "3" fails, so pageIndex drops to 2. If a refresh has
        // already reset pageIndex to 1, "3" no longer matches and nothing changes; page 1 is never
        // stepped below.
        if (pageIndex > 1 && String.valueOf(pageIndex).equals(page)) {
            pageIndex--;
        }
    }

    /**
     * Sends the count request for ccid (both tap handlers pass status "0" and ccmode "1") and, on
     * a "0" result, opens the player for the tapped item.
     */
    public void upCiShu(String ccid, String gradeid, String userid, String status, String ccmode, String classid, String stuid,
                        String schoolid, String token) {
        // Takes the source flag and the item now, so a later tap that changes islunbo or position1
        // before this response arrives cannot change which video opens.
        final boolean lunbo = islunbo;
        final JiaTingEduModel.DataBean item = (islunbo ? lunList : dataList).get(position1);
        RequestCenter.H5jsq(ccid, gradeid, userid, status, ccmode, classid, stuid, schoolid, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws
                    UnsupportedEncodingException, ParseException {
                UpCiShuModel upCiShuModel = (UpCiShuModel) responseObj;
                if (upCiShuModel.getResultCode().equals("0")) {
                    // Grid taps always open the player; carousel taps open it only while lunList
                    // has items. Other result codes and failures open nothing.
                    if (!lunbo || lunList.size() > 0) {
                        Intent intent = new Intent(getActivity(), JiaoZiPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("state", item.getState());
                        bundle.putString("ccid",item.getCcid());
                        bundle.putString("playerUrl", item.getVideourl());
                        bundle.putString("jine", item.getCcmoney());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

}
