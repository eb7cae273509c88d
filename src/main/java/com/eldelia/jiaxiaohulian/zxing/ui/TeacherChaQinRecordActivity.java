/*
 * Shows the signed-in teacher's attendance-check records (查勤记录) in a list and reloads them from
 * the server each time the screen resumes. initSetData reads the teacher name from stored
 * authorization and builds one list that is shared with the adapter. onResume depends on that
 * having run first, because it passes the name to getTeacherChaQinRecord. The response callback
 * refills the shared list in place or switches to the empty view, depending on the result code.
 */
package com.eldelia.jiaxiaohulian.zxing.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.zxing.model.ChaQinRecordAdapter;
import com.eldelia.jiaxiaohulian.zxing.model.TeacherChaQinRecordModel;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：查勤记录查看
 **/
public class TeacherChaQinRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back_chaqininfo;
    private ListView chaqininfo_lv;

    /**
     * The adapter is given this same list instance, so it must be cleared and refilled in place;
     * assigning a new list would leave the adapter showing stale rows.
     */
    private List<TeacherChaQinRecordModel.DataBean> data;
    //适配器
    private ChaQinRecordAdapter adapter;

    private AuthData authData;
    private String name;
    private TextView tv_empty;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_chaqinrecord);


        ImmersionBar.with(this)
                .statusBarDarkFont(true)  //顶部状态栏字体黑色，不写默认亮色
                .navigationBarDarkIcon(true)  //底部导航栏图标深色，不写默认浅色
                .statusBarColor(R.color.white)  //状态栏颜色   --不设置默认白色
                .titleBarMarginTop(R.id.rl_title) //指定高度为widthView的高度向下偏移一定距离(防止状态栏遮盖在view上方)
                .init();  //必须调用该方法
    }

    @Override
    public void initBindWidget() {
        iv_back_chaqininfo = (ImageView) findViewById(R.id.iv_back_chaqininfo);
        chaqininfo_lv = (ListView) findViewById(R.id.chaqininfo_lv);
        tv_empty=findViewById(R.id.tv_empty);


    }

    @Override
    public void initSetListener() {
        iv_back_chaqininfo.setOnClickListener(this);

    }

    @Override
    public void initSetData() {
        // The name from stored authorization is the only parameter of the record request.
        authData = new SharepreferenceUtils(TeacherChaQinRecordActivity.this).getAuthorization();
        name = authData.getName();
        data = new ArrayList<>();
        adapter = new ChaQinRecordAdapter(TeacherChaQinRecordActivity.this, data);
        chaqininfo_lv.setAdapter(adapter);



    }

    @Override
    protected void onResume() {
        super.onResume();

        // The progress indicator is hidden in both callbacks, so every resume, including returning
        // from another screen, shows it and then reloads the list.
        showProgress();
        getTeacherChaQinRecord(name);

    }


    @Override
    public void onClick(View v) {
        if (v == iv_back_chaqininfo) {
            finish();
        }
    }

    //获取老师查勤信息
    public void getTeacherChaQinRecord(String name) {
        RequestCenter.getTeacherChaQinRecord(name, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) throws UnsupportedEncodingException, ParseException {
                TeacherChaQinRecordModel teacherChaQinRecordModel = (TeacherChaQinRecordModel) obj;
                hideProgress();
                // Result "0" replaces the whole list: if it held 5 rows and the response has 3,
                // clear followed by addAll leaves exactly 3.
                if (teacherChaQinRecordModel.getResultCode().equals("0")) {
                    tv_empty.setVisibility(View.GONE);
                    data.clear();
                    data.addAll(teacherChaQinRecordModel.getData());
                    adapter.notifyDataSetChanged();
                }
                 // Result "-1" only shows a retry toast, and the list keeps whatever it showed
                 // before.
                 if (teacherChaQinRecordModel.getResultCode().equals("-1")) {
                     showToast("出了一点小问题，请稍候重试！");
                 }
                // Result "1" hands tv_empty to the ListView, which shows that view only while the
                // adapter has no rows.
                if (teacherChaQinRecordModel.getResultCode().equals("1")) {
                    tv_empty.setVisibility(View.VISIBLE);
                    chaqininfo_lv.setEmptyView(tv_empty);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed request only removes the progress indicator and leaves the list
                // unchanged.
                hideProgress();
            }
        });
    }




}
