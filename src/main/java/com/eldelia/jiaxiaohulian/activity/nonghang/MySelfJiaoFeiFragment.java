/*
 * Lists the student's unpaid bills and runs a payment round trip with an external bank app
 * launched through BankABCCaller. On a normal resume, it fetches campus info, saves the campus id,
 * and then loads the bills. Tapping a bill saves its id and launches the bank app with either the
 * bill's payLs value or an order number from getPay. When the host intent carries
 * "from_bankabc_param", onResume parses it instead, and on "0000" queries the order state using
 * the ids saved in SharedPreferences.
 */
package com.eldelia.jiaxiaohulian.activity.nonghang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.caller.BankABCCaller;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.nonghang.adapter.JiaoFeiAdapter;
import com.eldelia.jiaxiaohulian.activity.nonghang.model.CampusInfoMoel;
import com.eldelia.jiaxiaohulian.activity.nonghang.model.OrderStateMoel;
import com.eldelia.jiaxiaohulian.activity.nonghang.model.PayMoel;
import com.eldelia.jiaxiaohulian.activity.nonghang.model.StuBillModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MySelfJiaoFeiFragment extends BaseFragment {

    private ListView myList;
    private RelativeLayout empty_ll;
    private TextView name_tv;
    /**
     * This is set only after getCampusInfo succeeds. getPay reads it, so a tap before then passes
     * null.
     */
    private String campusId;
    /**
     * This is the tapped bill's id. onResume reads the id back from the "orderidid"
     * SharedPreferences key, not from this field.
     */
    private String orderid;
    private String schoolId;
    private String onlyCode;
    List<StuBillModel.DataBean> dataList;
    private JiaoFeiAdapter adapter;


    @Override
    public int initSetContentView() {
        return R.layout.fragment_jiaoyujiaofei;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        myList = (ListView) rootView.findViewById(R.id.myList);
        empty_ll  = (RelativeLayout) rootView.findViewById(R.id.empty_ll);
        name_tv  = (TextView) rootView.findViewById(R.id.name_tv);
    }

    @Override
    public void initSetListener() {
        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is saved before either launch path, so the return check in onResume can
                // find both "orderidid" and "campusId" set.
                orderid = dataList.get(position).getId();
                SharepreferenceUtils.saveString(getActivity(),"orderidid",orderid);
                String payLs = dataList.get(position).getPayLs();
                // A bill with a non-blank payLs goes straight to the bank app with that value.
                // Otherwise getPay first asks the server for an order number.
                if (StringUtils.isNotBlank(payLs)){
                    Boolean bankABCAvaiable = BankABCCaller.isBankABCAvaiable(getActivity());
                    if (bankABCAvaiable){
                        // The arguments are this app's package, the class name of
                        // EducationMoneyRootActivity, the "pay" method, and the payment value
                        // last.
                        BankABCCaller.startBankABC(getActivity(),
                                "com.eldelia.jiaxiaohulian",
                                "com.eldelia.jiaxiaohulian.activity.nonghang.EducationMoneyRootActivity",
                                "pay",
                                dataList.get(position).getPayLs());
                        // The host activity is finished after the launch. The result is read later
                        // from the intent of the root activity that hosts this fragment.
                        getActivity().finish();
                    }else {
                        showToast("没安装农行掌银，或已安装农行掌银版本不支持");
                    }
                }else {
                    getPay(schoolId,campusId,onlyCode,dataList.get(position).getId());
                }
            }
        });
    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void initSetData() {
        schoolId = SharepreferenceUtils.getString(getActivity(),"schoolId","");
        onlyCode = SharepreferenceUtils.getString(getActivity(),"onlyCode","");

        dataList  = new ArrayList<>();
        adapter = new JiaoFeiAdapter(getActivity(),dataList);
        myList.setAdapter(adapter);
    }

    @Override
    public void initGetDataFromParent(Bundle data) {
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取TokenID
        String from_bankabc_param = getActivity().getIntent().getStringExtra("from_bankabc_param");
        Map<String,String> paramMap= new HashMap<>();
        //判断是否缴费成功
        if (StringUtils.isNotBlank(from_bankabc_param)){
            // This parses a string of the form "K=V&K=V". Each pair is split at its first '='
            // only, so "TokenID=ab=c" maps TokenID to "ab=c". If a key repeats, its last value
            // wins.
            String[] split = from_bankabc_param.split("&");
            for (int i = 0 ;i<split.length;i++){
                paramMap.put(split[i].split("=", 2)[0],split[i].split("=", 2)[1]);
            }
            // Only three STT values are handled. Any other value shows nothing and does not load
            // the bill list.
            String stt = paramMap.get("STT");
            if ("0000".equals(stt)){
                //调用成功接口并传入TokenID查询订单状态
                if (StringUtils.isNotBlank(SharepreferenceUtils.getString(getActivity(), "campusId", ""))&&StringUtils.isNotBlank(SharepreferenceUtils.getString(getActivity(), "orderidid", ""))) {
                    getOrderState(SharepreferenceUtils.getString(getActivity(), "campusId", ""), paramMap.get("TokenID"), SharepreferenceUtils.getString(getActivity(), "orderidid", ""));
                }else {
                    showToast("页面存在问题！");
                }
            }else if ("9999".equals(stt)){
                //跳转缴费失败
                Intent zhiFuIntent = new Intent(getActivity(), ZhiFuFaileActivity.class);
                startActivity(zhiFuIntent);
                getActivity().finish();
            }else if ("PA500401".equals(stt)){
                // The toast says a successfully paid order already exists.
                showToast("已存在成功支付的订单");
            }
        }else {
            showProgress();
            getCampusInfo(schoolId);
        }
    }

    private void getCampusInfo(String schoolId) {
        RequestCenter.getCampusInfo(schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                CampusInfoMoel campusInfoMoel = (CampusInfoMoel) responseObj;
                if ("OK".equals(campusInfoMoel.getState())){
                    // The id is stored so it is still available for the post-payment check in
                    // onResume, which reads it from SharedPreferences.
                    campusId= campusInfoMoel.getCampusId().getId();
                    SharepreferenceUtils.saveString(getActivity(),"campusId",campusId);
                    getStudentBill(schoolId,campusId,onlyCode);
                }else {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
              hideProgress();
            }
        });
    }

    private void getStudentBill(String schoolId, String campusId, String onlyCode) {
        RequestCenter.getStudentBill(schoolId, campusId, onlyCode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                StuBillModel stuBillModel = (StuBillModel) responseObj;
                // The list is cleared before refilling, so repeated resumes do not stack duplicate
                // bills.
                dataList.clear();
                if ("OK".equals(stuBillModel.getState())){
                    if (stuBillModel.getData().size()>0){
                        empty_ll.setVisibility(View.GONE);
                        name_tv.setVisibility(View.GONE);
                        myList.setVisibility(View.VISIBLE);
                        dataList.addAll(stuBillModel.getData());
                        adapter.notifyDataSetChanged();
                    }else {
                        empty_ll.setVisibility(View.VISIBLE);
                        name_tv.setVisibility(View.VISIBLE);
                        name_tv.setText(SharepreferenceUtils.getString(getActivity(),"stuName","") + "同学，你好！");
                        myList.setVisibility(View.GONE);
                    }
                }else  if ("FAIL".equals(stuBillModel.getState())){
                    empty_ll.setVisibility(View.VISIBLE);
                    name_tv.setVisibility(View.VISIBLE);
                    name_tv.setText(SharepreferenceUtils.getString(getActivity(),"stuName","") + "同学，你好！");
                    myList.setVisibility(View.GONE);
                    // Only this branch also shows the server's message.
                    showToast(stuBillModel.getMsg());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
               hideProgress();
            }
        });
    }

    private void getPay(String schoolId, String campusId, String onlyCode, String orderid) {
        RequestCenter.getPay(schoolId, campusId, onlyCode, orderid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                PayMoel payMoel = (PayMoel) responseObj;
                if ("OK".equals(payMoel.getState())){
                    BankABCCaller.startBankABC(getActivity(),
                            "com.eldelia.jiaxiaohulian",
                            "com.eldelia.jiaxiaohulian.activity.nonghang.EducationMoneyRootActivity",
                            "pay",
                            payMoel.getOrderNo());
                }else {
                    showToast("没安装农行掌银，或已安装农行掌银版本不支持");
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }


    private void getOrderState(String campusId,String tokenId,String orderId) {
        RequestCenter.getOrderState(campusId, tokenId, orderId,new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                OrderStateMoel orderMoel = (OrderStateMoel) responseObj;
                // Both saved ids are cleared as soon as a response arrives, before the state is
                // checked. A later resume with the same intent extra therefore finds them blank
                // and shows the "page has a problem" toast.
                SharepreferenceUtils.saveString(getActivity(),"campusId","");
                SharepreferenceUtils.saveString(getActivity(),"orderidid","");
                if ("OK".equals(orderMoel.getState())) {
                    String orderState = orderMoel.getOrderState();
                    // An order state of "1" opens the success screen with the amount, and "0"
                    // opens the failure screen; both finish the host activity. Any other order
                    // state, or a response state other than "OK", stays on this screen.
                    if ("1".equals(orderState)){
                        Intent intent = new Intent(getActivity(), ZhiFuSucessActivity.class);
                        intent.putExtra("amount",orderMoel.getAmount());
                        startActivity(intent);
                        getActivity().finish();
                    }else if ("0".equals(orderState)){
                        Intent intent = new Intent(getActivity(), ZhiFuFaileActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

}
