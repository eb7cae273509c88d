/*
 * Shows the same reply list as HuiFuFragment, but as a standalone screen with its own back button
 * and a white status bar with dark icons. Credentials and ids are read from preferences once in
 * initSetData. The list is requested again on every onResume and copied into the adapter's backing
 * list. Tapping an entry opens the unreplied or replied detail screen by its action result, then
 * closes this activity.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.HuiFuAdapter;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.HuiFuModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/***
 * 回复列表
 * */
public class HuiFuListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_addyichangback;
    private ListView listView;
    private AuthData authData;
    private String userId;
    private String role;
    private String token;
    private String schoolId;//学校id
    private String stuId;//学生id
    private HuiFuAdapter adapter;
    private List<HuiFuModel.DataBean> dataBeanList;
    private TextView tv_empty;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_huifulist);
        // titleBarMarginTop pushes the rl_title view below the status bar, so the title is not
        // drawn under it once the immersive bar settings are applied.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        iv_back_addyichangback = this.findViewById(R.id.iv_back_addyichangback);
        listView = this.findViewById(R.id.listView);
        tv_empty = this.findViewById(R.id.tv_empty);
    }

    @Override
    public void initSetListener() {
        //设置监听事件
        iv_back_addyichangback.setOnClickListener(this);
        // Position i indexes dataBeanList directly, which matches the rows because the adapter is
        // bound to that same list object.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (dataBeanList.get(i).getActionResult()==0){// 未回复的状态
                    Intent intent=new Intent(HuiFuListActivity.this,WeiHuiFuInfoActivity.class);
                    intent.putExtra("id", ""+dataBeanList.get(i).getId());
                    startActivity(intent);
                    // finish() runs after startActivity, so the detail screen opens and this list
                    // is closed; to see the list again it has to be started anew.
                    finish();

                }else if (dataBeanList.get(i).getActionResult()==1){// 已经回复了.状态
                    Intent intent=new Intent(HuiFuListActivity.this,YiHuiFuInfoActivity.class);
                    intent.putExtra("id", ""+dataBeanList.get(i).getId());
                    startActivity(intent);
                    finish();

                }
            }
        });
    }

    @Override
    public void initSetData() {
        SharepreferenceUtils s = new SharepreferenceUtils(HuiFuListActivity.this);
        authData = s.getAuthorization();
        userId = authData.getUserId();
        role = authData.getRole();
        token = authData.getToken();
        schoolId= SharepreferenceUtils.getString(this,"schoolId","");
        // A role of "1" requests with an empty student id; other roles send the saved stuId, or an
        // empty string if none was saved.
        if ("1".equals(role)){
            stuId="";
        }else{
            stuId= SharepreferenceUtils.getString(this,"stuId","");
        }

        dataBeanList = new ArrayList<>();
        adapter=new HuiFuAdapter(HuiFuListActivity.this,dataBeanList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Compares the clicked view by reference to the back image; clicks from any other view
        // passed to this listener are ignored.
        if (view==iv_back_addyichangback){
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Issues a new request on each resume; a successful result replaces the current rows.
        getDataList(schoolId,role,userId,token,stuId);
    }


    //获取数据列表
    private void getDataList(String schoolId, String role, String userId, String token, String stuId){
        RequestCenter.GetApplyUserInfoList(schoolId, role, userId, token, stuId,
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                        HuiFuModel huiFuModel= (HuiFuModel) responseObj;
                        if ("0".equals(huiFuModel.getResultCode())){
                            dataBeanList.clear();
                            // Non-empty data hides the empty text and replaces the rows; calling
                            // clear and then addAll keeps the adapter's list reference intact.
                            if (huiFuModel.getData().size()>0){
                                tv_empty.setVisibility(View.GONE);
                                dataBeanList.addAll(huiFuModel.getData());
                                adapter.notifyDataSetChanged();
                            }else{
                                // Empty data shows the empty text and sets it as the ListView's
                                // empty view; a code other than "0", or a failure, changes
                                // nothing.
                                tv_empty.setVisibility(View.VISIBLE);
                                listView.setEmptyView(tv_empty);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
    }




}
