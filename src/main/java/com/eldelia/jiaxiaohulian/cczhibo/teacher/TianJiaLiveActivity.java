/*
 * Form for creating a live room from a title, a description, a mode picked from three options, a
 * set of classes chosen in SelectActivity, and a replay-visibility switch. Class selection goes to
 * SelectActivity under request code 12: the current IDs go out as "tr" and come back as "re" into
 * listl. The confirm button checks the four inputs in order and stops at the first gap with a
 * toast. createRoom then joins the class IDs, maps the mode text to a type code, and sends these
 * with the school and grade values that initSetData loads from preferences. A server state of "ok"
 * closes the screen; any other state shows the server's message.
 */
package com.eldelia.jiaxiaohulian.cczhibo.teacher;

import android.content.Intent;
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

/**
 * 新建直播
 */

public class TianJiaLiveActivity extends BaseActivity {
    /**
     * xuezemoshi shows the chosen mode label; createRoom reads that text back to derive the type,
     * so it must match a picker option exactly.
     */
    private TextView xuezemoshi, push_xuanze_banji;

    private EditText push_live_biaoti, push_live_miaoshu;
    private Button push_live_tianjia_bt;
    private OptionsPickerView pvCustomOptions;
    private ImageView iv_back_tianjialive;
    /**
     * Sent as-is with the room request; only the switch listener changes it, setting "1" when
     * checked and "0" when not.
     */
    private String isRecordVisible = "1";
    private Switch switch_off;
    private String schoolId, schoolName, gradeId, grageName;
    /**
     * Class IDs picked in SelectActivity; onActivityResult replaces the whole list.
     */
    ArrayList<String> listl = new ArrayList<>();

    @Override
    public void initSetContentView() {
        setContentView(2131559261);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(2131100182)
                .titleBarMarginTop(R.id.tv_price)
                .init();
    }

    @Override
    public void initBindWidget() {
        xuezemoshi = findViewById(R.id.tip_tv);
        push_xuanze_banji = findViewById(R.id.tip_tv1);
        push_live_biaoti = findViewById(R.id.timelong);
        push_live_miaoshu = findViewById(R.id.timelong_tv);
        push_live_tianjia_bt = findViewById(R.id.timer);
        iv_back_tianjialive = findViewById(R.id.iv_start_search);
        switch_off = findViewById(R.id.xingqiliu_cb);
    }

    @Override
    public void initSetListener() {
        iv_back_tianjialive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //选择直播模式
        xuezemoshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is rebuilt on every tap before it is shown.
                initCustomOptionPicker();
                pvCustomOptions.show();
            }
        });
        //选择班级
        push_xuanze_banji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TianJiaLiveActivity.this, SelectActivity.class);
                // The current selection is passed so SelectActivity starts with these classes
                // checked.
                intent.putStringArrayListExtra("tr", listl);
                startActivityForResult(intent, 12);
            }
        });
        //确定
        push_live_tianjia_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run as title, description, mode, then classes; only the first failing one
                // is reported.
                if (StringUtils.isBlank(push_live_biaoti.getText().toString())) {
                    showToast("直播间标题不可为空！");
                    return;
                }
                if (StringUtils.isBlank(push_live_miaoshu.getText().toString())) {
                    showToast("直播间描述不可为空！");
                    return;
                }
                // Text equal to "请选择" counts as no mode chosen.
                if (StringUtils.isBlank(xuezemoshi.getText().toString())||xuezemoshi.getText().toString().equals("请选择")) {
                    showToast("请选择直播模式！");
                    return;
                }
                if (listl.size() == 0) {
                    showToast("请选择观看的班级！");
                    return;
                }
                createRoom();
            }
        });
        switch_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isRecordVisible = "1";
                } else {
                    isRecordVisible = "0";
                }
            }
        });

    }

    public void createRoom() {
        showProgress();
        // The IDs are sent as one comma-separated string; for example, ["12","15"] becomes
        // "12,15".
        String strStr = StringUtils.join(listl.toArray(), ",");
        String title = push_live_biaoti.getText().toString();
        String descr = push_live_miaoshu.getText().toString();
        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(getApplicationContext());
        AuthData authData = sharepreferenceUtils.getAuthorization();
        //直播模式对应的类型
        String type = null;
        // The labels map to type codes 1, 3 and 5, in picker order.
        if ("视频直播".equals(xuezemoshi.getText().toString())) {
            type = "1";
        } else if ("视频直播+聊天互动".equals(xuezemoshi.getText().toString())) {
            type = "3";
        } else if ("视频直播+聊天互动+直播文档+直播问答".equals(xuezemoshi.getText().toString())) {
            type = "5";
        }
        // School and grade values come from initSetData and default to empty strings.
        RequestCenter.createRoom(authData.getUserId(), authData.getName(), strStr, title, descr, type, schoolId, schoolName, gradeId, grageName, isRecordVisible, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                hideProgress();
                CreateRoom createRoom = (CreateRoom) responseObj;
                // Only state "ok" closes the screen; other states keep the form open with the
                // server's message.
                if ("ok".equals(createRoom.getState())) {
                    showToast("添加成功");
                    finish();
                } else {
                    showToast(createRoom.getMsg());
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    @Override
    public void initSetData() {
        // Each value defaults to an empty string when the preference is absent.
        schoolId = SharepreferenceUtils.getString(TianJiaLiveActivity.this, "schoolId", "");
        schoolName = SharepreferenceUtils.getString(TianJiaLiveActivity.this, "schoolName", "");
        gradeId = SharepreferenceUtils.getString(TianJiaLiveActivity.this, "gradeid", "");
        grageName = SharepreferenceUtils.getString(TianJiaLiveActivity.this, "gradeName", "");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and non-null data are checked; closing SelectActivity with back
        // returns null data, so listl stays as it was.
        if (requestCode == 12 && data!=null){
                listl = data.getStringArrayListExtra("re");
                // For example, 3 returned IDs gives "已选择3个班".
                push_xuanze_banji.setText("已选择"+listl.size()+"个班");
        }
    }

    private void initCustomOptionPicker() {//条件选择器初始化，自定义布局

        //选项选择器
        List<String> pickerOptions = new ArrayList<>();
        pickerOptions.clear();
        pickerOptions.add("视频直播");
        pickerOptions.add("视频直播+聊天互动");
        pickerOptions.add("视频直播+聊天互动+直播文档+直播问答");
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = pickerOptions.get(options1);
                xuezemoshi.setText(tx);
            }
        }).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.submit);
                TextView ivCancel = (TextView) v.findViewById(R.id.reset);
                ImageView iv_Cancel = (ImageView) v.findViewById(R.id.jiaoshizhibu_tv);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the wheel's current position to the select listener,
                        // which sets the mode text, and then the dialog closes.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
                // Dismissing through this icon leaves the mode text unchanged.
                iv_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pvCustomOptions.dismiss();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Loads the same three options onto the picker again.
                        pvCustomOptions.setPicker(pickerOptions);
                    }
                });
            }
        }).isDialog(true)
                .setLineSpacingMultiplier(2f)
                .build();

        // Options must be set before show(), which the mode click handler calls right after this
        // method.
        pvCustomOptions.setPicker(pickerOptions);//添加数据
    }
}
