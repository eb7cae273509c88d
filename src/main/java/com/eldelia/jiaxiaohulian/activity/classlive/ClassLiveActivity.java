/*
 * Shows the class-live screen for a logged-in user. When data is initialised, it asks
 * RequestCenter for the class's live-room record, using the stored authorization plus the "stuId"
 * and "schoolId" preference strings, and keeps the reply in `live`. The live button logs into the
 * live SDK with the first entry's liveroom as channel and launches the cloud-class viewer. The
 * second button opens the first entry's liveurl in a web view. Both buttons act only after the
 * request has come back with result code "0". Until then, or on any other code, they show a toast
 * asking to contact the administrator. Both the back icon and the back text finish the activity.
 */
package com.eldelia.jiaxiaohulian.activity.classlive;

import android.content.Intent;
import android.os.Build;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity;
import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller;
import com.gyf.immersionbar.ImmersionBar;
import com.plv.livescenes.config.PLVLiveChannelType;
import com.plv.livescenes.feature.login.IPLVSceneLoginManager;
import com.plv.livescenes.feature.login.PLVLiveLoginResult;
import com.plv.livescenes.feature.login.PLVSceneLoginManager;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.X5WebViewNoCacheActivity;
import com.eldelia.jiaxiaohulian.activity.classlive.model.LiveModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

public class ClassLiveActivity extends BaseActivity {
    private String liveurl,liveroom;
    /**
     * Reply of the class-live request. It stays null until onSuccess runs, which is why both click
     * handlers check it before reading it.
     */
    private LiveModel live;
    /**
     * Device-serial defaults for the chat identity. initSetListener overwrites both with the saved
     * authorization's user id and name before the click listeners are attached.
     */
    private String chatUserId = Build.SERIAL;
    private String nickName = "游客" + Build.SERIAL;
    private Button btnZhiBo,bt2;
    private AuthData authData;
    private ImageView ig_back;
    private TextView tv_back;

    @Override
    public void initSetContentView() {
        // The layout is set first so that titleBarMarginTop can find its target view by id in the
        // inflated content.
        setContentView(R.layout.activity_classlive);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .navigationBarDarkIcon(true)
                .statusBarColor(2131100182)//状态栏颜色，不写默认透明色
                .titleBarMarginTop(R.id.tv_price)
                .init();
    }

    @Override
    public void initBindWidget() {
        btnZhiBo = (Button) findViewById(R.id.btn_zhibo);
        bt2 = (Button) findViewById(R.id.id_push_chat_send);
        ig_back = findViewById(R.id.iv_qs_multi_select_sign_0);
        tv_back = findViewById(R.id.content_sgin_tv);


        // Registers the live SDK account as soon as the widgets are bound. The login success
        // callback registers the same values again before launching.
        PLVLiveChannelConfigFiller.setupAccount( "YOUR_POLYV_USER_ID", "YOUR_POLYV_APP_ID", "YOUR_POLYV_APP_SECRET");

    }

    @Override
    public void initSetListener() {
        // The saved login replaces the serial-based values. Its user id and name become the chat
        // identity passed to the live viewer.
        AuthData authorization = new SharepreferenceUtils(ClassLiveActivity.this).getAuthorization();
        chatUserId=authorization.getUserId();
        nickName=authorization.getName();
        btnZhiBo.setOnClickListener((view)->{
            // Only result code "0" counts as success, and only the first data entry is used. The
            // room id for login comes from index 0.
            if (live != null && "0".equals(live.getResultCode())){
                loginStreamer(live.getData().get(0).getLiveroom());
            }else {
                Toast.makeText(ClassLiveActivity.this, "请联系管理员添加直播账号!", Toast.LENGTH_SHORT).show();
            }

        });
        bt2.setOnClickListener((view)-> {
            if (live != null && "0".equals(live.getResultCode())){
                // Opens the first entry's live URL in the no-cache web view, with "isHuiFang" set
                // to "1" for that activity to read.
                Intent intent = new Intent(ClassLiveActivity.this, X5WebViewNoCacheActivity.class);
                intent.putExtra("extra_url", live.getData().get(0).getLiveurl());
                intent.putExtra("isHuiFang","1");
                startActivity(intent);
            } else {
                Toast.makeText(ClassLiveActivity.this, "请联系管理员添加直播账号!", Toast.LENGTH_SHORT).show();
            }
        });
        ig_back.setOnClickListener((view)->{
            finish();
        });
        tv_back.setOnClickListener((view)->{
            finish();
        });
    }

    @Override
    public void initSetData() {
        // The request is asynchronous, so the buttons act on whatever reply has arrived by the
        // time they are tapped.
        getclasslive();

    }
    public void getclasslive() {
        // Missing "stuId" or "schoolId" preferences are sent as empty strings. A failure leaves
        // `live` null and only shows a toast.
        AuthData authorization = new SharepreferenceUtils(ClassLiveActivity.this).getAuthorization();
        RequestCenter.getClasslive(authorization.getUserId(), SharepreferenceUtils.getString(ClassLiveActivity.this,"stuId",""), authorization.getToken()
                , SharepreferenceUtils.getString(ClassLiveActivity.this,"schoolId",""), new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        live = (LiveModel)responseObj;
                    }
                    @Override
                    public void onFailure(Object reasonObj) {
                        Toast.makeText(ClassLiveActivity.this, "获取直播信息失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }





    /**
     * 登录并进入直播间
     * @param channelId 频道id
     */
    private void loginStreamer(String channelId){
        // Logs in with the app credentials and the chosen channel id. On success, the channel type
        // reported by the login result decides which live scene the viewer opens.
        IPLVSceneLoginManager loginManager = new PLVSceneLoginManager();
        loginManager.loginLiveNew("YOUR_POLYV_APP_ID","YOUR_POLYV_APP_SECRET", "YOUR_POLYV_USER_ID",channelId, new IPLVSceneLoginManager.OnLoginListener<PLVLiveLoginResult>() {
            @Override
            public void onLoginSuccess(PLVLiveLoginResult loginVO) {
                PLVLiveChannelConfigFiller.setupAccount( "YOUR_POLYV_USER_ID", "YOUR_POLYV_APP_ID", "YOUR_POLYV_APP_SECRET");
                PLVLiveChannelType channelTypeNew = loginVO.getChannelTypeNew();
                // Passes the stored user id and name as the chat identity, with an empty string as
                // the last argument.
                PLVLCCloudClassActivity.launchLive(ClassLiveActivity.this, channelId, channelTypeNew,chatUserId,nickName,"");

            }

            @Override
            public void onLoginFailed(String errorMsg,Throwable error) {
                // On failure only the SDK's error message is shown and no screen is launched.
                Toast.makeText(ClassLiveActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
