/*
 * Shows the parents of one class as a filterable contact list. A tap goes either to a student
 * evaluation screen or to a contact detail screen. The arguments give the class id and a forward
 * flag: onAttach reads them and builds the adapter, onCreateView wires the list, and
 * onActivityCreated starts the request. The response callback rebuilds getData and hands it to the
 * adapter, which filter narrows by text. A tap maps the adapter item back to getData, so the
 * visible list and the full list must both come from the same response.
 */
package com.eldelia.jiaxiaohulian.activity.pingjia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.zenvitia.base.fragment.BaseFragment;
import com.google.gson.Gson;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.ParentListModel;
import com.eldelia.jiaxiaohulian.adapter.chat.ContactAdapter;
import com.eldelia.jiaxiaohulian.contract.AuthorizationProvider;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.model.chat.Contact;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ClassListContactFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    ListView lvData;
    ContactAdapter mAdapter;
    /**
     * Starts false and is passed to ContactDetailActivity as EXTRA_TEACHER, where false means the
     * student name is shown under the contact name.
     */
    boolean isTeacher = false;
    /**
     * Class id read from the arguments; it stays null when no arguments were set, and it is sent
     * as the first argument of the request.
     */
    private String classInfo_id;
    AuthData authData;
    public ClassListContactFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundl = getArguments();
        authData = new SharepreferenceUtils(getActivity()).getAuthorization();
        if(bundl!=null){
            classInfo_id = bundl.getString("classInfo_id");
         };
        // The adapter is created here because onAttach runs before onCreateView, which sets it on
        // the list.
        mAdapter = new ContactAdapter(context,false);
    }
    /**
     * Each successful response clears this list and fills it again. It is the
     * full, unfiltered list that click handling searches and serialises.
     */
    List<Contact> getData = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat_contact, container, false);
        ButterKnife.bind(this, root);
        lvData.setAdapter(mAdapter);
        lvData.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the load each time the host activity is created, so a recreated activity fetches
        // the list again.
        loadData();
    }

    /**
     * Returns the token only when the host activity is an AuthorizationProvider that reports a
     * login and has auth data; in every other case it returns an empty string.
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
     * Makes the same checks as getToken, but falls back to the role "1" when no logged-in auth
     * data is available.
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

    /**
     * Both branches send the same request with the stored token. The spinner is shown after
     * dispatch and hidden in the callbacks.
     */
    private void loadData() {
        if(isTeacher){
            AuthData authorization = new SharepreferenceUtils(getActivity()).getAuthorization();
            huoqujiaoshiliebiao(classInfo_id,authorization.getToken());
            showProgress();
        }else{
            AuthData authorization = new SharepreferenceUtils(getActivity()).getAuthorization();
            huoqujiaoshiliebiao(classInfo_id,authorization.getToken());
            showProgress();
        }
    }

    /**
     * Sends the class id and token to RequestCenter.getParentByClassId. The spinner is hidden in
     * both the success and the failure callback.
     */
    public void huoqujiaoshiliebiao(String userId ,String Token)
    {
        RequestCenter.getParentByClassId(userId, Token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj)
            {
                ParentListModel model= (ParentListModel) responseObj;
                hideProgress();
                // Only result code "0" replaces the list. Code "-2" goes to
                // CommonExitUtils.ExitToken, and any other code leaves the rows already shown.
                if(model.getResultCode().equals("0")){
                    // Clearing first keeps repeated loads from duplicating rows.
                    getData.clear();
                    for (int i=0;i<model.getClassParentInfo().size();i++){
                        Contact contact = new Contact();
                        contact.setId(model.getClassParentInfo().get(i).getUserId());
                        contact.setName(model.getClassParentInfo().get(i).getParentName());
                        // The phone field is filled from the response's user name.
                        contact.setPhone(model.getClassParentInfo().get(i).getUserName());
                        // Example: user id 123 gives the path headerImage/jxhl/xkjy123.jpeg.
                        String avatarPath =  "headerImage/jxhl/"+"xkjy" + model.getClassParentInfo().get(i).getUserId() + ".jpeg";
                        // nextInt(99999999) yields 0 to 99999998. Appended as a query string, it
                        // makes the avatar URL differ on each load, e.g. xkjy123.jpeg?4821.
                        int radom = new Random().nextInt(99999999);
                        contact.setAvatar( "http://images.example/" + avatarPath + "?" + String.valueOf(radom));
                        contact.setStudentName(model.getClassParentInfo().get(i).getStuName());
                        contact.setStuid(model.getClassParentInfo().get(i).getStuId());
                        contact.setClassname(model.getClassParentInfo().get(i).getClassName());
                        getData.add(contact);
                    }
                    mAdapter.setData(getData);
                }else if(model.getResultCode().equals("-2")){
                    CommonExitUtils.ExitToken(getActivity());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * Passes the search text to the adapter. The null check covers calls made before onAttach has
     * created it.
     */
    public void filter(CharSequence text) {
        if (mAdapter != null) {
            mAdapter.filter(text);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current items, which may be filtered, not getData.
        Object obj = mAdapter.getItem(position);
        if (obj instanceof Contact) {
            Contact contact = (Contact) obj;
            // "200" is the value PingJiaClassListActivity puts in the extras. Calling equals on
            // the literal also copes with a missing key.
            Object classnames = getArguments().get("judgeforward");
            if("200".equals(classnames)){
                String stuid1 = contact.getStuid();
                // Finds the first entry in getData with the same student id, so the index sent
                // matches the full list serialised below. Example: a filter shows one row, and a
                // tap at position 0 on a student stored at getData index 3 sends postion "3".
                for (int i = 0; i <getData.size() ; i++) {
                    if(stuid1.equals(getData.get(i).getStuid())){
                        Intent intent=new Intent(getActivity(),StuEvaluateActivity.class);
                        Gson gson = new Gson();
                        // Wraps the whole list as {"stulist":[...]}, not only the tapped contact.
                        String data = "{\"stulist\":" + gson.toJson(getData) + "}";
                        intent.putExtra("stulist",data);
                        intent.putExtra("postion",String.valueOf(i));
                        startActivity(intent);
                        break;
                    }
                }
            }else {
                // Any other forward value opens the contact detail with the tapped contact and the
                // isTeacher flag.
                Intent intent = new Intent(getContext(), ContactDetailActivity.class);
                intent.putExtra(ContactDetailActivity.EXTRA_TEACHER, isTeacher);
                intent.putExtra(ContactDetailActivity.EXTRA_CONTACT, contact);
                startActivity(intent);
            }
        }
    }

}
