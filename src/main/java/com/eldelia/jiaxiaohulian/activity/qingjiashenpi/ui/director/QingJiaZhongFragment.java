/*
 * Lists leave records returned by RequestCenter.DirectorYiShenPi in a ListView backed by
 * DirectorYiAdapter. Tapping a row opens DirectorInfoActivity with that record's fields.
 * initSetData binds the adapter to daidata once. Each onResume shows a progress indicator and
 * calls yishenpi, whose success callback refills daidata in place and notifies the adapter. The
 * adapter, the click listener and the network callback all work on the same daidata list, and the
 * click position indexes into it.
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

public class QingJiaZhongFragment extends BaseFragment {
    private ListView listview;

    /**
     * Final and shared with the adapter, so its contents are replaced through clear and addAll and
     * the list itself is never reassigned.
     */
    private final List<DaiShenPi.DataBean> daidata = new ArrayList<>();

    private DirectorYiAdapter adapter;

    private TextView tv_empty;

    @Override
    public int initSetContentView() {
        return R.layout.fragment_director_qingjiazhong;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {

        listview = (ListView) rootView.findViewById(R.id.director_qingjiazhong_list);

        tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);

    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void initSetListener() {

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg, View arg1, int arg2,
                                    long arg3) {

                Intent intent = new Intent(getActivity(), DirectorInfoActivity.class);
                Bundle bundle = new Bundle();
                // arg2 is the clicked row's position, which is also the index into daidata because
                // the adapter shows that list in order.
                bundle.putString("leaveId", daidata.get(arg2).getLeaid());
                bundle.putString("shenpiuserid", daidata.get(arg2).getShenpiuserid());
                bundle.putString("shenpiusername", daidata.get(arg2).getShenpiusername());
                bundle.putString("shenpirealname", daidata.get(arg2).getShenpirealname());
                bundle.putString("schoolId", daidata.get(arg2).getSchoolid());
                bundle.putString("userId", daidata.get(arg2).getUserid());
                bundle.putString("state", daidata.get(arg2).getState());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);

            }
        });

    }

    @Override
    public void initSetData() throws ParseException {

        // Must run before the first network result arrives, because the success callback calls
        // adapter.notifyDataSetChanged.
        adapter = new DirectorYiAdapter(getActivity(), daidata);

        listview.setAdapter(adapter);
    }

    @Override
    public void initGetDataFromParent(Bundle data) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the list reloads each time the fragment becomes visible again;
        // both callbacks hide the progress indicator.
        showProgress();
        yishenpi();

    }

    public void yishenpi() {

        // Each value falls back to "" when no such entry is stored in the shared preferences.
        final String shcoolCode = SharepreferenceUtils.getString(getActivity(), "schoolCode", "");
        final String gkshid = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        final String userId = SharepreferenceUtils.getString(getActivity(), "userId", "");

        RequestCenter.DirectorYiShenPi(shcoolCode, gkshid, userId, "0", "", "", SharepreferenceUtils.getString(getActivity(), "token", ""), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObject) throws UnsupportedEncodingException, ParseException {

                DaiShenPi shenPi = (DaiShenPi) responseObject;
                hideProgress();

                // Result code "0" replaces the rows with the returned data. "-3" clears them and
                // shows tv_empty. Any other code leaves the current rows unchanged.
                if ("0".equals(shenPi.getResultCode())) {

                    daidata.clear();
                    daidata.addAll(shenPi.getData());

                    adapter.notifyDataSetChanged();
                } else if ("-3".equals(shenPi.getResultCode())) {

                    daidata.clear();

                    tv_empty.setVisibility(View.VISIBLE);
                    // Once set as the empty view, tv_empty is shown by the ListView whenever the
                    // adapter has no rows and hidden otherwise.
                    listview.setEmptyView(tv_empty);

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object reasonObject) {
                // On failure only the progress indicator is hidden, so the rows from the last
                // successful load stay on screen.
                hideProgress();

            }
        });

    }
}
