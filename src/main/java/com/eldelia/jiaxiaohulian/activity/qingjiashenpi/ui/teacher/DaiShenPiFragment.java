/*
 * Loads the pending approval list for the saved user into an expandable list each time the
 * fragment resumes. initSetData reads the saved authorization and attaches a MainAdapter built
 * over mDatas. onResume uses that authorization plus stored school values to call
 * GetApprovalPendingList, whose answer either refills mDatas or shows the empty text. Expanding
 * one group collapses all the others.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.MainAdapter;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.TeacherDaishenpiModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DaiShenPiFragment extends BaseFragment implements ExpandableListView.OnGroupExpandListener,MainAdapter.OnExpandClickListener{

    private  AuthData authData;
    /**
     * Final and refilled in place with clear and addAll, so the list handed to the adapter at
     * construction stays the one being updated.
     */
    private final ArrayList<TeacherDaishenpiModel.DataBean> mDatas = new ArrayList<>();
    private MainAdapter mAdapter;
    private ExpandableListView exlist;
    private TextView tv_empty;


    @Override
    public void initGetDataFromParent(Bundle getBundle) {

    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {

        exlist = rootView.findViewById(R.id.expand_daishenpilist);

        tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);


    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public int initSetContentView() {
        return R.layout.fragment_teacherdaishenpi;
    }

    @Override
    public void initSetListener() {

    }

    @Override
    public void initSetData() {

        SharepreferenceUtils sharepreferenceUtils=new SharepreferenceUtils(getActivity());
        authData = sharepreferenceUtils.getAuthorization();

        mAdapter = new MainAdapter(getActivity(),mDatas);
        exlist.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        exlist.setOnGroupExpandListener(this);


        // The fragment registers for child events, but its onclick is empty.
        mAdapter.setOnChildListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        showProgress();

        // Needs the authData set in initSetData; the school code and id are reread from
        // preferences on every resume.
        GetApprovalPendingList(SharepreferenceUtils.getString(getActivity(), "schoolCode", ""), authData.getToken(), authData.getUserId(), SharepreferenceUtils.getString(getActivity(), "schoolId", ""));

    }

    public void GetApprovalPendingList(String schoolCode,String token,String userId,String schoolId){
        RequestCenter.GetApprovalPendingList(schoolCode, token, userId, schoolId,   new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {

                TeacherDaishenpiModel model = (TeacherDaishenpiModel) responseObj;
                hideProgress();
                if (model.getResultCode().equals("0")){

                    // Cleared only on code "0"; a "-1" answer below shows the empty text but does
                    // not clear mDatas.
                    mDatas.clear();

                    // A non-empty result hides the empty text and redraws the list; an empty one
                    // shows tv_empty and sets it as the list's empty view.
                    if (model.getData().size() > 0 ){

                        tv_empty.setVisibility(View.GONE);
                        mDatas.addAll(model.getData());
                        mAdapter.notifyDataSetChanged();

                    }else{
                        tv_empty.setVisibility(View.VISIBLE);
                        exlist.setEmptyView(tv_empty);
                    }


                }else if (model.getResultCode().equals("-1")){

                    tv_empty.setVisibility(View.VISIBLE);
                    exlist.setEmptyView(tv_empty);
                }else if (model.getResultCode().equals("-2")){
                    CommonExitUtils.ExitToken(getActivity());
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed request only hides the indicator; the current rows and empty text stay
                // as they were.
                hideProgress();
            }
        });

    }

    @Override
    public void onGroupExpand(int groupPosition) {

        // Collapses every group except the one just expanded, so at most one is open; with four
        // groups, expanding group 2 collapses 0, 1 and 3.
        for (int i = 0; i < mDatas.size(); i++) {
            if (i != groupPosition) {
                exlist.collapseGroup(i);
            }
        }

    }



    /**
     * Empty, so child events from MainAdapter have no effect here.
     */
    @Override
    public void onclick(int gPosition, int cPosition, int type) {

    }

}
