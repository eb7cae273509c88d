/*
 * Shows the student's past fee payment records. Each time the fragment resumes, it makes two
 * chained requests: campus info by school id, then the student's order history using the returned
 * campus id. The result either fills the list or switches to an empty view that greets the student
 * by name. The school id, student code and name come from SharedPreferences under the keys
 * "schoolId", "onlyCode" and "stuName".
 */
package com.eldelia.jiaxiaohulian.activity.nonghang;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.nonghang.adapter.JiaoFeiJiLuAdapter;
import com.eldelia.jiaxiaohulian.activity.nonghang.model.CampusInfoMoel;
import com.eldelia.jiaxiaohulian.activity.nonghang.model.StuBillRecorderModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MySelfJiLuFragment extends BaseFragment {

    private ListView myListView;
    private RelativeLayout empty_ll;
    private TextView name_tv;
    private String schoolId;
    private String onlyCode;
    /**
     * This is the backing list shared with the adapter. It is cleared and refilled in place, so
     * the adapter keeps the same reference.
     */
    List<StuBillRecorderModel.DataBean> dataList;
    private JiaoFeiJiLuAdapter adapter;


    @Override
    public int initSetContentView() {
        return R.layout.fragment_jiaoyujiaofeijilu;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        myListView = (ListView) rootView.findViewById(R.id.myList);
        empty_ll  = (RelativeLayout) rootView.findViewById(R.id.empty_ll);
        name_tv  = (TextView) rootView.findViewById(R.id.name_tv);
    }

    @Override
    public void initSetListener() {
    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void initSetData() {
        // These values are read once here, and onResume relies on them being set. A missing key
        // gives the default empty string, which is then passed to the requests.
        schoolId = SharepreferenceUtils.getString(getActivity(),"schoolId","");
        onlyCode = SharepreferenceUtils.getString(getActivity(),"onlyCode","");

        dataList  = new ArrayList<>();
        adapter = new JiaoFeiJiLuAdapter(getActivity(),dataList);
        myListView.setAdapter(adapter);
    }

    @Override
    public void initGetDataFromParent(Bundle data) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // hideProgress runs in getStuOrder's callbacks, when the campus request fails, or when the
        // campus state is not "OK". A campus state other than "OK" starts no second request.
        showProgress();
        getCampusInfo(schoolId);
    }
    private void getCampusInfo(String schoolId) {
        RequestCenter.getCampusInfo(schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                    // The campus id is passed straight to getStuOrder and is not stored, unlike in
                    // the payment tab.
                    CampusInfoMoel campusInfoMoel = (CampusInfoMoel) responseObj;
                    if ("OK".equals(campusInfoMoel.getState())){
                        getStuOrder(schoolId,campusInfoMoel.getCampusId().getId(),onlyCode);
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

    public void getStuOrder(String schoolid,String campus,String stuid){
        RequestCenter.getStuOrder(schoolid, campus, stuid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The list is cleared before the state is checked, so repeated resumes do not
                // duplicate records. When the empty view shows, the list view is hidden, so rows
                // it still holds are not visible.
                dataList.clear();
                hideProgress();
                StuBillRecorderModel stuBillRecorderModel = (StuBillRecorderModel) responseObj;
                // A state other than "OK" or "FAIL" leaves the views as they were, apart from
                // hiding the progress indicator.
                if ("OK".equals(stuBillRecorderModel.getState())){
                    if (stuBillRecorderModel.getData().size()>0){
                        empty_ll.setVisibility(View.GONE);
                        name_tv.setVisibility(View.GONE);
                        myListView.setVisibility(View.VISIBLE);
                        dataList.addAll(stuBillRecorderModel.getData());
                        adapter.notifyDataSetChanged();
                    }else {
                        empty_ll.setVisibility(View.VISIBLE);
                        name_tv.setVisibility(View.VISIBLE);
                        // The greeting is the stored student name followed by "同学，你好！" ("hello,
                        // student"). If no name is stored, only that suffix is shown.
                        name_tv.setText(SharepreferenceUtils.getString(getActivity(),"stuName","") + "同学，你好！");
                        myListView.setVisibility(View.GONE);
                    }
                }else if ("FAIL".equals(stuBillRecorderModel.getState())){
                    empty_ll.setVisibility(View.VISIBLE);
                    name_tv.setVisibility(View.VISIBLE);
                    name_tv.setText(SharepreferenceUtils.getString(getActivity(),"stuName","") + "同学，你好！");
                    myListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }


}
