/*
 * Shows the teacher's classes grouped by grade, narrowed to the class ids passed in the intent
 * extra "classlist". initSetData reads the user id and token from the stored authorization and
 * binds an empty group list to the expandable adapter. Each onResume shows progress and calls
 * getList, which rebuilds that list from the server reply. Every response path hides the progress
 * again.
 */
package com.eldelia.jiaxiaohulian.cczhibo.teacher;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class CcLiveClassListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private ExpandableListView exlist;
    private ImageView ig;
    /**
     * Group list shared with the adapter. Each entry is one grade holding only its selected
     * classes.
     */
    private List<ClassListModel1.DataBean> datas;
    private ChatClassListAdapter adapter;
    private AuthData auth;
    private String userId;
    private String token;
    private final String mPageName = "班级列表";
    private TextView tv_toolbar_title;
    private RelativeLayout re;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_tongxunclasslist1);
        App.getInstance().addActivity(this);
        ImmersionBar immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(2131100182)
                .titleBarMarginTop(R.id.chat_no_message_tv);
        immersionBar.init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initBindWidget() {
        iv_back = (ImageView) findViewById(R.id.iv_portrait_live_full);
        tv_toolbar_title = (TextView) findViewById(R.id.chat_unread_public_messages_tv);
        re = (RelativeLayout) findViewById(R.id.chat_no_message_tv);
        re.setBackground(getResources().getDrawable(R.drawable.biaoti));
        tv_toolbar_title.setText("已选择班级");
        tv_toolbar_title.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        // Same view id as iv_back, so this sets the icon on the back button.
        ig = (ImageView) findViewById(R.id.iv_portrait_live_full);
        ig.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_black));
        exlist = (ExpandableListView) findViewById(R.id.floating_real_item);
        // Removes the default expand arrow from each group row.
        exlist.setGroupIndicator(null);
    }

    @Override
    public void initSetListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // The user id and token are read once here and sent with every class list request.
        auth = new SharepreferenceUtils(getApplicationContext()).getAuthorization();
        userId = auth.getUserId();
        token = auth.getToken();
        datas = new ArrayList<>();
        adapter = new ChatClassListAdapter(this, datas);
        exlist.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen resumes, so coming back refetches the list.
        showProgress();
        getList(userId, token);
    }

    public void getList(String userId, String token) {
        RequestCenter.GetTeacherClassWithFaterName(userId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                ClassListModel1 model = (ClassListModel1) responseObj;
                hideProgress();
                // "0" means success. "-2" sends the user through the token exit flow, and other
                // codes change nothing else.
                if (model.getResultCode().equals("0")) {
                    // Cleared before rebuilding so repeated resumes do not duplicate groups.
                    datas.clear();
                    List<ClassListModel1.DataBean> d = new ArrayList<>();
                    d.addAll(model.getData());
                    // 只保留传入的已选班级
                    List<String> floo = getIntent().getStringArrayListExtra("classlist");
                    for (int i = 0; i < d.size(); i++) {
                        // Builds fresh beans, copying only the class id, name and grade name of
                        // matching classes. E.g. a grade with classes A, B and C and an extra of
                        // [B] becomes a group holding only B.
                        List<ClassListModel1.DataBean.ClassInfoBean> classInfoBeans = new ArrayList<>();
                        ClassListModel1.DataBean classInfoBean = new ClassListModel1.DataBean();
                        for (int j = 0; j < d.get(i).getClassInfo().size(); j++) {
                            ClassListModel1.DataBean.ClassInfoBean classInfoBean1 = new ClassListModel1.DataBean.ClassInfoBean();
                            if (floo.contains(d.get(i).getClassInfo().get(j).getClassId())) {
                                classInfoBean1.setClassId(d.get(i).getClassInfo().get(j).getClassId());
                                classInfoBean1.setClassName(d.get(i).getClassInfo().get(j).getClassName());
                                classInfoBean1.setGradeName(d.get(i).getClassInfo().get(j).getGradeName());
                                classInfoBeans.add(classInfoBean1);
                            }
                        }
                        // Grades left with no matching class get no group at all.
                        if (classInfoBeans.size() > 0) {
                            classInfoBean.setClassInfo(classInfoBeans);
                            classInfoBean.setGradeName(d.get(i).getGradeName());
                            datas.add(classInfoBean);
                        }
                    }
                    adapter.notifyDataSetChanged();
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
