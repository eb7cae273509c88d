/*
 * Shows the details of one room passed in the Intent extras and offers two actions: watch live and
 * watch the replay list. The student, school, grade and class fields are read from preferences in
 * initSetData and later sent with the viewing record. Watch live sends a play-count request and
 * logs in to DWLive. When the login succeeds it saves a viewing record through upTime and opens
 * LivePlayActivity. Watch replay opens CCHuiFangShiPinListActivity with the room id and play
 * password. isDianJiZhiBo stops a second live login from starting while one is pending.
 */
package com.eldelia.jiaxiaohulian.cczhibo.parent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.cczhibo.cchuifang.LivePlayActivity;
import com.eldelia.jiaxiaohulian.cczhibo.cchuifang.model.UpTimeModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

public class CCHuiFangZhiBoJianInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_stuqingjiajilu;
    private TextView biaoti_name;
    private TextView xiangqing;
    private TextView teacher_name;

    private Button bt_huifang_kanzhibo;
    private Button bt_huifang_kanhuifang;
    private String studentName;
    private String onlyCode;
    private String schoolCode;
    private String schoolId;
    private String schoolName;
    private String gradeId;
    private String gradeName;
    private String classId;
    private String className;
    /**
     * Set to the fixed value "1" in initSetData and sent unchanged as the type of each viewing
     * record.
     */
    private String type;
    private String roomId;
    private String stuId;
    private AuthData authData;
    private String roomName;
    private String playpass;
    private String isRecordVisible;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_livehuifang_zhibojianinfo);
        App.getInstance().addActivity(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(2131100182)
                .titleBarMarginTop(R.id.tv_price)
                .init();
    }

    @Override
    public void initBindWidget() {
        iv_back_stuqingjiajilu =  findViewById(R.id.iv_sort_back);
        biaoti_name =  findViewById(R.id.bjy_base_device_testing_dialog_background);
        xiangqing =  findViewById(R.id.et_homepage_dataitem_name);
        teacher_name =  findViewById(R.id.yanzhengma_rl);
        bt_huifang_kanzhibo =  findViewById(R.id.btn_amount_4);
        bt_huifang_kanhuifang =  findViewById(R.id.btn_amount_3);
    }

    @Override
    public void initSetListener() {
        iv_back_stuqingjiajilu.setOnClickListener(this);
        bt_huifang_kanzhibo.setOnClickListener(this);
        bt_huifang_kanhuifang.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(this).getAuthorization();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Extras are read without a null check, so this screen expects the Bundle that the room
        // list puts into its Intent.
        roomName = extras.getString("biaotiName");
        biaoti_name.setText(roomName);
        xiangqing.setText(extras.getString("xiangqing"));
        teacher_name.setText(extras.getString("teacherName"));
        roomId = extras.getString("roomId");
        playpass = extras.getString("playpass");
        isRecordVisible = extras.getString("isRecordVisible");
        stuId = SharepreferenceUtils.getString(this, "stuId","");
        studentName = SharepreferenceUtils.getString(this, "stuName","");
        onlyCode = SharepreferenceUtils.getString(this, "onlyCode","");
        schoolCode = SharepreferenceUtils.getString(this, "schoolCode","");
        schoolId = SharepreferenceUtils.getString(this, "schoolId","");
        schoolName = SharepreferenceUtils.getString(this, "schoolName","");
        gradeId = SharepreferenceUtils.getString(this, "gradeId","");
        gradeName = SharepreferenceUtils.getString(this, "gradeName","");
        classId = SharepreferenceUtils.getString(this, "classId","");
        className = SharepreferenceUtils.getString(this, "className","");
        type = "1";

        // Only "0" hides and "1" shows the replay button. Any other value, including null, leaves
        // the visibility set by the layout.
        if("0".equals(isRecordVisible)){
            bt_huifang_kanhuifang.setVisibility( View.GONE );
        }else if("1".equals(isRecordVisible)){
            bt_huifang_kanhuifang.setVisibility( View.VISIBLE );
        }
    }


    @Override
    public void onClick(View v) {
        if(v== iv_back_stuqingjiajilu){ finish(); }
        // Each check compares v with a different view, so at most one branch runs even though they
        // are separate if statements.
        if(v== bt_huifang_kanzhibo){
            if( isDianJiZhiBo ){
                isDianJiZhiBo = false;
                // The play-count request is fire-and-forget: both of its callbacks are empty, and
                // the login below starts without waiting for it.
                zhibocishu(roomId,SharepreferenceUtils.getString(this,"gradeId",""),
                        authData.getUserId(), authData.getRole(), "3",
                        SharepreferenceUtils.getString(this,"classId",""),
                        SharepreferenceUtils.getString(this, "stuId",""),
                        SharepreferenceUtils.getString(this,"schoolId",""),
                        authData.getToken(), "0");
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setRoomId( roomId );
                loginInfo.setUserId( "YOUR_CC_USER_ID" );
                loginInfo.setViewerName(SharepreferenceUtils.getString(this, "stuName",""));
                // The same "2-" plus student id format as the replay login, for example stuId "45"
                // gives "2-45".
                loginInfo.setViewerToken( "2-"+stuId );
                DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
                    @Override
                    public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                        // The flag is reset on both success and exception, so the button works
                        // again after each login attempt ends.
                        isDianJiZhiBo = true;
                        // The viewing record is sent with the fields cached in initSetData before
                        // the live player is opened. Its result does not affect navigation.
                        upTime(stuId,studentName,onlyCode,schoolCode,schoolId, schoolName,
                                gradeId, gradeName, classId, className,
                                type,roomId,roomName);

                        Intent intent = new Intent(CCHuiFangZhiBoJianInfoActivity.this, LivePlayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("biaotiName",roomName);
                        bundle.putString("roomId",roomId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onException(DWLiveException e) {
                        isDianJiZhiBo = true;
                        // 登录过程异常回调
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(e.getLocalizedMessage());
                            }
                        });
                    }
                }, loginInfo);
                DWLive.getInstance().startLogin();
            }
        }

        // Unlike live, this action has no tap guard, because it only opens the replay list screen
        // with the room id and play password.
        if(v== bt_huifang_kanhuifang){
            //点击回放
            Intent intent = new Intent(this, CCHuiFangShiPinListActivity.class);
            intent.putExtra("roomId",roomId);
            intent.putExtra("playpass",playpass);
            startActivity(intent);

        }
    }

    /**
     * Saves a viewing record for the student and room. Both callbacks are empty apart from the
     * cast, so success and failure are handled the same way.
     */
    private void upTime(String stuId, String studentName, String onlyCode,
                        String schoolCode,  String schoolId,  String schoolName,
                        String gradeId, String gradeName, String classId, String className,
                        String type, String roomId,  String roomName) {

        RequestCenter.saveRecord(stuId, studentName, onlyCode, schoolCode, schoolId, schoolName,
                gradeId, gradeName, classId, className, type, roomId, roomName, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                UpTimeModel modeData = (UpTimeModel)responseObj;
            }
            @Override
            public void onFailure(Object reasonObj) { }
        });

    }

    /**
     * Reports a live play with category "3" and play time "0". The response is not used, and
     * failures are ignored.
     */
    private void zhibocishu(String roomidtv, String classid, String teacherid, String role,
                            String category, String studentPaperClassId, String xingu_id_,
                            String schoolId, String token, String bofangshijian) {

        RequestCenter.H5jsq_zb(roomidtv, classid, teacherid, role, category,
                studentPaperClassId, xingu_id_, schoolId, token, bofangshijian, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {

            }
            @Override
            public void onFailure(Object reasonObj) { }
        });
    }

    /**
     * Starts as true so the first tap on the live button is accepted. It is cleared during each
     * login and restored in both login callbacks.
     */
    private boolean isDianJiZhiBo = true;

}
