/*
 * Loads one category of videos from the server page by page and shows them two ways: a grid of
 * every loaded item and a horizontal strip of the first three. Pull-to-refresh resets pageIndex to
 * 1, empties both lists and asks for page 1. Load-more raises pageIndex and asks for the next
 * page. getShiPinList appends each good page to dataList and rebuilds lunList from it. A click on
 * either view stores which list and index were hit in islunbo and position1, then calls upCiShu,
 * which sends a request and opens JiaoZiPlayerActivity for that item when the reply has result
 * code 0.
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

public class FengCaiEduFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private SmartRefreshLayout refreshLayout;
    private TextView tv_empty;
    private RecyclerView recyclerView;


    /**
     * Sent as the cctypeId argument of every list request.
     */
    private String cctypeid = "3";//分类类型
    /**
     * Page size, sent as "20" on each request. pageIndex starts at 1, goes up by one per
     * load-more, returns to 1 on refresh and goes down by one through rollBackPage.
     */
    private final int pageNum = 20;
    private int pageIndex = 1;
    private AuthData authData;
    private String userid;
    private String onlycode;
    private String schoolid;
    private String gradeid;
    private String stuId;
    private String classid;
    private String token;
    private EduShiPinAdapter adapter;
    /**
     * Set together with islunbo before upCiShu is called. upCiShu reads both when it is called
     * and keeps the chosen item for its own response.
     */
    private int position1;
    private GridView jiating_gv;
    private TextView more_tv;

    private boolean islunbo = false;//是否是轮播点击

    /**
     * Backs the grid and holds every loaded item in page order. The same list object is handed to
     * GrideViewAdapter below, so after that it is cleared and appended to rather than reassigned.
     */
    private List<JiaTingEduModel.DataBean> dataList;
    /**
     * Backs the horizontal strip: at most the first three dataList entries, rebuilt after each
     * successful page.
     */
    private final List<JiaTingEduModel.DataBean> lunList = new ArrayList<JiaTingEduModel.DataBean>();
    private GrideViewAdapter grideViewAdapter;

    @Override
    public int initSetContentView() {
        return R.layout.fragment_fengcaiedu;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        tv_empty = rootView.findViewById(R.id.tv_empty);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        jiating_gv = rootView.findViewById(R.id.jiating_gv);
        more_tv = rootView.findViewById(R.id.more_tv);
    }

    @Override
    public void initSetListener() {
        jiating_gv.setOnItemClickListener(this);
    }

    @Override
    public void initGetDataFromParent(Bundle arguments) {

    }

    @Override
    public void initSetData() {
        // Must exist before the adapters and the refresh callback below use it.
        dataList = new ArrayList<JiaTingEduModel.DataBean>();
        // User id and token come from the stored authorization. The other ids are read from shared
        // preferences and are an empty string when absent.
        authData = (new SharepreferenceUtils(getActivity())).getAuthorization();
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

        // The refresh callback set below notifies adapter and grideViewAdapter, so both must be
        // assigned before it first runs.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The reset and the page-1 request run in a Runnable posted to the layout's view,
                // so they run on the UI thread after onRefresh returns. Clearing and notifying
                // first keeps old rows off screen while page 1 loads.
                refreshLayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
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
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex is raised before the request. rollBackPage lowers it again if
                        // that page fails or the server answers -3. finishLoadMore is called as
                        // soon as the request is sent, so the load-more indicator stops before the
                        // page arrives.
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
                islunbo = true;
                position1 = position;
                upCiShu(lunList.get(position).getCcid(), gradeid, userid, "0", "1", classid, stuId, schoolid, token);
            }
        });

    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id check passes only for the grid, the one view this listener is set on.
        if (parent.getId() == R.id.jiating_gv) {
            islunbo = false;
            position1 = position;
            upCiShu(dataList.get(position).getCcid(), gradeid, userid, "0", "1", classid, stuId, schoolid, token);
        }
    }

    /**
     * 获取视频列表
     *
     * @param schoolId   学校编号
     * @param userId     用户编号
     * @param onlyCode   用户唯一编码
     * @param pageIndex  当前页
     * @param pageSize   每页数量
     * @param cctypeId   视频类别
     * @param sign       通信标识
     */
    private void getShiPinList(String schoolId, String userId, String onlyCode, String pageIndex, String pageSize, String cctypeId,
                               String sign) {
        // Inside this listener, pageIndex is this method's String parameter, not the field, so
        // rollBackPage compares the field with the page this request asked for.
        RequestCenter.GetSchoolCCList(schoolId, userId, onlyCode, pageIndex, pageSize, cctypeId, sign, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Runs for every reply whatever its result code. Codes other than 0, -1, -2 and -3
                // change nothing else.
                refreshLayout.finishRefresh();
                JiaTingEduModel jiaTingEduModel = (JiaTingEduModel) responseObj;
                if (jiaTingEduModel.getResultCode().equals("0")) {
                    tv_empty.setVisibility(View.GONE);
                    more_tv.setVisibility(View.VISIBLE);
                    // Pages are appended, so after two pages of 20 items dataList holds 40 entries
                    // in page order.
                    dataList.addAll(jiaTingEduModel.getData());
                    lunList.clear();
                    // Copies dataList indexes 0, 1 and 2 into lunList, stopping early when
                    // dataList is shorter. With 40 items loaded, the strip still shows the first
                    // three of page 1.
                    for (int i = 0; i < dataList.size(); i++) {
                        lunList.add(dataList.get(i));
                        if (i == 2)
                            break;
                    }
                    adapter.notifyDataSetChanged();
                    grideViewAdapter.notifyDataSetChanged();
                } else if (jiaTingEduModel.getResultCode().equals("-1")) {
                    // The lists keep whatever they already held. Only the empty text and the more
                    // label change.
                    tv_empty.setVisibility(View.VISIBLE);
                    more_tv.setVisibility(View.GONE);
                    jiating_gv.setEmptyView(tv_empty);
                } else if (jiaTingEduModel.getResultCode().equals("-2")) {
                    // An expired sign hands the activity to CommonExitUtils.ExitToken and leaves
                    // the lists untouched.
                    CommonExitUtils.ExitToken(getActivity());
                } else if (jiaTingEduModel.getResultCode().equals("-3")) {
                    // Code -3 only shows a toast. Nothing is added, and pageIndex steps back to
                    // the last loaded page.
                    rollBackPage(pageIndex);
                    showToast("已到最后一页");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed request stops the spinner, steps back a failed load-more page and
                // leaves both lists as they were.
                refreshLayout.finishRefresh();
                rollBackPage(pageIndex);
            }
        });
    }

    /**
     * Steps pageIndex back when the page that failed, or came past the last one, is still the
     * latest asked for, so the next load-more asks for it again.
     */
    private void rollBackPage(String page) {
        // Example: a load-more asks for "3", so the field is 3 when that request fails; 3 > 1 and
        // "3" matches, so pageIndex becomes 2. If a refresh has since reset it to 1, or a later
        // load-more has raised it to 4, nothing changes. The > 1 test keeps page 1 from ever
        // becoming 0.
        if (pageIndex > 1 && String.valueOf(pageIndex).equals(page)) {
            pageIndex--;
        }
    }

    /**
     * 请求成功后打开视频播放页
     */
    public void upCiShu(String ccId, String gradeId, String usreId, String roomId, String typeId, String classId, String studentid, String schoolId, String sign) {
        // Copying islunbo and looking up the item now ties the reply to this click, even if
        // another click changes the fields before the reply arrives.
        final boolean lunbo = islunbo;
        final JiaTingEduModel.DataBean item = (islunbo ? lunList : dataList).get(position1);
        RequestCenter.H5jsq(ccId, gradeId, usreId, roomId, typeId, classId, studentid, schoolId, sign, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                UpCiShuModel upCiShuModel = (UpCiShuModel) responseObj;
                // Any result code other than 0 leaves the player closed.
                if (upCiShuModel.getResultCode().equals("0")) {
                    // A strip item is skipped when the strip has been emptied meanwhile.
                    if (!lunbo || lunList.size() > 0) {
                        Intent intent = new Intent(getActivity(), JiaoZiPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        // The bundle carries the captured item's state, ccid, video url and
                        // Ccmoney under the keys state, ccid, playerUrl and jine.
                        bundle.putString("state", item.getState());
                        bundle.putString("ccid", item.getCcid());
                        bundle.putString("playerUrl", item.getVideourl());
                        bundle.putString("jine", item.getCcmoney());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }

            // A failed request opens nothing and shows nothing.
            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }
}
