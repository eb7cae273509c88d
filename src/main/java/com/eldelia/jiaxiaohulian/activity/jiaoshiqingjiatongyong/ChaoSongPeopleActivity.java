/*
 * Shows the chosen copy recipients in a grid with a "抄送N人" count. Tapping a person removes them,
 * and the cell after the last person opens ChaoSongListActivity to pick more. The list comes back
 * through onActivityResult and is cut down to ticked rows. Both the on-screen back icon and the
 * hardware back key return the current list with result code 200.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.adapter.PeopleGridAdapter;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.ChaoSongListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChaoSongPeopleActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_parTongxunlu;
    private GridView gv_audit;
    private PeopleGridAdapter peopleGridAdapter;
    /**
     * The list the grid adapter renders; it is mutated in place rather than reassigned so the
     * adapter stays in step.
     */
    private List<ChaoSongListBean> listBeans;
    private List<ChaoSongListBean> dataBeans;
    private TextView people_num;


    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_chongsongpeople);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        people_num = (TextView) findViewById(R.id.people_num);
        gv_audit = (GridView) findViewById(R.id.gv_audit);
        iv_back_parTongxunlu = (ImageView) findViewById(R.id.iv_back_parTongxunlu);

    }

    @Override
    public void initSetListener() {
        iv_back_parTongxunlu.setOnClickListener(this);

    }

    @Override
    public void initSetData() {

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            listBeans = (List<ChaoSongListBean>) mBundle.getSerializable("data");
            people_num.setText("抄送" + listBeans.size() + "人");
        } else {
            listBeans = new ArrayList<>();
            people_num.setText("抄送" + 0 + "人");
        }
        peopleGridAdapter = new PeopleGridAdapter(this, listBeans);
        gv_audit.setAdapter(peopleGridAdapter);
        gv_audit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the cell after the last person opens the selection list
                if (listBeans.size() == position) {
                    Intent intent = new Intent(ChaoSongPeopleActivity.this, ChaoSongListActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("data", (Serializable) listBeans);
                    intent.putExtras(mBundle);
                    // Request code 100 is what onActivityResult checks for to accept the returned
                    // list.
                    startActivityForResult(intent, 100);
                } else {
                    // Here position is below the size. Example: removing position 1 from three
                    // people leaves two, and the count reads "抄送2人".
                    listBeans.remove(position);
                    people_num.setText("抄送" + listBeans.size() + "人");
                    peopleGridAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match. Leaving the list screen with its back icon finishes without a
        // result, so the current selection stays unchanged.
        if (requestCode == 100 && resultCode == 200) {
            // Clears and refills the same instance the adapter holds. Example: five returned rows
            // with two ticked give "抄送2人" and a grid of those two.
            listBeans.clear();
            dataBeans = new ArrayList<>();
            Bundle mBundle = data.getExtras();
            listBeans.addAll((Collection<ChaoSongListBean>) mBundle.getSerializable("data"));
            for (int i = 0; i < listBeans.size(); i++) {
                if (listBeans.get(i).isCheck()) {
                    dataBeans.add(listBeans.get(i));
                }
            }
            people_num.setText("抄送" + dataBeans.size() + "人");
            listBeans.clear();
            listBeans.addAll(dataBeans);
            peopleGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_parTongxunlu) {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) listBeans);
            intent.putExtras(bundle);
            setResult(200, intent);
            finish();
        }

    }

    /**
     * The hardware back key behaves like the back icon. A repeat count of 0 means a held key
     * finishes the screen only once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) listBeans);
            intent.putExtras(bundle);
            setResult(200, intent);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
