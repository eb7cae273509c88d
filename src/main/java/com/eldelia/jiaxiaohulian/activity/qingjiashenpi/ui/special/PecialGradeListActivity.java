/*
 * Lists grades and their classes in an expandable list, using the judge extra to choose the
 * request and where a single class leads. initSetData reads judge and builds MainAdapter2 over
 * mDatas. On each resume, judge and the stored school id pick one of three RequestCenter calls,
 * and each refills mDatas in place. GetGradeList may skip the list: when the first grade's onlyNum
 * is 1, it opens the next screen for that grade's first class and finishes this one. Expanding a
 * group collapses all the others.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.special;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.GradeList;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.MainAdapter2;
import com.eldelia.jiaxiaohulian.activity.search.SearchActivity;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.DeYuStuListActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 年级列表
 */
public class PecialGradeListActivity extends BaseActivity implements ExpandableListView.OnGroupExpandListener,
        MainAdapter2.OnExpandClickListener , View.OnClickListener{
    private ExpandableListView treeview;//二级列表
    /**
     * The adapter is built over this same list, so every refresh uses clear, addAll and
     * notifyDataSetChanged.
     */
    private final ArrayList<GradeList.DataBean> mDatas = new ArrayList<>();
    private MainAdapter2 mAdapter2;
    private ImageView ig_back;
    private AuthData authData;
    private ImageView seach_iv;
    private String judge;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_gradelist);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        treeview = findViewById(R.id.expand_list);
        ig_back = findViewById(R.id.iv_back_banjiliebiao);
        seach_iv = findViewById(R.id.seach_iv);
        // authData is read here, before onResume passes its token and user id to the requests.
        authData = new SharepreferenceUtils(this).getAuthorization();
    }

    @Override
    public void initSetListener() {
        ig_back.setOnClickListener(this);
        seach_iv.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // The judge extra is required. PecialActivity sends pecial, and the code also handles deyu
        // and tuxiangcaiji. Only deyu makes the search icon visible.
        judge = getIntent().getStringExtra("judge");
        if (judge.equals("deyu")){
            seach_iv.setVisibility(View.VISIBLE);
        }
        mAdapter2 = new MainAdapter2(this, mDatas, judge);
        treeview.setAdapter(mAdapter2);
        mAdapter2.notifyDataSetChanged();//刷新
        treeview.setOnGroupExpandListener(this);//设置组列表展开的监听器
        mAdapter2.setOnChildListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        String schoolCode =  SharepreferenceUtils.getString(this, "schoolCode", "");
        // When judge is deyu, school id 120 or 50 uses getAllClassListByDuty and any other id uses
        // GetAllClassList. Every other judge value uses gradelist.
        if (judge.equals("deyu")){
            if ("120".equals(schoolId)||"50".equals(schoolId)){
                GetAllClassListByDuty(schoolCode,authData.getToken(),authData.getUserId(),schoolId);
            }else {
                GetallGradeList(schoolCode, authData.getToken(), authData.getUserId(),schoolId);
            }
        }else {
            GetGradeList(schoolCode, authData.getToken(), authData.getUserId(),schoolId);
        }

    }

    @Override
    public void onclick(int groupPosition, int childPosition, int position) {

    }

    public void GetallGradeList(String schoolCode, String token, String id, String schoolId){
        RequestCenter.GetAllClassList(schoolCode,token,id,schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GradeList gradeList = (GradeList) responseObj;
                // Code 0 replaces the rows. Code -1 posts an error toast with runOnUiThread. Code
                // -2 calls CommonExitUtils.ExitToken. onFailure is empty, so the previous rows
                // stay.
                if (gradeList.getResultCode().equals("0")){
                    mDatas.clear();
                    mDatas.addAll(gradeList.getData());
                    mAdapter2.notifyDataSetChanged();//刷新
                }else if (gradeList.getResultCode().equals("-1")){
                    runOnUiThread(() -> showToast("班级信息获取异常"));
                }else if (gradeList.getResultCode().equals("-2")){
                    CommonExitUtils.ExitToken(PecialGradeListActivity.this);
                }
            }

            @Override
            public void onFailure(Object responseObj) {

            }
        });
    }


    public void GetAllClassListByDuty(String schoolCode, String token, String id, String schoolId){
        RequestCenter.getAllClassListByDuty(schoolCode,token,id,schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GradeList gradeList = (GradeList) responseObj;
                // Handles the response exactly as GetallGradeList does; only the request differs.
                if (gradeList.getResultCode().equals("0")){
                    mDatas.clear();
                    mDatas.addAll(gradeList.getData());
                    mAdapter2.notifyDataSetChanged();//刷新
                }else if (gradeList.getResultCode().equals("-1")){
                    runOnUiThread(() -> showToast("班级信息获取异常"));
                }else if (gradeList.getResultCode().equals("-2")){
                    CommonExitUtils.ExitToken(PecialGradeListActivity.this);
                }
            }

            @Override
            public void onFailure(Object responseObj) {

            }
        });
    }

    public void GetGradeList(String schoolCode, String token, String id, String schoolId) {
        RequestCenter.gradelist(schoolCode, token, id,schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                GradeList gradeList = (GradeList) responseObj;
                if (gradeList.getResultCode().equals("0")) {
                    // An empty result, or onlyNum 0 on the first grade, is shown as a normal list.
                    // onlyNum 1 skips the list. Any other onlyNum value changes nothing.
                    if (gradeList.getData().isEmpty() || "0".equals(gradeList.getData().get(0).getOnlyNum())){
                        mDatas.clear();
                        mDatas.addAll(gradeList.getData());
                        mAdapter2.notifyDataSetChanged();//刷新
                    }else if ("1".equals(gradeList.getData().get(0).getOnlyNum())){
                        // pecial opens PecialQingJiaListActivity. deyu and tuxiangcaiji open
                        // DeYuStuListActivity with a label built from the names: gradename 7 and
                        // className 2 give 7级2班. tuxiangcaiji also adds the tuxiang extra.
                        Intent intent = null;
                        if ("pecial".equals(judge)) {
                            intent = new Intent(PecialGradeListActivity.this, PecialQingJiaListActivity.class);
                        }else if ("deyu".equals(judge)){
                            intent = new Intent(PecialGradeListActivity.this, DeYuStuListActivity.class);
                            intent.putExtra("deyubanji",  gradeList.getData().get(0).getGradename()+"级"  + gradeList.getData().get(0).getClassdt().get(0).getClassName() + "班");
                        }else  if ("tuxiangcaiji".equals(judge)){
                            intent = new Intent(PecialGradeListActivity.this, DeYuStuListActivity.class);
                            intent.putExtra("deyubanji", gradeList.getData().get(0).getGradename()+"级"   + gradeList.getData().get(0).getClassdt().get(0).getClassName() + "班");
                            intent.putExtra( "tuxiang","tuxiangcaiji");
                        }
                        // Both ids come from the first grade's first class, the same entry used
                        // for the label.
                        intent.putExtra( "gradeid",gradeList.getData().get(0).getGradeid());
                        intent.putExtra( "classid",gradeList.getData().get(0).getClassdt().get(0).getClassId());
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the opened screen does
                        // not return to a one-class list.
                        finish();
                    }
                } else if (gradeList.getResultCode().equals("-1")) {
                    runOnUiThread(() -> showToast("班级信息获取异常"));
                } else if (gradeList.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(PecialGradeListActivity.this);
                }
            }

            @Override
            public void onFailure(Object responseObj) {

            }
        });
    }


    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapses every group except the one just expanded.
        for (int i = 0; i < mDatas.size(); i++) {
            if (i != groupPosition) {
                //关闭非当前选中的列表项
                treeview.collapseGroup(i);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity. Back closes the screen, and the search icon opens
        // SearchActivity.
        if (view==ig_back){
            finish();
        }
        if (view==seach_iv){
            startActivity(new Intent(this,SearchActivity.class));
        }
    }
}
