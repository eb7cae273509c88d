/*
 * The init methods set the layout, find the title and text box, wire the back and submit buttons,
 * and pick the kind from the intent. submit checks the text, loads the stored credentials and
 * sends them with the kind; code 0 closes the screen, -2 takes the token exit, and anything else
 * or a network failure shows a retry toast.
 */
package com.eldelia.jiaxiaohulian.activity.personal;

import android.widget.EditText;
import android.widget.TextView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.model.FeedBackModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Sends a report (extra isYiJian false, "举报") or a suggestion ("意见反馈") with the typed text to the
 * school's server.
 */
public class FeedbackActivity extends BaseActivity {
    private TextView title;
    private EditText content;
    /**
     * Set in initSetData and sent unchanged in the request, so the title shown and the kind
     * submitted always match.
     */
    private String kind;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_feedback);
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        title = findViewById(R.id.feedback_title);
        content = findViewById(R.id.feedback_content);
    }

    @Override
    public void initSetListener() {
        findViewById(R.id.feedback_back).setOnClickListener(v -> finish());
        findViewById(R.id.feedback_submit).setOnClickListener(v -> submit());
    }

    @Override
    public void initSetData() {
        // The extra defaults to true, so an intent without isYiJian opens the suggestion form, not
        // the report form.
        kind = getIntent().getBooleanExtra("isYiJian", true) ? "意见反馈" : "举报";
        title.setText(kind);
    }

    private void submit() {
        // Trimmed first, so input of only spaces fails the blank check below, and leading or
        // trailing padding is never sent.
        String text = content.getText().toString().trim();
        if (StringUtils.isBlank(text)) {
            showToast("请输入内容");
            return;
        }
        // Credentials are read at submit time; with none stored, the token exit runs and no
        // request is made.
        AuthData auth = new SharepreferenceUtils(this).getAuthorization();
        if (auth == null) {
            CommonExitUtils.ExitToken(this);
            return;
        }
        // The progress indicator is shown before the request, and both callbacks hide it, so it
        // does not stay up.
        showProgress();
        RequestCenter.feedBack(auth.getUserId(), auth.getToken(), kind, text, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                String code = ((FeedBackModel) responseObj).getResultCode();
                // Codes are compared with the constant first, so a null code falls through to the
                // failure toast instead of throwing.
                if ("0".equals(code)) {
                    showToast("提交成功");
                    finish();
                } else if ("-2".equals(code)) {
                    CommonExitUtils.ExitToken(FeedbackActivity.this);
                } else {
                    showToast("提交失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                showToast("提交失败，请稍后重试");
            }
        });
    }
}
