/*
 * Shows the rooms of the class id saved in preferences and reloads them each time the screen
 * resumes. getroomList replaces dataList with the server's room list and shows tv_empty when the
 * list is empty. Tapping a row packs that room's title, description, teacher, id, play password
 * and record-visibility flag into a Bundle and opens CCHuiFangZhiBoJianInfoActivity.
 */
package com.eldelia.jiaxiaohulian.cczhibo.parent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.cczhibo.adapter.CCHuiFangAdapter;
import com.eldelia.jiaxiaohulian.cczhibo.model.HuiFangListModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 回放直播间列表
 *
 */
public class CCHuiFangZhiBoJianActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView iv_back_stuqingjiajilu;
    private TextView tv_empty;
    private CCHuiFangAdapter adapter;
    /**
     * Shared with the adapter, so it is filled in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    private List<HuiFangListModel.RoomListBean> dataList;
    private String userId,token,classId;
    private AuthData authData;
    private ListView listView;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_livehuifang_liebiao);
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
        iv_back_stuqingjiajilu =  findViewById(R.id.iv_sort_back);
        tv_empty =  findViewById(R.id.et_sort_2);
        listView = findViewById(R.id.load_more_loading_view);
    }
    @Override
    public void initSetListener() {
        iv_back_stuqingjiajilu.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }
    @Override
    public void initSetData() {
        dataList = new ArrayList<>();

        authData = new SharepreferenceUtils(this).getAuthorization();
        userId = authData.getUserId();
        token = authData.getToken();
        // Must be set before onResume runs getroomList with it; an empty string is used when no
        // class is stored.
        classId = SharepreferenceUtils.getString(this, "classId","");

        adapter = new CCHuiFangAdapter(this,dataList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if(v== iv_back_stuqingjiajilu){ finish(); }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CCHuiFangZhiBoJianInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("biaotiName",dataList.get(position).getName());
        bundle.putString("xiangqing",dataList.get(position).getDesc());
        bundle.putString("teacherName",dataList.get(position).getTeacherName());
        bundle.putString("roomId", dataList.get(position).getId());
        bundle.putString("playpass", dataList.get(position).getPlayPassword());
        // Forwarded so the detail screen can decide whether to show its replay button.
        bundle.putString("isRecordVisible", dataList.get(position).getIsRecordVisible());

        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Every successful response replaces the whole list, so a reload never duplicates rooms.
     */
    public void getroomList(String classId) {
        RequestCenter.getRooms(classId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Hides the progress shown in onResume. Both callbacks do this, so it is dismissed
                // whatever the outcome.
                hideProgress();
                HuiFangListModel mode = (HuiFangListModel)responseObj;
                // The list is cleared before the state is checked, so a "fail" response leaves the
                // list empty and shows the server's message.
                dataList.clear();
                adapter.notifyDataSetChanged();
                String state = mode.getState();
                if (state.equals("ok")) {
                    List<HuiFangListModel.RoomListBean> roomList = mode.getRoomList();
                    if (roomList.size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        dataList.addAll(roomList);
                        adapter.notifyDataSetChanged();

                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        listView.setEmptyView(tv_empty);
                    }
                } else if(state.equals("fail")){ showToast(mode.getMsg()); }
            }
            @Override
            public void onFailure(Object reasonObj) { hideProgress(); }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the list is fetched again when the user comes back from
        // the detail screen.
        showProgress();
        getroomList(classId);
    }
}
