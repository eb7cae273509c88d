/*
 * Shows one student's records in a pull-to-refresh list, lets the user open a record's picture,
 * and deletes records after a confirmation. initSetData reads the stored login data, then builds
 * the adapter: at once with deletion on, or, for the listed schools, after deYuCanDelete answers.
 * Each onResume starts a refresh whose listener fills rongYUList, from getHonorsCZDAlist when
 * index is 3 and from GetHonorslist otherwise. School, student and code are read from static
 * fields of WeiJiStuInfoActivity at request time. A successful delete reloads through the same
 * branch.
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

public class TeacherRongYUJiLuFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Set only in initGetDataFromParent. The refresh listener and the delete callback both branch
     * on it, so a delete always reloads from the endpoint that filled the list.
     */
    private int index;
    private ListView rongyu_lv;
    /**
     * The adapter is built on this same instance. Loads clear and refill it in place, so the
     * adapter and the click handlers, which index it by position, always see the current rows.
     */
    private final List<RongYuOrWeiListModel.DataBean> rongYUList = new ArrayList<RongYuOrWeiListModel.DataBean>();
    /**
     * Read in initSetData. Its user id and token go into every request, so the refresh listener
     * needs initSetData to have run first.
     */
    private AuthData aData;
    /**
     * Null until setRongYuAdapter runs, which for some schools happens only when the deYuCanDelete
     * reply arrives. A load can finish before that, which is why load callbacks check it for null.
     */
    private RongYuJiLuAdapter rongYuJiLuAdapter;
    private TextView tv_empty;
    private SmartRefreshLayout refreshLayout;
    public static long lastRefreshTime;

    /**
     * index is fixed for the fragment's lifetime. It is kept in the arguments, so a fragment that
     * the system recreates through the empty constructor reads it back in initGetDataFromParent.
     * A value of 3 loads from getHonorsCZDAlist, any other value loads from GetHonorslist, and
     * the adapter also receives it.
     */
    public TeacherRongYUJiLuFragment(int index) {
        Bundle arguments = new Bundle();
        arguments.putInt("index", index);
        setArguments(arguments);
    }

    public TeacherRongYUJiLuFragment() {
    }

    @Override
    public void initBindWidget(Bundle bundle) {
        tv_empty =  rootView.findViewById(R.id.tv_empty);
        rongyu_lv =  rootView.findViewById(R.id.rongyu_lv);
        refreshLayout =  rootView.findViewById(R.id.refreshLayout);
    }

    @Override
    public void initGetDataFromParent(Bundle arguments) {
        index = arguments.getInt("index");
    }

    @Override
    public int initSetContentView() {
        return R.layout.rongyu_frag;

    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void initSetListener() {
        rongyu_lv.setOnItemClickListener(this);
    }

    @Override
    public void initSetData() {
        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(getActivity());
        aData = sharepreferenceUtils.getAuthorization();
        // these schools ask the server whether records may be deleted
        if ("522".equals(WeiJiStuInfoActivity.schoolid) || "362".equals(WeiJiStuInfoActivity.schoolid) || "50".equals(WeiJiStuInfoActivity.schoolid)) {
            requestCanDel();
        } else {
            setRongYuAdapter(true);
        }
    }

    private void setRongYuAdapter(boolean canDel) {
        // A fresh adapter is bound to the shared rongYUList, so records loaded before this point
        // appear as soon as the list view gets it.
        rongYuJiLuAdapter = new RongYuJiLuAdapter(getActivity(), rongYUList, index, canDel);
        rongyu_lv.setAdapter(rongYuJiLuAdapter);
        // click() registers handlers on the adapter just created, so it must come after the
        // assignment above.
        click();
    }

    private void requestCanDel() {
        RequestCenter.deYuCanDelete(aData.getUserId(), aData.getToken(), WeiJiStuInfoActivity.schoolid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                CommonBean model = (CommonBean) responseObj;
                // Deletion is allowed only when the server answers "0". For example, school "362"
                // with an answer of "1" gets an adapter built with canDel false.
                setRongYuAdapter("0".equals(model.getResultCode()));
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed check still builds the adapter, with deletion off, so the list is shown
                // either way.
                setRongYuAdapter(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initDate();
    }

    /**
     * Loads through GetHonorslist. The refresh listener and the delete path both pass "1" as
     * rongYuOrWeiJi.
     */
    public void getRongYuList(String schooCode, String token, String stuID, String rongYuOrWeiJi, String sCZDAoncode) {

        RequestCenter.GetHonorslist(schooCode, token, stuID, rongYuOrWeiJi, sCZDAoncode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                refreshLayout.finishRefresh();
                RongYuOrWeiListModel rongYuListModel = (RongYuOrWeiListModel) responseObj;

                // Because the list is cleared before the code is checked, a "1" or "-1" reply
                // leaves it empty.
                rongYUList.clear();
                // A "0" result with an empty data list shows tv_empty.
                if (rongYuListModel.getResultCode().equals("0")) {
                    if (rongYuListModel.getData().size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        rongYUList.addAll(rongYuListModel.getData());
                        if (rongYuJiLuAdapter != null) rongYuJiLuAdapter.notifyDataSetChanged();
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        rongyu_lv.setEmptyView(tv_empty);
                        if (rongYuJiLuAdapter != null) rongYuJiLuAdapter.notifyDataSetChanged();
                    }
                } else if (rongYuListModel.getResultCode().equals("1")) {
                    tv_empty.setVisibility(View.VISIBLE);
                    rongyu_lv.setEmptyView(tv_empty);
                    if (rongYuJiLuAdapter != null) rongYuJiLuAdapter.notifyDataSetChanged();
                } else if (rongYuListModel.getResultCode().equals("-1")) {
                    tv_empty.setVisibility(View.VISIBLE);
                    rongyu_lv.setEmptyView(tv_empty);
                    if (rongYuJiLuAdapter != null) rongYuJiLuAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure the list keeps its previous rows. Only the refresh indicator and the
                // progress view are cleared.
                refreshLayout.finishRefresh();
                hideProgress();
            }
        });

    }

    /**
     * Used when index is 3. It sends the user id, token, student id, code, school id and "1".
     */
    public void getChengZhangRongYuList() {

        RequestCenter.getHonorsCZDAlist(aData.getUserId(), aData.getToken(), WeiJiStuInfoActivity.stuId, WeiJiStuInfoActivity.onlycode, WeiJiStuInfoActivity.schoolid, "1", new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                refreshLayout.finishRefresh();
                rongYUList.clear();
                RongYuOrWeiListModel rongYuListModel = (RongYuOrWeiListModel) responseObj;
                if (rongYuListModel.getResultCode().equals("0")) {
                    if (rongYuListModel.getData().size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        rongYUList.addAll(rongYuListModel.getData());
                        if (rongYuJiLuAdapter != null) rongYuJiLuAdapter.notifyDataSetChanged();
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        rongyu_lv.setEmptyView(tv_empty);
                        if (rongYuJiLuAdapter != null) rongYuJiLuAdapter.notifyDataSetChanged();
                    }
                } else if (rongYuListModel.getResultCode().equals("1")) {
                    tv_empty.setVisibility(View.VISIBLE);
                    rongyu_lv.setEmptyView(tv_empty);
                    if (rongYuJiLuAdapter != null) rongYuJiLuAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                refreshLayout.finishRefresh();
                hideProgress();
            }
        });
    }

    private void initDate() {
        // Each resume calls autoRefresh and then registers the listener again.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(false);
        // The load is posted to the layout's view, so it runs later on the UI thread. Index 3
        // picks getChengZhangRongYuList, and any other value picks getRongYuList.
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshLayout.getLayout().post(() -> {
        	if (index == 3) {
        		getChengZhangRongYuList();
        	} else {
        		getRongYuList(WeiJiStuInfoActivity.schoolid, aData.getToken(), WeiJiStuInfoActivity.stuId, "1", WeiJiStuInfoActivity.onlycode);
        	}
        }));
    }

    private final List<String> list = new ArrayList<String>();

    public void click() {
        rongYuJiLuAdapter.setOnClickListener(new RongYuJiLuAdapter.MyClickListener() {

            @Override
            public void onUpPicture(BaseAdapter adapter, View view, int position) {
                // The row at position 2 opens the image pager with a one-element list holding that
                // record's hpicaddress, starting at item 0.
                list.clear();
                String hpicaddress = rongYUList.get(position).getHpicaddress();
                list.add(hpicaddress);
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(50, 50);
                ImagePagerActivity.startImagePagerActivity(getActivity(), list, 0, imageSize);
            }

            @Override
            public void onDelete(BaseAdapter adapter, View view, int position) {
                // Only the positive button deletes, using the id of the row at position. The
                // negative button has no listener, so it only closes the dialog.
                new AlertDialog.Builder(getActivity()).setMessage("确定删除此条记录？").setPositiveButton("确定", (dialog, which) -> AppDelStuHonors(rongYUList.get(position).getId(), aData.getUserId(), WeiJiStuInfoActivity.schoolid, aData.getToken()))
                        .setNegativeButton("取消", null).show();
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
                    // Reloads with the same index choice as initDate, so the deleted row leaves
                    // the shown list.
                    if (index == 3) {
                        getChengZhangRongYuList();
                    } else {
                        getRongYuList(WeiJiStuInfoActivity.schoolid, aData.getToken(), WeiJiStuInfoActivity.stuId, "1", WeiJiStuInfoActivity.onlycode);
                    }
                    // The reload request has only been started here, so the toast can appear
                    // before the list changes.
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
