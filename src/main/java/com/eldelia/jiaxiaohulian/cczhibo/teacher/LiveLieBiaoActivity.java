/*
 * Shows the signed-in user's live rooms in a list and reloads them from the server each time the
 * screen resumes. getdata fetches the rooms, then clears and refills the same list object that was
 * handed to the adapter, and toggles an empty-state label. Tapping a row opens the room's detail
 * screen with its id. The adapter's own item callback opens a confirmation dialog, then deleRoom
 * calls the server and reloads the whole list. The add button opens the creation screen, and the
 * list refreshes when this screen resumes.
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

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.cczhibo.adapter.PushLiveAdapter;
import com.eldelia.jiaxiaohulian.cczhibo.model.DeleRoom;
import com.eldelia.jiaxiaohulian.cczhibo.model.GetRooms;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class LiveLieBiaoActivity extends BaseActivity {

    private TextView tianjia;
    private ImageView iv;
    private ListView lv;
    private PushLiveAdapter adapter;

    private TextView tv_empty;

    //直播间列表
    List<GetRooms.RoomListBean> lis =new ArrayList<>();

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_live_liebiao);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(2131100182)
                .titleBarMarginTop(R.id.tv_price)
                .init();
    }

    @Override
    public void initBindWidget() {
        tianjia = findViewById(R.id.timeslot);
        tv_empty = findViewById(R.id.empty);
        iv = findViewById(R.id.iv_qs_single_select_sign_2);
        lv = findViewById(R.id.load_more_loading_view);
        // The adapter starts with an empty list and gets rows after the first getdata in onResume.
        adapter = new PushLiveAdapter(LiveLieBiaoActivity.this, lis);
        lv.setAdapter(adapter);
        // This adapter callback only leads to deletion; tapping the row itself is handled
        // separately in initSetListener.
        adapter.setOnItemClickListener(new PushLiveAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                logoutDialog(position);
            }
        });
    }


    //弹出删除直播间提示框
    private void logoutDialog(final int position) {
        // The negative button has a null listener, so "取消" just dismisses the dialog and nothing
        // is sent.
        new AlertDialog.Builder(LiveLieBiaoActivity.this)
                .setMessage("直播间被删除后直播间的回放也将全部被删除，无法找回。您确定要删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleRoom(position);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    private void deleRoom(int position) {
        // The position was captured when the dialog opened and is looked up in lis at confirm
        // time; the user id is read again from the stored authorization.
        RequestCenter.deleRoom(lis.get(position).getId(), new SharepreferenceUtils(LiveLieBiaoActivity.this).getAuthorization().getUserId(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) throws UnsupportedEncodingException, ParseException {
                DeleRoom deleRoom= (DeleRoom) response;
                // The server message is shown whatever its content, and the list is fetched again
                // rather than one row being removed locally.
                showToast(deleRoom.getMsg());
                getdata();
            }

            @Override
            public void onFailure(Object response) {

            }
        });
    }

    @Override
    public void initSetListener() {
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LiveLieBiaoActivity.this, TianJiaLiveActivity.class);
                // No result is read back; a new room appears because onResume calls getdata again.
                startActivity(intent);
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(LiveLieBiaoActivity.this, PushLiveInfoActivity.class);
                // PushLiveInfoActivity reads this "roomid" extra to load the room detail.
                intent.putExtra("roomid", lis.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Loading happens in onResume instead, so it repeats every time the user returns here.
     */
    @Override
    public void initSetData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getdata();
    }
    public void getdata() {
        // The progress indicator is hidden in both the success and the failure callback.
        showProgress();
        RequestCenter.getpushRooms(new SharepreferenceUtils(getApplicationContext()).getAuthorization().getUserId(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                GetRooms getRooms = (GetRooms) response;
                // Only state "ok" changes the list; any other state shows the server message and
                // keeps the old rows.
                if ("ok".equals(getRooms.getState())) {
                    // Both branches replace the contents. For example, 3 rooms hide tv_empty and
                    // show 3 rows, while 0 rooms clear the rows, show tv_empty and register it as
                    // the ListView's empty view.
                    if (getRooms.getRoomList().size()>0){
                        tv_empty.setVisibility(View.GONE);
                        lis.clear();
                        lis.addAll(getRooms.getRoomList());
                        adapter.notifyDataSetChanged();

                    }else {
                        lis.clear();
                        lis.addAll(getRooms.getRoomList());
                        adapter.notifyDataSetChanged();
                        tv_empty.setVisibility(View.VISIBLE);
                        lv.setEmptyView(tv_empty);
                    }
                } else {
                    showToast(getRooms.getMsg());
                }
            }

            @Override
            public void onFailure(Object response) {
                hideProgress();
            }
        });

    }
}
