/*
 * Runs a teacher's leave request form: a leave type loaded from the server, a start and end time
 * picked on a wheel picker, a reason, and a grid of carbon-copy recipients. Picking both times
 * fills in the hour count (`shijian`), and submission sends every field through `RequestCenter`.
 * The recipient list `chaoSongListBeans` and the comma-joined id string `sendusers` are shared
 * state kept in step by `rebuildSendUsers` and `onActivityResult`. The listener and data setup use
 * the widgets found in `initBindWidget`, so that method must run first.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.ChaoSongListActivity;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.ChaoSongPeopleActivity;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.TeacherRootActivity;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.adapter.AuditGridAdapter;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.ChaoSongListBean;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.QingJiaTypeModel;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.TiJiaoModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.CardBean;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.ButtonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Handles its own clicks for the submit button, both time fields and the type field, while grid
 * taps use a separate item listener.
 */
public class QingJiaShenQingFragment extends BaseFragment implements View.OnClickListener{
    private TextView leixing;
    private TextView starttime;
    private TextView endtime;
    private TextView shichang_tv;
    private EditText remake;
    private Button bt_ok;
    private GridView gv_audit;
    private AuditGridAdapter auditGridAdapter;
    private TimePickerView pvCustomTime;
    /**
     * Assigned only inside `getTime`, so `getTimeCha` and `getTimeChaboolean` depend on `getTime`
     * having run first; the time-select callback keeps that order.
     */
    private SimpleDateFormat format;//时间格式
    private OptionsPickerView pvCustomOptions;
    /**
     * 假期类型
     */
    private final ArrayList<CardBean> cardItem = new ArrayList<>();//假期类型
    /**
     * Type names from the last successful `getLeaveType` response, turned into `cardItem` by
     * `getCardData`; it stays null until then.
     */
    private String[] item;//假期类型
    private String userId;
    private String token;
    private String schoolId;
    private String schoolCode;
    /**
     * Hour count as text with one decimal, for example "1.3". Set only when a valid start/end pair
     * is picked, and sent on submit.
     */
    private String shijian;
    /**
     * Recipient user ids joined with commas, for example "a,b". It stays null until recipients are
     * first edited or returned.
     */
    private String sendusers;//抄送人id
    /**
     * Recipients shown in the grid; `auditGridAdapter` is built over this same list, so changing
     * it and calling `notifyDataSetChanged` updates the grid.
     */
    private List<ChaoSongListBean> chaoSongListBeans ;
    /**
     * Tells the single shared time picker which field the chosen time belongs to; it is set just
     * before the picker is shown.
     */
    private boolean isStartTime = false;
    AuthData authData;

    @Override
    public void initGetDataFromParent(Bundle arg) {

    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_teacherqingjia_tongyong;
    }

    @Override
    public void initBindWidget(Bundle mBundle) {
        bt_ok = (Button) rootView.findViewById(R.id.parent_qingjia_bt) ;//提交按钮
        starttime = (TextView) rootView.findViewById(R.id.sttime_tv_choose) ;//开始时间
        shichang_tv = (TextView) rootView.findViewById(R.id.shichang_tv) ;//时长
        endtime = (TextView) rootView.findViewById(R.id.enTime_tv_choose) ;//结束时间
        leixing = (TextView) rootView.findViewById(R.id.reason_tv_choose) ;//类型
        remake = (EditText) rootView.findViewById(R.id.qingjia_content_et) ;//描述
        gv_audit = (GridView) rootView.findViewById(R.id.gv_audit) ;//抄送人
    }

    @Override
    public void initSetListener() {

        bt_ok.setOnClickListener(this);//提交按钮
        starttime.setOnClickListener(this);//开始时间
        endtime.setOnClickListener(this);//结束时间
        leixing.setOnClickListener(this);//类型选择
        // What a tap does depends on both the list size and the tapped position. With 0 recipients
        // any tap opens the picker list. With 1, position 0 removes it and 1 opens the list. With
        // 2, positions 0 and 1 remove that entry and 2 opens the list. With more than 2, position
        // 0 opens the full-recipient screen, 1 removes the first entry and 2 opens the list. Each
        // removal rebuilds `sendusers` before the grid refreshes.
        gv_audit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (chaoSongListBeans.size()==0){//点击添加抄送人
                    Intent intent=new Intent(getActivity(), ChaoSongListActivity.class);
                    startActivityForResult(intent, 100);
                }else if (chaoSongListBeans.size()==1){
                    if (position==0){//点击移除该抄送人
                        chaoSongListBeans.remove(0);
                        rebuildSendUsers();
                        auditGridAdapter.notifyDataSetChanged();
                    }else if (position==1){//add抄送人，跳到另一面
                        Intent intent=new Intent(getActivity(),ChaoSongListActivity.class);
                        Bundle bundle = new Bundle();
                        // The current list goes along so the chosen screen can show it, and the
                        // screen's result returns through `onActivityResult` under request code
                        // 100.
                        bundle.putSerializable("data", (Serializable) chaoSongListBeans);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,100) ;
                    }
                }else if (chaoSongListBeans.size()==2){
                    if (position==0){
                        chaoSongListBeans.remove(0);
                        rebuildSendUsers();
                        auditGridAdapter.notifyDataSetChanged();
                    }else if (position==1){
                        chaoSongListBeans.remove(1);
                        rebuildSendUsers();
                        auditGridAdapter.notifyDataSetChanged();
                    }else if (position==2){
                        Intent intent=new Intent(getActivity(),ChaoSongListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", (Serializable) chaoSongListBeans);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,100) ;
                    }
                }else if (chaoSongListBeans.size()>2){
                    if (position==0){
                        Intent intent=new Intent(getActivity(),ChaoSongPeopleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", (Serializable) chaoSongListBeans);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,100) ;

                    }else if (position==1){
                        chaoSongListBeans.remove(0);
                        rebuildSendUsers();
                        auditGridAdapter.notifyDataSetChanged();
                    }else if (position==2){
                        Intent intent=new Intent(getActivity(),ChaoSongListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", (Serializable) chaoSongListBeans);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,100) ;
                    }
                }
            }
        });
    }

    @Override
    public void initSetData() {

        // Created before the adapter at 170, because the adapter is given this exact list
        // instance.
        chaoSongListBeans = new ArrayList<>();//抄送人集合
        schoolId = SharepreferenceUtils.getString(getActivity(), "schoolId", "");//学校id
        schoolCode = SharepreferenceUtils.getString(getActivity(), "schoolCode", "");//学校code
        //读取储存的个人信息
        SharepreferenceUtils sharepreferenceUtils=new SharepreferenceUtils(getActivity());
        // Reads the saved login. `userId` and `token` are read once here and reused on every
        // submit.
        authData = sharepreferenceUtils.getAuthorization();
        userId = authData.getUserId();
        token = authData.getToken();

        initCustomTimePicker();//初始化时间选择器
        auditGridAdapter = new AuditGridAdapter(getActivity(), chaoSongListBeans);
        gv_audit.setAdapter(auditGridAdapter);

    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void onClick(View view) {
        if (view == bt_ok) {
            // Drops a second tap that comes too quickly, so one leave request is not sent twice.
            if (ButtonUtils.isFastDoubleClick(R.id.bt_ok)){
                return;
            }
            // Each field counts as empty when it is blank or still shows the "请选择" placeholder
            // that is also restored after a successful submit.
            if (StringUtils.isBlank(leixing.getText().toString())||leixing.getText().equals("请选择")){
                showToast("类型不可为空！");
                return;
            }
            if (StringUtils.isBlank(starttime.getText().toString())||starttime.getText().equals("请选择")){
                showToast("开始时间不可为空！");
                return;
            }
            if (StringUtils.isBlank(endtime.getText().toString())||endtime.getText().equals("请选择")){
                showToast("结束时间不可为空！");
                return;
            }
            if (StringUtils.isBlank(remake.getText().toString())){
                showToast("请假事由不可为空！");
                return;
            }

            // Arguments are passed by position to match the `tijiao` signature. `shijian` and
            // `sendusers` may still be null if no valid time pair was picked or no recipients were
            // edited.
            tijiao(userId,token,schoolId,schoolCode,shijian,starttime.getText().toString(),endtime.getText().toString(),leixing.getText().toString(),remake.getText().toString(),sendusers);
        } else if (view == starttime) {
            isStartTime = true;
            pvCustomTime.show();
        } else if (view == endtime) {
            isStartTime = false;
            pvCustomTime.show();
        } else if (view == leixing) {
            // The type list is fetched from the server on every tap, and the options picker is
            // rebuilt in the success callback.
            getLeaveType(SharepreferenceUtils.getString(getActivity(), "schoolCode", ""),schoolId);
        }
    }
    /**
     * 根据当前抄送人集合重新生成抄送人id
     */
    private void rebuildSendUsers() {
        // Joins the ids with a separator only between entries, so 2 beans with ids a and b give
        // "a,b" and an empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        for (ChaoSongListBean bean : chaoSongListBeans) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(bean.getUserid());
        }
        sendusers = stringBuilder.toString();
    }
    private void initCustomTimePicker() {
        // Selection opens at the current moment. The allowed range runs from today (date fields
        // reset from `selectedDate`) to about ten years ahead.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE));
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR) + 10, 1, 1);

        pvCustomTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) throws ParseException {
                // One callback serves both fields, so `isStartTime` decides which text is
                // replaced.
                if (isStartTime) {
                    starttime.setText(getTime(date));
                } else {
                    endtime.setText(getTime(date));
                }
                // Duration is computed only once neither field shows the placeholder. Choosing the
                // first of the two times therefore just fills that field.
                if (!starttime.getText().equals("请选择")&&!endtime.getText().equals("请选择")){
                    // Both strings were written by `getTime`, so they parse with the same
                    // "yyyy-MM-dd HH:mm" pattern held in `format`.
                    boolean b = getTimeChaboolean(starttime.getText().toString().trim(), endtime.getText().toString().trim());
                    if (b) {
                        //时长，保留一位小数
                        shijian = getTimeCha(starttime.getText().toString().trim(), endtime.getText().toString().trim());
                        shichang_tv.setText(shijian + "小时");
                    } else {
                        // When the end is not after the start, the field just picked goes back to
                        // "请选择", and shichang_tv and shijian keep their previous values.
                        (isStartTime ? starttime : endtime).setText("请选择");
                        showToast("结束时间不可早于开始时间");
                    }

                }

            }
        })
                .setTextColorCenter(0xff0000ff) //设置选中项的颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // `returnData` sends the wheel's current value to `onTimeSelect`;
                                // cancel only dismisses, so the fields stay unchanged.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentSize(18)//滚轮文字大小
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.6f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(false)
                .setDividerColor(0xff24AD9D)//分割线的颜色
                .build();
    }
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter is made on each call and stored in the shared field, which later parsing
        // then reuses.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);

    }
    /**
     * Rebuilds `cardItem` from `item` with each bean's index as its id. It needs `item` to be
     * non-null, which a successful `getLeaveType` ensures first.
     */
    private void getCardData() {
        cardItem.clear();
        for (int i = 0; i < item.length; i++) {
            cardItem.add(new CardBean(i, item[i]));
        }
        for (int i = 0; i < cardItem.size(); i++) {
            cardItem.get(i).setCardNo(cardItem.get(i).getCardNo());
        }
    }
    private void initCustomOptionPicker() {//条件选择器初始化，自定义布局

        pvCustomOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options32, View v) {
                //返回的分别是三个级别的选中位置


                String tx = cardItem.get(options1).getPickerViewText();
                leixing.setText(tx);
            }
        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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

                        // The extra button reloads the options from the current `item` array into
                        // the picker.
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCardData();
                                pvCustomOptions.setPicker(cardItem);//添加数据源
                            }
                        });

                    }
                })
                .isDialog(true)
                .setLineSpacingMultiplier(2f)
                .build();
        // `cardItem` may still be empty here, because the caller fills it through `getCardData`
        // right after this builder returns and before `show`.
        pvCustomOptions.setPicker(cardItem);

    }

    public String getTimeCha(String d1, String d2) throws ParseException {
        Date date1 = format.parse(d1);//开始时间
        Date date2 = format.parse(d2);//结束时间
        // The millisecond difference divided by 3,600,000 gives hours, so a negative value means
        // the end comes before the start.
        double h = (date2.getTime() - date1.getTime()) / 3.6E06;// 小时
        // `DecimalFormat` rounds half-even by default: 2.25 hours formats as "2.2" and 2.35 as
        // "2.4".
        DecimalFormat df = new DecimalFormat("0.0");//保留一位小数
        String s = df.format(h);
        return s;
    }

    /**
     * 判断结束时间是否晚于开始时间
     * @param d1 开始时间
     * @param d2 结束时间
     * @return 时间差大于0时为true
     */
    public boolean getTimeChaboolean(String d1, String d2) throws ParseException {
        Date date1 = format.parse(d1);//开始时间
        Date date2 = format.parse(d2);//结束时间
        double h = (date2.getTime() - date1.getTime()) / 3.6E06;// 小时
        // Only a strictly positive difference passes, so equal start and end times are refused as
        // well.
        if (h>0){
            return true;
        }else {
            return false;
        }

    }
    /**
     * 获取请假类型
     */
    public void getLeaveType(String schoolCode,String schoolId) {

        RequestCenter.TeacherLeave_GetLeaType(schoolCode,schoolId,new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                QingJiaTypeModel qingJiaTypeModel= (QingJiaTypeModel) responseObj;
                // Result code "0" marks success. Any other code, or `onFailure`, leaves the picker
                // unopened without any message.
                if (qingJiaTypeModel.getResultCode().equals("0")){
                    // Copies each returned entry's type name, so a response with 3 entries gives a
                    // 3-element `item`.
                    item = new String[qingJiaTypeModel.getData().size()];//假期类型
                    for (int i = 0; i < qingJiaTypeModel.getData().size(); i++) {
                        item[i] = qingJiaTypeModel.getData().get(i).getLeaveType();//获取假期类型
                    }
                    // The picker is built again on each successful fetch, then filled and shown.
                    // `getCardData` must run before `show` so the wheel has the new names.
                    initCustomOptionPicker();//初始化类型选择器，加载数据
                    getCardData();
                    pvCustomOptions.show();

                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }
    /**
     * 请假提交
     */
    private void tijiao(String userid, String token, String receiverid,String stypeid,String shichang,String startime,
                        String endtime, String leianme, String content,String sendUserIds) {

        // The result arrives in `DisposeDataListener` callbacks, and the form is cleared only
        // after the server confirms.
        RequestCenter.TeacherLeave_AddLeave(userid,token,receiverid,stypeid,shichang,startime,endtime,leianme,content,sendUserIds,new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                TiJiaoModel tiJiaoModel= (TiJiaoModel) responseObj;
                // On success the visible fields are reset to their placeholders. `shijian`,
                // `sendusers` and the recipient list are left as they were.
                if (tiJiaoModel.getResultCode().equals("0")){
                    showToast("请假成功！");
                    leixing.setText("请选择");
                    starttime.setText("请选择");
                    // Qualified with the outer instance because the `endtime` parameter hides the
                    // field of the same name.
                    QingJiaShenQingFragment.this.endtime.setText("请选择");
                    remake.setText("");
                    shichang_tv.setText("--");
                    // Inside the teacher root screen, a successful submit switches its tab bar to
                    // the tab at index 2.
                    if (getActivity() instanceof TeacherRootActivity) {
                        ((TeacherRootActivity)getActivity()).mSlidingTabLayout.setCurrentTab(2);
                    }
                }else {
                    // On a non-zero result code the response's `data` text is shown as the
                    // message.
                    showToast(tiJiaoModel.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("提交失败，请重试");

            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {//获取ChaoSongListActivity返回的点解抄送人
        // Handles only request 100 with result 200. Any other pair, such as a cancelled picker,
        // leaves the recipients untouched.
        if (requestCode==100&&resultCode==200){
            // The returned list replaces the current one instead of adding to it, so recipients
            // left unchecked are dropped.
            chaoSongListBeans.clear();
            Bundle bundle= intent.getExtras();
            List<ChaoSongListBean> beans=null;
            if (bundle!=null){
                beans=(List<ChaoSongListBean>) bundle.getSerializable("data");
            }
            if (beans!=null&&beans.size()>0){
                StringBuilder stringBuilder=new StringBuilder();
                for (int i=0;i<beans.size();i++){
                    // Keeps only checked beans and appends each id with a trailing comma. Checked
                    // ids a and b give "a,b," before trimming.
                    if (beans.get(i).isCheck()!=false){
                        chaoSongListBeans.add(beans.get(i));
                        stringBuilder.append(beans.get(i).getUserid()).append(",");
                    }
                }
                // Removes the final comma, so "a,b," becomes "a,b". When nothing was checked the
                // builder is empty and `sendusers` becomes "".
                if (StringUtils.isNotBlank(stringBuilder.toString())){
                    sendusers=stringBuilder.substring(0, stringBuilder.length() - 1);
                }else {
                    sendusers="";
                }

            }else {
                sendusers="";
            }
            // Refreshes the grid in every handled case, including when the list was cleared to
            // empty.
            auditGridAdapter.notifyDataSetChanged();
        }
    }
}
