/*
 * Shows one student's records in a pull-to-refresh list, opens a record's picture on request, and
 * deletes records after confirmation. initSetData loads the stored login data, then creates
 * WeiJiJIUAdapter either immediately with deletion on or, for the listed schools, once
 * deYuCanDelete replies. Every onResume triggers a refresh, and the refresh listener fills
 * weijiList from getHonorsCZDAlist when index is 3 and from GetHonorslist otherwise, both with "2"
 * as the type argument. School, student and code come from static fields of WeiJiStuInfoActivity,
 * read when each request is made. A successful delete reloads through the same branch.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.teacherjilu;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.model.CommonBean;
import com.eldelia.jiaxiaohulian.activity.weiji.model.DeleteModel;
import com.eldelia.jiaxiaohulian.activity.weiji.model.RongYuOrWeiListModel;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.WeiJiStuInfoActivity;
import com.eldelia.jiaxiaohulian.change.circledemo.activity.ImagePagerActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class TeacherWeiJiJiLuFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Read back in initGetDataFromParent. Both the refresh listener and the delete callback branch
     * on it, so a reload always hits the endpoint that filled the list.
     */
    private int index;
    private ListView weiji_parent_lv;
    /**
     * This is the instance handed to the adapter. Every load clears and refills it rather than
     * replacing it, so the adapter and the position-based click handlers stay in step with it.
     */
    private final List<RongYuOrWeiListModel.DataBean> weijiList = new ArrayList<RongYuOrWeiListModel.DataBean>();
    /**
     * Filled in initSetData. The user id and token of every request come from here, so no refresh
     * may run before it is set.
     */
    private AuthData aData;
    /**
     * Null until setWeiJIAdapter runs, possibly only after the deYuCanDelete reply. Load callbacks
     * check for null because the list can arrive first.
     */
    private WeiJiJIUAdapter aQzyAdapter;
    private TextView tv_empty;
    private SmartRefreshLayout refreshLayout;


    /**
     * index is fixed for the fragment's lifetime. It is kept in the arguments, so a fragment that
     * the system recreates through the empty constructor reads it back in initGetDataFromParent.
     * A value of 3 loads from getHonorsCZDAlist, any other value loads from GetHonorslist, and
     * WeiJiJIUAdapter also receives it.
     */
    public TeacherWeiJiJiLuFragment(int index) {
        Bundle arguments = new Bundle();
        arguments.putInt("index", index);
        setArguments(arguments);
    }

    public TeacherWeiJiJiLuFragment() {
    }

    @Override
    public void initBindWidget(Bundle arg0) {
        weiji_parent_lv =  rootView.findViewById(R.id.weiji_parent_lv);
        tv_empty =  rootView.findViewById(R.id.tv_empty);
        refreshLayout =  rootView.findViewById(R.id.refreshLayout);
    }

    @Override
    public void initGetDataFromParent(Bundle arg0) {
        index = arg0.getInt("index");
    }

    @Override
    public int initSetContentView() {
        return R.layout.weiji_frag;

    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void initSetListener() {
        weiji_parent_lv.setOnItemClickListener(this);
    }

    @Override
    public void initSetData() {
        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(getActivity());
        aData = sharepreferenceUtils.getAuthorization();
        // these schools ask the server whether records may be deleted
        if ("522".equals(WeiJiStuInfoActivity.schoolid) || "362".equals(WeiJiStuInfoActivity.schoolid) || "50".equals(WeiJiStuInfoActivity.schoolid)) {
            requestCanDel();
        } else {
            setWeiJIAdapter(true);
        }
    }

    private void setWeiJIAdapter(boolean canDel) {
        // Builds on weijiList, so rows that arrived before the adapter existed show once it is
        // attached.
        aQzyAdapter = new WeiJiJIUAdapter(getActivity(), weijiList, index, canDel);
        weiji_parent_lv.setAdapter(aQzyAdapter);
        // Registers the click handlers on the adapter created above, so it cannot run before the
        // assignment.
        click();
    }

    private void requestCanDel() {
        RequestCenter.deYuCanDelete(aData.getUserId(), aData.getToken(), WeiJiStuInfoActivity.schoolid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                CommonBean model = (CommonBean) responseObj;
                // Only a "0" answer enables deletion. For example, school "50" with any other code
                // gets canDel false.
                setWeiJIAdapter("0".equals(model.getResultCode()));
            }

            @Override
            public void onFailure(Object reasonObj) {
                // The adapter is still created on failure, with deletion off, so the list appears
                // anyway.
                setWeiJIAdapter(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initDate();
    }

    /**
     * Despite its name, here it is always called with "2" as rongYuOrWeiJi, from the refresh
     * listener and after a delete.
     */
    public void getRongYuList(String schooCode, String token, String stuID, String rongYuOrWeiJi, String sCZDAoncode) {

        RequestCenter.GetHonorslist(schooCode, token, stuID, rongYuOrWeiJi, sCZDAoncode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                refreshLayout.finishRefresh();
                // Clearing before checking the code leaves the list empty on a "1" reply.
                weijiList.clear();
                RongYuOrWeiListModel rongYuListModel = (RongYuOrWeiListModel) responseObj;
                if (rongYuListModel.getResultCode().equals("0")) {
                    if (rongYuListModel.getData().size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        weijiList.addAll(rongYuListModel.getData());
                        if (aQzyAdapter != null) aQzyAdapter.notifyDataSetChanged();
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        weiji_parent_lv.setEmptyView(tv_empty);
                        if (aQzyAdapter != null) aQzyAdapter.notifyDataSetChanged();
                    }
                } else if (rongYuListModel.getResultCode().equals("1")) {
                    tv_empty.setVisibility(View.VISIBLE);
                    weiji_parent_lv.setEmptyView(tv_empty);
                    if (aQzyAdapter != null) aQzyAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed request leaves earlier rows in place and only stops the refresh
                // indicator and the progress view.
                refreshLayout.finishRefresh();
                hideProgress();
            }
        });
    }

    /**
     * Chosen when index is 3. It sends user id, token, student id, code, school id and "2".
     */
    public void getChengZhangWeiJiList() {
        RequestCenter.getHonorsCZDAlist(aData.getUserId(), aData.getToken(), WeiJiStuInfoActivity.stuId, WeiJiStuInfoActivity.onlycode, WeiJiStuInfoActivity.schoolid, "2", new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
                refreshLayout.finishRefresh();
                weijiList.clear();
                RongYuOrWeiListModel rongYuListModel = (RongYuOrWeiListModel) responseObj;
                if (rongYuListModel.getResultCode().equals("0")) {
                    if (rongYuListModel.getData().size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        weijiList.addAll(rongYuListModel.getData());
                        if (aQzyAdapter != null) aQzyAdapter.notifyDataSetChanged();

                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        weiji_parent_lv.setEmptyView(tv_empty);
                        if (aQzyAdapter != null) aQzyAdapter.notifyDataSetChanged();
                    }
                } else if (rongYuListModel.getResultCode().equals("1")) {
                    tv_empty.setVisibility(View.VISIBLE);
                    weiji_parent_lv.setEmptyView(tv_empty);
                    if (aQzyAdapter != null) aQzyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // As in getRongYuList, the list keeps its rows when the request fails.
                refreshLayout.finishRefresh();
                hideProgress();
            }
        });
    }

    private void initDate() {
        // Runs on every resume: it starts a refresh and then registers the listener again.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Posting to the layout's view runs the load later on the UI thread. Index 3
                // selects getChengZhangWeiJiList, and anything else selects getRongYuList with
                // "2".
                refreshLayout.getLayout().post(() -> {
                    if (index == 3) {
                        getChengZhangWeiJiList();
                    } else {
                        getRongYuList(WeiJiStuInfoActivity.schoolid, aData.getToken(), WeiJiStuInfoActivity.stuId, "2", WeiJiStuInfoActivity.onlycode);
                    }
                });

            }

        });
    }

    /**
     * Reused for every picture click, cleared and given a single address each time.
     */
    private final List<String> list = new ArrayList<String>();

    public void click() {
        aQzyAdapter.setOnClickListener(new WeiJiJIUAdapter.MyClickListener() {

            @Override
            public void onUpPicture(BaseAdapter adapter, View view, int position) {
                // A click on row 1 opens the pager on a one-element list holding
                // weijiList.get(1).getHpicaddress(), starting at item 0.
                list.clear();
                String hpicaddress = weijiList.get(position).getHpicaddress();
                list.add(hpicaddress);

                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(50, 50);
                ImagePagerActivity.startImagePagerActivity(getActivity(), list, 0, imageSize);
            }

            @Override
            public void onDelete(BaseAdapter adapter, View view, int position) {
                // The confirm button deletes the row's record by id. The cancel button has no
                // listener and only closes the dialog.
                new AlertDialog.Builder(getActivity()).setMessage("确定删除此条记录？").setPositiveButton("确定", (dialog, which) -> AppDelStuHonors(weijiList.get(position).getId(), aData.getUserId(), WeiJiStuInfoActivity.schoolid, aData.getToken())).setNegativeButton("取消", null).show();
            }
        });

    }

    /**
     * Deletes one record by its id. On code "0" it reloads from the same endpoint as initDate and
     * toasts the text the server returned in data. Other codes and failed requests show nothing.
     */
    public void AppDelStuHonors(String hid, String userid, String schooid, String token) {
        RequestCenter.AppDelStuHonors(hid, userid, schooid, token, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                DeleteModel deleteModel = (DeleteModel) responseObj;
                if (deleteModel.getResultCode().equals("0")) {
                    // Picks the same endpoint as initDate so the removed record drops out of the
                    // shown list.
                    if (index == 3) {
                        getChengZhangWeiJiList();
                    } else {
                        getRongYuList(WeiJiStuInfoActivity.schoolid, aData.getToken(), WeiJiStuInfoActivity.stuId, "2", WeiJiStuInfoActivity.onlycode);
                    }
                    // The reload was only started, so this toast may show before the list updates.
                    showToast(deleteModel.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
