/*
 * Lists the choices returned by GetXiaoquBySchool_xq for the stored "schoolId" and lets the user
 * pick one. Tapping a row saves that row's schoolnum under the "xgxiaoqu" key, which the record
 * screens in this package read as a request parameter. It then opens BluetoothActivity and closes
 * this screen. The list is fetched once in initSetData.
 */
package com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth;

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
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.adapter.XQAdapter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.XiaoQu1;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class XiaoQuActivity extends BaseActivity {
  /**
   * Backs the adapter by reference, so a tapped row's position indexes straight into it.
   */
  private final List<XiaoQu1.DataBean> mlist = new ArrayList<>();
  private ImageView ig_back;
  private AuthData authData;
  private ListView listview;
  private XQAdapter adapter;
  private TextView tv_empty;

  @Override
  public void initSetContentView() {
    setContentView(R.layout.activity_xiaoqu);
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
    listview = findViewById(R.id.xq_listview);
    ig_back = findViewById(R.id.iv_back_xiaoqu);
    tv_empty = findViewById(R.id.tv_empty);
    // The adapter is built on mlist before any data arrives, so it starts empty until the reply
    // fills the list.
    adapter = new XQAdapter(this, mlist);
    listview.setAdapter(adapter);
  }

  @Override
  public void initSetListener() {
    ig_back.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });
    listview.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Saved to preferences rather than passed in the Intent, so later screens read the
            // choice from storage.
            SharepreferenceUtils.saveString(
                XiaoQuActivity.this, "xgxiaoqu", mlist.get(position).getSchoolnum());
            Intent intent = new Intent(XiaoQuActivity.this, BluetoothActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so going back from
            // BluetoothActivity does not return to the picker.
            finish();
          }
        });
  }

  @Override
  public void initSetData() {
    // Falls back to "" when no school is stored, and the request is still sent.
    final String schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
    RequestCenter.GetXiaoquBySchool_xq(
        authData.getUserId(),
        schoolId,
        authData.getToken(),
        new DisposeDataListener() {
          @Override
          public void onSuccess(Object responseObj) {
            XiaoQu1 xiaoQuList = (XiaoQu1) responseObj;
            // "0" replaces the whole list. With zero items the list is simply empty, and tv_empty
            // is not shown here. Among the replies, only "-1" shows the empty view.
            if ("0".equals(xiaoQuList.getResultCode())) {
              mlist.clear();
              List<XiaoQu1.DataBean> data = xiaoQuList.getData();
              mlist.addAll(data);
              adapter.notifyDataSetChanged();
            } else if ("-1".equals(xiaoQuList.getResultCode())) {
              tv_empty.setVisibility(View.VISIBLE);
              listview.setEmptyView(tv_empty);
            }
          }

          // A failure shows only the empty view; mlist keeps whatever it held before.
          @Override
          public void onFailure(Object reasonObj) {
            tv_empty.setVisibility(View.VISIBLE);
            listview.setEmptyView(tv_empty);
          }
        });
  }
}
