/*
 * Loads a reply list for the signed-in user and opens a detail screen for the tapped entry.
 * initSetData reads the user id, role, token, school id and student id from stored preferences and
 * binds an empty list to HuiFuAdapter. Every onResume then requests the list again and refills
 * that same list in place. A tap picks the unreplied or replied detail activity by the entry's
 * action result, then finishes the host activity.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.HuiFuAdapter;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.model.HuiFuModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/***
 * 回复列表
 * */
public class HuiFuFragment extends BaseFragment {
    private ListView listView;
    private AuthData authData;
    private String userId;
    private String role;
    private String token;
    private String schoolId;//学校id
    private String stuId;//学生id
    private HuiFuAdapter adapter;
    private List<HuiFuModel.DataBean> dataBeanList;
    private TextView tv_empty;

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        listView = rootView.findViewById(R.id.listView);
        tv_empty = rootView.findViewById(R.id.tv_empty);
    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void initSetListener() {
        //设置监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Value 0 opens the unreplied screen and 1 the replied one; any other value makes
                // the tap do nothing.
                if (dataBeanList.get(i).getActionResult()==0){// 未回复的状态
                    Intent intent=new Intent(getActivity(),WeiHuiFuInfoActivity.class);
                    // The id is joined to an empty string, so it travels as a String extra under
                    // the key id.
                    intent.putExtra("id", ""+dataBeanList.get(i).getId());
                    startActivity(intent);
                    // Finishing the host activity removes it, so leaving the detail screen does
                    // not return to this list.
                    getActivity().finish();

                }else if (dataBeanList.get(i).getActionResult()==1){// 已经回复了.状态
                    Intent intent=new Intent(getActivity(),YiHuiFuInfoActivity.class);
                    intent.putExtra("id", ""+dataBeanList.get(i).getId());
                    startActivity(intent);
                    getActivity().finish();

                }
            }
        });
    }

    @Override
    public void initSetData() throws ParseException {
        SharepreferenceUtils s = new SharepreferenceUtils(getActivity());
        authData = s.getAuthorization();
        userId = authData.getUserId();
        role = authData.getRole();
        token = authData.getToken();
        schoolId= SharepreferenceUtils.getString(getActivity(),"schoolId","");
        // Role "1" sends an empty student id; any other role, including a null one, uses the saved
        // stuId, which falls back to an empty string when absent.
        if ("1".equals(role)){
            stuId="";
        }else{
            stuId= SharepreferenceUtils.getString(getActivity(),"stuId","");
        }

        // The adapter keeps this exact list object, which is why the response handler clears and
        // refills it instead of replacing the reference.
        dataBeanList = new ArrayList<>();
        adapter=new HuiFuAdapter(getActivity(),dataBeanList);
        listView.setAdapter(adapter);
    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_huifu;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so coming back reloads the list; it uses the fields set in
        // initSetData, which are still null if that has not run.
        getDataList(schoolId,role,userId,token,stuId);
    }

    //获取数据列表
    private void getDataList(String schoolId, String role, String userId, String token, String stuId){
        RequestCenter.GetApplyUserInfoList(schoolId, role, userId, token, stuId,
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                        HuiFuModel huiFuModel= (HuiFuModel) responseObj;
                        // Only result code "0" changes the list; any other code, and the failure
                        // callback, leave the previous rows and empty-view state as they were.
                        if ("0".equals(huiFuModel.getResultCode())){
                            dataBeanList.clear();
                            if (huiFuModel.getData().size()>0){
                                tv_empty.setVisibility(View.GONE);
                                dataBeanList.addAll(huiFuModel.getData());
                                adapter.notifyDataSetChanged();
                            }else{
                                // With zero entries, the empty text is shown and registered as the
                                // list's empty view.
                                tv_empty.setVisibility(View.VISIBLE);
                                listView.setEmptyView(tv_empty);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
    }


    @Override
    public void initGetDataFromParent(Bundle bundle) {

    }
}
