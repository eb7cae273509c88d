/*
 * Lists the attendance records for a single device, opened by a long press in BluetoothActivity.
 * The "didian" extra is shown as the location and passed to the adapter, and the "hao" extra is
 * the device ID used in the one request made in initSetData.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.adapter.OneJiLuAdapter;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.OneJiLu1;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OneJiLuActivity extends BaseActivity {
    private ImageView ig;
    private ListView listview;
    /**
     * Records for this device. The adapter holds this same list, so it is refilled in place.
     */
    private final List<OneJiLu1.DataBean> list = new ArrayList<>();
    private OneJiLuAdapter adapter;
    private AuthData authData;
    private TextView title, tv_one, tv_empty;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_xungeng_onejilu);
        //导航栏设置
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title).init();

    }

    @Override
    public void initBindWidget() {
        // authData is read here, before initSetData uses its user ID and token.
        authData = new SharepreferenceUtils(this).getAuthorization();
        tv_empty = findViewById(R.id.tv_empty);
        ig = findViewById(R.id.iv_back_xungeng);
        listview = findViewById(R.id.xxlistview);
        tv_one = findViewById(R.id.didian_one);

        title = findViewById(R.id.title);
        title.setText("考勤记录");
        // A null extra here leaves the location label empty and gives null to the adapter.
        String didian_one = getIntent().getStringExtra("didian");
        tv_one.setText(didian_one);
        adapter = new OneJiLuAdapter(this, list, didian_one);
        listview.setAdapter(adapter);
    }

    @Override
    public void initSetListener() {
        ig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void initSetData() {
        String schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        // The device ID comes from the "hao" extra, and the school and campus come from the saved
        // preferences. There is no paging, so one request fills the whole list.
        RequestCenter.GetOneDeviceList_xq(getIntent().getStringExtra("hao"), authData.getUserId(), schoolId,SharepreferenceUtils.getString(this, "xgxiaoqu", ""), authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                OneJiLu1 model = (OneJiLu1) responseObj;
                if ("0".equals(model.getResultCode())) {
                    // The list is replaced only on code 0. Code -1 and failures show the empty
                    // view. Other codes keep the current contents.
                    list.clear();
                    if (model.getData().size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        list.addAll(model.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        listview.setEmptyView(tv_empty);
                    }
                } else if ("-1".equals(model.getResultCode())) {
                    tv_empty.setVisibility(View.VISIBLE);
                    listview.setEmptyView(tv_empty);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed request shows the empty view, and the list keeps its current rows,
                // which are none on first load.
                tv_empty.setVisibility(View.VISIBLE);
                listview.setEmptyView(tv_empty);
            }
        });
    }


}
