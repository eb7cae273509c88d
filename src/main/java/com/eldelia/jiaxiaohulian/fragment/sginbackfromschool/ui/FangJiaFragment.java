/*
 * Shows the sign state of every student in one class as a grid, with per-state totals, and lets
 * the teacher act on a single student from a popup. Loading goes through getstuStateList, which
 * refills dataList in place, recounts the three state totals and refreshes the adapter. A long
 * press stores the position in index and opens one of two popups, depending on whether that
 * student has a remark. Each popup button reads dataList.get(index) to build a request or an
 * Intent. Successful network callbacks reload the list, so the grid and totals reflect the server
 * after each change.
 */
package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.AddOrCancleZoudumodel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.DeleErrorModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.LianXiParentModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.ResetStateModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.StuListBeans;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.TeacherFangXueMyGridAdapter;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.TeacherFangjiaListModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class FangJiaFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {


    private final List<StuListBeans> stuListBeans = new ArrayList<>();
    private GridView fangjia_teacher_gv;
    private Button shuaxin_btn;
    private Button chongzhi_btn;
    private TextView yidao_fangjia_num;
    private TextView weidao_fangjia_num;
    private TextView yichang_fangjia_num;

    private View popCancle;

    private TextView tianjiayichang_tv;
    private TextView lianxijiazhang_tv;
    private TextView cacle_tv;
    private TextView name_yichang_tv;
    private TextView quxiaozoudu_tv;
    private TextView tianjiazoudu_tv;
    private TextView tongzhijiazhang_tv;
    private TextView lianxijiazhang_cancle_tv;
    private TextView shanchuyicnag_tv;
    private TextView yichanginfo_tv;
    private TextView cacleyichang_tv;
    private TextView name_yichangcancle_tv;
    private TextView xiuggaibeizhu_tv;
    private TextView yichangcanclezoudu_tv;
    private TextView yichangaddzoudu_tv;
    private TextView tongzhijiazhang_cancle_tv;

    private View popsearch;

    /**
     * Backing list shared with the grid adapter; it is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current rows.
     */
    private List<TeacherFangjiaListModel.DataBean> dataList;
    /**
     * Popup for a student whose remark is blank; popupWindowCancle below is the one for a student
     * with a non-blank remark.
     */
    private PopupWindow popupWindowDialog;
    private PopupWindow popupWindowCancle;
    /**
     * Totals recomputed from scratch on every successful load; they feed the three count labels.
     */
    private int   weidaonum;
    private int   yidaonum;
    private int   yichangNum;
    private AuthData           authData;
    private TeacherFangXueMyGridAdapter        adapter;
    /**
     * Grid position of the last long-pressed student; every popup action reads
     * dataList.get(index), so it is only meaningful after a long press on the current list.
     */
    private int                                index;//下标
    /**
     * Set just before each deletError call so the shared success callback can choose between the
     * notify and delete toasts.
     */
    private boolean                            isTongzhi;//是否通知
    /**
     * Filled by a successful GetParentMobile lookup and read by callPhone; it is also copied into
     * the bundles for AddErrorActivity and ErrorInfoActivity, and stays null until a lookup
     * succeeds.
     */
    private String                             phoneNum;
    /**
     * Read once in initSetData and used only by the long-press branches that hide the zoudu
     * buttons.
     */
    private String                             schoolId;
    /**
     * Divider views inside the two popups (view4/view5 in the first, view6/view7 in the second),
     * hidden together with the zoudu buttons they separate.
     */
    private View                               view4;
    private View                               view5;
    private View                               view6;
    private View                               view7;

    /**
     * Arguments are ignored; the class id always comes from the static
     * SignBackFromSchoolActivity.classid.
     */
    @Override
    public void initGetDataFromParent(Bundle arguments) {

    }

    @Override
    public int initSetContentView() {
        return R.layout.teacher_fangjiasgin;
    }

    /**
     * Binds only the grid, the two buttons and the count labels from rootView; the popup widgets
     * are bound later by initpopsearchview and initpopcancleview.
     */
    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        fangjia_teacher_gv = rootView.findViewById(R.id.fangjia_teacher_gv);
        shuaxin_btn = rootView.findViewById(R.id.shuaxin_btn);
        chongzhi_btn = rootView.findViewById(R.id.chongzhi_btn);
        yidao_fangjia_num = rootView.findViewById(R.id.yidao_fangjia_num);
        weidao_fangjia_num = rootView.findViewById(R.id.weidao_fangjia_num);
        yichang_fangjia_num = rootView.findViewById(R.id.yichang_fangjia_num);
    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void initSetListener() {

        shuaxin_btn.setOnClickListener(this);
        chongzhi_btn.setOnClickListener(this);
        // duty is read once, when the listener is registered, and captured by the long-press
        // callback below.
        final String duty = SharepreferenceUtils.getString(getActivity(), "duty", "");
        // The callback uses widgets and popups created in initSetData, so that setup must have run
        // before any long press reaches it.
        fangjia_teacher_gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // On an empty list a long press does nothing, so index is never set to a position
                // that does not exist.
                if (dataList.size() > 0) {
                    index = position; //呈现下标值
                    // StringUtils.isNotBlank treats null, "" and whitespace-only remarks alike, so
                    // all three open popupWindowDialog instead of popupWindowCancle.
                    if (StringUtils.isNotBlank(dataList.get(index).getRemark())) {
                        name_yichangcancle_tv.setText(dataList.get(position).getStuName() + "的备注情况");
                        // Only the remarks exactly "休学" or "外出学习", or any remark containing "其他(",
                        // get the delete and edit buttons; a remark such as "请假" reaches the else
                        // branch and has both hidden.
                        if (dataList.get(index).getRemark().equals("休学") || dataList.get(index).getRemark().equals("外出学习") || dataList.get(index).getRemark().contains("其他(")) {
                            shanchuyicnag_tv.setVisibility(View.VISIBLE);
                            xiuggaibeizhu_tv.setVisibility(View.VISIBLE);
                            // For schoolId "213" combined with any duty other than "4", the two
                            // zoudu buttons and their dividers are hidden before the popup is
                            // shown.
                            if ("213".equals(schoolId) && !"4".equals(duty)) {
                                yichangaddzoudu_tv.setVisibility(View.GONE);
                                yichangcanclezoudu_tv.setVisibility(View.GONE);
                                view6.setVisibility(View.GONE);
                                view7.setVisibility(View.GONE);
                            }

                            // The title view is used only to supply a window token; with
                            // Gravity.BOTTOM and zero offsets the popup sits at the bottom of the
                            // screen.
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
                        // A student without a remark shows the add-remark popup, whose title is
                        // filled from the same row.
                        name_yichang_tv.setText(dataList.get(position).getStuName() + "的备注情况");
                        if ("213".equals(schoolId) && !"4".equals(duty)) {
                            tianjiazoudu_tv.setVisibility(View.GONE);
                            quxiaozoudu_tv.setVisibility(View.GONE);
                            view4.setVisibility(View.GONE);
                            view5.setVisibility(View.GONE);
                        }

                        popupWindowDialog.showAtLocation((View) getActivity().findViewById(R.id.rl_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });
    }

    @Override
    public void initSetData() {
        // authData supplies the userId sent with resets and edits, and the token sent with zoudu
        // changes.
        authData = new SharepreferenceUtils(getActivity()).getAuthorization();
        schoolId = SharepreferenceUtils.getString(getActivity(), "schoolId", "");

        // Both popups are built before the adapter is attached, so their widgets exist by the time
        // rows can be long-pressed.
        initpopsearchview();
        initpopcancleview();
        // This same list instance is given to the adapter; later loads only clear and addAll on
        // it.
        dataList = new ArrayList<>();
        adapter = new TeacherFangXueMyGridAdapter(getActivity(), dataList);
        fangjia_teacher_gv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in AddErrorActivity or ErrorInfoActivity show
        // up on return.
        showProgress();
        getstuStateList(SignBackFromSchoolActivity.classid, SharepreferenceUtils.getString(getActivity(), "schoolId", ""));
    }

    /**
     * Requests the class's sign list. With resultCode "0" it replaces dataList and counts states:
     * for states "1","1","2","3","4" it sets yidaonum 2, weidaonum 1, yichangNum 1, and the "4"
     * row is counted nowhere. Any other code leaves the old list and shows "暂无数据".
     */
    public void getstuStateList(String classid, String schoolId) {
        RequestCenter.banjiQiandaoList(classid, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                TeacherFangjiaListModel fangjiaListModel = (TeacherFangjiaListModel) responseObj;
                if (fangjiaListModel.getResultCode().equals("0")) {
                    hideProgress();
                    // Counters are zeroed before counting so repeated refreshes do not add onto
                    // the previous totals.
                    dataList.clear();
                    weidaonum = 0;
                    yidaonum = 0;
                    yichangNum = 0;
                    if (fangjiaListModel.getData().size() > 0) {
                        dataList.addAll(fangjiaListModel.getData());
                        for (int j = 0; j < dataList.size(); j++) {
                            // Each row must carry a non-null state, because equals is called on it
                            // directly.
                            if (dataList.get(j).getQiandaostate().equals("1")) {
                                yidaonum++;
                            } else if (dataList.get(j).getQiandaostate().equals("2")) {
                                weidaonum++;
                            } else if (dataList.get(j).getQiandaostate().equals("3")) {
                                yichangNum++;
                            }
                        }
                    }

                    // Labels are rewritten even when the server returns no rows, so an empty class
                    // shows "0人" in all three.
                    yidao_fangjia_num.setText(yidaonum + "人");
                    weidao_fangjia_num.setText(weidaonum + "人");
                    yichang_fangjia_num.setText(yichangNum + "人");
                    adapter.notifyDataSetChanged();
                } else {
                    hideProgress();
                    showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed request only hides the progress; the grid keeps its previous contents.
                hideProgress();
            }
        });
    }

    /**
     * One handler serves the two top buttons and every popup item; each branch matches by view
     * identity, and at most one can match a given click.
     */
    @Override
    public void onClick(View v) {
        if (v == shuaxin_btn) {
            showProgress();
            getstuStateList(SignBackFromSchoolActivity.classid, SharepreferenceUtils.getString(getActivity(), "schoolId", ""));

        }
        if (v == chongzhi_btn) {
            showProgress();
            // Sends the batch reset for the whole class, with the grade id from preferences and
            // "放学" as the fifth argument; resetState reloads the list on success.
            resetState(SignBackFromSchoolActivity.classid, SharepreferenceUtils.getString(getActivity(), "schoolId", ""), authData.getUserId(), SharepreferenceUtils.getString(getActivity(), "gradeId", ""), "放学");
        }
        if (v == lianxijiazhang_tv) {
            // Starts the parent-phone lookup for the selected student; GetParentMobile dismisses
            // popupWindowDialog when the answer arrives and then starts the call flow.
            if (dataList.size() > 0) {
                showProgress();
                GetParentMobile(dataList.get(index).getStuId(), dataList.get(index).getSchoolId());
            }
        }
        // Opens AddErrorActivity with the selected row's fields; phoneNum is whatever the last
        // successful lookup stored, or null if none ran.
        if (v == tianjiayichang_tv) {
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
            // The extra key is spelled "leavestartime" here and in the other bundles, while the
            // JSON payloads use "leavestarttime".
            bundle.putString("leavestartime", dataList.get(index).getLeavestarttime());
            bundle.putString("leaveendtime", dataList.get(index).getLeaveendtime());
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (v == cacle_tv) {
            popupWindowDialog.dismiss();
        }
        if (v == xiuggaibeizhu_tv) {

            // Remarks "违纪" and "请假" are not edited here; the teacher is sent to the
            // leave-management screen and the popup closes.
            if (dataList.get(index).getRemark().equals("违纪") || dataList.get(index).getRemark().equals("请假")) {
                showToast("请到请假管理中进行销假");
                popupWindowCancle.dismiss();
            } else {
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

        }
        // The same lookup from the remark popup; unlike the first popup's branch it shows no
        // progress, and the lookup's success dismisses only popupWindowDialog.
        if (v == lianxijiazhang_cancle_tv) {
            if (dataList.size() > 0) {
                GetParentMobile(dataList.get(index).getStuId(), dataList.get(index).getSchoolId());
            }
        }
        // Builds a one-element array that puts the student back into state "2" with an empty
        // remark, then posts it through deletError with isTongzhi false, so success shows "删除成功！".
        if (v == shanchuyicnag_tv) {

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("stuid", dataList.get(index).getStuId());
                // Null parent fields are replaced with "" so the keys stay in the payload, because
                // org.json's put with a null value removes the key instead.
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
                // Both branches send an empty remark, so the stored remark is dropped by this
                // request whatever it was.
                if (dataList.get(index).getRemark() == null) {
                    jsonObject.put("remark", "");
                } else {
                    jsonObject.put("remark", "");
                }
                // Leave times go in unchanged; a null value leaves its key out of the payload.
                jsonObject.put("leavestarttime", dataList.get(index).getLeavestarttime());
                jsonObject.put("leaveendtime", dataList.get(index).getLeaveendtime());
                jsonArray.put(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            showProgress();
            isTongzhi = false;
            // Grade and school come from the selected row; userId comes from authData.
            deletError(SignBackFromSchoolActivity.classid, dataList.get(index).getGradeId(), dataList.get(index).getSchoolId(), CommonUtils.getIP()
                    , jsonArray.toString(), authData.getUserId());

        }
        // Sends the student's current state and remark unchanged, plus a remarklog. Example:
        // getQiandaodate "2" and remark "休学" give parentuserid "", parentname "", remark "休学",
        // remarklog "教师点名"; any other non-null getQiandaodate copies the remark into remarklog.
        if (v == tongzhijiazhang_tv) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("stuid", dataList.get(index).getStuId());
                if (dataList.get(index).getParentuserid() == null) {
                    jsonObject.put("parentuserid", "");
                } else if ("2".equals(dataList.get(index).getQiandaodate())) {
                    jsonObject.put("parentuserid", "");
                } else {
                    jsonObject.put("parentuserid", dataList.get(index).getParentuserid());
                }
                jsonObject.put("stuname", dataList.get(index).getStuName());
                if (dataList.get(index).getParentname() == null) {
                    jsonObject.put("parentname", "");
                } else if ("2".equals(dataList.get(index).getQiandaodate())) {
                    jsonObject.put("parentname", "");
                } else {
                    jsonObject.put("parentname", dataList.get(index).getParentname());
                }
                // The state is copied from the row, so this request changes no state and serves
                // only as the notification.
                jsonObject.put("state", dataList.get(index).getQiandaostate());
                if (dataList.get(index).getRemark() == null) {
                    jsonObject.put("remark", "");
                } else {
                    jsonObject.put("remark", dataList.get(index).getRemark());
                }
                if (dataList.get(index).getQiandaodate() == null) {
                    jsonObject.put("remarklog", "");
                } else if (dataList.get(index).getQiandaodate().equals("2")) {
                    jsonObject.put("remarklog", "教师点名");
                } else {
                    if (dataList.get(index).getRemark() == null) {
                        jsonObject.put("remarklog", "");
                    } else {
                        jsonObject.put("remarklog", dataList.get(index).getRemark());
                    }
                }
                jsonObject.put("leavestarttime", dataList.get(index).getLeavestarttime());
                jsonObject.put("leaveendtime", dataList.get(index).getLeaveendtime());
                jsonArray.put(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // isTongzhi is set before the request so the success toast reads "通知成功！".
            isTongzhi = true;
            showProgress();
            // Grade and school ids are taken from the first row of the list, not from the selected
            // one.
            deletError(SignBackFromSchoolActivity.classid, dataList.get(0).getGradeId(), dataList.get(0).getSchoolId(), CommonUtils.getIP()
                    , jsonArray.toString(), authData.getUserId());


        }

        // Same notify payload as the branch above, built for a student opened through the remark
        // popup.
        if (v == tongzhijiazhang_cancle_tv) {

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("stuid", dataList.get(index).getStuId());
                if (dataList.get(index).getParentuserid() == null) {
                    jsonObject.put("parentuserid", "");
                } else if ("2".equals(dataList.get(index).getQiandaodate())) {
                    jsonObject.put("parentuserid", "");
                } else {
                    jsonObject.put("parentuserid", dataList.get(index).getParentuserid());
                }
                jsonObject.put("stuname", dataList.get(index).getStuName());
                if (dataList.get(index).getParentname() == null) {
                    jsonObject.put("parentname", "");
                } else if ("2".equals(dataList.get(index).getQiandaodate())) {
                    jsonObject.put("parentname", "");
                } else {
                    jsonObject.put("parentname", dataList.get(index).getParentname());
                }
                jsonObject.put("state", dataList.get(index).getQiandaostate());
                if (dataList.get(index).getRemark() == null) {
                    jsonObject.put("remark", "");
                } else {
                    jsonObject.put("remark", dataList.get(index).getRemark());
                }
                if (dataList.get(index).getQiandaodate() == null) {
                    jsonObject.put("remarklog", "");
                } else if (dataList.get(index).getQiandaodate().equals("2")) {
                    jsonObject.put("remarklog", "教师点名");
                } else {
                    if (dataList.get(index).getRemark() == null) {
                        jsonObject.put("remarklog", "");
                    } else {
                        jsonObject.put("remarklog", dataList.get(index).getRemark());
                    }
                }
                jsonObject.put("leavestarttime", dataList.get(index).getLeavestarttime());
                jsonObject.put("leaveendtime", dataList.get(index).getLeaveendtime());
                jsonArray.put(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Marks the call as a notification so deletError's callback picks the notify toast.
            isTongzhi = true;
            showProgress();
            deletError(SignBackFromSchoolActivity.classid, dataList.get(0).getGradeId(), dataList.get(0).getSchoolId(), CommonUtils.getIP()
                    , jsonArray.toString(), authData.getUserId());


        }


        // Closes the remark popup without any request.
        if (v == cacleyichang_tv) {
            popupWindowCancle.dismiss();
        }
        // Opens ErrorInfoActivity with the same bundle keys that AddErrorActivity receives.
        if (v == yichanginfo_tv) {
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
        // "走读" and "住宿" are sent as the fourth argument for the selected student; this pair
        // belongs to the no-remark popup and goes through PutZoudu.
        if (v == tianjiazoudu_tv) {
            PutZoudu(dataList.get(index).getSchoolId(), authData.getToken(), dataList.get(index).getStuId(), "走读", authData.getUserId());
        }

        if (v == quxiaozoudu_tv) {
            PutZoudu(dataList.get(index).getSchoolId(), authData.getToken(), dataList.get(index).getStuId(), "住宿", authData.getUserId());
        }
        // The remark popup's pair goes through PutZouduYiChang, which sends the same request but
        // closes popupWindowCancle.
        if (v == yichangaddzoudu_tv) {
            PutZouduYiChang(dataList.get(index).getSchoolId(), authData.getToken(), dataList.get(index).getStuId(), "走读", authData.getUserId());
        }
        if (v == yichangcanclezoudu_tv) {
            PutZouduYiChang(dataList.get(index).getSchoolId(), authData.getToken(), dataList.get(index).getStuId(), "住宿", authData.getUserId());
        }


    }

    /**
     * Calls piliangfangjia with the five arguments in the given order. On resultCode "0" it hides
     * the progress, reloads the list without a new progress indicator and shows "更新成功！"; other
     * codes and failures only hide the progress.
     */
    public void resetState(String p1, String p2, String p3, String p4, String p5) {

        RequestCenter.piliangfangjia(p1, p2, p3, p4, p5, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                ResetStateModel sginStuInfoModel = (ResetStateModel) responseObj;

                if (sginStuInfoModel.getResultCode().equals("0")) {
                    hideProgress();
                    getstuStateList(SignBackFromSchoolActivity.classid, SharepreferenceUtils.getString(getActivity(), "schoolId", ""));
                    showToast("更新成功！");
                } else {
                    hideProgress();
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * 初始化PopupWindow view
     */
    private void initpopsearchview() {
        // Inflated with a null parent, so the layout's own root size is replaced by the
        // MATCH_PARENT by WRAP_CONTENT size given to the PopupWindow.
        popsearch = getActivity().getLayoutInflater().inflate(R.layout.fangjia_addpop, null);
        popupWindowDialog = new PopupWindow(popsearch, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowDialog.setOutsideTouchable(true);
        // Focusable and outside-touchable together let a tap outside or the back key dismiss the
        // popup.
        popupWindowDialog.setFocusable(true);
        // A transparent background drawable is set so that outside touches are delivered to the
        // popup and can dismiss it.
        popupWindowDialog.setBackgroundDrawable(new ColorDrawable(0));
        cacle_tv = (TextView) popsearch.findViewById(R.id.cacle_tv);
        lianxijiazhang_tv = (TextView) popsearch.findViewById(R.id.lianxijiazhang_tv);
        tianjiayichang_tv = (TextView) popsearch.findViewById(R.id.tianjiayichang_tv);
        name_yichang_tv = (TextView) popsearch.findViewById(R.id.name_yichang_tv);
        tianjiazoudu_tv = (TextView) popsearch.findViewById(R.id.tianjiazoudu_tv);
        quxiaozoudu_tv = (TextView) popsearch.findViewById(R.id.quxiaozoudu_tv);
        tongzhijiazhang_tv = (TextView) popsearch.findViewById(R.id.tongzhijiazhang_tv);

        // These dividers are the ones the long-press handler hides together with the zoudu
        // buttons.
        view4 = popsearch.findViewById(R.id.view4);
        view5 = popsearch.findViewById(R.id.view5);

        // Every item reports to this fragment's onClick, which tells them apart by identity.
        tongzhijiazhang_tv.setOnClickListener(this);
        tianjiazoudu_tv.setOnClickListener(this);
        quxiaozoudu_tv.setOnClickListener(this);
        tianjiayichang_tv.setOnClickListener(this);
        lianxijiazhang_tv.setOnClickListener(this);
        cacle_tv.setOnClickListener(this);
    }

    private void initpopcancleview() {
        // Built with the same size and dismissal settings as the first popup; it serves students
        // whose remark is non-blank.
        popCancle = getActivity().getLayoutInflater().inflate(R.layout.fangjia_canclepop, null);
        popupWindowCancle = new PopupWindow(popCancle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowCancle.setOutsideTouchable(true);
        popupWindowCancle.setFocusable(true);
        popupWindowCancle.setBackgroundDrawable(new ColorDrawable(0));
        lianxijiazhang_cancle_tv = (TextView) popCancle.findViewById(R.id.lianxijiazhang_cancle_tv);
        shanchuyicnag_tv = (TextView) popCancle.findViewById(R.id.shanchuyicnag_tv);
        yichanginfo_tv = (TextView) popCancle.findViewById(R.id.yichanginfo_tv);
        cacleyichang_tv = (TextView) popCancle.findViewById(R.id.cacleyichang_tv);
        name_yichangcancle_tv = (TextView) popCancle.findViewById(R.id.name_yichangcancle_tv);
        xiuggaibeizhu_tv = (TextView) popCancle.findViewById(R.id.xiuggaibeizhu_tv);

        yichangcanclezoudu_tv = (TextView) popCancle.findViewById(R.id.yichangcanclezoudu_tv);
        yichangaddzoudu_tv = (TextView) popCancle.findViewById(R.id.yichangaddzoudu_tv);
        tongzhijiazhang_cancle_tv = (TextView) popCancle.findViewById(R.id.tongzhijiazhang_cancle_tv);

        // view6 and view7 are hidden with yichangaddzoudu_tv and yichangcanclezoudu_tv under the
        // same schoolId and duty condition.
        view6 = popCancle.findViewById(R.id.view6);
        view7 = popCancle.findViewById(R.id.view7);


        // Eight items of this popup are routed to onClick; name_yichangcancle_tv is only a title
        // and gets no listener.
        yichangcanclezoudu_tv.setOnClickListener(this);
        yichangaddzoudu_tv.setOnClickListener(this);
        xiuggaibeizhu_tv.setOnClickListener(this);
        yichanginfo_tv.setOnClickListener(this);
        shanchuyicnag_tv.setOnClickListener(this);
        lianxijiazhang_cancle_tv.setOnClickListener(this);
        cacleyichang_tv.setOnClickListener(this);
        tongzhijiazhang_cancle_tv.setOnClickListener(this);
    }

    public void GetParentMobile(String p1, String p2) {

        // On resultCode "0" with at least one entry, the first entry's username, trimmed, becomes
        // phoneNum and the call flow starts; an empty data list shows "暂无电话！". Other result codes
        // close the popup and hide progress with no message.
        RequestCenter.GetParentMobile(p1, p2, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                LianXiParentModel lianXiParentModel = (LianXiParentModel) responseObj;
                // Only popupWindowDialog is dismissed here, even when the lookup came from the
                // remark popup.
                popupWindowDialog.dismiss();
                hideProgress();
                if (lianXiParentModel.getResultCode().equals("0")) {
                    if (lianXiParentModel.getData().size() > 0) {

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

    //拨打电话
    private void requestCallPhone() {
        // When CALL_PHONE is already granted the call starts at once; otherwise EasyPermissions
        // asks with request code 1001, and the result comes back through
        // onRequestPermissionsResult.
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            callPhone();
        } else {
            EasyPermissions.requestPermissions(this, "因为功能需要，需要使用相关权限，请允许", 1001, perms);
        }
    }

    //拨打电话
    private void callPhone() {
        // ACTION_CALL places the call directly without the dialer, which is why the CALL_PHONE
        // permission is required first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only a grant for request code 1001 starts the call, using the phoneNum saved before the
        // permission prompt.
        if (1001 == requestCode) {
            callPhone();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial shows the same hint, whatever the request code.
        showToast("权限被拒绝，可在设置-应用-示例App中打开通话权限");
    }

    //删除异常
    public void deletError(String p1, String p2, String p3, String p4, String p5, String p6) {
        // Posts the JSON array through banjiDianming. On resultCode "0" it shows the notify or
        // delete toast according to isTongzhi, closes both popups and reloads with progress; other
        // codes and failures only hide the progress.
        RequestCenter.banjiDianming(p1, p2, p3, p4, p5, p6, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                DeleErrorModel             deleErrorModel = (DeleErrorModel) responseObj;
                hideProgress();
                if (deleErrorModel.getResultCode().equals("0")) {
                    if (isTongzhi) {
                        showToast("通知成功！");
                    } else {
                        showToast("删除成功！");
                    }
                    // Both popups are dismissed because the request can come from either one.
                    popupWindowCancle.dismiss();
                    popupWindowDialog.dismiss();
                    showProgress();
                    getstuStateList(SignBackFromSchoolActivity.classid, SharepreferenceUtils.getString(getActivity(), "schoolId", ""));
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    public void PutZoudu(String p1, String p2, String p3, String p4, String p5) {


        // The arguments are school id, token, student id, the "走读" or "住宿" value and user id.
        // Success closes popupWindowDialog and, on "0", reloads the list; other codes show
        // "设置失败！", and a failure only hides the progress.
        RequestCenter.PutZoudu(p1, p2, p3, p4, p5, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                AddOrCancleZoudumodel addOrCancleZoudu = (AddOrCancleZoudumodel) responseObj;
                popupWindowDialog.dismiss();
                if (addOrCancleZoudu.getResultCode().equals("0")) {
                    showToast("修改成功！");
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

    public void PutZouduYiChang(String p1, String p2, String p3, String p4, String p5) {


        // Same request as PutZoudu, but it closes popupWindowCancle and shows "修改失败！" when the
        // result code is not "0".
        RequestCenter.PutZoudu(p1, p2, p3, p4, p5, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {

                AddOrCancleZoudumodel addOrCancleZoudu = (AddOrCancleZoudumodel) responseObj;
                popupWindowCancle.dismiss();
                if (addOrCancleZoudu.getResultCode().equals("0")) {
                    showToast("修改成功！");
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


}
