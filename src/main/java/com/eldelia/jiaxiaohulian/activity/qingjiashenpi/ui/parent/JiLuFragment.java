/*
 * Shows the parent's leave records, loaded through RequestCenter.parentjilu, in a ListView backed
 * by ParentJiLuAdapter. initSetData binds the adapter to jiludata once. Each onResume shows a
 * progress indicator and reloads, and the success callback replaces jiludata in place before
 * notifying the adapter. A tap opens ParentQingJiaInfoActivity with the tapped record's id and
 * leave id, found by indexing jiludata with the row position.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.parent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.ParentJiLuAdapter;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.ParentJiLuModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class JiLuFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private ListView list;

    /**
     * Shared by reference with the adapter, so it is only cleared and refilled, never reassigned.
     */
    private final List<ParentJiLuModel.DataBean> jiludata = new ArrayList<>();

    private ParentJiLuAdapter adapter;


    @Override
    public int initSetContentView() {
        return R.layout.fragment_parentjilu;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {

        list = (ListView) rootView.findViewById(R.id.parentjiluid);


    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void initSetListener() {

        list.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> arg, View arg1, int arg2,
                            long arg3) {

            // arg2 is the tapped row's position, which matches the index in jiludata because the
            // adapter shows that list in order.
            Intent intent = new Intent(getActivity(), ParentQingJiaInfoActivity.class);

            Bundle bundle = new Bundle();

            bundle.putString("id", jiludata.get(arg2).getId());
            bundle.putString("leaveId", jiludata.get(arg2).getLeaId());
            intent.putExtras(bundle);
            startActivity(intent);


    }

    @Override
    public void initSetData() {
        adapter = new ParentJiLuAdapter(getActivity(), jiludata);
        list.setAdapter(adapter);
    }

    @Override
    public void initGetDataFromParent(Bundle data) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the records reload whenever the fragment comes back into view.
        showProgress();
        jiluData();

    }

    public void jiluData() {

        // Every value falls back to "" when the shared preferences do not contain its key.
        String shcoolCode = SharepreferenceUtils.getString(getActivity(),"schoolCode","");

        String gkshid = SharepreferenceUtils.getString(getActivity(),"schoolId","");

        String stuId = SharepreferenceUtils.getString(getActivity(),"stuId","");

        String classId = SharepreferenceUtils.getString(getActivity(),"classId","");

        String gradeId = SharepreferenceUtils.getString(getActivity(),"gradeId","");

        String atOnlyCode = SharepreferenceUtils.getString(getActivity(),"onlyCode","");

        String userId = SharepreferenceUtils.getString(getActivity(),"userId","");
        String token = SharepreferenceUtils.getString(getActivity(),"token","");


        // The arguments follow parentjilu's parameter order, not the order in which they were read
        // above: school code, student, class, onlyCode, school id, grade, user, token.
        RequestCenter.parentjilu(shcoolCode, stuId, classId, atOnlyCode, gkshid, gradeId, userId, token, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObject) throws UnsupportedEncodingException {

                // The progress indicator is hidden before the response is examined, so it
                // disappears even if the data list is empty.
                hideProgress();

                ParentJiLuModel parentJiLuModel = (ParentJiLuModel) responseObject;

                // An empty data list clears the previously shown rows.
                if (parentJiLuModel.getData().size()>0) {

                    // The list is cleared before adding, so the rows are replaced rather than
                    // appended on each resume.
                    jiludata.clear();
                    jiludata.addAll(parentJiLuModel.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    jiludata.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object reasonObject) {

                // On failure only the progress indicator is hidden, and the rows from the last
                // successful load remain.
                hideProgress();
            }
        });
    }

}
