/*
 * Lists grades with their classes, or skips the list when there is only one to pick. The
 * "timeslot" extra, kept in pan, is given to MainAdapter1 and also decides which screen opens
 * next. Each onResume calls GetGradeList. When the first entry's onlyNum is "1", the activity
 * opens the student screen for that grade's first class and finishes; otherwise the answer fills
 * mDatas for the expandable list.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.GradeList;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.MainAdapter1;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.StuTimeSlotListActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class GradeListActivity extends BaseActivity implements
        ExpandableListView.OnGroupExpandListener,MainAdapter1.OnExpandClickListener, View.OnClickListener{

    /**
     * Refilled in place, so the list passed to MainAdapter1 stays the one being updated.
     */
    private final ArrayList<GradeList.DataBean> mDatas = new ArrayList<>();
    private MainAdapter1 mAdapter1;
    private ExpandableListView treeview;
    private ImageView ig_back;
    private AuthData authData;
    private String pan;


    @Override
    public void initSetContentView() {

        setContentView(R.layout.activity_gradelist);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title).init();

    }

    @Override
    public void initBindWidget() {

        treeview = (ExpandableListView) findViewById(R.id.expand_list);
        ig_back=(ImageView)findViewById(R.id.iv_back_banjiliebiao);

        SharepreferenceUtils sharepreferenceUtils=new SharepreferenceUtils(this);
        // authData is read during binding, ahead of onResume, which uses its token and user id.
        authData=sharepreferenceUtils.getAuthorization();

    }

    @Override
    public void initSetListener() {
        ig_back.setOnClickListener(this);

    }

    @Override
    public void initSetData() {

        Intent intent = getIntent();
        // pan is null when the caller passes no "timeslot" extra, as QingJiaShenpiActivity does;
        // any value other than "timeslot" takes the leave list path below.
        pan = intent.getStringExtra("timeslot");
        mAdapter1 = new MainAdapter1(this, mDatas, pan);
        treeview.setAdapter(mAdapter1);
        mAdapter1.notifyDataSetChanged();
        treeview.setOnGroupExpandListener(this);
        mAdapter1.setOnChildListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        GetGradeList(SharepreferenceUtils.getString(this, "schoolCode", ""), authData.getToken(),
                authData.getUserId(), SharepreferenceUtils.getString(this, "schoolId", ""));

    }

    public void GetGradeList(String schoolCode,String token,String userId,String schoolId){
        RequestCenter.gradelist(schoolCode, token, userId, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                GradeList model = (GradeList) responseObj;
                if (model.getResultCode().equals("0")){

                    // isEmpty is tested first, so get(0) is only reached on a non-empty list. An
                    // empty list, or onlyNum "0" on the first entry, shows the list; other onlyNum
                    // values change nothing.
                    if (model.getData().isEmpty() || "0".equals(model.getData().get(0).getOnlyNum())) {

                        mDatas.clear();
                        mDatas.addAll(model.getData());
                        mAdapter1.notifyDataSetChanged();

                    } else if ("1".equals(model.getData().get(0).getOnlyNum())) {

                        // With onlyNum "1", the first grade and its first class are passed on
                        // directly, which needs getClassdt() to hold at least one class. The
                        // timeslot screen also gets the grade and class names, while the leave
                        // list gets only the ids.
                        if("timeslot".equals(pan)){
                            Intent intent = new Intent(GradeListActivity.this, StuTimeSlotListActivity.class);
                            intent.putExtra("gradeid", model.getData().get(0).getGradeid());
                            intent.putExtra("gradename", model.getData().get(0).getGradename());
                            intent.putExtra("classid", model.getData().get(0).getClassdt().get(0).getClassId());
                            intent.putExtra("classname", model.getData().get(0).getClassdt().get(0).getClassName());
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(GradeListActivity.this, StuQingJiaListActivity.class);
                            intent.putExtra("gradeid", model.getData().get(0).getGradeid());
                            intent.putExtra("classid", model.getData().get(0).getClassdt().get(0).getClassId());
                            startActivity(intent);

                        }

                        // Finishing removes this pass-through screen, so going back from the
                        // opened screen skips it.
                        finish();
                    }

                }else if (model.getResultCode().equals("-1")){
                    //暂无年级列表
                }else if (model.getResultCode().equals("-2")){
                    CommonExitUtils.ExitToken(GradeListActivity.this);
                }
            }

            // Failures are ignored, and the list keeps its previous contents.
            @Override
            public void onFailure(Object reasonObj) {

            }
        });


    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Same one-open-group rule as the pending list: every group other than the one just
        // expanded is collapsed.
        for (int i = 0; i < mDatas.size(); i++) {
            if (i != groupPosition) {
                treeview.collapseGroup(i);
            }
        }

    }

    /**
     * Empty, so child events from MainAdapter1 have no effect here.
     */
    @Override
    public void onclick(int gPosition, int cPosition, int type) {
    }

    @Override
    public void onClick(View view) {
        if (view == ig_back) {
            finish();
        }
    }

}
