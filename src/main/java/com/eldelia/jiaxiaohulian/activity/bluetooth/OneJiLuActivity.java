/*
 * Shows the patrol records of one device picked on the scan screen. The "didian" extra is shown as
 * the heading and also given to the adapter. The "hao" extra is sent as the device id together
 * with the saved school and campus. Records are fetched once in initSetData, which needs authData
 * to have been read first in initBindWidget.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.bluetooth.adapter.OneJiLuAdapter;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.OneJiLu;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OneJiLuActivity extends BaseActivity {

    private ListView listview;
    /**
     * Shared with the adapter and refilled in place, so notifyDataSetChanged is enough to redraw
     * the list.
     */
    private final List<OneJiLu.DataBean> list = new ArrayList<>();
    private OneJiLuAdapter adapter;
    private TextView tv_empty;
    private AuthData authData;
    private ImageView ig;
    private TextView tv_one ;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_xungeng_onejilu);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        SharepreferenceUtils helper = new SharepreferenceUtils(OneJiLuActivity.this);
        authData = helper.getAuthorization();
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ig = (ImageView) findViewById(R.id.iv_back_xungeng);
        listview = (ListView) findViewById(R.id.xxlistview);
        tv_one = (TextView) findViewById(R.id.didian_one);
        //地点
         String didian = getIntent().getStringExtra("didian");
        // A missing extra gives null, which setText shows as empty text.
        tv_one.setText(didian);
        // The place name is handed to the adapter along with the list.
        adapter = new OneJiLuAdapter(OneJiLuActivity.this, list,didian);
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
        String schoolId = SharepreferenceUtils.getString(OneJiLuActivity.this, "schoolId", "");
        // The device id arrives as a string, as BluetoothActivity puts it with String.valueOf.
        String deviceId = getIntent().getStringExtra("hao");
        String xgxiaoqu = SharepreferenceUtils.getString(OneJiLuActivity.this, "xgxiaoqu", "");
        RequestCenter.GetOneDeviceList(deviceId, authData.getUserId(), schoolId,xgxiaoqu, authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                OneJiLu onejilu = (OneJiLu) responseObj;
                String resultCode = onejilu.getResultCode();
                // Only code "0" replaces the list. A "0" with no rows and a "-1" both show the
                // empty text, and other codes leave the screen as it was.
                if ("0".equals(resultCode)) {
                    list.clear();
                    if (onejilu.getData().size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        list.addAll(onejilu.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        // setEmptyView makes the list show tv_empty itself while the adapter has
                        // no rows.
                        listview.setEmptyView(tv_empty);
                    }
                } else if ("-1".equals(resultCode)) {
                    tv_empty.setVisibility(View.VISIBLE);
                    listview.setEmptyView(tv_empty);
                }
            }

            @Override
            public void onFailure(Object responseObj) {
                // A failed request shows the empty text, the same as a reply with no records.
                tv_empty.setVisibility(View.VISIBLE);
                listview.setEmptyView(tv_empty);
            }
        });
    }
}
