/*
 * Gives subclasses shared handling of copy-to teachers: it launches the picker, shows the picked
 * names as removable items, joins their ids and sends a copy message. toSelectCopyTeachers starts
 * AddCopyActivity4 with request code 1000 and the current selection. showSelectedCopyTeachers
 * takes a result intent carrying "nameList", replaces selectedTeacherList with it and rebuilds
 * fwlNames. getCopyTeacherIds reads that same list, so the ids reflect deletions made through the
 * items.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.model.CommonBean;
import com.eldelia.jiaxiaohulian.activity.weiji.model.CopySelectedTeacherBean;
import com.eldelia.jiaxiaohulian.activity.weiji.teacherjilu.AddCopyActivity4;
import com.eldelia.jiaxiaohulian.activity.weiji.teacherjilu.TeacherOnlyStuInfoActivity;
import com.eldelia.jiaxiaohulian.activity.weiji.view.AutoNextLineLinearlayout;
import com.eldelia.jiaxiaohulian.activity.weiji.view.CopyItem;
import com.eldelia.jiaxiaohulian.network.RequestCenter;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 抄送老师相关的公共逻辑
 */
public abstract class TeacherDeYuBaseFragment extends BaseFragment {
    //抄送老师一行的控件
    protected TextView tvAddCopy;
    protected AutoNextLineLinearlayout fwlNames;
    /**
     * Null until showSelectedCopyTeachers first runs; getCopyTeacherIds treats null and empty
     * alike.
     */
    protected ArrayList<CopySelectedTeacherBean> selectedTeacherList;
    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        fwlNames = rootView.findViewById(R.id.flow_weiji_copy);
    }

    /**
     * 发送抄送短信
     */
    protected void requestSendSms(String schoolId, String token, String stuId, String lable, String weijiReason, String remark, String weijidate, String stuName) {
        RequestCenter.copySend(schoolId,token,stuId,lable,weijiReason,remark,weijidate,stuName,new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                CommonBean reParams = (CommonBean) responseObj;
                // The server's data text is toasted; if that throws, the toast falls back to a
                // message picked by whether the result code is "0".
                try {
                    showToast(reParams.getData());
                }catch (Exception e){
                    showToast(reParams.getResultCode().equals("0")?"发送短信完成":"发送短信失败");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("服务器异常，请稍后再试");
            }
        });
    }

    /**
     * 抄送老师 在选中之后展示老师名称
     * 默认可以点击删除
     */
    protected void showSelectedCopyTeachers(Intent data) {
        // Old items are removed first, since the list read next fully replaces the previous
        // selection.
        fwlNames.removeAllViews();
        selectedTeacherList = data.getParcelableArrayListExtra("nameList");

        for (CopySelectedTeacherBean teacherBean : selectedTeacherList)
        {
            CopyItem textView = new CopyItem(getActivity());
            textView.setOnDelClickListener((view) ->{
                fwlNames.removeView(view);
                // On delete, the item view is removed, and so is the first bean in
                // selectedTeacherList whose userId matches this item's teacher.
                List<CopySelectedTeacherBean> collect = selectedTeacherList.stream().filter(copySelectedTeacherBean -> copySelectedTeacherBean.getUserId().equals(teacherBean.getUserId())).collect(Collectors.toList());
                CopySelectedTeacherBean copySelectedTeacherBean = collect.get(0);
                if (copySelectedTeacherBean != null){
                    selectedTeacherList.remove(copySelectedTeacherBean);
                }
            });
            textView.setText(teacherBean.getTeaName());
            fwlNames.addView(textView);
        }
    }
    protected void toSelectCopyTeachers() {
        Intent intent = new Intent(getActivity(), AddCopyActivity4.class);
        // The host activity must be TeacherOnlyStuInfoActivity or this cast throws; its class id
        // is sent under "classId".
        intent.putExtra("classId",((TeacherOnlyStuInfoActivity) getActivity()).getClassId());
        intent.putParcelableArrayListExtra("selectedTeacherList",selectedTeacherList);
        startActivityForResult(intent, 1000);
    }

    protected  String getCopyTeacherIds(){
        if (selectedTeacherList == null || selectedTeacherList.isEmpty()){
            return "";
        }
        StringBuilder  stringBuilder = new StringBuilder();
        for (CopySelectedTeacherBean teacherBean : selectedTeacherList) {
            stringBuilder.append(teacherBean.getUserId()).append(",");
        }
        // Each id is followed by a comma and the last comma is cut off: ids 12 and 34 build
        // "12,34," and return "12,34".
        return stringBuilder.toString().substring(0,stringBuilder.length()-1);
    }
}
