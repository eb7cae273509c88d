/*
 * Lists the classes for the stored user and school, and opens a student list for the tapped class.
 * initSetData reads the user id and school id from preferences and attaches an adapter over
 * dataList. onResume then relies on those fields and reloads the classes on every resume. The
 * response is copied into the same list in place, so the adapter keeps seeing current rows.
 */
package com.eldelia.jiaxiaohulian.activity.yingxin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.yingxin.adapter.ClassListAdapter;
import com.eldelia.jiaxiaohulian.activity.yingxin.model.ClassListYingXinModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back_myerweima;
    private ListView stuList;
    /**
     * Shared with ClassListAdapter by reference. It is cleared and refilled rather than
     * reassigned, so the adapter never holds a stale list.
     */
    List<ClassListYingXinModel.DataBean> dataList;
    private ClassListAdapter classListAdapter;
    private String userid;
    private AuthData authData;
    private String schoolid;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.yingxin_teacher_classlist);
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title).init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        iv_back_myerweima = findViewById(R.id.iv_back_myerweima);
        stuList =findViewById(R.id.stuList);
    }

    @Override
    public void initSetListener() {
        iv_back_myerweima.setOnClickListener(this);

        stuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent(ClassListActivity.this,StuListActivity.class);
                // The row position indexes dataList directly, so the tapped row's classId goes to
                // StuListActivity under the "classId" extra.
                intent.putExtra("classId",dataList.get(position).getClassId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void initSetData() {

        authData = new SharepreferenceUtils(ClassListActivity.this).getAuthorization();
        userid = authData.getUserId();
        // Falls back to an empty school id when none was stored, and the request is still sent
        // with it.
        schoolid= SharepreferenceUtils.getString(ClassListActivity.this,"schoolId", "");

        dataList = new ArrayList<>();
        classListAdapter = new ClassListAdapter(this, dataList);
        stuList.setAdapter(classListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a student list or from another app refreshes
        // the classes.
        showProgress();
        getClassList(schoolid,userid);
    }


    private void getClassList(String schoolId,String userId){
        RequestCenter.getBanzhurenClass(schoolId,userId,new DisposeDataListener(){

            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                ClassListYingXinModel classListYingXinModel= (ClassListYingXinModel) responseObj;
                // Clearing before the state check means a non-OK reply shows an empty list with
                // the server message, not the previous rows.
                dataList.clear();
                if (classListYingXinModel.getState().equals("OK")) {
                    dataList.addAll(classListYingXinModel.getData());
                    classListAdapter.notifyDataSetChanged();
                }else {
                    classListAdapter.notifyDataSetChanged();
                    showToast(classListYingXinModel.getMsg());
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
        if (v == iv_back_myerweima) {
            this.finish();
        }
    }

}
