/*
 * Edit form for a replay's title and description. The values go back to the caller as the result
 * extras "title" and "desc". Text watchers cap the title at 30 characters and the description at
 * 50. The confirm button checks that both fields are non-blank before it returns them. Back
 * finishes without a result.
 */
package com.eldelia.jiaxiaohulian.cczhibo.teacher;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.R;

import org.apache.commons.lang.StringUtils;

/**
 * description  回放编辑页面
 */
public class HuiFangBianJiActivity extends BaseActivity {

    private ImageView iv_back_addyichangback;
    private EditText new_desc;
    private EditText curr_title;
    private Button sure_btn;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_cchiufangbianji);
        ImmersionBar immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(2131100182)
                .titleBarMarginTop(R.id.tv_price);
        immersionBar.init();
    }

    @Override
    public void initBindWidget() {
        curr_title = (EditText) findViewById(R.id.design_menu_item_text);
        new_desc = (EditText) findViewById(R.id.postLayout);
        sure_btn = (Button) findViewById(R.id.xiaoqu_gv);
        iv_back_addyichangback = (ImageView) findViewById(R.id.iv_ppt_delete);
    }

    @Override
    public void initSetListener() {
        // Caps the description at 50 characters. Longer text shows a toast, is cut to its first 50
        // characters and the cursor moves to the end, e.g. pasting 60 characters keeps the first
        // 50. The setText call re-enters this watcher with exactly 50 characters, so it does not
        // trim again.
        new_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editStrList = s.toString();
                if (editStrList.length() > 50) {
                    showToast("最多可输入50个字");
                    String newStrList = editStrList.substring(0, 50);
                    new_desc.setText(newStrList);
                    new_desc.setSelection(newStrList.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same cap for the title at 30 characters, e.g. typing a 31st character drops it and
        // leaves the first 30.
        curr_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editStrList = s.toString();
                if (editStrList.length() > 30) {
                    showToast("最多可输入30个字");
                    String newStrList = editStrList.substring(0, 30);
                    curr_title.setText(newStrList);
                    curr_title.setSelection(newStrList.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Finishes without setResult, so the caller gets no data intent and makes no change.
        iv_back_addyichangback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked first, then the description. Text made only of whitespace
                // counts as blank and is rejected.
                if (StringUtils.isBlank(curr_title.getText().toString())) {
                    showToast("标题不可为空！");
                } else if (StringUtils.isBlank(new_desc.getText().toString())) {
                    showToast("内容不可为空！");
                } else {
                    // The result holds only the new texts. The caller keeps track of which record
                    // was being edited.
                    Intent intent = new Intent();
                    intent.putExtra("title",curr_title.getText().toString());
                    intent.putExtra("desc",new_desc.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Nothing to load; both fields start empty because the caller passes no current values.
     */
    @Override
    public void initSetData() {

    }
}
