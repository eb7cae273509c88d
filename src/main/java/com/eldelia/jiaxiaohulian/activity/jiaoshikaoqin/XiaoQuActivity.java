/*
 * Lists the campuses of the stored school so the user can pick one before Bluetooth check-in.
 * initBindWidget reads the saved authorization and attaches the list to an XQAdapter. initSetData
 * needs both of these, so it must run after initBindWidget. The request result is copied into the
 * list the adapter reads. A tap saves the chosen campus number under "xgxiaoqu" and hands over to
 * BluetoothActivity.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin;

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
import com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.adapter.XQAdapter;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.XiaoQu1;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class XiaoQuActivity extends BaseActivity {
    private ImageView ig_back;
    private TextView tv_empty,title;
    private XQAdapter adapter;
    /**
     * The same list instance that XQAdapter reads. It is only cleared and refilled, never
     * replaced, so notifyDataSetChanged is enough to refresh the rows.
     */
    private final List<XiaoQu1.DataBean> mlist = new ArrayList<>();
    private AuthData authData;
    private ListView listview;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_xiaoqu);

        // titleBarMarginTop moves the rl_title bar below the status bar, so the white status bar
        // with dark icons does not overlap it.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        // Holds the user id and token that initSetData sends, so it has to be read before that
        // request is made.
        authData = new SharepreferenceUtils(this).getAuthorization();
        listview = findViewById(R.id.xq_listview);
        ig_back = findViewById(R.id.iv_back_xiaoqu);
        tv_empty = findViewById(R.id.tv_empty);
        title = findViewById(R.id.title);
        title.setText("考勤记录");
        adapter = new XQAdapter(this, mlist);
        listview.setAdapter(adapter);
    }

    @Override
    public void initSetListener() {
        ig_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The campus number is stored before BluetoothActivity starts. finish() then
                // removes this picker from the back stack, so going back from BluetoothActivity
                // does not return here.
                SharepreferenceUtils.saveString(XiaoQuActivity.this,"xgxiaoqu", mlist.get(position).getSchoolnum());
                Intent intent = new Intent(XiaoQuActivity.this, BluetoothActivity.class);
                startActivity(intent);
                finish();
            }

        });
    }

    @Override
    public void initSetData() {
        // The school id comes from preferences, and the user id and token come from authData set
        // in initBindWidget.
        String schoolId = SharepreferenceUtils.getString(this,"schoolId","");
        RequestCenter.GetXiaoquBySchool_xq(authData.getUserId(),schoolId,authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                XiaoQu1 bean = (XiaoQu1) responseObj;
                // Result code "0" replaces the whole list with the response data. Code "-1" and a
                // failed request both show tv_empty as the list's empty view. Any other code
                // leaves the current rows unchanged.
                if ("0".equals(bean.getResultCode())){
                    mlist.clear();
                    mlist.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                }else if ("-1".equals(bean.getResultCode())){
                    tv_empty.setVisibility(View.VISIBLE);
                    listview.setEmptyView(tv_empty);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                tv_empty.setVisibility(View.VISIBLE);
                listview.setEmptyView(tv_empty);
            }
        });

    }

}
