/*
 * Loads one live room's detail, using the "roomid" extra, and offers actions on it. initSetData
 * calls getdata, which on state "ok" passes the response to settext. settext fills the views and
 * stores roomid, pass, playpass, isRecordVisible and the class-id list in fields. The click
 * handlers read those fields to copy the publisher password or the lecturer link, open the edit,
 * replay or class-list screens, or log into the push session and open SettingActivity. Until
 * settext has run, those fields are null and the class list is empty, so the handlers only carry
 * real values after a successful load.
 */
package com.eldelia.jiaxiaohulian.cczhibo.teacher;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.push.core.DWPushSession;
import com.bokecc.sdk.mobile.push.core.listener.OnLoginStatusListener;
import com.bokecc.sdk.mobile.push.exception.DWPushException;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.cczhibo.ccpush.SettingActivity;
import com.eldelia.jiaxiaohulian.cczhibo.model.GetRoomDetail;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

public class PushLiveInfoActivity extends BaseActivity {

    private ImageView iv_back_info;
    private TextView livinfo_title;
    private TextView livinfo_miaoshu;
    private TextView livinfo_moshi;
    private TextView livinfo_banji;
    private TextView push_xiugai;
    private TextView fuzhi;
    private TextView fuzhimima;
    private Button cc_push_huifang;
    private Button cc_push_zhibo;
    private Button cc_push_zhibo_bt;
    private RelativeLayout isguankan_layout;
    /**
     * Holds "1" or "0" from the server. It picks which start control is visible and is passed to
     * the edit screen as "isCheck".
     */
    private String isRecordVisible;
    /**
     * The viewer play password. It is only passed on to the replay list screen.
     */
    private String playpass;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_pushliveinfo);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(2131100182)
                .titleBarMarginTop(R.id.tv_price)
                .init();
    }

    @Override
    public void initBindWidget() {
        iv_back_info = findViewById(R.id.iv_qs_single_select_sign_0);
        livinfo_title = findViewById(R.id.material_minute_text_input);
        livinfo_miaoshu = findViewById(R.id.material_hour_tv);
        livinfo_moshi = findViewById(R.id.material_label);
        livinfo_banji = findViewById(R.id.material_hour_text_input);
        push_xiugai = findViewById(R.id.tip);
        cc_push_huifang = findViewById(R.id.chat_input_ll);
        cc_push_zhibo = findViewById(R.id.chat_item_layout);
        cc_push_zhibo_bt = findViewById(R.id.chat_message_content);
        isguankan_layout = findViewById(R.id.ivToolBox);
        fuzhi = findViewById(R.id.icon_product_tv);
        fuzhimima = findViewById(R.id.icon_state);

    }

    /**
     * The publisher password. It is used both for the clipboard copy and as the push-session login
     * password.
     */
    private String pass;
    private String roomid;
    /**
     * Replaced in settext by a fresh list of class ids, then sent to both the edit screen and the
     * class-list screen.
     */
    ArrayList<String> result = new ArrayList<>();


    @Override
    public void initSetListener() {
        fuzhimima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(pass);
                showToast("复制成功!");
            }
        });
        fuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Appends the loaded room id as the roomid query parameter to the fixed lecturer
                // address before copying it.
                cmb.setText("https://view.csslcloud.net/api/view/lecturer?userid=YOUR_CC_USER_ID&roomid="+roomid);
                showToast("复制成功!");
            }
        });
        iv_back_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        push_xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen gets the texts as displayed, so "moshi" is the fixed label for
                // template type 5 rather than the server's template name.
                Intent intent = new Intent(PushLiveInfoActivity.this, XiuGaiLiveActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", livinfo_title.getText().toString());
                bundle.putString("miaoshu", livinfo_miaoshu.getText().toString());
                bundle.putString("moshi", livinfo_moshi.getText().toString());
                bundle.putString("roomid", roomid);
                bundle.putString("isCheck", isRecordVisible);
                bundle.putStringArrayList("banji", result);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here means that leaving the edit screen returns to the room list,
                // which reloads in onResume.
                finish();

            }
        });

        cc_push_huifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PushLiveInfoActivity.this, CCHuiFangShiPinListTeachActivity.class);
                // The room id goes out under the key "roomId" here, next to the play password.
                intent.putExtra("roomId", roomid);
                intent.putExtra("playpass",playpass);
                startActivity(intent);
            }
        });

        cc_push_zhibo_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs in with the room id, the stored user's name and the publisher password. On
                // success it opens SettingActivity; on failure it shows the SDK's error message.
                // Both paths hide the progress indicator.
                showProgress();
                AuthData authData = new SharepreferenceUtils(getApplicationContext()).getAuthorization();
                DWPushSession.getInstance().login("YOUR_CC_USER_ID", roomid, authData.getName(), pass, new OnLoginStatusListener() {
                    @Override
                    public void successed() {
                        hideProgress();
                        Intent intent = new Intent(PushLiveInfoActivity.this, SettingActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failed(final DWPushException e) {
                        hideProgress();
                        showToast(e.getErrorMessage());
                    }
                });
            }
        });

        // Runs the same login flow as cc_push_zhibo_bt. Which of the two is reachable depends on
        // isRecordVisible in settext.
        cc_push_zhibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                AuthData authData = new SharepreferenceUtils(getApplicationContext()).getAuthorization();
                DWPushSession.getInstance().login("YOUR_CC_USER_ID", roomid, authData.getName(), pass, new OnLoginStatusListener() {
                    @Override
                    public void successed() {
                        hideProgress();
                        Intent intent = new Intent(PushLiveInfoActivity.this, SettingActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void failed(final DWPushException e) {
                        hideProgress();
                        showToast(e.getErrorMessage());
                    }
                });
            }
        });
        livinfo_banji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PushLiveInfoActivity.this, CcLiveClassListActivity.class);
                intent.putStringArrayListExtra("classlist", result);
                startActivity(intent);
            }
        });

    }


    @Override
    public void initSetData() {
        // The detail is loaded once, at creation, and is not reloaded on resume.
        getdata();
    }

    public void settext(GetRoomDetail getRooms) {
        isRecordVisible = getRooms.getRoom().getIsRecordVisible();
        // "1" shows isguankan_layout and hides cc_push_zhibo_bt; "0" does the reverse. Any other
        // value leaves both as the layout defines them.
        if("1".equals(isRecordVisible)){
            isguankan_layout.setVisibility(View.VISIBLE);
            cc_push_zhibo_bt.setVisibility(View.GONE);
        }else if("0".equals(isRecordVisible)){
            isguankan_layout.setVisibility(View.GONE);
            cc_push_zhibo_bt.setVisibility(View.VISIBLE);
        }
        // The class ids are split on commas. For example, "12,34,56" gives three entries, shown as
        // "已选择 3个班". An empty string yields no entries, which is counted as 0.
        String classIds = getRooms.getRoom().getClassIds();
        // split drops trailing empty strings, so "12,34," also gives two entries.
        result = classIds.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(classIds.split(",")));
        livinfo_title.setText(getRooms.getRoom().getName());
        livinfo_miaoshu.setText(getRooms.getRoom().getDesc());
        // Template type 5 gets a fixed label; every other type shows the server's template name.
        if(getRooms.getRoom().getTemplateType()==5){
            livinfo_moshi.setText("视频直播+聊天互动+直播文档...");
        }else {
            livinfo_moshi.setText(getRooms.getRoom().getTemplateName());
        }
        livinfo_banji.setText("已选择 "+result.size()+"个班");
        // These fields are set only here, after a successful load, and the click handlers read
        // them later.
        roomid =getRooms.getRoom().getId();
        pass=getRooms.getRoom().getPublisherPassword();
        playpass=getRooms.getRoom().getPlayPassword();
    }

    //直播详情
    public void getdata() {
        showProgress();
        // The id comes from the "roomid" extra that LiveLieBiaoActivity puts on the intent when a
        // row is tapped.
        RequestCenter.getRoomDetail(getIntent().getStringExtra("roomid"), new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) throws UnsupportedEncodingException, ParseException {
                hideProgress();
                GetRoomDetail getRooms = (GetRoomDetail) response;
                // Any state other than "ok" shows the server message, and the views keep their
                // layout defaults.
                if ("ok".equals(getRooms.getState())) {
                    settext(getRooms);
                } else {
                    showToast(getRooms.getMsg());
                }
            }

            @Override
            public void onFailure(Object response) {
                // A failure only hides the progress indicator; the fields stay null.
                hideProgress();
            }
        });

    }


}
