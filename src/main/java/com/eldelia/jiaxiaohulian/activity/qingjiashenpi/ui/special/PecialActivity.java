/*
 * Shows one user's list of finished special-student records in an expandable list, and its title
 * opens PecialGradeListActivity. The BaseActivity hooks run in this order: inflate the layout and
 * style the status bar, find the views, attach listeners, then build the adapter over the shared
 * mDatas list. Each onResume calls getdata. It reads the stored user, school code and school id,
 * asks RequestCenter for the records, and refills mDatas in place. When a group is expanded, every
 * other group is collapsed.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.special;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.PecialZhongModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.PecialqingjiazhongAdapter;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * 已完成的 特殊学生
 */
public class PecialActivity extends BaseActivity implements ExpandableListView.OnGroupExpandListener, PecialqingjiazhongAdapter.OnExpandClickListener {
    private ImageView ig_back;
    private TextView qingjia;
    private ExpandableListView exlist;
    /**
     * The adapter holds this same list object, so refreshes change it in place with clear and
     * addAll, then call notifyDataSetChanged.
     */
    private final ArrayList<PecialZhongModel.DataBean> mDatas = new ArrayList<>();
    private PecialqingjiazhongAdapter mAdapter;
    private TextView tv_empty;
    private AuthData authData;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_pecial);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        exlist = findViewById(R.id.expand_peciallist);
        tv_empty = findViewById(R.id.tv_empty);
        ig_back = findViewById(R.id.iv_back_pecial);
        qingjia = findViewById(R.id.title_qingjia);
    }

    @Override
    public void initSetListener() {
        ig_back.setOnClickListener(view -> finish());
        // Passes judge set to pecial, so the grade screen loads through GetGradeList. If only one
        // class comes back, that screen opens PecialQingJiaListActivity directly.
        qingjia.setOnClickListener(view -> {
            Intent intent = new Intent(PecialActivity.this, PecialGradeListActivity.class);
            intent.putExtra("judge", "pecial");
            startActivity(intent);
        });
    }

    @Override
    public void initSetData() {
        // getdata reads authData from onResume, so this must run before the first resume.
        authData = new SharepreferenceUtils(this).getAuthorization();
        mAdapter = new PecialqingjiazhongAdapter(this, mDatas);
        exlist.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();//刷新
        exlist.setOnGroupExpandListener(this);//设置组列表展开的监听器
        mAdapter.setOnChildListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after coming back from the grade screen.
        getdata();
    }

    private void getdata() {
        showProgress();
        RequestCenter.GetCompleteSLeaveList(authData.getUserId(),
                SharepreferenceUtils.getString(this,"schoolCode",""), authData.getToken(),
                SharepreferenceUtils.getString(this,"schoolId",""),
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object reasonObj) throws UnsupportedEncodingException, ParseException {
                        // The progress indicator is hidden first, so it is dismissed whatever
                        // result code follows.
                        hideProgress();
                        PecialZhongModel completeSLeaveModel = (PecialZhongModel) reasonObj;
                        // Code 0 replaces all rows. Code -2 calls CommonExitUtils.ExitToken. Any
                        // other code leaves the current rows as they are.
                        if (completeSLeaveModel.getResultCode().equals("0")){
                            mDatas.clear();
                            if (completeSLeaveModel.getData().size()>0){
                                tv_empty.setVisibility(View.GONE);
                                mDatas.addAll(completeSLeaveModel.getData());
                                mAdapter.notifyDataSetChanged();
                            }else {
                                tv_empty.setVisibility(View.VISIBLE);
                                // With no records, tv_empty is shown and set as the empty view.
                                // The adapter is still notified so that rows removed by the clear
                                // above disappear.
                                exlist.setEmptyView(tv_empty);
                                mAdapter.notifyDataSetChanged();
                            }
                        }else if (completeSLeaveModel.getResultCode().equals("-1")){

                        }else if (completeSLeaveModel.getResultCode().equals("-2")){
                            CommonExitUtils.ExitToken(PecialActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // On failure only the indicator is removed, and the list keeps its last
                        // contents.
                        hideProgress();
                    }
                });

    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (i != groupPosition) {
                //关闭非当前选中的列表项
                exlist.collapseGroup(i);
            }
        }
    }

    @Override
    public void onclick(int groupPosition, int childPosition, int position) {

    }
}
