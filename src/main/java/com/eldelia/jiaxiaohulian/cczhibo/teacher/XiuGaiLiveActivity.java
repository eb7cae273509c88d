/*
 * Lets a teacher edit an existing live room: the title, description, room id, mode label, class
 * list and record-visibility flag arrive as intent extras and fill the form. The mode is picked
 * from a three-option picker and the classes from SelectActivity, whose result comes back through
 * onActivityResult. On submit the form is checked, and createRoom maps the mode label to a code
 * and sends everything, with the school and grade values loaded in initSetData, to
 * RequestCenter.updateRoom. The screen closes only when the server answers with state "ok".
 */
package com.eldelia.jiaxiaohulian.cczhibo.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.cczhibo.model.CreateRoom;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class XiuGaiLiveActivity extends BaseActivity {

    private TextView titleView,xuezemoshi,push_xuanze_banji;
    private Button push_live_tianjia_bt;
    private ImageView iv_back_tianjialive;
    private Switch switch_off;
    private EditText push_live_biaoti,push_live_miaoshu;
    /**
     * Record-visibility flag sent unchanged to updateRoom; it is set from the "isCheck" extra and
     * then changed to "1" or "0" by the switch.
     */
    private String isRecordVisible="1";
    /**
     * Names of the selected classes; the extras, then each SelectActivity result, replace it, and
     * its size drives both the label and the submit check.
     */
    ArrayList<String> listl = new ArrayList<String>();
    /**
     * Rebuilt on every tap of the mode label, so it always starts with the same three options.
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * Identifies which room updateRoom changes; taken from the "roomid" extra.
     */
    private String roomid;

    @Override
    public void initSetContentView() {

        setContentView(R.layout.activity_xiugai_live);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.sixiu)
                .titleBarMarginTop(R.id.tv_price)
                .init();
    }

    @Override
    public void initBindWidget() {
        titleView = findViewById(R.id.zxing_camera_closed);
        titleView.setText("修改直播间");
        xuezemoshi = findViewById(R.id.tip_tv);
        push_xuanze_banji = findViewById(R.id.tip_tv1);
        push_live_biaoti = findViewById(R.id.timelong);
        push_live_miaoshu = findViewById(R.id.timelong_tv);
        push_live_tianjia_bt = findViewById(R.id.timer);
        iv_back_tianjialive = findViewById(R.id.iv_start_search);
        switch_off = findViewById(R.id.xingqiliu_cb);

        // The extras title, miaoshu, roomid and moshi must be present, since toString is called on
        // each value.
        Bundle bundle = getIntent().getExtras();
        listl = bundle.getStringArrayList("banji");
        push_live_biaoti.setText(bundle.get("title").toString());
        push_live_miaoshu.setText(bundle.get("miaoshu").toString());
        roomid = bundle.get("roomid").toString();
        xuezemoshi.setText(bundle.get("moshi").toString());

        // Any value other than "1" or "0", null included, leaves the switch as inflated, and that
        // value is sent unless the switch is toggled.
        isRecordVisible = bundle.getString("isCheck");
        if ("1".equals(isRecordVisible)){
            switch_off.setChecked(true);
        }else if("0".equals(isRecordVisible)){
            switch_off.setChecked(false);
        }
        // For example, three classes show "已选择3个班".
        push_xuanze_banji.setText("已选择"+listl.size()+"个班");
    }

    @Override
    public void initSetListener() {
        iv_back_tianjialive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xuezemoshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built right before it is shown, so pvCustomOptions is never used
                // here before it has a value.
                initCustomOptionPicker();
                pvCustomOptions.show();
            }
        });
        push_xuanze_banji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XiuGaiLiveActivity.this,SelectActivity.class);
                // The current selection goes out under "tr", and the edited list comes back under
                // "re" with request code 12.
                intent.putStringArrayListExtra("tr", listl);
                startActivityForResult(intent,12);
            }
        });
        push_live_tianjia_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure shows a toast; the placeholder
                // "请选择" counts as no mode, and an empty class list blocks the submit.
                if (StringUtils.isBlank(push_live_biaoti.getText().toString())){
                    showToast("直播间标题不可为空！");
                }else if (StringUtils.isBlank(push_live_miaoshu.getText()
                        .toString())){
                    showToast("直播间描述不可为空！");
                }else if(StringUtils.isBlank(xuezemoshi.getText().toString())||xuezemoshi.getText().toString().equals("请选择")){
                    showToast("请选择直播模式！");
                }else if(listl.size() ==0){
                    showToast("请选择观看的班级！");
                }else {
                    createRoom();
                }

            }
        });

        switch_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 // Uses the same "1"/"0" form that the "isCheck" extra carries.
                 if (isChecked){
                     isRecordVisible = "1";
                 }else{
                     isRecordVisible = "0";
                 }
            }
        });
    }
    //修改房间
    public void createRoom(){
        showProgress();
        // For example, ["一班","二班"] becomes "一班,二班".
        String classNames = StringUtils.join(listl.toArray(),",");
        String title = push_live_biaoti.getText().toString();
        String description = push_live_miaoshu.getText().toString();
        SharepreferenceUtils sharepreferenceUtil= new SharepreferenceUtils(getApplicationContext());
        AuthData authData = sharepreferenceUtil.getAuthorization();
        // Maps the label to a mode code: 视频直播 gives 1, 视频直播+聊天互动 gives 3, and the full or the
        // shortened "..." label of the third option gives 5; any other text leaves mode null.
        String mode = null;
        if ("视频直播".equals(xuezemoshi.getText().toString())){
            mode = "1";
        }else if("视频直播+聊天互动".equals(xuezemoshi.getText().toString())){
            mode = "3";
        }else if("视频直播+聊天互动+直播文档+直播问答".equals(xuezemoshi.getText().toString())
                ||"视频直播+聊天互动+直播文档...".equals(xuezemoshi.getText().toString())){
            mode = "5";
        }
        // schoolId, schoolName, gradeId and grageName are fields that initSetData fills from
        // preferences, so they are empty until it has run.
        RequestCenter.updateRoom(authData.getUserId(), authData.getName(), roomid,
                classNames, title,  description, mode,schoolId,schoolName,
                gradeId,grageName,isRecordVisible,new DisposeDataListener(){
                    @Override
                    public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                        // Progress is hidden on success and on failure alike, so the spinner never
                        // stays up.
                        hideProgress();
                        // The cast expects the response object to be a CreateRoom; any state other
                        // than "ok" shows the server's msg and keeps the form open for another
                        // try.
                        CreateRoom createRoom = (CreateRoom) responseObj;
                        if ("ok".equals(createRoom.getState())) {
                            showToast("修改成功");
                            finish();
                        }else{
                            showToast(createRoom.getMsg());

                        }
                    }

                    @Override
                    public void onFailure(Object responseObj) {
                        // A failure only hides the progress, with no message, and leaves the
                        // activity open.
                        hideProgress();
                    }
                });
    }

    /**
     * Each defaults to "" when its preference key is missing; note that the grade id is read from
     * the lowercase key "gradeid".
     */
    private String schoolId,schoolName,gradeId,grageName;

    @Override
    public void initSetData() {
        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        schoolName = SharepreferenceUtils.getString(this, "schoolName", "");
        gradeId = SharepreferenceUtils.getString(this, "gradeid", "");
        grageName = SharepreferenceUtils.getString(this, "gradeName", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 12 is handled, and resultCode is not checked; null data keeps the previous
        // class list and label.
        if (requestCode == 12){
            if (data !=null){
                listl = data.getStringArrayListExtra("re");
                push_xuanze_banji.setText("已选择"+listl.size()+"个班");
            }
        }
    }

    private void initCustomOptionPicker() {//条件选择器初始化，自定义布局
        // The listener below reads this same list, so options1 indexes back to the label it shows,
        // for example 1 gives 视频直播+聊天互动.
        List<String> options = new ArrayList<String>();
        options.clear();
        options.add("视频直播");
        options.add("视频直播+聊天互动");
        options.add("视频直播+聊天互动+直播文档+直播问答");
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = options.get(options1);
                xuezemoshi.setText(tx);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvClear = (TextView) v.findViewById(R.id.tv_list);
                        final ImageView ivCancel = (ImageView) v.findViewById(R.id.jiaoshizhibu_tv);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel position to the select
                                // listener, which writes the label, and the dialog is then closed.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });
                        tvClear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Resets the wheel to the same three options.
                                pvCustomOptions.setPicker(options);
                            }
                        });
                    }
                })
                .isDialog(true)
                .setLineSpacingMultiplier(2.0f)
                .build();

        pvCustomOptions.setPicker(options);
    }

}
