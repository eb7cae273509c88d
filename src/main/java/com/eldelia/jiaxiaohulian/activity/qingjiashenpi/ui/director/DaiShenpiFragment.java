/*
 * Lists leave requests awaiting a director's approval and opens the detail screen for a tapped
 * one. Each onResume shows a progress indicator and calls daishenpi, which reads the school, user
 * and token from shared preferences and requests items in state 0. On success the daidata list is
 * refilled, and the adapter, which holds the same list, is told to redraw. Because the fetch runs
 * on every resume, returning from DirectorInfoActivity reloads the list. A tap copies the clicked
 * item's ids and state into the extras that DirectorInfoActivity reads.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.director;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DaiShenpiFragment extends BaseFragment {

    private ListView listView;
    private TextView tv_empty;

    /**
     * This list is owned here and handed by reference to DirectorDaiAdapter. It is final and is
     * only changed through clear and addAll, so the adapter never holds a stale list.
     */
    private final List<DaiShenPi.DataBean> daidata = new ArrayList<>();
    private DirectorDaiAdapter adapter;

    @Override
    public void initBindWidget(Bundle bundle) {
        listView = (ListView) rootView.findViewById(R.id.director_daishenpi_list);
        tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);
    }

    @Override
    public void initSetListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DirectorInfoActivity.class);
                Bundle bundle = new Bundle();
                // position indexes daidata directly, which works because the adapter renders that
                // same list in the same order. These keys must match the getString calls in
                // DirectorInfoActivity.initSetData.
                bundle.putString("leaveId", daidata.get(position).getLeaid());
                bundle.putString("shenpiuserid", daidata.get(position).getShenpiuserid());
                bundle.putString("shenpiusername", daidata.get(position).getShenpiusername());
                bundle.putString("shenpirealname", daidata.get(position).getShenpirealname());
                bundle.putString("schoolId", daidata.get(position).getSchoolid());
                bundle.putString("userId", daidata.get(position).getUserid());
                bundle.putString("state", daidata.get(position).getState());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_director_daishenpi;
    }

    @Override
    public void initGetDataFromParent(Bundle data) {

    }

    @Override
    public void initSetData() throws ParseException {
        adapter = new DirectorDaiAdapter(getActivity(), daidata);
        listView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume rather than once, so changes made in the detail screen show up
        // when the user returns.
        showProgress();
        daishenpi();
    }

    public void daishenpi(){
        String schoolCode = SharepreferenceUtils.getString(getActivity(), "schoolCode", "");
        String schoolId = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        String userid = SharepreferenceUtils.getString(getActivity(), "userId", "");
        String state = "0";
        String pagenum = "";
        String pagesize = "";
        String token = SharepreferenceUtils.getString(getActivity(), "token", "");
        // The callback uses adapter, so initSetData must have created it before any response
        // arrives.
        RequestCenter.DirectorDaiShenPi(schoolCode, schoolId, userid, state, pagenum, pagesize, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reasonObj) throws UnsupportedEncodingException, ParseException {
                DaiShenPi daiShenPi = (DaiShenPi) reasonObj;
                // Progress is hidden before the result code is checked, so any success response
                // ends the indicator. onFailure hides it as well.
                hideProgress();
                if ("0".equals(daiShenPi.getResultCode())){
                    daidata.clear();
                    daidata.addAll(daiShenPi.getData());
                    adapter.notifyDataSetChanged();
                }else if ("-3".equals(daiShenPi.getResultCode())){
                    daidata.clear();
                    tv_empty.setVisibility(View.VISIBLE);
                    listView.setEmptyView(tv_empty);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();

            }
        });
    }
}
