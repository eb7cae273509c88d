/*
 * Looks up one student by the typed code. The click handler trims the input, refuses an empty one,
 * and calls RequestCenter.getStuInfoByOnlycode with the stored auth and the saved schoolId. A "0"
 * result with a non-empty data list opens WeiJiStuInfoActivity with index "1", the school id and
 * the code. A "-2" result goes to CommonExitUtils.ExitToken, and anything else shows a not-found
 * message.
 */
package com.eldelia.jiaxiaohulian.activity.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.weiji.model.ClassStu;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.WeiJiStuInfoActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

/**
 * Finds a student of the school by student number (学籍号) and opens the student's conduct records.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private EditText searchEt;
    private Button searchBtn;
    /**
     * Read once in initSetData and reused for every search, so it must be loaded before the first
     * click.
     */
    private AuthData authData;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initBindWidget() {
        ivBack = findViewById(R.id.iv_back_search);
        searchEt = findViewById(R.id.search_et);
        searchBtn = findViewById(R.id.search_btn);
    }

    @Override
    public void initSetListener() {
        ivBack.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        authData = new SharepreferenceUtils(this).getAuthorization();
    }

    @Override
    public void onClick(View v) {
        // Every click other than the back icon is handled as a search; only the search button
        // reaches it here.
        if (v == ivBack) {
            finish();
            return;
        }
        final String onlyCode = searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(onlyCode)) {
            showToast("请输入学籍号");
            return;
        }
        // Empty string when no schoolId was saved; it is still sent and passed on.
        final String schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        showProgress();
        RequestCenter.getStuInfoByOnlycode(authData.getUserId(), authData.getToken(), schoolId, onlyCode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                ClassStu model = (ClassStu) responseObj;
                // Only the existence of a match is checked; the next screen gets the code and
                // school id, not the found record.
                if ("0".equals(model.getResultCode()) && model.getData() != null && !model.getData().isEmpty()) {
                    Intent intent = new Intent(SearchActivity.this, WeiJiStuInfoActivity.class);
                    intent.putExtra("index", "1");
                    intent.putExtra("schoolid", schoolId);
                    intent.putExtra("onlycode", onlyCode);
                    startActivity(intent);
                } else if ("-2".equals(model.getResultCode())) {
                    CommonExitUtils.ExitToken(SearchActivity.this);
                } else {
                    showToast("未找到该学生");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Progress is hidden on both paths so the screen is never left blocked.
                hideProgress();
                showToast("网络异常，请稍候重试！");
            }
        });
    }
}
