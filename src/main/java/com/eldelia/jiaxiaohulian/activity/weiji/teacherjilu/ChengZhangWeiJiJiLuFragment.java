/*
 * Shows one student's honor records in a pull-to-refresh list and lets the user view a record's
 * picture or delete the record. The student id, school id and only-code come from static fields of
 * WeiJiStuInfoActivity, so that screen has to set them first. initSetData builds the adapter over
 * the shared weijiList and wires up the picture and delete callbacks. Each onResume calls
 * initDate, which starts a refresh whose listener calls getRongYuList, and a successful delete
 * calls getRongYuList again.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.teacherjilu;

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

/**
 * 功能描述：成长
 */
public class ChengZhangWeiJiJiLuFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView weiji_parent_lv;
    private WeiJiJIUAdapter adapter;
    /**
     * Backs the adapter. It is final and is only cleared and refilled, so the adapter built in
     * initSetData always sees the current data.
     */
    private final List<RongYuOrWeiListModel.DataBean> weijiList = new ArrayList<>();
    /**
     * Reused for the single picture passed to ImagePagerActivity, and cleared before each use.
     */
    private final List<String> list = new ArrayList<>();
    private AuthData authData;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_empty;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void initGetDataFromParent(Bundle bundle) {

    }

    @Override
    public int initSetContentView() {
        return R.layout.weiji_frag;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        weiji_parent_lv = (ListView) rootView.findViewById(R.id.weiji_parent_lv);
        tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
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
        authData = new SharepreferenceUtils(getActivity()).getAuthorization();
        adapter = new WeiJiJIUAdapter(getActivity(), weijiList,3);
        weiji_parent_lv.setAdapter(adapter);
        click();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this page reloads the list and sets the refresh
        // listener again.
        initDate();
    }

    /**
     * 荣誉列表接口
     */
    public void getRongYuList(String schoolid,String token,String stuid,String type,String onlycode) {
        RequestCenter.GetHonorslist(schoolid,token,stuid,type,onlycode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The list is emptied and redrawn before the result code is checked, so any
                // successful response, even one that is not "0", removes the old rows. Only "0"
                // with data fills them again.
                refreshLayout.finishRefresh();
                weijiList.clear();
                adapter.notifyDataSetChanged();
                RongYuOrWeiListModel requestBean = (RongYuOrWeiListModel) responseObj;
                // Codes other than "0" and "1" leave the cleared list in place without showing
                // tv_empty.
                if (requestBean.getResultCode().equals("0")) {//访问接口成功，0有数据，1无数据
                   if(requestBean.getData().size()>0){
                       tv_empty.setVisibility(View.GONE);
                       weijiList.addAll(requestBean.getData());
                       adapter.notifyDataSetChanged();
                   }else{
                       tv_empty.setVisibility(View.VISIBLE);
                       weiji_parent_lv.setEmptyView(tv_empty);
                   }
                } else if (requestBean.getResultCode().equals("1")) {
                      tv_empty.setVisibility(View.VISIBLE);
                      weiji_parent_lv.setEmptyView(tv_empty);
                }
            }

            @Override
            public void onFailure(Object o) {
                // On failure the old rows stay, because the list is only cleared on success.
                refreshLayout.finishRefresh();
                hideProgress();
            }
        });
    }

    private void initDate() {
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout layout) {
                final View view = layout.getLayout();
                // Posting to the layout's view runs the request on the UI thread after the refresh
                // callback has returned.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // "2" is passed as the type on every request, including the reload after a
                        // delete.
                        getRongYuList(WeiJiStuInfoActivity.schoolid, authData.getToken(), WeiJiStuInfoActivity.stuId, "2",WeiJiStuInfoActivity.onlycode);
                    }
                });
            }
        });
    }

    public void click(){
        adapter.setOnClickListener(new WeiJiJIUAdapter.MyClickListener() {
            @Override
            public void onUpPicture(BaseAdapter adapter, View v, final int position) {
                // Each tap shows exactly one picture: the list is rebuilt with that record's
                // address and opened at index 0.
                list.clear();
                //查看大图
                String hpicaddress = weijiList.get(position).getHpicaddress();
                list.add(hpicaddress);
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(50, 50);
                ImagePagerActivity.startImagePagerActivity(getActivity(),list,0,imageSize);
            }

            // Deletion takes the record id from weijiList at the adapter's position, plus the user
            // id and token from the authData read in initSetData.
            @Override
            public void onDelete( BaseAdapter adapter, View v, final int position) {
                //删除微记
               AppDelStuHonors(weijiList.get(position).getId(),authData.getUserId(),WeiJiStuInfoActivity.schoolid,authData.getToken());
            }

        });
    }

    /**
     * 删除学生荣誉
     * @param honorid
     * @param userid
     * @param schoolid
     * @param token
     */
    public void AppDelStuHonors(String honorid,String userid,String schoolid,String token) {
        // Nothing is retried or shown on failure. Only result "0" reloads the list and shows the
        // server's data text as a toast.
        RequestCenter.AppDelStuHonors(honorid,userid, schoolid,token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                DeleteModel requestBean = (DeleteModel)responseObj;
                if (requestBean.getResultCode().equals("0")) {//访问接口成功
                    // Reloads from the server instead of removing the row locally, so the list
                    // matches the server after a delete.
                    getRongYuList(WeiJiStuInfoActivity.schoolid, authData.getToken(), WeiJiStuInfoActivity.stuId, "2", WeiJiStuInfoActivity.onlycode);
                    showToast(requestBean.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }
}
