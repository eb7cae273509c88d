/*
 * Shows a list of entries fetched from the server for the school id saved in shared preferences.
 * Tapping an entry saves that entry's schoolnum under "xgxiaoqu", opens BluetoothActivity and
 * closes this screen. initSetData uses authData, adapter, listview and tv_empty, which are all set
 * in initBindWidget, so the base class has to call initBindWidget before initSetData. XQAdapter
 * reads mlist directly, so the list is filled in place and the adapter is then notified.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.bluetooth.adapter.XQAdapter;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.XiaoQu;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class XiaoQuActivity extends BaseActivity {
    private AuthData authData;
    private ListView listview;
    /**
     * This is the same list instance that XQAdapter holds. It is final and only ever cleared and
     * refilled, so the adapter never points at a stale list.
     */
    private final List<XiaoQu.DataBean> mlist = new ArrayList<>();
    private ImageView ig_back;
    private TextView tv_empty;

    private XQAdapter adapter;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_xiaoqu);
        // Gives dark status and navigation icons on a white bar, and pushes rl_title down by the
        // status bar height so the title is not drawn under it.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        // Only userId and token are read from this, in initSetData.
        authData = new SharepreferenceUtils(this).getAuthorization();
        listview = findViewById(R.id.xq_listview);
        ig_back = findViewById(R.id.iv_back_xiaoqu);
        tv_empty = findViewById(R.id.tv_empty);
        adapter = new XQAdapter(this, mlist);
        listview.setAdapter(adapter);
    }

    @Override
    public void initSetListener() {
        //返回
        ig_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes mlist directly, which holds because no header rows are added to the
            // ListView. The schoolnum is saved before BluetoothActivity starts, so the next screen
            // can read it.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 //跳转蓝牙界面
                SharepreferenceUtils.saveString(XiaoQuActivity.this, "xgxiaoqu", mlist.get(position).getSchoolnum());
                Intent intent = new Intent(XiaoQuActivity.this, BluetoothActivity.class);
                startActivity(intent);
                // Finishing removes this picker, so pressing back in BluetoothActivity does not
                // come back here.
                finish();
            }
        });
    }

    @Override
    public void initSetData() {
        //获取学校id
        String schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        // The reply comes back through the listener. onSuccess casts the response to XiaoQu, so it
        // relies on RequestCenter parsing this call into that type.
        RequestCenter.GetXiaoquBySchool(authData.getUserId(), schoolId, authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                XiaoQu xiaoqu = (XiaoQu) responseObj;
                // Result code "0" replaces the rows and "-1" shows the empty text, as onFailure
                // does. Any other code leaves the list as it was.
                if ("0".equals(xiaoqu.getResultCode())) {
                    // Clearing before addAll stops a repeated load from showing rows twice.
                    // notifyDataSetChanged makes the ListView ask XQAdapter for the new count and
                    // rows.
                    mlist.clear();
                    mlist.addAll(xiaoqu.getData());
                    adapter.notifyDataSetChanged();
                } else if ("-1".equals(xiaoqu.getResultCode())) {

                    tv_empty.setVisibility(View.VISIBLE);
                    // setEmptyView then hands visibility to the ListView. If rows from an earlier
                    // load are still present, tv_empty is hidden again.
                    listview.setEmptyView(tv_empty);

                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed request shows the same empty state as result code "-1" and leaves any
                // existing rows in place.
                tv_empty.setVisibility(View.VISIBLE);
                listview.setEmptyView(tv_empty);
            }
        });
    }
}
