/*
 * Shows the current student's list of records fetched through RequestCenter.getJiesongren, lets
 * the user open an add screen, edit or delete a row from a swipe menu, and tapping a row returns
 * that row's fields to the calling screen with result code 100. initSetData reads the stored auth
 * and ids, builds the adapter and installs the swipe menu. onResume then fetches, so the list
 * reloads on first display and again after the add or edit screen closes. The rows are held twice:
 * dataList feeds the adapter, while getJieSongRenModel keeps the last response that the click and
 * menu handlers index by position. A delete posts to the server and then fetches the list again.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.model.DeleteJieSongRenModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.model.GetJieSongRenModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.parent.ParentLeaveActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher.TeacherQingJiaActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class GetJieSongRenActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView iv_back_jiesong;
    private TextView add_tv;
    private TextView tv_empty;
    /**
     * Backs the adapter. Each fetch clears and refills it, and its size is what enforces the
     * five-entry cap in onClick.
     */
    private List<GetJieSongRenModel.DataBean> dataList;
    /**
     * Last fetch response. The click and menu handlers read rows from its data by list position,
     * so they rely on it matching dataList order. It is null until the first response arrives.
     */
    private GetJieSongRenModel getJieSongRenModel;
    private SwipeMenuListView listView;
    private String token;
    private String userId;
    private String schoolCode;
    /**
     * Where this comes from depends on the role: for role "1" it is read from the intent extras,
     * otherwise from preferences. With role "1" and no extras it stays null.
     */
    private String stuId;
    private String schoolId;
    private GetJieSongAdapter adapter;
    private AuthData authData;

    @Override
    public void initSetContentView() {

        setContentView(R.layout.activity_getjiesongren);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title).init();
    }

    @Override
    public void initBindWidget() {

        iv_back_jiesong = findViewById(R.id.iv_back_jiesong);
        add_tv = findViewById(R.id.add_tv);
        tv_empty = findViewById(R.id.tv_empty);
        listView = findViewById(R.id.jiesong_lv);
    }

    @Override
    public void initSetListener() {

        iv_back_jiesong.setOnClickListener(this);
        add_tv.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initSetData() {

        dataList = new ArrayList<>();
        authData = new SharepreferenceUtils(this).getAuthorization();
        token = authData.getToken();
        userId = authData.getUserId();
        schoolCode = SharepreferenceUtils.getString(this, "schoolCode", "");
        // The role "1" branch is the same role that, in onItemClick, builds its result intent with
        // TeacherQingJiaActivity.
        if (authData.getRole().equals("1")) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                stuId = extras.getString("stuId");
            }
        } else {
            stuId = SharepreferenceUtils.getString(this, "stuId", "");
        }
        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        adapter = new GetJieSongAdapter(this, dataList);
        listView.setAdapter(adapter);
        // creatSwipeMenu assigns the creator field, so it must run before setMenuCreator;
        // otherwise null would be passed.
        creatSwipeMenu();
        listView.setMenuCreator(creator);
        onClickListener(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here rather than in initSetData makes the list refresh whenever the user
        // returns from AddLianXiRenActivity or ChangeJieSongRenActivity.
        getLianxiRenList(schoolCode, stuId, schoolId, userId, token);
    }

    @Override
    public void onClick(View view) {
        if (view == iv_back_jiesong) {
            finish();
        }
        if (view == add_tv) {
            // The cap uses the rows currently shown. For example, with 5 rows loaded only the
            // toast appears; with 4 rows the add screen opens and receives stuId.
            if (dataList.size() >= 5) {
                showToast("最多只能添加5个接送人！");
            } else {
                Intent intent = new Intent(this, AddLianXiRenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("stuId", stuId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    private void getLianxiRenList(String schoolCode, String stuId, String schoolId, String userId, String token) {

        RequestCenter.getJiesongren(schoolCode, stuId, schoolId, userId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                getJieSongRenModel = (GetJieSongRenModel) responseObj;
                // The list is cleared and redrawn before the result code is checked. Stale rows
                // therefore vanish even for "-1", "-2" or an unrecognised code.
                dataList.clear();
                adapter.notifyDataSetChanged();
                // "0" fills the list, "-1" shows the empty view, and "-2" hands off to
                // CommonExitUtils.ExitToken. Any other code leaves the list empty with no message.
                if (getJieSongRenModel.getResultCode().equals("0")) {
                    tv_empty.setVisibility(View.GONE);
                    dataList.addAll(getJieSongRenModel.getData());
                    adapter.notifyDataSetChanged();
                } else if (getJieSongRenModel.getResultCode().equals("-1")) {
                    tv_empty.setVisibility(View.VISIBLE);
                    // Registering tv_empty as the list's empty view lets the list show or hide it
                    // as the adapter's count changes.
                    listView.setEmptyView(tv_empty);
                    adapter.notifyDataSetChanged();
                }else if (getJieSongRenModel.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(GetJieSongRenActivity.this);
                }
            }

            // A failed request is ignored, so the list keeps whatever it showed before.
            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows are taken from the last response by position, and the handler does nothing when
        // that response has no data.
        if (getJieSongRenModel.getData().size() > 0) {
            if (authData.getRole().equals("1")) {
                Intent intent = new Intent(GetJieSongRenActivity.this, TeacherQingJiaActivity.class);
                intent.putExtra("jiesongren", getJieSongRenModel.getData().get(position).getJsrxingming());
                intent.putExtra("jsrshouji", getJieSongRenModel.getData().get(position).getJsrshouji());
                intent.putExtra("jsrIdcard", getJieSongRenModel.getData().get(position).getJsrIdcard());
                intent.putExtra("jsrguanxi", getJieSongRenModel.getData().get(position).getJsrguanxi());
                intent.putExtra("jsrid", getJieSongRenModel.getData().get(position).getJsrid());
                // setResult delivers this intent to whichever activity started this screen for a
                // result; the class set on the intent does not route it. Both branches put the
                // same five extras.
                setResult(100, intent);
            } else {

                Intent intent = new Intent(GetJieSongRenActivity.this, ParentLeaveActivity.class);
                intent.putExtra("jiesongren", getJieSongRenModel.getData().get(position).getJsrxingming());
                intent.putExtra("jsrshouji", getJieSongRenModel.getData().get(position).getJsrshouji());
                intent.putExtra("jsrIdcard", getJieSongRenModel.getData().get(position).getJsrIdcard());
                intent.putExtra("jsrguanxi", getJieSongRenModel.getData().get(position).getJsrguanxi());
                intent.putExtra("jsrid", getJieSongRenModel.getData().get(position).getJsrid());
                setResult(100, intent);
            }
            // Finishing is what hands the result back. It happens only when the response held
            // data.
            finish();
        }
    }

    //删除接送人后刷新列表
    public void deleteJieSongRen(String schoolCode, String stuId, String schoolId, String jsrId, String userId, String token) {

        // schoolCode and schoolId are taken from the fields, not from the same-named parameters.
        // stuId, jsrId, userId and token are used as passed.
        RequestCenter.delJiesongren(this.schoolCode, stuId, this.schoolId, jsrId, userId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Hidden here and in onFailure to match the showProgress call made by the delete
                // menu item.
                hideProgress();
                DeleteJieSongRenModel deleteJieSongRenModel = (DeleteJieSongRenModel) responseObj;
                // Both "0" and "-1" show the server's message and refetch, so the list reflects
                // the server either way.
                if (deleteJieSongRenModel.getResultCode().equals("0")) {
                    showToast(deleteJieSongRenModel.getData());
                    getLianxiRenList(GetJieSongRenActivity.this.schoolCode, stuId, GetJieSongRenActivity.this.schoolId, userId, token);
                } else if (deleteJieSongRenModel.getResultCode().equals("-1")) {
                    showToast(deleteJieSongRenModel.getData());
                    getLianxiRenList(GetJieSongRenActivity.this.schoolCode, stuId, GetJieSongRenActivity.this.schoolId, userId, token);
                } else if (deleteJieSongRenModel.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(GetJieSongRenActivity.this);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    //创建item
    private SwipeMenuCreator creator;

    private void creatSwipeMenu() {

        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Items are added in order, so this one is menu index 0 (edit) and the next is
                // index 1 (delete), matching the switch in onClickListener.
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
                // 90 dp is converted to pixels for the current screen density.
                openItem.setWidth(CommonUtils.dp2px(GetJieSongRenActivity.this, 90));
                openItem.setTitle("修改");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(CommonUtils.dp2px(GetJieSongRenActivity.this, 90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
    }

    //创建item的监听事件
    private void onClickListener(SwipeMenuListView listView) {
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The row's fields go to the edit screen as extras. The list refreshes
                        // through onResume once that screen closes.
                        Intent intent = new Intent(GetJieSongRenActivity.this, ChangeJieSongRenActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("jsrxingming", getJieSongRenModel.getData().get(position).getJsrxingming());
                        bundle.putString("jsrshouji", getJieSongRenModel.getData().get(position).getJsrshouji());
                        bundle.putString("jsrIdcard", getJieSongRenModel.getData().get(position).getJsrIdcard());
                        bundle.putString("jsrguanxi", getJieSongRenModel.getData().get(position).getJsrguanxi());
                        bundle.putString("jsrid", getJieSongRenModel.getData().get(position).getJsrid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 1:
                        // The progress indicator is shown here and hidden by the callbacks in
                        // deleteJieSongRen.
                        showProgress();
                        deleteJieSongRen(schoolCode, stuId, schoolId, getJieSongRenModel.getData().get(position).getJsrid(), userId, token);
                        break;
                }
                return false;
            }
        });
    }

}
