/*
 * Parent-side screen that shows a student's arrival-home sign state and its log, and lets the
 * parent sign "arrived home". Every onResume calls qiandaoStateAndList with the stuId, userId and
 * schoolId saved in preferences. The response is kept in parentSginListModel, which sets the sign
 * image and refills mList, the list the adapter reads. onClick reads that same response to decide
 * whether to call daojia and with which ids. A successful daojia fetches the state again, so the
 * image and log show the new record.
 */
package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.DaojiaModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.ParentSginAdapter;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.ParentSginListModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ParentQianDaoStuActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_parentsignback;
    private ImageView sgin_iv;
    private ListView listView;
    private ParentSginAdapter adapter;
    private AuthData authData;

    /**
     * The adapter holds this exact list. It is cleared and refilled in place, never replaced, so
     * notifyDataSetChanged sees the new rows.
     */
    private final List<ParentSginListModel.DataBean.LoglistBean> mList = new ArrayList<>();
    private final boolean isSeeList = false;


    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_parentsgin);
        App.getInstance().addActivity(this);
        ImmersionBar.with(this).
                statusBarDarkFont(true).
                navigationBarDarkIcon(true).
                statusBarColor(R.color.white).
                titleBarMarginTop(R.id.rl_title).
                init();
    }

    @Override
    public void initBindWidget() {
        iv_back_parentsignback = (ImageView) findViewById(R.id.iv_back_parentsignback);
        sgin_iv = (ImageView) findViewById(R.id.sgin_iv);
        listView = (ListView) findViewById(R.id.sgin_lv);
    }

    @Override
    public void initSetListener() {
        sgin_iv.setOnClickListener(this);
        iv_back_parentsignback.setOnClickListener(this);

    }

    @Override
    public void initSetData() {
        // authData is read here and used only by onClick's "-1" branch, for the parent's user id
        // and name.
        authData = new SharepreferenceUtils(this).getAuthorization();
        adapter = new ParentSginAdapter(this, mList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, not only on first open. The matching
        // hideProgress is in both response callbacks.
        showProgress();
        qiandaoStateAndList(SharepreferenceUtils.getString(this, "stuId", ""), SharepreferenceUtils.getString(this, "userId", ""), SharepreferenceUtils.getString(this, "schoolId", ""));
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_parentsignback) {
            finish();
        }
        // Taps on the sign image do nothing until a first response has arrived.
        if (v == sgin_iv && parentSginListModel != null) {
            // States "2" and "3" allow signing with the ids the server returned. State "1", drawn
            // as already home, sends nothing. The literal "1" passed to daojia is its pageIndex
            // argument.
            if (parentSginListModel.getData().getQiandaostate().equals("2") || parentSginListModel.getData().getQiandaostate().equals("3")) {
                if (parentSginListModel.getData().getRemark().equals("外出学习")) {

                } else {
                    showProgress();
                    daojia(parentSginListModel.getData().getStuid(), parentSginListModel.getData().getParentuserid(), parentSginListModel.getData().getSchoolid(), parentSginListModel.getData().getGradeid(),
                            parentSginListModel.getData().getClassid(), parentSginListModel.getData().getStuname(), parentSginListModel.getData().getParentname(), "1", CommonUtils.getIP());
                }
            } else if (parentSginListModel.getResultCode().equals("-1")) {
                showProgress();
                daojia(SharepreferenceUtils.getString(this, "stuId", ""), authData.getUserId(), SharepreferenceUtils.getString(this, "schoolId", ""), SharepreferenceUtils.getString(this, "gradeId", ""),
                        SharepreferenceUtils.getString(this, "classId", ""), SharepreferenceUtils.getString(this, "stuName", ""), authData.getName(), "1", CommonUtils.getIP());
            }
        }

    }

    /**
     * Null until the first response. It keeps the latest response even when its result code is not
     * "0", because it is assigned before that check.
     */
    ParentSginListModel parentSginListModel;

    public void qiandaoStateAndList(String stuId, String userid, String schoolid) {
        RequestCenter.qiandaoStateAndList(stuId, userid, schoolid, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                parentSginListModel = (ParentSginListModel) responseObj;
                hideProgress();

                if (parentSginListModel.getResultCode().equals("0")) {
                    // Clearing first means a response with an empty log shows an empty list, while
                    // the image keeps its previous background.
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    // The button image is updated and the list refilled only when the log is non-empty.
                    if (parentSginListModel.getData().getLoglist().size() > 0) {
                        // Mapping: "1" gives yidaojia, "2" gives parent_sginback_iv, and "3" gives
                        // waichuxuexi when the remark is "外出学习", otherwise parent_sginback_iv. Any
                        // other state leaves the background as it was.
                        if (parentSginListModel.getData().getQiandaostate().equals("1")) {
                            sgin_iv.setBackground(getResources().getDrawable(R.drawable.yidaojia));
                        } else if (parentSginListModel.getData().getQiandaostate().equals("2")) {
                            sgin_iv.setBackground(getResources().getDrawable(R.drawable.parent_sginback_iv));
                        } else if (parentSginListModel.getData().getQiandaostate().equals("3")) {
                            if (parentSginListModel.getData().getRemark().equals("外出学习")) {
                                sgin_iv.setBackground(getResources().getDrawable(R.drawable.waichuxuexi));
                            } else {
                                sgin_iv.setBackground(getResources().getDrawable(R.drawable.parent_sginback_iv));
                            }
                        }
                        mList.addAll(parentSginListModel.getData().getLoglist());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * 点击到家
     */
    public void daojia(String stuId, String parentUserId, String schoolId, String gradeId, String classId,
                       String stuname, String parentName, String pageIndex, String ip) {
        RequestCenter.daojia(stuId, parentUserId, schoolId, gradeId, classId, stuname, parentName, pageIndex, ip, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                DaojiaModel daojiaModel = (DaojiaModel) responseObj;
                hideProgress();
                if (daojiaModel.getResultCode().equals("0")) {
                    //刷新页面
                    qiandaoStateAndList(SharepreferenceUtils.getString(ParentQianDaoStuActivity.this, "stuId", ""), SharepreferenceUtils.getString(ParentQianDaoStuActivity.this, "userId", ""), SharepreferenceUtils.getString(ParentQianDaoStuActivity.this, "schoolId", ""));
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });


    }
}
