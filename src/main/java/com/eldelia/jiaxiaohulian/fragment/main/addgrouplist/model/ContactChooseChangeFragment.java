/*
 * Shows a checkable contact list in a fragment and loads it from one of two network requests,
 * chosen by the "index" argument. onAttach reads the arguments and creates the adapter.
 * onCreateView binds the ListView and reads the stored authorization. Each onResume shows progress
 * and starts a request whose callback refills the shared data list and hands it to the adapter.
 * Item clicks toggle selection in the adapter, and getSelectedContacts copies that selection out
 * to callers.
 */
package com.eldelia.jiaxiaohulian.fragment.main.addgrouplist.model;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvitia.base.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.GetClassShengYuListModel;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.ParentListModel;
import com.eldelia.jiaxiaohulian.adapter.chat.ContactChoosechangeAdapter;
import com.eldelia.jiaxiaohulian.contract.AuthorizationProvider;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.model.chat.Contact;
import com.eldelia.jiaxiaohulian.model.chat.ContactList;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ContactChooseChangeFragment extends BaseFragment implements
		AdapterView.OnItemClickListener{

	public static final String EXTRA_IS_TEACHER = "teacher";
	public static final String EXTRA_SHOW_ALL = "show_all";
	public static final String EXTRA_CONTACTS = "contacts";
	public static final String EXTRA_GROUP_ID = "group_id";


	  @BindView(R.id.lv_data)
	  ListView lvData;
	AuthData auth;
	boolean isTeacher = true;

	boolean showAll = true;
	private String classInfo_id;
	ContactList mSelectedContacts;
  ContactChoosechangeAdapter mAdapter;
	private String mGroupId;
	private String index;
	List<Contact> data;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		// With no arguments the defaults stay: isTeacher and showAll are true and index is null,
		// which onResume turns into "0". When a bundle is present, a missing boolean key yields
		// false.
		Bundle bundle = getArguments();
		if (bundle != null) {
			isTeacher = bundle.getBoolean(EXTRA_IS_TEACHER);
			showAll = bundle.getBoolean(EXTRA_SHOW_ALL);
			mGroupId = bundle.getString(EXTRA_GROUP_ID);
			index = bundle.getString("index");
			classInfo_id = bundle.getString("classInfo_id");
			mSelectedContacts = (ContactList) bundle
					.getSerializable(EXTRA_CONTACTS);
		}

	  mAdapter = new ContactChoosechangeAdapter(context, isTeacher);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_chat_contact, container, false);
		ButterKnife.bind(this,view);
		data = new ArrayList<>();
		lvData.setAdapter(mAdapter);
		lvData.setOnItemClickListener(this);
		SharepreferenceUtils sp = new SharepreferenceUtils(getActivity());
		// auth is read here because onResume runs after onCreateView, and its "0" branch uses this
		// token.
		auth = sp.getAuthorization();
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
			  showProgress();
		// index "1" loads through getShengYuData with the token from the hosting activity. "0", or
		// a missing index, loads through huoqujiaoshiliebiao with the stored auth token. Any other
		// value starts no request.
		if(index==null){
				index="0";
			}
		if(index.equals("1")){
				getShengYuData(mGroupId,classInfo_id,getToken());
			}else if(index.equals("0")){
				huoqujiaoshiliebiao(classInfo_id,auth.getToken());
			}


	}


	public void checkAll() {
	  mAdapter.checkAll();
	}

  /**
   * Returns the token only when the activity implements AuthorizationProvider, reports being
   * logged in and has auth data; otherwise it returns an empty string.
   */
  private String getToken() {
    FragmentActivity act = getActivity();
    if (act instanceof AuthorizationProvider) {
      AuthorizationProvider provider = (AuthorizationProvider) act;
      AuthData data = provider.getAuthData();

      if (provider.isLogin() && data != null) {
        return data.getToken();
      }
    }
    return "";
  }

	public void filter(CharSequence str){
	  if(mAdapter != null) {
      mAdapter.filter(str);
    }
	}

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
	mAdapter.toggleItem(i);

  }

  /**
   * Creates a ContactList on first use if none came in the arguments. Each call replaces its list
   * with the adapter's current selection, so repeated calls return the same object, refreshed.
   */
  public ContactList getSelectedContacts() {
	  if(mSelectedContacts == null) {
	    mSelectedContacts = new ContactList();
    }
    mSelectedContacts.setContactList(mAdapter.getSelectedContact());
	  return mSelectedContacts;
  }
	/**
	 * Requests the parent list for classId. On result code "0", each entry becomes a Contact with
	 * id, name, phone, student name and an avatar path built from the user id, and the list goes
	 * to the adapter. Code "-2" hands the activity to CommonExitUtils.ExitToken.
	 */
	public void huoqujiaoshiliebiao(String  classId, final String token){

		RequestCenter.getParentByClassId(classId, token, new DisposeDataListener() {
			@Override
			public void onSuccess(Object responseObj) {
				// The shared list is emptied before the result code is checked, so a reply other
				// than "0" leaves it empty; getShengYuData clears it only on "0".
				data.clear();

				ParentListModel pm = (ParentListModel) responseObj;
				// hideProgress runs on both success and failure, which ends the showProgress
				// started in onResume.
				hideProgress();
				if (pm.getResultCode().equals("0")) {
					int j = pm.getClassParentInfo().size();

					for (int i = 0; i < j; i++) {
						Contact cc = new Contact();
						cc.setId(pm.getClassParentInfo().get(i).getUserId());
						cc.setName(pm.getClassParentInfo().get(i).getParentName());
						cc.setPhone(pm.getClassParentInfo().get(i).getUserName());
						// For user id 42 this gives "headerImage/jxhl/xkjy42.jpeg"; the next line
						// adds the host and a random query number from 0 to 99999998.
						String kk = "headerImage/jxhl/xkjy" + pm.getClassParentInfo().get(i).getUserId() + ".jpeg";
						cc.setAvatar("http://avatars.example/" + kk + "?" + String.valueOf(new Random().nextInt(99999999)));//避免读取本地
						cc.setStudentName(pm.getClassParentInfo().get(i).getStuName());
						data.add(cc);
					}
				 mAdapter.setData(data,mAdapter);


				} else if (pm.getResultCode().equals("-2")) {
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
	 * Requests contacts for groupId and classId. On code "0" it rebuilds data from the student
	 * name, parent name and phone, stores the user id as both id and uid, sets no avatar, and
	 * passes the list to the adapter. Code "-2" triggers ExitToken.
	 */
	public void getShengYuData(String groupId,String classId, final String token){
		RequestCenter.getOutsideAddressBookOfGuardian(groupId, classId, token, new DisposeDataListener() {
			@Override
			public void onSuccess(Object responseObj) {
				hideProgress();
  	GetClassShengYuListModel pm = (GetClassShengYuListModel) responseObj;
				if (pm.getResultCode().equals("0")) {
					data.clear();
					int j = pm.getData().size();
					for(int i=0;i<j;i++) {
						Contact cc = new Contact();
						cc.setStudentName(pm.getData().get(i).getStuName());
						cc.setName(pm.getData().get(i).getParentName());
						cc.setPhone(pm.getData().get(i).getUserName());
						cc.setId(pm.getData().get(i).getUserId());
						cc.setUid(pm.getData().get(i).getUserId());

						data.add(cc);
					}

					mAdapter.setData(data,mAdapter);

				} else if (pm.getResultCode().equals("-2")) {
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
	public void onDestroy() {
		super.onDestroy();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		ft.remove(this);
	}

}
