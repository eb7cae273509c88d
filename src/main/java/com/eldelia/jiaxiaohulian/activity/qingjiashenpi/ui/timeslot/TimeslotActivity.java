/*
 * Shows the server's list of per-student time-slot records and lets the user delete an entry or
 * open an edit screen for it. The base-activity hooks set the layout, bind the views and attach
 * listeners, and they connect the adapter to the shared jiludata list. onResume calls getdata, so
 * the list reloads each time the screen comes back to the foreground, including after an edit
 * screen closes. Tapping a row opens a bottom popup: one action calls delete, which reloads
 * through getdata on success, and the other starts an edit screen with the row's fields as extras.
 * When the stored school id is "362" or "413", the _py request variants and
 * SettingTimeSlotNewActivity are used in place of the defaults.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher.GradeListActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot.adapter.TimeSlotAdapter;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TimeslotActivity extends BaseActivity {

    private ListView list;
    /**
     * Shared by reference with the adapter. It is cleared and refilled in place, never replaced,
     * so the adapter sees the new rows once notifyDataSetChanged is called.
     */
    private final List<GetTimeSlot.DataBean> jiludata = new ArrayList<>();
    private TimeSlotAdapter adapter;

    private AuthData authData;
    private TextView tv_empty;
    /**
     * The popup for the last tapped row. A new one is created on each tap, and closePopupWindow
     * sets this back to null after dismissing it.
     */
    private PopupWindow pop;

    //学校id
    private String schoolid;
    private ImageView iv_back_stuqingjiajilu;
    private TextView title_;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_timeslot);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        SharepreferenceUtils shareinstance = new SharepreferenceUtils(this);
        // Holds the user id and token sent with every request. It is read once here and then
        // reused by both getdata and delete.
        authData = shareinstance.getAuthorization();
        tv_empty = findViewById(R.id.tv_empty);
        list = (ListView) findViewById(R.id.timeslot);
        iv_back_stuqingjiajilu = findViewById(R.id.iv_back_stuqingjiajilu);
        title_ = findViewById(R.id.title_);

    }

    @Override
    public void initSetListener() {
        list.setOnItemClickListener((parent, view, position, id) -> showPop(position));

        iv_back_stuqingjiajilu.setOnClickListener(v -> finish());
        // Tapping the title opens the grade list with an extra whose key and value are both
        // "timeslot".
        title_.setOnClickListener(v -> {
            Intent intent_back = new Intent(TimeslotActivity.this, GradeListActivity.class);
            intent_back.putExtra("timeslot", "timeslot");
            startActivity(intent_back);
        });
    }

    @Override
    public void initSetData() {
        // The adapter wraps jiludata itself rather than a copy, so later clear/addAll calls plus
        // notifyDataSetChanged refresh the rows.
        adapter = new TimeSlotAdapter(TimeslotActivity.this, jiludata);
        list.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume, rather than once during setup, means values changed on the
        // edit screen appear on return.
        getdata();
    }

    /**
     * Loads the full record list for the stored school and user. The school id picks the request,
     * and both branches handle the response the same way.
     */
    private void getdata() {
        //显示进度对话框
        showProgress();
        // Preference values fall back to an empty string when absent; that value is still sent as
        // is.
        String code = SharepreferenceUtils.getString(this, "schoolCode", "");
        //学校id
        schoolid = SharepreferenceUtils.getString(this, "schoolId", "");
        //用户id
        String uid = authData.getUserId();
        //用户token
        String userToken = authData.getToken();
        // These two school ids go to the _py endpoint; every other id uses GetAllTime.
        if ("362".equals(schoolid) || "413".equals(schoolid)) {
            RequestCenter.GetAllTime_py(code, schoolid, uid, userToken, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    //关闭进度对话框
                    hideProgress();
                    GetTimeSlot getTimeSlot = (GetTimeSlot) responseObj;
                    //判断全部列表数据
                    if (getTimeSlot.getData().size() > 0) {
                        jiludata.clear();
                        tv_empty.setVisibility(View.GONE);
                        jiludata.addAll(getTimeSlot.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty result clears the old rows and shows tv_empty. Registering it
                        // as the ListView's empty view lets the list toggle it from then on.
                        jiludata.clear();
                        adapter.notifyDataSetChanged();
                        tv_empty.setVisibility(View.VISIBLE);
                        list.setEmptyView(tv_empty);
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    // On failure the previously loaded rows stay on screen; only the progress
                    // indicator is removed and a toast is shown.
                    hideProgress();
                    showToast("加载失败");
                }
            });
        } else {
            RequestCenter.GetAllTime(code, schoolid, uid, userToken, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                    //关闭进度对话框
                    hideProgress();
                    GetTimeSlot getTimeSlot = (GetTimeSlot) responseObj;
                    //判断全部列表数据
                    if (getTimeSlot.getData().size() > 0) {
                        jiludata.clear();
                        tv_empty.setVisibility(View.GONE);
                        jiludata.addAll(getTimeSlot.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        jiludata.clear();
                        adapter.notifyDataSetChanged();
                        tv_empty.setVisibility(View.VISIBLE);
                        list.setEmptyView(tv_empty);
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    hideProgress();
                    showToast("加载失败");
                }
            });
        }

    }

    /**
     * Deletes the record at position, which the server identifies by its student id and onlycode.
     * position indexes jiludata, so it must still match the tapped row. A local schoolid is
     * re-read here, and the field is left unchanged.
     */
    private void delete(int position) {
        //显示进度对话框
        showProgress();
        String code = SharepreferenceUtils.getString(this, "schoolCode", "");
        //学校id
        String schoolid = SharepreferenceUtils.getString(this, "schoolId", "");
        //用户id
        String uid = authData.getUserId();
        //用户token
        String userToken = authData.getToken();
        if ("362".equals(schoolid) || "413".equals(schoolid)) {
            RequestCenter.DelStuTime_py(code, schoolid, uid, userToken, jiludata.get(position).getStuId(), jiludata.get(position).getOnlycode(), new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                    //关闭进度对话框
                    hideProgress();
                    GetTimeSlot delete = (GetTimeSlot) responseObj;
                    //判断删除结果
                    if ("0".equals(delete.getResultCode())) {
                        showToast("删除成功");
                        getdata();
                    } else if ("-1".equals(delete.getResultCode())) {
                        showToast("删除失败");
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    hideProgress();
                    showToast("删除失败");
                }
            });
        } else {
            RequestCenter.DelStuTime(code, schoolid, uid, userToken, jiludata.get(position).getStuId(), jiludata.get(position).getOnlycode(), new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                    //关闭进度对话框
                    hideProgress();
                    GetTimeSlot delete = (GetTimeSlot) responseObj;
                    //判断删除结果
                    if ("0".equals(delete.getResultCode())) {
                        showToast("删除成功");
                        getdata();
                    } else if ("-1".equals(delete.getResultCode())) {
                        showToast("删除失败");
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    hideProgress();
                    showToast("删除失败");
                }
            });

        }
    }

    /**
     * Builds a full-width bottom popup for the tapped row. The window is dimmed to alpha 0.5 while
     * the popup is open. The dismiss listener restores 1.0, so every way of closing the popup
     * undims the window.
     */
    private void showPop(int position) {
        //获取popupwindow试图
        final View view = View.inflate(this, R.layout.layout_bottom_dialog, null);
        //取消
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        //编辑
        TextView tv_bianji = (TextView) view.findViewById(R.id.bianji);
        // 创建PopupWindow对象
        pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置透明背景
        pop.setBackgroundDrawable(new ColorDrawable(0));
        // A non-null background drawable together with outside-touchable and focusable lets taps
        // outside the popup and the back key dismiss it.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp12 = getWindow().getAttributes();
            lp12.alpha = 1.0f;
            getWindow().setAttributes(lp12);
        });
        // 设置动画效果
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        // 设置. 在底部显示
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // A single listener serves both buttons and dispatches by view id. The tv_cancel view
        // starts the delete request; the bianji view opens the edit screen.
        View.OnClickListener listener = view1 -> {
            int id = view1.getId();
            if (id == R.id.tv_cancel) {
                delete(position);
            } else if (id == R.id.bianji) {
                GetTimeSlot.DataBean getTimeSlot = jiludata.get(position);
                Intent intent;
                // Uses the schoolid field from the last getdata, which decides the screen to open.
                if ("362".equals(schoolid) || "413".equals(schoolid)) {
                    intent = new Intent(TimeslotActivity.this, SettingTimeSlotNewActivity.class);
                } else {
                    intent = new Intent(TimeslotActivity.this, SettingTimeSlotActivity.class);
                }
                intent.putExtra("bianji", "bianji");
                intent.putExtra("stuid", getTimeSlot.getStuId());
                intent.putExtra("onlycode", getTimeSlot.getOnlycode());
                intent.putExtra("stuname", getTimeSlot.getStuName());
                intent.putExtra("gradename", getTimeSlot.getGradeName());
                intent.putExtra("classid", getTimeSlot.getClassName());
                intent.putExtra("classname", getTimeSlot.getClassName());
                intent.putExtra("time1", getTimeSlot.getTime1());
                intent.putExtra("time2", getTimeSlot.getTime2());
                intent.putExtra("time3", getTimeSlot.getTime3());
                intent.putExtra("time4", getTimeSlot.getTime4());
                intent.putExtra("time5", getTimeSlot.getTime5());
                // Only the new screen receives the five start/end date pairs. For it, the classid
                // extra is overwritten with getClassid, replacing the class name put earlier under
                // the same key.
                if ("362".equals(schoolid) || "413".equals(schoolid)) {
                    intent.putExtra("startDate1", getTimeSlot.getStartday());
                    intent.putExtra("startDate2", getTimeSlot.getStartday2());
                    intent.putExtra("startDate3", getTimeSlot.getStartday3());
                    intent.putExtra("startDate4", getTimeSlot.getStartday4());
                    intent.putExtra("startDate5", getTimeSlot.getStartday5());

                    intent.putExtra("endDate1", getTimeSlot.getEndday());
                    intent.putExtra("endDate2", getTimeSlot.getEndday2());
                    intent.putExtra("endDate3", getTimeSlot.getEndday3());
                    intent.putExtra("endDate4", getTimeSlot.getEndday4());
                    intent.putExtra("endDate5", getTimeSlot.getEndday5());

                    intent.putExtra("classid", getTimeSlot.getClassid());
                }
                intent.putExtra("time5", getTimeSlot.getTime5());
                intent.putExtra("jsrid", getTimeSlot.getJsrid());
                intent.putExtra("jsrxingming", getTimeSlot.getJsrxingming());
                intent.putExtra("jsrenshouji", getTimeSlot.getJsrenshouji());
                intent.putExtra("jsrIdcard", getTimeSlot.getJsrIdcard());
                intent.putExtra("jsrguanxi", getTimeSlot.getJsrguanxi());
                // A blank start or end day is sent as the "--" placeholder instead of an empty
                // value.
                if (StringUtils.isNotBlank(getTimeSlot.getStartday())) {
                    intent.putExtra("startTime", getTimeSlot.getStartday());
                } else {
                    intent.putExtra("startTime", "--");
                }
                if (StringUtils.isNotBlank(getTimeSlot.getEndday())) {
                    intent.putExtra("endTime", getTimeSlot.getEndday());
                } else {
                    intent.putExtra("endTime", "--");
                }
                startActivity(intent);
            }
            // Runs after either action, once the delete request has started or the edit screen has
            // launched.
            closePopupWindow();
        };
        tv_cancel.setOnClickListener(listener);
        tv_bianji.setOnClickListener(listener);
    }

    /**
     * Dismisses only a popup that is showing; dismissing fires the listener that restores the
     * window alpha. With the null guard, repeat calls do nothing.
     */
    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }
}
