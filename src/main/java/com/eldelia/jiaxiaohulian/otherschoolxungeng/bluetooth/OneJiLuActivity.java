/*
 * Shows the records of one device from GetOneDeviceList_xq. The device number comes from the "hao"
 * intent extra and the location text from "didian", and the request also uses the stored
 * "schoolId" and "xgxiaoqu" values. The list loads once in initSetData, with no paging or refresh.
 * A "0" reply with rows replaces the list; a "0" reply without rows, a "-1" reply or a failed
 * request shows tv_empty instead.
 */
package com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.adapter.OneJiLuAdapter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.OneJiLu1;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OneJiLuActivity extends BaseActivity {
  private ImageView ig;
  /**
   * Shared with the adapter by reference; it is filled in place and followed by
   * notifyDataSetChanged.
   */
  private final List<OneJiLu1.DataBean> list = new ArrayList<>();
  private OneJiLuAdapter adapter;
  private AuthData authData;
  private ListView listview;
  private TextView tv_empty;
  private TextView tv_one;

  @Override
  public void initSetContentView() {
    setContentView(R.layout.activity_xungeng_onejilu);
    ImmersionBar.with(this)
        .statusBarDarkFont(true)
        .navigationBarDarkIcon(true)
        .statusBarColor(R.color.white)
        .titleBarMarginTop(R.id.rl_title)
        .init();
  }

  @Override
  public void initBindWidget() {
    SharepreferenceUtils sp = new SharepreferenceUtils(this);
    authData = sp.getAuthorization();
    tv_empty = findViewById(R.id.tv_empty);
    ig = findViewById(R.id.iv_back_xungeng);
    listview = findViewById(R.id.xxlistview);
    tv_one = findViewById(R.id.didian_one);
    // The same location text is shown in the header and handed to the adapter, so both show the
    // value passed by the opening screen.
    final String didian = getIntent().getStringExtra("didian");
    tv_one.setText(didian);
    adapter = new OneJiLuAdapter(this, list, didian);
    listview.setAdapter(adapter);
  }

  @Override
  public void initSetListener() {
    ig.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });
  }

  @Override
  public void initSetData() {
    // Both preference reads fall back to "" when nothing is stored, and the request is still sent
    // with those values.
    final String schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
    String shebei_num = getIntent().getStringExtra("hao");
    final String xgxiaoqu = SharepreferenceUtils.getString(this, "xgxiaoqu", "");
    // Relies on authData being read in initBindWidget before this runs.
    RequestCenter.GetOneDeviceList_xq(
        shebei_num,
        authData.getUserId(),
        schoolId,
        xgxiaoqu,
        authData.getToken(),
        new DisposeDataListener() {
          @Override
          public void onSuccess(Object responseObj)
              throws UnsupportedEncodingException, ParseException {
            OneJiLu1 oneDeviceList = (OneJiLu1) responseObj;
            if ("0".equals(oneDeviceList.getResultCode())) {
              // The list is cleared before any rows are added, so a "0" reply always replaces rows
              // rather than adding to them.
              list.clear();
              if (oneDeviceList.getData().size() > 0) {
                tv_empty.setVisibility(View.GONE);
                List<OneJiLu1.DataBean> data = oneDeviceList.getData();
                list.addAll(data);
                adapter.notifyDataSetChanged();
              } else {
                tv_empty.setVisibility(View.VISIBLE);
                listview.setEmptyView(tv_empty);
              }
            } else if ("-1".equals(oneDeviceList.getResultCode())) {
              tv_empty.setVisibility(View.VISIBLE);
              listview.setEmptyView(tv_empty);
            }
          }

          // A failed request shows only the empty view, with no message, and leaves the list as it
          // was.
          @Override
          public void onFailure(Object reasonObj) {
            tv_empty.setVisibility(View.VISIBLE);
            listview.setEmptyView(tv_empty);
          }
        });
  }
}
