/*
 * Lets a teacher pick a class from an expandable list and start streaming into that class's live
 * room. Each onResume shows progress and reloads the class groups through
 * GetTeacherClassWithFaterName. The reload refills the shared `datas` list in place, so the
 * adapter bound in initSetData sees the new rows. Tapping a child takes that class's classId and
 * asks GetClassLiveTea for its room account. The two-argument getlive then logs into the streamer
 * SDK with the room id and password and launches the streamer activity with the details returned
 * by the login.
 */
package com.eldelia.jiaxiaohulian.activity.classlive;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.easefun.polyv.livestreamer.scenes.PLVLSLiveStreamerActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.plv.livescenes.feature.login.IPLVSceneLoginManager;
import com.plv.livescenes.feature.login.PLVSceneLoginManager;
import com.plv.livescenes.feature.login.model.PLVLoginVO;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.classlive.model.LiveModel;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.ClassListModel1;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class PushClassListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private ExpandableListView exlist;
    private ChatClassListAdapter adapter;
    private String token, userId;
    /**
     * This is the same list instance the adapter holds. It is cleared and refilled rather than
     * replaced, so notifyDataSetChanged is enough to refresh the view.
     */
    private List<ClassListModel1.DataBean> datas;
    private AuthData auth;





    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_tongxunclasslist1);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .navigationBarDarkIcon(true)
                .statusBarColor(2131100182)//状态栏颜色，不写默认透明色
                .titleBarMarginTop(R.id.chat_no_message_tv)
                .init();
        // Adds this activity to the application object's activity list.
        App.getInstance().addActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initBindWidget() {
        iv_back = (ImageView) findViewById(R.id.iv_portrait_live_full);
        exlist = (ExpandableListView) findViewById(R.id.floating_real_item);
        // Null removes the default expand/collapse arrow from group rows.
        exlist.setGroupIndicator(null);
    }

    @Override
    public void initSetListener() {
        iv_back.setOnClickListener(this);
        //设置子选项点击监听
        exlist.setOnChildClickListener((ExpandableListView parent, View v, int groupPosition, int childPosition, long id) -> {
            // groupPosition indexes `datas`, and childPosition indexes that group's classInfo
            // list. Returning false leaves the click unconsumed.
            getlive(datas.get(groupPosition).getClassInfo().get(childPosition).getClassId());
            return false;
        });
    }

    @Override
    public void initSetData() {
        // getList in onResume and getlive on each tap use userId and token, so these fields must
        // be filled before the first resume.
        auth = new SharepreferenceUtils(getApplicationContext()).getAuthorization();
        userId = auth.getUserId();
        token = auth.getToken();
        datas = new ArrayList<ClassListModel1.DataBean>();
        adapter = new ChatClassListAdapter(PushClassListActivity.this, datas);
        exlist.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again after returning from the streamer
        // screen. Both callbacks hide the progress indicator.
        showProgress();
        getList(userId, token);
    }

    public void getList(String userId, String token) {
        RequestCenter.GetTeacherClassWithFaterName(userId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                ClassListModel1 mode = (ClassListModel1) responseObj;
                // Code "0" replaces the list contents, and "-2" goes to the token-exit helper. Any
                // other code leaves the list and the view unchanged.
                if (mode.getResultCode().equals("0")) {
                    datas.clear();
                    datas.addAll(mode.getData());
                    adapter.notifyDataSetChanged();
                } else if (mode.getResultCode().equals("-2")) {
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
    /**
     * Uses the stored "schoolId" or an empty string. Result code "0" means a room account exists,
     * and its first entry's liveroom and livepwd are passed to the overloaded getlive below.
     */
    public void getlive(String classId) {
        String schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        RequestCenter.GetClassLiveTea(userId, classId, token, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                LiveModel model1 = (LiveModel) responseObj;
                if ("0".equals( model1.getResultCode())) {
                    Log.i("PushClassListActivity", "登录直播 "+model1.getData().get(0).getLiveroom());
                    getlive(model1.getData().get(0).getLiveroom(),model1.getData().get(0).getLivepwd());
                }else {
                    Toast.makeText(PushClassListActivity.this, "请联系管理员添加直播账号!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Toast.makeText(PushClassListActivity.this, "获取直播账号失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Logs into the streamer SDK by room id and password. Every launch argument except the three
     * trailing flags comes from the login result.
     */
    public void getlive(String roomid, String pwd) {
        IPLVSceneLoginManager loginManager = new PLVSceneLoginManager();
        loginManager.loginStreamerNew(roomid, pwd, new IPLVSceneLoginManager.OnLoginListener<PLVLoginVO>() {
            @Override
            public void onLoginSuccess(PLVLoginVO loginVO) {
                Log.i(TAG, "房间号"+roomid+" 登录成功 通道号"+loginVO.getChannelId()+" 昵称"+loginVO.getNickname());
                PLVLSLiveStreamerActivity.launchStreamer(
                        PushClassListActivity.this, loginVO.getChannelId(),
                        loginVO.getAccountId(),loginVO.getNickname(),
                        loginVO.getTeacherAvatar(),loginVO.getTeacherActor(),
                        loginVO.getRole(), loginVO.getColinMicType(), false, true,true
                );

            }

            @Override
            public void onLoginFailed(String errorMsg,Throwable error) {
                // Failure is only logged, so the user sees no message and stays on the list.
                Log.i("loginStreamer", "登录失败 "+ errorMsg + error.toString());
            }
        });
    }
}
