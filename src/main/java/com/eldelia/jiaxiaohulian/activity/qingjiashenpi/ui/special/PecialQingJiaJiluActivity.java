/*
 * Lists the leave records of one student and opens the detail screen for a tapped record.
 * initSetData takes the school, class, grade and student ids from the intent extras and the token
 * from the saved authorization. It then binds PecialJiLuAdapter to jiludata, which the adapter and
 * this screen share. jiluData runs on every resume, so the list reloads after returning from the
 * detail screen. A tap passes that row's ids to PecialQingJiaInfoActivity.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.special;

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
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.PecialJiLu;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.PecialJiLuAdapter;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PecialQingJiaJiluActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView list;
    private PecialJiLuAdapter adapter;
    private AuthData authData;
    private String schoolCode, schoolId, classId;
    private TextView tv_empty;
    private String stuId;
    private String stuName;
    /**
     * The same list instance is given to the adapter, so updates must change it in place and then
     * call notifyDataSetChanged; reassigning the field is blocked by final.
     */
    private final List<PecialJiLu.DataBean> jiludata = new ArrayList<>();
    private String gradeId;
    private String userId;
    private ImageView iv_back_stuqingjiajilu;
    private String token, onlyCode, imageUrl;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_stuqingjiajilu);
        App.getInstance().addActivity(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        list = (ListView) findViewById(R.id.parentjiluid);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        iv_back_stuqingjiajilu = (ImageView) findViewById(R.id.iv_back_stuqingjiajilu);
    }


    @Override
    public void initSetListener() {
        list.setOnItemClickListener(this);
        iv_back_stuqingjiajilu.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        SharepreferenceUtils util = new SharepreferenceUtils(this);
        authData = util.getAuthorization();
        Bundle extras = getIntent().getExtras();
        schoolCode = extras.getString("schoolCode");
        schoolId = extras.getString("schoolId");
        classId = extras.getString("classId");
        stuId = extras.getString("stuId");
        stuName = extras.getString("stuName");
        onlyCode = extras.getString("onlyCode");
        gradeId = extras.getString("gradeId");
        imageUrl = extras.getString("imageUrl");
        userId = authData.getUserId();
        token = authData.getToken();
        // The adapter is created here over the still-empty list; rows appear only once jiluData
        // fills it.
        adapter = new PecialJiLuAdapter(this, jiludata);
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_stuqingjiajilu) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        jiluData();

    }

    public void jiluData() {

        // No progress indicator is shown for this request. The result is applied in onSuccess, and
        // errors are dropped.
        RequestCenter.GetSLeaveInfo(schoolCode, stuId, classId, onlyCode, schoolId, gradeId, userId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                final PecialJiLu jiLumdoel = (PecialJiLu) responseObj;
                // The list is cleared on every response and refilled when the response has rows.
                // An empty response also switches the empty text on.
                if (jiLumdoel.getData().size() > 0) {
                    // The list is cleared before adding rows, so repeated resumes replace the rows
                    // instead of appending duplicates.
                    jiludata.clear();
                    tv_empty.setVisibility(View.GONE);
                    jiludata.addAll(jiLumdoel.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    jiludata.clear();
                    adapter.notifyDataSetChanged();
                    tv_empty.setVisibility(View.VISIBLE);
                    // Registering tv_empty as the empty view lets the ListView itself show it
                    // while the adapter has no rows.
                    list.setEmptyView(tv_empty);
                }

            }

            // On failure nothing changes: the previous rows and the empty-text state stay as they
            // were.
            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    /**
     * position indexes jiludata directly, which matches the adapter because no header views are
     * added to the list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PecialQingJiaInfoActivity.class);
        Bundle bundle = new Bundle();
        // The record id and the leave id become the id and leaveId extras that the detail screen
        // uses in its requests.
        bundle.putString("id", jiludata.get(position).getId());
        bundle.putString("leaveId", jiludata.get(position).getLeaId());
        bundle.putString("schoolcode", schoolCode);
        bundle.putString("schoolId",schoolId);
        // The student's image URL is forwarded so that the detail screen can show the same head
        // image.
        bundle.putString("imageUrl",imageUrl);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
