/*
 * Lists one student's records from RequestCenter.parentjilu and opens StuQingJiaInfoActivity for
 * the row that is tapped. initSetData reads the school and student identifiers from the launching
 * intent's extras and the token and user id from stored authorization, then binds
 * ParentJiLuAdapter to the shared jiludata list. onResume calls jiluData, so the list reloads each
 * time the screen returns to the foreground, including after coming back from the detail screen. A
 * click on the back image finishes the activity.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.ParentJiLuAdapter;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.ParentJiLuModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class StuQingJiaJiluActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView list;
    /**
     * Final and shared with the adapter, so loads change its contents in place and the adapter
     * sees them after notifyDataSetChanged.
     */
    private final List<ParentJiLuModel.DataBean> jiludata = new ArrayList<>();
    private ParentJiLuAdapter adapter;
    /**
     * Set once in initSetData and reused, unchanged, by every jiluData request and every row
     * click.
     */
    private String schoolCode, schoolId, classId, stuId, onlyCode, gradeId, imageUrl,userId, token,stuName;
    private AuthData authData;
    private TextView tv_empty;
    private ImageView iv_back_stuqingjiajilu;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_stuqingjiajilu);
        App.getInstance().addActivity(this);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)  //状态栏颜色
                .titleBarMarginTop(R.id.rl_title) //解决状态栏和布局重叠问题
                .init();
    }

    @Override
    public void initBindWidget() {
        list = this.findViewById(R.id.parentjiluid);
        tv_empty = findViewById(R.id.tv_empty);
        iv_back_stuqingjiajilu = (ImageView)findViewById(R.id.iv_back_stuqingjiajilu);

    }

    @Override
    public void initSetListener() {
        list.setOnItemClickListener(this);
        iv_back_stuqingjiajilu.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(this).getAuthorization();

        // getExtras returns null when the activity is started without extras, and the getString
        // calls below would then throw. A single missing key gives a null value that is passed on
        // to the request as it is.
        Bundle bundle = getIntent().getExtras();
        schoolCode = bundle.getString("schoolCode");
        schoolId = bundle.getString("schoolId");
        classId = bundle.getString("classId");
        stuId = bundle.getString("stuId");
        stuName = bundle.getString("stuName");
        onlyCode = bundle.getString("onlyCode");
        gradeId = bundle.getString("gradeId");
        imageUrl = bundle.getString("imageUrl");
        userId = authData.getUserId();
        token = authData.getToken();

        adapter = new ParentJiLuAdapter(this, jiludata);
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener in initSetListener, so the other
        // views never reach this method.
        if (view == iv_back_stuqingjiajilu){
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        jiluData();
    }

    public void jiluData() {
        // Unlike the request in the fragment, this call shows no progress and checks no result
        // code; only the size of getData decides which branch runs.
        RequestCenter.parentjilu(schoolCode, stuId, classId, onlyCode, schoolId, gradeId, userId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj)throws UnsupportedEncodingException {
                ParentJiLuModel parentJiLuModel = (ParentJiLuModel) responseObj;
                // Rows are replaced on every successful load; an empty result clears them.
                if (parentJiLuModel.getData().size() > 0) {
                    jiludata.clear();
                    tv_empty.setVisibility(View.GONE);
                    jiludata.addAll(parentJiLuModel.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    jiludata.clear();
                    adapter.notifyDataSetChanged();
                    tv_empty.setVisibility(View.VISIBLE);
                    // Once set, the ListView itself switches to tv_empty whenever the adapter
                    // reports no rows.
                    list.setEmptyView(tv_empty);
                }
            }

            // A failed load changes nothing, so the rows from the last successful load stay
            // visible.
            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, StuQingJiaInfoActivity.class);
        Bundle bundle = new Bundle();
        // The position indexes jiludata directly; this holds because the adapter is built over the
        // same list. For example, tapping the third row sends jiludata.get(2)'s getId and getLeaId
        // as "id" and "leaveId".
        bundle.putString("id", jiludata.get(position).getId());
        bundle.putString("leaveId", jiludata.get(position).getLeaId());
        // These keys are spelled "schoolcode" and "onlycode", not the "schoolCode" and "onlyCode"
        // read in initSetData, so the receiving activity must use these exact spellings.
        bundle.putString("schoolcode", schoolCode);
        bundle.putString("schoolId", schoolId);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("stuId", stuId);
        bundle.putString("onlycode", onlyCode);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
