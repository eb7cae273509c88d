/*
 * Shows a list of teacher contacts for the signed-in user and lets a search string filter it.
 * onAttach reads the stored AuthData and creates the adapter, onCreateView hands that adapter to
 * the ListView, and onActivityCreated starts loadData, so the code relies on that lifecycle order.
 * Role "1" requests the teacher list directly; other roles look up the student first and, on
 * success, issue the same teacher request.
 */
package com.eldelia.jiaxiaohulian.fragment.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.zenvitia.base.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.adapter.chat.ContactAdapter;
import com.eldelia.jiaxiaohulian.contract.AuthorizationProvider;
import com.eldelia.jiaxiaohulian.fragment.Model.GetStuInfoModel;
import com.eldelia.jiaxiaohulian.fragment.Model.GetTeacherList;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.model.chat.Contact;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ContactFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    /**
     * Package-private so ContactFragment$$ViewBinder can assign it; null until onCreateView binds
     * the layout.
     */
    ListView lvData;

    ContactAdapter mAdapter;
    private AuthData auth;
    boolean isTeacher=true;
    /**
     * One list reused across responses: cleared and refilled on each successful teacher list, then
     * passed to the adapter.
     */
    List<Contact> getData=new ArrayList<>();
    private final String mPageName;
    {
        mPageName="联系人";
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here because loadData dereferences auth; onAttach runs before onActivityCreated, so
        // it is set by then.
        auth = new SharepreferenceUtils(getActivity()).getAuthorization();
        // Created in onAttach, before onCreateView hands it to the ListView.
        mAdapter = new ContactAdapter(context, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_chat_contact, container, false);
        ButterKnife.bind(this, rootView);
        lvData.setAdapter(mAdapter);
        lvData.setOnItemClickListener(this);
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    /**
     * Returns the token only when the host activity implements AuthorizationProvider, reports a
     * login and has AuthData; otherwise an empty string.
     */
    private String getToken() {
        FragmentActivity activity = getActivity();
        if (activity instanceof AuthorizationProvider) {
            AuthorizationProvider provider = (AuthorizationProvider) activity;
            AuthData auth = provider.getAuthData();
            if (provider.isLogin() && auth != null) {
                return auth.getToken();
            }
        }
        return "";
    }

    /**
     * Same checks as getToken, but the fallback is role "1", the role loadData treats as a direct
     * teacher-list request.
     */
    private String getRole() {
        FragmentActivity activity = getActivity();
        if (activity instanceof AuthorizationProvider) {
            AuthorizationProvider provider = (AuthorizationProvider) activity;
            AuthData auth = provider.getAuthData();
            if (provider.isLogin() && auth != null) {
                return auth.getRole();
            }
        }
        return "1";
    }
    private void loadData() {
        // Branches on the role read in onAttach: "1" requests the teacher list with empty class
        // and student ids, any other role fetches student info first.
        if(auth.getRole().equals("1")) {
            AuthData auth = new SharepreferenceUtils(getActivity()).getAuthorization();
            huoqujiaoshiliebiao(auth.getUserId(), auth.getToken(),"","");
            showProgress();
        }else{
            showProgress();
            getStuInfo();
        }
    }

    public void huoqujiaoshiliebiao(String userId,String token,String classId,String stuId){
        RequestCenter.jiaoshilist(userId, token,classId,stuId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The listener receives an untyped object; the cast throws ClassCastException if
                // anything but a GetTeacherList arrives.
                GetTeacherList getTeacherList=(GetTeacherList)responseObj;
                hideProgress();
                // Code "0" rebuilds the list, "-2" goes to CommonExitUtils.ExitToken, and any
                // other code leaves the adapter's data unchanged.
                if(getTeacherList.getResultCode().equals("0")){
                    getData.clear();
                    for(int i=0;i<getTeacherList.getTeachers().size();i++){
                        Contact contact=new Contact();
                        contact.setId(getTeacherList.getTeachers().get(i).getUserId());
                        contact.setName(getTeacherList.getTeachers().get(i).getTeacherName());
                        contact.setSubject(getTeacherList.getTeachers().get(i).getSubjectName());
                        contact.setPhone(getTeacherList.getTeachers().get(i).getUserName());
                        // The avatar path is derived from the teacher's user id; for id 42 it is
                        // headerImage/jxhl/xkjy42.jpeg under the avatar host.
                        String imgName = "headerImage/jxhl/xkjy"+getTeacherList.getTeachers().get(i).getUserId()+".jpeg";
                        String imgUrl= "http://avatars.example/"+imgName;
                        // Appends a random value from 0 to 99999998, e.g. xkjy42.jpeg?4711, so the
                        // URL changes on each load and a URL-keyed cache does not return an older
                        // image.
                        contact.setAvatar(imgUrl+"?" + new Random().nextInt(99999999));
                        // Contacts are appended to the getData field, which is cleared before the
                        // loop, so each successful response replaces the list.
                        getData.add(contact);
                    }
                    mAdapter.setData(getData);
                }else if(getTeacherList.getResultCode().equals("-2")){
                    CommonExitUtils.ExitToken(getActivity());
                }
            }


            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Forwards the search text to the adapter; before onAttach mAdapter is null and the call does
     * nothing.
     */
    public void filter(CharSequence search) {
        if (mAdapter != null) {
            mAdapter.filter(search);
        }
    }

    public void getStuInfo(){
        // The student id comes from shared preferences under "stuId", empty when none is stored.
        RequestCenter.GetStuInfoById(auth.getUserId(), auth.getToken(), SharepreferenceUtils.getString(getActivity(), "stuId",""), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GetStuInfoModel getStuInfoModel=(GetStuInfoModel)responseObj;
                if(getStuInfoModel.getResultCode().equals("0")){
                    // Uses only the first student entry, so an empty list throws
                    // IndexOutOfBoundsException; its class id is stored under "classInfo_id" and
                    // then drives the teacher request.
                    SharepreferenceUtils.saveString(getActivity(),"classInfo_id",getStuInfoModel.getData().getStulist().get(0).getClassId());
                    huoqujiaoshiliebiao(auth.getUserId(),auth.getToken(),auth.getRole(),getStuInfoModel.getData().getStulist().get(0).getClassId());
                }else if(getStuInfoModel.getResultCode().equals("-2")){
                    // After ExitToken the host activity is finished too.
                    CommonExitUtils.ExitToken(getActivity());
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }
}
