/*
 * Lists classes from GetTeacherClassWithFaterName, grouped in an expandable list, and opens the
 * parent list of the tapped class in evaluation mode. initSetData loads the stored auth data and
 * gives the list an adapter over datas. Each onResume shows the spinner and requests the classes
 * again. A successful response replaces datas in place and notifies the adapter, and a child tap
 * passes that child's class id to ParentListActivity.
 */
package com.eldelia.jiaxiaohulian.activity.pingjia;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.classlive.ChatClassListAdapter;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.ClassListModel1;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

//班级列表
public class PingJiaClassListActivity extends BaseActivity
        implements View.OnClickListener{


    private ImageView iv_back;
    private ExpandableListView exlist;
    /**
     * Shared with ChatClassListAdapter. It is refilled in place rather than replaced, so the
     * adapter keeps seeing it.
     */
    private List<ClassListModel1.DataBean> datas;

    /**
     * userId and token are read once in initSetData and reused on every resume.
     */
    private String userId;
    private String token;
    private AuthData auth;
    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_tongxunclasslist2);
        App.getInstance().addActivity(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void initBindWidget() {
        iv_back = (ImageView) findViewById(R.id.iv_back);

        exlist = (ExpandableListView) findViewById(R.id.expand_qingjiazhongilist);

        // A null indicator removes the default expand arrow on the group rows.
        exlist.setGroupIndicator(null);
    }

    @Override
    public void initSetListener() {
        iv_back.setOnClickListener(this);

        exlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // judgeforward "200" makes ClassListContactFragment open StuEvaluateActivity on a
                // tap instead of the contact detail.
                Intent intent=new Intent(PingJiaClassListActivity.this,ParentListActivity.class);
                intent.putExtra("judgeforward","200");
                // Indexes datas by group and child, so the adapter's groups and children must
                // follow the order of datas and of each group's getClassInfo list.
                intent.putExtra("classInfo_id",datas.get(groupPosition).getClassInfo().get(childPosition).getClassId());
                startActivity(intent);
                // Returning false reports that this listener did not handle the click.
                return false;
            }


        });
    }

    @Override
    public void initSetData() {
        // Needs exlist from initBindWidget, since the adapter is set on it here.
        auth = new SharepreferenceUtils(getApplicationContext()).getAuthorization();
        userId = auth.getUserId();
        token = auth.getToken();
        datas=new ArrayList<>();
        exlist.setAdapter(new ChatClassListAdapter(this, datas));
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the classes when the user returns from
        // ParentListActivity.
        super.onResume();
        showProgress();
        getList(userId ,token);
    }

    public  void getList(String userId ,String token){
        RequestCenter.GetTeacherClassWithFaterName(userId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                ClassListModel1 model= (ClassListModel1) responseObj;
                // Code "0" replaces the data, "-2" goes to CommonExitUtils.ExitToken, and any
                // other code leaves the list unchanged. The spinner is hidden before the check in
                // every case.
                if(model.getResultCode().equals("0")){
                    datas.clear();
                    datas.addAll(model.getData());
                    ((ChatClassListAdapter) exlist.getExpandableListAdapter()).notifyDataSetChanged();
                }else if(model.getResultCode().equals("-2")){
                    CommonExitUtils.ExitToken(getApplicationContext());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Compares by reference with the back view, the only view this listener is set on.
        if(v==iv_back){
            finish();
        }
    }




}
