/*
 * Shows a class's students in a grid with a server-side state per student, lets the teacher change
 * those states locally and submit them, and offers per-student actions from two long-press popups.
 * getstuStateList fills dataList from the server and, when isRefresh is true, rebuilds stateList,
 * which holds the editable state for each grid position. Taps and the batch button edit only
 * stateList, and deletError later sends those states back. A long press stores the tapped position
 * in index, which every popup action then reads. After a successful submit, remark deletion or
 * type change, the list is reloaded through getstuStateList.
 */
package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.AddOrCancleZoudumodel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.DeleErrorModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.LianXiParentModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.TeacherFanSchMyGridAdapter;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.TeacherFangjiaListModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 返校签到
 */
public class FanSchoolFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, EasyPermissions.PermissionCallbacks {

    private GridView fanschool_teacher_gv;
    private Button tongzhi_btn;
    private TextView weidao_fanschool_num;
    private TextView yichang_qiandao_num;
    private TextView yidao_fanschool_num;
    /**
     * Server rows, shared by reference with the adapter, so it is cleared and refilled in place
     * rather than replaced; position i here matches position i in stateList.
     */
    private final List<TeacherFangjiaListModel.DataBean> dataList = new ArrayList<>();
    private TeacherFanSchMyGridAdapter adapter;
    /**
     * One single-entry map per grid position, keyed by the position as a string, for example entry
     * 3 is {"3" -> "1"}. Its value starts as the row's qiandaostate and is then changed by taps,
     * and submissions send it in place of the server value.
     */
    private List<Map<String, String>> stateList;
    private AuthData authData;
    private int weidaonum;
    private int yidaonum;
    private int yichangNum;
    private Button piliangdao_btn;
    /**
     * Assigned nowhere in the code shown here.
     */
    private String isFanxiao;
    /**
     * Chooses what the next successful list response does: true rebuilds stateList from server
     * states, while false refreshes dataList and the counts but keeps the teacher's unsent edits
     * in stateList.
     */
    private boolean isRefresh = true;
    private SmartRefreshLayout refreshLayout;
    /**
     * Read once in initSetData and used only for the long-press visibility rule; list reloads read
     * "schoolId" from preferences again on each call.
     */
    private String schoolId;
    private final String remarklog = "教师点名";

    @Override
    public void initGetDataFromParent(Bundle bundle) {

    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public int initSetContentView() {
        return R.layout.teacher_fanschoolsgin;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        fanschool_teacher_gv = (GridView) rootView.findViewById(R.id.fanschool_teacher_gv);
        tongzhi_btn = (Button) rootView.findViewById(R.id.tongzhi_btn);
        piliangdao_btn = (Button) rootView.findViewById(R.id.piliangdao_btn);
        yidao_fanschool_num = (TextView) rootView.findViewById(R.id.yidao_fanschool_num);
        weidao_fanschool_num = (TextView) rootView.findViewById(R.id.weidao_fanschool_num);
        yichang_qiandao_num = (TextView) rootView.findViewById(R.id.yichang_qiandao_num);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
    }

    @Override
    public void initSetListener() {
        // The grid and both buttons share this fragment's onClick and item handlers, so onClick
        // tells its sources apart by comparing view identity.
        fanschool_teacher_gv.setOnItemClickListener(this);
        fanschool_teacher_gv.setOnItemLongClickListener(this);
        tongzhi_btn.setOnClickListener(this);
        piliangdao_btn.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // Credentials are loaded before any request: submissions use the user id and type changes
        // use the token as well.
        authData = new SharepreferenceUtils(getActivity()).getAuthorization();
        schoolId = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        // Both popups are built here, before the grid can receive a long press, because
        // onItemLongClick and onClick use their child views directly.
        initpopsearchview();
        initpopcancleview();
        // Starts the pull-to-refresh animation, which triggers the listener registered just below.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The reload is posted to the refresh layout's message queue so it runs after the
                // current refresh callback returns, always in full-refresh mode.
                refreshlayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        getstuStateList(SignBackFromSchoolActivity.classid, SharepreferenceUtils.getString(getActivity(), "schoolId", ""));
                    }
                });
            }
        });
        // The adapter receives both lists by reference, so later in-place changes only need
        // notifyDataSetChanged.
        stateList = new ArrayList<>();
        adapter = new TeacherFanSchMyGridAdapter(getActivity(), stateList, dataList);
        fanschool_teacher_gv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen reloads in full-refresh mode, so unsent local edits in
        // stateList are replaced by server states.
        isRefresh = true;
        getstuStateList(SignBackFromSchoolActivity.classid, SharepreferenceUtils.getString(getActivity(), "schoolId", ""));
    }

    @Override
    public void onClick(View view) {
        // The batch button marks every row that has no non-blank remark as "2", leaving rows
        // already at "3" unchanged, for example states 1, 3, 2 become 2, 3, 2. Rows with a remark
        // keep their state.
        if (view == piliangdao_btn) {
            if (stateList.size() > 0) {
                for (int i = 0; i < stateList.size(); i++) {
                    if (!StringUtils.isNotBlank(dataList.get(i).getRemark())) {
                        if (String.valueOf(stateList.get(i).get(String.valueOf(i))).equals("3")) {
                            stateList.get(i).put(String.valueOf(i), "3");
                        } else {
                            stateList.get(i).put(String.valueOf(i), "2");
                        }
                    }
                }
                // Only local state changes here, and nothing is sent until a notify action.
                adapter.notifyDataSetChanged();
            }
        }
        // Builds one JSON object per row and submits the whole class in one request, taking grade
        // and school from the first row.
        if (view == tongzhi_btn && dataList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("stuid", dataList.get(i).getStuId());
                    // Parent id and name are sent as empty strings when missing, and also when the
                    // row's qiandaodate is "2".
                    if (dataList.get(i).getParentuserid() == null) {
                        jsonObject.put("parentuserid", "");
                    } else {
                        if ("2".equals(dataList.get(i).getQiandaodate())) {
                            jsonObject.put("parentuserid", "");
                        } else {
                            jsonObject.put("parentuserid", dataList.get(i).getParentuserid());
                        }
                    }
                    jsonObject.put("stuname", dataList.get(i).getStuName());
                    if (dataList.get(i).getParentname() == null) {
                        jsonObject.put("parentname", "");
                    } else {
                        if ("2".equals(dataList.get(i).getQiandaodate())) {
                            jsonObject.put("parentname", "");
                        } else {
                            jsonObject.put("parentname", dataList.get(i).getParentname());
                        }
                    }
                    // The state sent is the locally edited value from stateList, not the server's
                    // qiandaostate.
                    jsonObject.put("state", stateList.get(i).get(String.valueOf(i)));
                    if (dataList.get(i).getRemark() == null) {
                        jsonObject.put("remark", "");
                    } else {
                        jsonObject.put("remark", dataList.get(i).getRemark());
                    }
                    // remarklog is empty when qiandaodate is null, the fixed literal when it is
                    // "2", and otherwise the row's remark, or empty if that is null.
                    if (dataList.get(i).getQiandaodate() == null) {
                        jsonObject.put("remarklog", "");
                    } else {
                        if (dataList.get(i).getQiandaodate().equals("2")) {
                            jsonObject.put("remarklog", "教师点名");
                        } else {
                            if (dataList.get(i).getRemark() == null) {
                                jsonObject.put("remarklog", "");
                            } else {
                                jsonObject.put("remarklog", dataList.get(i).getRemark());
                            }
                        }
                    }
                    jsonObject.put("leavestarttime", dataList.get(i).getLeavestarttime());
                    jsonObject.put("leaveendtime", dataList.get(i).getLeaveendtime());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Read in the deletError callback to choose the success toast text.
            isTongzhi = true;
            showProgress();
            deletError(SignBackFromSchoolActivity.classid, dataList.get(0).getGradeId(), dataList.get(0).getSchoolId(), CommonUtils.getIP(), jsonArray.toString(), authData.getUserId());
        }
        // Parent lookup for the long-pressed row. On success GetParentMobile dials the number,
        // subject to the call permission.
        if (view == lianxijiazhang_tv) {
            if (dataList.size() > 0) {
                showProgress();
                GetParentMobile(dataList.get(index).getStuId(), dataList.get(index).getSchoolId());
            }
        }
        // Opens AddErrorActivity with the long-pressed row's fields. phoneNum is whatever the last
        // parent lookup stored, or null if none has succeeded.
        if (view == tianjiayichang_tv) {
            popupWindowDialog.dismiss();
            Intent intent = new Intent(getActivity(), AddErrorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNum", phoneNum);
            bundle.putString("stuid", dataList.get(index).getStuId());
            bundle.putString("parentuserid", dataList.get(index).getParentuserid());
            bundle.putString("schoolid", dataList.get(index).getSchoolId());
            bundle.putString("gradeid", dataList.get(index).getGradeId());
            bundle.putString("classid", SignBackFromSchoolActivity.classid);
            bundle.putString("stuname", dataList.get(index).getStuName());
            bundle.putString("parentname", dataList.get(index).getParentname());
            bundle.putString("qiandaostate", dataList.get(index).getQiandaostate());
            bundle.putString("remark", dataList.get(index).getRemark());
            bundle.putString("leavestartime", dataList.get(index).getLeavestarttime());
            bundle.putString("leaveendtime", dataList.get(index).getLeaveendtime());
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (view == cacle_tv) {
            popupWindowDialog.dismiss();
        }
        if (view == lianxijiazhang_cancle_tv) {
            if (dataList.size() > 0) {
                GetParentMobile(dataList.get(index).getStuId(), dataList.get(index).getSchoolId());
            }
        }
        // Sends only the long-pressed row, with state "2" and an empty remark whether or not one
        // exists, and uses the same request as notify.
        if (view == shanchuyicnag_tv) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("stuid", dataList.get(index).getStuId());
                if (dataList.get(index).getParentuserid() == null) {
                    jsonObject.put("parentuserid", "");
                } else {
                    jsonObject.put("parentuserid", dataList.get(index).getParentuserid());
                }
                jsonObject.put("stuname", dataList.get(index).getStuName());
                if (dataList.get(index).getParentname() == null) {
                    jsonObject.put("parentname", "");
                } else {
                    jsonObject.put("parentname", dataList.get(index).getParentname());
                }
                jsonObject.put("state", "2");
                if (dataList.get(index).getRemark() == null) {
                    jsonObject.put("remark", "");
                } else {
                    jsonObject.put("remark", "");
                }
                jsonObject.put("leavestarttime", dataList.get(index).getLeavestarttime());
                jsonObject.put("leaveendtime", dataList.get(index).getLeaveendtime());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // False makes the callback show the deletion toast instead of the notify toast.
            isTongzhi = false;
            showProgress();
            deletError(SignBackFromSchoolActivity.classid, dataList.get(index).getGradeId(), dataList.get(index).getSchoolId(), CommonUtils.getIP(), jsonArray.toString(), authData.getUserId());
        }
        // Single-row notify from the first popup. The payload rules match the whole-class notify,
        // but only the row at index is sent.
        if (view == tongzhijiazhang_tv) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("stuid", dataList.get(index).getStuId());
                if (dataList.get(index).getParentuserid() == null) {
                    jsonObject.put("parentuserid", "");
                } else {
                    if ("2".equals(dataList.get(index).getQiandaodate())) {
                        jsonObject.put("parentuserid", "");
                    } else {
                        jsonObject.put("parentuserid", dataList.get(index).getParentuserid());
                    }
                }
                jsonObject.put("stuname", dataList.get(index).getStuName());
                if (dataList.get(index).getParentname() == null) {
                    jsonObject.put("parentname", "");
                } else {
                    if ("2".equals(dataList.get(index).getQiandaodate())) {
                        jsonObject.put("parentname", "");
                    } else {
                        jsonObject.put("parentname", dataList.get(index).getParentname());
                    }
                }
                jsonObject.put("state", stateList.get(index).get(String.valueOf(index)));
                if (dataList.get(index).getRemark() == null) {
                    jsonObject.put("remark", "");
                } else {
                    jsonObject.put("remark", dataList.get(index).getRemark());
                }
                if (dataList.get(index).getQiandaodate() == null) {
                    jsonObject.put("remarklog", "");
                } else {
                    if (dataList.get(index).getQiandaodate().equals("2")) {
                        jsonObject.put("remarklog", "教师点名");
                    } else {
                        if (dataList.get(index).getRemark() == null) {
                            jsonObject.put("remarklog", "");
                        } else {
                            jsonObject.put("remarklog", dataList.get(index).getRemark());
                        }
                    }
                }
                jsonObject.put("leavestarttime", dataList.get(index).getLeavestarttime());
                jsonObject.put("leaveendtime", dataList.get(index).getLeaveendtime());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            isTongzhi = true;
            showProgress();
            // The grade and school ids come from the first row, not from the row at index.
            deletError(SignBackFromSchoolActivity.classid, dataList.get(0).getGradeId(), dataList.get(0).getSchoolId(), CommonUtils.getIP(), jsonArray.toString(), authData.getUserId());
        }
        // Same single-row notify as the first popup's notify option, reached from the popup shown
        // for rows with a remark.
        if (view == tongzhijiazhang_cancle_tv) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("stuid", dataList.get(index).getStuId());
                if (dataList.get(index).getParentuserid() == null) {
                    jsonObject.put("parentuserid", "");
                } else {
                    if ("2".equals(dataList.get(index).getQiandaodate())) {
                        jsonObject.put("parentuserid", "");
                    } else {
                        jsonObject.put("parentuserid", dataList.get(index).getParentuserid());
                    }
                }
                jsonObject.put("stuname", dataList.get(index).getStuName());
                if (dataList.get(index).getParentname() == null) {
                    jsonObject.put("parentname", "");
                } else {
                    if ("2".equals(dataList.get(index).getQiandaodate())) {
                        jsonObject.put("parentname", "");
                    } else {
                        jsonObject.put("parentname", dataList.get(index).getParentname());
                    }
                }
                jsonObject.put("state", stateList.get(index).get(String.valueOf(index)));
                if (dataList.get(index).getRemark() == null) {
                    jsonObject.put("remark", "");
                } else {
                    jsonObject.put("remark", dataList.get(index).getRemark());
                }
                if (dataList.get(index).getQiandaodate() == null) {
                    jsonObject.put("remarklog", "");
                } else {
                    if (dataList.get(index).getQiandaodate().equals("2")) {
                        jsonObject.put("remarklog", "教师点名");
                    } else {
                        if (dataList.get(index).getRemark() == null) {
                            jsonObject.put("remarklog", "");
                        } else {
                            jsonObject.put("remarklog", dataList.get(index).getRemark());
                        }
                    }
                }
                jsonObject.put("leavestarttime", dataList.get(index).getLeavestarttime());
                jsonObject.put("leaveendtime", dataList.get(index).getLeaveendtime());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            isTongzhi = true;
            showProgress();
            deletError(SignBackFromSchoolActivity.classid, dataList.get(0).getGradeId(), dataList.get(0).getSchoolId(), CommonUtils.getIP(), jsonArray.toString(), authData.getUserId());
        }
        if (view == cacleyichang_tv) {
            popupWindowCancle.dismiss();
        }
        // Opens AddErrorActivity with the same extras as the first popup's add option, for a row
        // that already has a remark.
        if (view == xiuggaibeizhu_tv) {
            popupWindowCancle.dismiss();
            Intent intent = new Intent(getActivity(), AddErrorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNum", phoneNum);
            bundle.putString("stuid", dataList.get(index).getStuId());
            bundle.putString("parentuserid", dataList.get(index).getParentuserid());
            bundle.putString("schoolid", dataList.get(index).getSchoolId());
            bundle.putString("gradeid", dataList.get(index).getGradeId());
            bundle.putString("classid", SignBackFromSchoolActivity.classid);
            bundle.putString("stuname", dataList.get(index).getStuName());
            bundle.putString("parentname", dataList.get(index).getParentname());
            bundle.putString("qiandaostate", dataList.get(index).getQiandaostate());
            bundle.putString("remark", dataList.get(index).getRemark());
            bundle.putString("leavestartime", dataList.get(index).getLeavestarttime());
            bundle.putString("leaveendtime", dataList.get(index).getLeaveendtime());
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Opens ErrorInfoActivity with the same set of extras.
        if (view == yichanginfo_tv) {
            popupWindowCancle.dismiss();
            Intent intent = new Intent(getActivity(), ErrorInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNum", phoneNum);
            bundle.putString("stuid", dataList.get(index).getStuId());
            bundle.putString("parentuserid", dataList.get(index).getParentuserid());
            bundle.putString("schoolid", dataList.get(index).getSchoolId());
            bundle.putString("gradeid", dataList.get(index).getGradeId());
            bundle.putString("classid", SignBackFromSchoolActivity.classid);
            bundle.putString("stuname", dataList.get(index).getStuName());
            bundle.putString("parentname", dataList.get(index).getParentname());
            bundle.putString("qiandaostate", dataList.get(index).getQiandaostate());
            bundle.putString("remark", dataList.get(index).getRemark());
            bundle.putString("leavestartime", dataList.get(index).getLeavestarttime());
            bundle.putString("leaveendtime", dataList.get(index).getLeaveendtime());
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // isRefresh is cleared before the request so the reload after a type change keeps local
        // edits in stateList. The two options send the two type literals.
        if (view == tianjiazoudu_tv) {
            isRefresh = false;
            PutZoudu(dataList.get(index).getSchoolId(), authData.getToken(), dataList.get(index).getStuId(), "走读", authData.getUserId());
        }
        if (view == quxiaozoudu_tv) {
            isRefresh = false;
            PutZoudu(dataList.get(index).getSchoolId(), authData.getToken(), dataList.get(index).getStuId(), "住宿", authData.getUserId());
        }
        // Same as the first popup's type options, but PutZouduYiChang dismisses the remark popup
        // instead.
        if (view == yichangaddzoudu_tv) {
            isRefresh = false;
            PutZouduYiChang(dataList.get(index).getSchoolId(), authData.getToken(), dataList.get(index).getStuId(), "走读", authData.getUserId());
        }
        if (view == yichangcanclezoudu_tv) {
            isRefresh = false;
            PutZouduYiChang(dataList.get(index).getSchoolId(), authData.getToken(), dataList.get(index).getStuId(), "住宿", authData.getUserId());
        }
    }

    /**
     * 班级点名
     */
    public void getstuStateList(String classid, String schoolid) {
        // Loads the class list. On result code "0" it resets and recounts the three state totals
        // and updates the grid, and other codes only show a toast.
        RequestCenter.banjiQiandaoList(classid, schoolid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                TeacherFangjiaListModel teacherFangjiaListModel = (TeacherFangjiaListModel) responseObj;
                if (teacherFangjiaListModel.getResultCode().equals("0")) {
                    hideProgress();
                    refreshLayout.finishRefresh();
                    // Counters restart at zero on every success so totals never add up across
                    // reloads.
                    weidaonum = 0;
                    yidaonum = 0;
                    yichangNum = 0;
                    // In full-refresh mode an empty data list changes nothing, so the grid and
                    // counts keep their previous content.
                    if (isRefresh) {
                        if (teacherFangjiaListModel.getData().size() > 0) {
                            dataList.clear();
                            stateList.clear();
                            dataList.addAll(teacherFangjiaListModel.getData());
                            // Counts rows whose server state is "1", "2" or "3" into three totals,
                            // and any other value is not counted. For example, states 1, 2, 2, 3
                            // give one, two and one.
                            for (int i = 0; i < dataList.size(); i++) {
                                if (dataList.get(i).getQiandaostate().equals("1")) {
                                    weidaonum++;
                                } else if (dataList.get(i).getQiandaostate().equals("2")) {
                                    yidaonum++;
                                } else if (dataList.get(i).getQiandaostate().equals("3")) {
                                    yichangNum++;
                                }
                            }
                            yidao_fanschool_num.setText(yidaonum + "人");
                            weidao_fanschool_num.setText(weidaonum + "人");
                            yichang_qiandao_num.setText(yichangNum + "人");

                            // Rebuilds the per-position state maps from server values, which
                            // discards any unsent local edits.
                            for (int i = 0; i < dataList.size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put(String.valueOf(i), dataList.get(i).getQiandaostate());
                                stateList.add(map);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Partial mode replaces dataList but leaves stateList, so edits stay
                        // matched by position and assume the row order has not changed.
                        if (teacherFangjiaListModel.getData().size() > 0) {
                            dataList.clear();
                            dataList.addAll(teacherFangjiaListModel.getData());
                            for (int i = 0; i < dataList.size(); i++) {
                                if (dataList.get(i).getQiandaostate().equals("1")) {
                                    weidaonum++;
                                } else if (dataList.get(i).getQiandaostate().equals("2")) {
                                    yidaonum++;
                                } else if (dataList.get(i).getQiandaostate().equals("3")) {
                                    yichangNum++;
                                }
                            }
                            yidao_fanschool_num.setText(yidaonum + "人");
                            weidao_fanschool_num.setText(weidaonum + "人");
                            yichang_qiandao_num.setText(yichangNum + "人");
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    hideProgress();
                    showToast("暂无数据");
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with a non-blank remark are locked against tapping; their state changes only
        // through the long-press actions.
        if (StringUtils.isNotBlank(dataList.get(position).getRemark())) {
            showToast("请销假或者删除备注后操作");
        } else {
            if (!dataList.get(position).equals("2")) {
                // Tap cycle on the local state: "1" becomes "2", "2" becomes "1", and "3" becomes
                // "2". Other values are left as they are.
                if (stateList.get(position).get(String.valueOf(position)).equals("1")) {
                    stateList.get(position).put(String.valueOf(position), "2");
                } else if (stateList.get(position).get(String.valueOf(position)).equals("2")) {
                    stateList.get(position).put(String.valueOf(position), "1");
                } else if (stateList.get(position).get(String.valueOf(position)).equals("3")) {
                    stateList.get(position).put(String.valueOf(position), "2");
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Saves the position in index for the popup actions, then shows the remark popup if the
        // row has a non-blank remark, or the other popup if not.
        if (dataList.size() > 0) {
            index = position;
            // The stored duty value and the stored school id together decide whether the
            // type-change options and their divider views are hidden.
            String duty = SharepreferenceUtils.getString(getActivity(), "duty", "");
            if (StringUtils.isNotBlank(dataList.get(index).getRemark())) {
                name_yichangcancle_tv.setText(dataList.get(position).getStuName() + "的备注情况");
                // Delete and edit remark options appear only for the two exact remark values
                // listed, or a remark containing the listed bracketed prefix.
                if (dataList.get(index).getRemark().equals("休学") || dataList.get(index).getRemark().equals("外出学习") || dataList.get(index).getRemark().contains("其他(")) {
                    shanchuyicnag_tv.setVisibility(View.VISIBLE);
                    xiuggaibeizhu_tv.setVisibility(View.VISIBLE);
                    // When the stored school id is "213" and duty is not "4", the type options and
                    // dividers are set to GONE, and nothing here sets them back to VISIBLE.
                    if ("213".equals(schoolId) && !"4".equals(duty)) {
                        yichangaddzoudu_tv.setVisibility(View.GONE);
                        yichangcanclezoudu_tv.setVisibility(View.GONE);
                        view6.setVisibility(View.GONE);
                        view7.setVisibility(View.GONE);
                    }
                    popupWindowCancle.showAtLocation((View) getActivity().findViewById(R.id.rl_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    shanchuyicnag_tv.setVisibility(View.GONE);
                    xiuggaibeizhu_tv.setVisibility(View.GONE);
                    if ("213".equals(schoolId) && !"4".equals(duty)) {
                        yichangaddzoudu_tv.setVisibility(View.GONE);
                        yichangcanclezoudu_tv.setVisibility(View.GONE);
                        view6.setVisibility(View.GONE);
                        view7.setVisibility(View.GONE);
                    }
                    popupWindowCancle.showAtLocation((View) getActivity().findViewById(R.id.rl_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else {
                name_yichang_tv.setText(dataList.get(position).getStuName() + "的备注情况");
                if ("213".equals(schoolId) && !"4".equals(duty)) {
                    tianjiazoudu_tv.setVisibility(View.GONE);
                    quxiaozoudu_tv.setVisibility(View.GONE);
                    view4.setVisibility(View.GONE);
                    view5.setVisibility(View.GONE);
                }
                // Both popups anchor to the activity's title view with bottom, horizontally
                // centered gravity.
                popupWindowDialog.showAtLocation((View) getActivity().findViewById(R.id.rl_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
        // Returning true consumes the long press so onItemClick does not also fire for it.
        return true;
    }

    private PopupWindow popupWindowDialog;
    private View popsearch;
    private TextView lianxijiazhang_tv;
    private TextView tianjiayichang_tv;
    private TextView name_yichang_tv;
    private TextView cacle_tv;
    /**
     * Position of the last long-pressed row, which every popup action reads; it stays valid only
     * while dataList keeps that size and order.
     */
    private int index;
    private PopupWindow popupWindowCancle;
    private View popCancle;
    private TextView lianxijiazhang_cancle_tv;
    private TextView shanchuyicnag_tv;
    private TextView yichanginfo_tv;
    private TextView cacleyichang_tv;
    private TextView name_yichangcancle_tv;
    private TextView xiuggaibeizhu_tv;
    /**
     * Set by a successful parent lookup, then used for dialing and passed to the remark
     * activities.
     */
    private String phoneNum;
    private TextView tianjiazoudu_tv;
    private TextView quxiaozoudu_tv;
    private TextView yichangcanclezoudu_tv;
    private TextView yichangaddzoudu_tv;
    /**
     * Set just before each deletError call, so the callback reads the value for the latest
     * request.
     */
    private boolean isTongzhi;
    private TextView tongzhijiazhang_tv;
    private TextView tongzhijiazhang_cancle_tv;
    private View view4;
    private View view5;
    private View view6;
    private View view7;


    /**
     * 初始化弹框
     */
    private void initpopsearchview() {
        // Inflated without a parent; the popup gets a full-width, wrap-content size of its own.
        popsearch = getActivity().getLayoutInflater().inflate(R.layout.fangjia_addpop, null);
        popupWindowDialog = new PopupWindow(popsearch, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置点击空白区域是否可消失
        popupWindowDialog.setOutsideTouchable(true);
        //设置popupwindow可点击
        popupWindowDialog.setFocusable(true);
        // A background drawable is set so that, together with outside touch and focus, taps
        // outside the popup dismiss it.
        popupWindowDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cacle_tv = (TextView) popsearch.findViewById(R.id.cacle_tv);
        lianxijiazhang_tv = (TextView) popsearch.findViewById(R.id.lianxijiazhang_tv);
        tianjiayichang_tv = (TextView) popsearch.findViewById(R.id.tianjiayichang_tv);
        name_yichang_tv = (TextView) popsearch.findViewById(R.id.name_yichang_tv);
        tianjiazoudu_tv = (TextView) popsearch.findViewById(R.id.tianjiazoudu_tv);
        quxiaozoudu_tv = (TextView) popsearch.findViewById(R.id.quxiaozoudu_tv);
        tongzhijiazhang_tv = (TextView) popsearch.findViewById(R.id.tongzhijiazhang_tv);
        view4 = popsearch.findViewById(R.id.view4);
        view5 = popsearch.findViewById(R.id.view5);
        tongzhijiazhang_tv.setOnClickListener(this);
        tianjiazoudu_tv.setOnClickListener(this);
        quxiaozoudu_tv.setOnClickListener(this);
        tianjiayichang_tv.setOnClickListener(this);
        lianxijiazhang_tv.setOnClickListener(this);
        cacle_tv.setOnClickListener(this);
    }


    /**
     * 初始化弹框
     */
    private void initpopcancleview() {
        // Built like the first popup; its child views are used for rows that already have a
        // remark.
        popCancle = getActivity().getLayoutInflater().inflate(R.layout.fangjia_canclepop, null);
        popupWindowCancle = new PopupWindow(popCancle, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置点击空白区域是否可消失
        popupWindowCancle.setOutsideTouchable(true);
        //设置popupwindow可点击
        popupWindowCancle.setFocusable(true);
        popupWindowCancle.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lianxijiazhang_cancle_tv = (TextView) popCancle.findViewById(R.id.lianxijiazhang_cancle_tv);
        shanchuyicnag_tv = (TextView) popCancle.findViewById(R.id.shanchuyicnag_tv);
        yichanginfo_tv = (TextView) popCancle.findViewById(R.id.yichanginfo_tv);
        cacleyichang_tv = (TextView) popCancle.findViewById(R.id.cacleyichang_tv);
        name_yichangcancle_tv = (TextView) popCancle.findViewById(R.id.name_yichangcancle_tv);
        xiuggaibeizhu_tv = (TextView) popCancle.findViewById(R.id.xiuggaibeizhu_tv);
        yichangcanclezoudu_tv = (TextView) popCancle.findViewById(R.id.yichangcanclezoudu_tv);
        yichangaddzoudu_tv = (TextView) popCancle.findViewById(R.id.yichangaddzoudu_tv);
        tongzhijiazhang_cancle_tv = (TextView) popCancle.findViewById(R.id.tongzhijiazhang_cancle_tv);
        view6 = popCancle.findViewById(R.id.view6);
        view7 = popCancle.findViewById(R.id.view7);
        yichangcanclezoudu_tv.setOnClickListener(this);
        yichangaddzoudu_tv.setOnClickListener(this);
        xiuggaibeizhu_tv.setOnClickListener(this);
        yichanginfo_tv.setOnClickListener(this);
        shanchuyicnag_tv.setOnClickListener(this);
        lianxijiazhang_cancle_tv.setOnClickListener(this);
        cacleyichang_tv.setOnClickListener(this);
        tongzhijiazhang_cancle_tv.setOnClickListener(this);
    }

    /**
     * 获取家长电话
     */
    public void GetParentMobile(String stuid, String schoolId) {
        // Looks up the parent's contact for one student and dials it.
        RequestCenter.GetParentMobile(stuid, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                LianXiParentModel lianXiParentModel = (LianXiParentModel) responseObj;
                // The first popup is dismissed on any server response, before the result code is
                // checked.
                popupWindowDialog.dismiss();
                hideProgress();
                if (lianXiParentModel.getResultCode().equals("0")) {
                    if (lianXiParentModel.getData().size() > 0) {
                        // Only the first returned record is used, with its username trimmed as the
                        // number.
                        phoneNum = lianXiParentModel.getData().get(0).getUsername().trim();
                        requestCallPhone();
                    } else {
                        showToast("暂无电话！");
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                showToast("出了一点小问题，请稍候重试！");
            }
        });
    }

    //打电话
    private void requestCallPhone() {
        // The same request code is checked in onPermissionsGranted, so the two values must stay
        // equal.
        int PERMISSION_REQUEST_CODE = 1001;
        String[] perms = {"android.permission.CALL_PHONE"};
        // Dials at once when the call permission is already granted, and otherwise asks for it and
        // dials from onPermissionsGranted.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            callPhone();
        } else {
            EasyPermissions.requestPermissions(this, "因为功能需要，需要使用相关权限，请允许", PERMISSION_REQUEST_CODE, perms);
        }
    }

    @SuppressLint("MissingPermission")
    private void callPhone() {
        // ACTION_CALL dials directly without showing the dialer, which is why the call permission
        // is required first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        startActivity(intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        int PERMISSION_REQUEST_CODE = 1001;
        // Dials again only for this fragment's own request code, using the phoneNum stored before
        // the request.
        if (PERMISSION_REQUEST_CODE == requestCode) {
            callPhone();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial only shows a toast. Nothing is retried, so a later lookup asks for permission
        // again.
        showToast("权限被拒绝，可在设置-应用-示例应用中打开通话权限");
    }

    /**
     * 通知
     */
    public void deletError(String classid, String gradeid, String schoolid, String IP, String stuArr, String teacherid) {
        // Posts the JSON array of student objects. On result code "0" it shows one of two toasts
        // based on isTongzhi, closes both popups and reloads the list.
        RequestCenter.banjiDianming(classid, gradeid, schoolid, IP, stuArr, teacherid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                DeleErrorModel deleErrorModel = (DeleErrorModel) responseObj;
                hideProgress();
                if (deleErrorModel.getResultCode().equals("0")) {
                    if (isTongzhi) {
                        showToast("通知成功！");
                    } else {
                        showToast("删除成功！");
                    }
                    // Both popups are dismissed because the request can start from either one.
                    popupWindowCancle.dismiss();
                    popupWindowDialog.dismiss();
                    showProgress();
                    // The reload keeps the current isRefresh value, so after a type change it
                    // keeps local edits, and otherwise it rebuilds the states.
                    getstuStateList(SignBackFromSchoolActivity.classid, SharepreferenceUtils.getString(getActivity(), "schoolId", ""));
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }


    /**
     * 设置走读/住宿
     */

    public void PutZoudu(String schoolid, String token, String stsuid, String type, String changeuser) {
        // Changes one student's type through the request call; a success with result code "0"
        // reloads the list.
        RequestCenter.PutZoudu(schoolid, token, stsuid, type, changeuser, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                AddOrCancleZoudumodel addOrCancleZoudumodel = (AddOrCancleZoudumodel) responseObj;
                // The first popup is closed on any server response, whatever the result code.
                popupWindowDialog.dismiss();
                if (addOrCancleZoudumodel.getResultCode().equals("0")) {
                    showToast("设置成功！");
                    // isRefresh is false here because the caller cleared it, so unsent local edits
                    // in stateList survive the reload.
                    getstuStateList(SignBackFromSchoolActivity.classid, SharepreferenceUtils.getString(getActivity(), "schoolId", ""));
                } else {
                    showToast("修改失败！");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }


    /**
     * 设置走读/住宿异常
     */

    public void PutZouduYiChang(String schoolid, String token, String stsuid, String type, String changeuser) {
        // Sends the same request as PutZoudu; only the popup it closes and the failure toast text
        // differ.
        RequestCenter.PutZoudu(schoolid, token, stsuid, type, changeuser, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                AddOrCancleZoudumodel addOrCancleZoudumodel = (AddOrCancleZoudumodel) responseObj;
                // The remark popup is the one closed here, matching where the two type options
                // that call this method are shown.
                popupWindowCancle.dismiss();
                if (addOrCancleZoudumodel.getResultCode().equals("0")) {
                    showToast("设置成功！");
                    getstuStateList(SignBackFromSchoolActivity.classid, SharepreferenceUtils.getString(getActivity(), "schoolId", ""));
                } else {
                    showToast("设置失败！");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }
}
