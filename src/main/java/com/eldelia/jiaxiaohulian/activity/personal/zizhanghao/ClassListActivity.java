/*
 * Shows the user's classes in an expandable list, grouped by the data entries that
 * RequestCenter.GetTeacherClassWithFaterName returns, and lets a class be picked to open
 * ParentListActivity. The list object is created once and shared with the adapter. Each resume
 * requests the data again and refills that same list in place. Tapping a class adds its id to the
 * extras this screen was started with and passes them on.
 */
package com.eldelia.jiaxiaohulian.activity.personal.zizhanghao;

import android.content.Intent;
import android.os.Bundle;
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
import com.eldelia.jiaxiaohulian.activity.pingjia.ParentListActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/*
*List列表
 */
public class ClassListActivity extends BaseActivity  implements View.OnClickListener {
    /**
     * Backing list handed to ChatClassListAdapter. Only its contents are replaced, never the
     * reference, so the adapter always sees the current data.
     */
    private List<ClassListModel1.DataBean> datas;
    private ImageView iv_back;
    private AuthData auth;
    private String userId, token;
    private ExpandableListView exlist;
    private final String mPageName = "班级列表";


    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_tongxunclasslist1);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        // Registers this screen with the activity list kept by App.
        App.getInstance().addActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initBindWidget() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        exlist = (ExpandableListView) findViewById(R.id.expand_qingjiazhongilist);
        // Removes the default expand arrow from the group rows.
        exlist.setGroupIndicator(null);
    }

    @Override
    public void initSetListener() {
        iv_back.setOnClickListener(this);
        exlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(ClassListActivity.this, ParentListActivity.class);
                // Reuses the incoming extras, so values from the caller travel on to
                // ParentListActivity with "classInfo_id" added. groupPosition picks the data entry
                // and childPosition picks the class within its getClassInfo() list.
                Bundle bundle = ClassListActivity.this.getIntent().getExtras();
                bundle.putString("classInfo_id", datas.get(groupPosition).getClassInfo().get(childPosition).getClassId());
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishes so that going back from ParentListActivity skips this list.
                finish();
                return false;
            }
        });

    }

    @Override
    public void initSetData() {
        auth = new SharepreferenceUtils(getApplicationContext()).getAuthorization();
        userId = auth.getUserId();
        token = auth.getToken();
        datas = new ArrayList<>();
        // Expects exlist to be bound already. The adapter starts with the empty list and shows
        // rows once the request fills it.
        exlist.setAdapter(new ChatClassListAdapter(this, datas));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the classes. The progress
        // indicator is hidden on both success and failure.
        showProgress();
        getList(userId, token);
    }

    public void getList(String userId, String token) {
        RequestCenter.GetTeacherClassWithFaterName(userId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                ClassListModel1 model = (ClassListModel1) responseObj;
                if (model.getResultCode().equals("0")) {
                    // Clearing and refilling the shared list, then notifying, updates the view
                    // without a new adapter. Result "-2" hands off to CommonExitUtils.ExitToken,
                    // and any other code leaves the previous rows in place.
                    datas.clear();
                    datas.addAll(model.getData());
                    ((ChatClassListAdapter) exlist.getExpandableListAdapter()).notifyDataSetChanged();
                } else if (model.getResultCode().equals("-2")) {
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
        if (v == iv_back) {
            finish();
        }
    }
}
