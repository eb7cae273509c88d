/*
 * Shows a checkable list of teachers fetched from the server, pre-ticks the people passed in under
 * "data", and hands the whole list back with each row's tick state. initSetData reads the incoming
 * selection and the stored user and school ids, then binds the adapter to dataBeans. It also
 * copies checkbox changes from the adapter into the beans. Each onResume fetches the list again,
 * and onSuccess rebuilds dataBeans in place, reusing earlier beans by userid. sure_bt returns
 * dataBeans with result code 200, ticked and unticked rows alike.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.adapter.ChaoSongListAdapter;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.ChaoSongListBean;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.ChaoSongListModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChaoSongListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back_parTongxunlu;
    private ListView listView;

    private ChaoSongListAdapter chaoSongListAdapter;
    /**
     * The same list instance the adapter renders. Its contents are cleared and refilled but the
     * list is never reassigned, so the adapter keeps seeing the current rows.
     */
    private List<ChaoSongListBean> dataBeans;
    /**
     * The caller's selection. Entries are removed as they match server rows, so each one pre-ticks
     * a row only once. After that, ticks survive reloads through the reused beans instead.
     */
    private List<ChaoSongListBean> listBeans;

    private AuthData authData;
    private String userid;
    private String schoolcode;
    private String schoolid;
    private TextView sure_bt;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_chongsongrenlist);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        iv_back_parTongxunlu = (ImageView) findViewById(R.id.iv_back_parTongxunlu);
        listView = (ListView) findViewById(R.id.listView);
        sure_bt = (TextView) findViewById(R.id.sure_bt);
    }

    @Override
    public void initSetListener() {
        iv_back_parTongxunlu.setOnClickListener(this);
        sure_bt.setOnClickListener(this);
    }

    @Override
    public void initSetData() {

        Bundle mBundle = getIntent().getExtras();
        dataBeans = new ArrayList<>();
        listBeans = new ArrayList<>();
        if (mBundle != null) {
            listBeans = (List<ChaoSongListBean>) mBundle.getSerializable("data");
        }

        authData = new SharepreferenceUtils(this).getAuthorization();
        userid = authData.getUserId();
        schoolcode = SharepreferenceUtils.getString(this, "schoolCode", "");
        schoolid = SharepreferenceUtils.getString(this, "schoolId", "");


        chaoSongListAdapter = new ChaoSongListAdapter(this, dataBeans);
        listView.setAdapter(chaoSongListAdapter);


        // The adapter reports a row index and new state. Writing it into the bean lets the tick
        // survive a reload and go back to the caller on confirm.
        chaoSongListAdapter.setCheck(new ChaoSongListAdapter.Check() {
            @Override
            public void myCheck(int i, boolean isCheck) {
                dataBeans.get(i).setCheck(isCheck);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgress();
        // Runs on every resume, so coming back to this screen refreshes the list; the bean reuse
        // in onSuccess keeps the ticks already made.
        getTeacherList(schoolid, schoolcode, userid);
    }

    private void getTeacherList(String school, String bsid, String userid) {
        RequestCenter.TeacherLeave_GetLeaSendUserList_no(school, bsid, userid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                // Snapshot taken before clearing, so the previous beans can still be found by
                // userid while the list is rebuilt.
                List<ChaoSongListBean> oldBeans = new ArrayList<>(dataBeans);
                dataBeans.clear();
                ChaoSongListModel chaoSongListModel = (ChaoSongListModel) responseObj;
                // Only "0" rebuilds the rows; "-5" shows a no-permission toast.
                if ("0".equals(chaoSongListModel.getResultCode())) {
                    for (int i = 0; i < chaoSongListModel.getData().size(); i++) {
                        // A row already shown keeps its bean, so the tick left on it survives a reload.
                        ChaoSongListBean chaoSongListBean = takeOldBean(oldBeans, chaoSongListModel.getData().get(i).getUserid());
                        boolean reused = chaoSongListBean != null;
                        if (!reused) {
                            chaoSongListBean = new ChaoSongListBean();
                        }
                        if (reused) {
                            // The check state already on this bean stays as it is.
                        } else if (listBeans.size() > 0) {
                            // Example: the incoming selection holds A and B and the server returns
                            // A and C. Row A is ticked and A leaves listBeans, row C stays
                            // unticked, and B remains for a later response. A mismatch sets false
                            // but a match breaks the loop, so the final state is true if any entry
                            // matched.
                            for (int j = 0; j < listBeans.size(); j++) {
                                if (listBeans.get(j).getUserid().equals(chaoSongListModel.getData().get(i).getUserid())) {
                                    chaoSongListBean.setCheck(true);
                                    listBeans.remove(j);
                                    break;
                                } else {
                                    chaoSongListBean.setCheck(false);
                                }
                            }
                        } else {
                            chaoSongListBean.setCheck(false);
                        }
                        // Display fields are copied from the response even onto reused beans, so
                        // changed names or images still show.
                        chaoSongListBean.setBPImage(chaoSongListModel.getData().get(i).getBPImage());
                        chaoSongListBean.setGid(chaoSongListModel.getData().get(i).getGid());
                        chaoSongListBean.setRealname(chaoSongListModel.getData().get(i).getRealname());
                        chaoSongListBean.setUserid(chaoSongListModel.getData().get(i).getUserid());
                        dataBeans.add(chaoSongListBean);
                    }

                    chaoSongListAdapter.notifyDataSetChanged();
                } else if ("-5".equals(chaoSongListModel.getResultCode())) {
                    showToast("没有考勤权限！");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * Removes the bean it finds, so a userid repeated in one response gets a fresh bean the second
     * time. Returns null when no earlier row has that id.
     */
    private ChaoSongListBean takeOldBean(List<ChaoSongListBean> oldBeans, Object userid) {
        for (int k = 0; k < oldBeans.size(); k++) {
            if (oldBeans.get(k).getUserid().equals(userid)) {
                return oldBeans.remove(k);
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_parTongxunlu) {
            finish();
        }
        if (v == sure_bt) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Sends every row, including unticked ones; the receiving screen keeps only beans
            // whose isCheck is true.
            bundle.putSerializable("data", (Serializable) dataBeans);
            intent.putExtras(bundle);
            setResult(200, intent);
            finish();
        }
    }
}
