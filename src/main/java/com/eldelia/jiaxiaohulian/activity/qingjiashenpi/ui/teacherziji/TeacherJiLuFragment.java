/*
 * Lists the teacher's own leave records and opens a detail screen when one is tapped. The init
 * hooks bind the list and its empty label, register the click listener and attach an adapter
 * backed by the shared jiludata list. jiluData reads the school, user and token values from
 * SharedPreferences and requests the records. Its callback refills that list in place and notifies
 * the adapter. Because onResume calls it, the records are reloaded each time the fragment resumes,
 * and taps read the leave id from the same list by position.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacherziji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.TeacherZiJiJiLuAdapter;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.TeachezijiJiLuModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe：老师自己的请假记录
 */
public class TeacherJiLuFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView list;
    private TextView tv_empty;
    /**
     * The adapter is given this exact instance, so updates clear and refill it instead of
     * assigning a new list; final keeps the reference the adapter holds.
     */
    private final List<TeachezijiJiLuModel.DataBean> jiludata = new ArrayList<>();
    private TeacherZiJiJiLuAdapter adapter;


    @Override
    public int initSetContentView() {
        return R.layout.fragment_laoshizijijilu;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        list = rootView.findViewById(R.id.parentjiluid);
        tv_empty = rootView.findViewById(R.id.tv_empty);
    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void initSetListener() {
        list.setOnItemClickListener(this);
    }

    @Override
    public void initGetDataFromParent(Bundle arg) {

    }

    @Override
    public void initSetData() {
        // The network callback calls notifyDataSetChanged on this adapter, so it must exist before
        // any jiluData response arrives.
        adapter = new TeacherZiJiJiLuAdapter(getActivity(), jiludata);
        list.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        jiluData();
    }

    /**
     * @describe：假条数据
     */
    public void jiluData() {
        String schoolCode = SharepreferenceUtils.getString(getActivity(), "schoolCode", "");
        String schoolId = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        String userId = SharepreferenceUtils.getString(getActivity(), "userId", "");
        String token = SharepreferenceUtils.getString(getActivity(), "token", "");
        RequestCenter.GetTeacherQingjiaList(schoolCode, token, userId, schoolId, "", "", new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                // The cast holds only if RequestCenter parses this request's response into
                // TeachezijiJiLuModel.
                TeachezijiJiLuModel teacherQingjiaListModel = (TeachezijiJiLuModel) responseObj;
                if (teacherQingjiaListModel.getResultCode().equals("0")) {
                    // With code "0" and an empty list, the rows are cleared and the empty label
                    // is shown.
                    if (teacherQingjiaListModel.getData().size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        jiludata.clear();
                        jiludata.addAll(teacherQingjiaListModel.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        jiludata.clear();
                        adapter.notifyDataSetChanged();
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                } else if (teacherQingjiaListModel.getResultCode().equals("-3")) {
                    jiludata.clear();
                    adapter.notifyDataSetChanged();
                    tv_empty.setVisibility(View.VISIBLE);
                    list.setEmptyView(tv_empty);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), TeacherQingJiaInfoActivity.class);
        Bundle bundle = new Bundle();
        // The position indexes jiludata directly, which matches the rows because the adapter
        // renders that same list.
        bundle.putString("leaveId", jiludata.get(position).getLeaid());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
