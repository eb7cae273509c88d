/*
 * Publishes one photo or video with text to a chosen set of classes. initBindWidget reads the
 * media type and path from the intent. Tapping the classes label opens FaBuSelectActivity with the
 * current ids, and its result replaces both classIds and the classesJson that is sent later. send
 * validates the input, fetches an upload token through RequestCenter.gettoken, uploads the file
 * with the Qiniu UploadManager and then posts the article through insert. The sending flag blocks
 * repeat taps until failed clears it or the activity finishes.
 */
package com.eldelia.jiaxiaohulian.activity.schoolfoot;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.model.GetQiNiu;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布校园足迹：拍摄页交来的照片（paishe_type "1"，paishe_url）或视频（"2"，videourl 为外部存储下的文件名），
 * 配上文字和可见班级（FaBuSelectActivity 选），上传到七牛后把文章发给足迹服务。
 */
public class FaBiaoActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches for the class picker.
     */
    private static final int REQUEST_CLASSES = 1;
    /** FaBuSelectActivity's result when classes were picked. */
    private static final int RESULT_CLASSES = 12;

    /**
     * Raw paishe_type extra: "2" selects video, and any other value, null included, takes the
     * picture path.
     */
    private String type;
    private String filePath;
    private EditText content;
    private TextView classesText;
    /**
     * Selected class ids, handed to the picker as "tr"; an empty list stops send before any
     * network call.
     */
    private ArrayList<String> classIds = new ArrayList<>();
    /**
     * JSON array of the picked classes, sent unchanged to insertAndroid; it starts as an empty
     * array.
     */
    private String classesJson = "[]";
    /**
     * True from the start of a send until failed resets it; on success the activity finishes
     * instead of resetting the flag.
     */
    private boolean sending;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_fabiao_foot);
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        content = findViewById(R.id.et_fabiao_content);
        classesText = findViewById(R.id.tv_fabiao_classes);
        ImageView preview = findViewById(R.id.iv_fabiao_preview);
        type = getIntent().getStringExtra("paishe_type");
        if ("2".equals(type)) {
            // No separator is added between the storage root and the videourl extra, so the extra
            // itself has to begin with one.
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + getIntent().getStringExtra("videourl");
            ((TextView) findViewById(R.id.tv_fabiao_media)).setText("视频");
        } else {
            filePath = getIntent().getStringExtra("paishe_url");
            // BitmapFactory.decodeFile returns null for an unreadable path, which just leaves the
            // preview empty.
            preview.setImageBitmap(BitmapFactory.decodeFile(filePath));
        }
    }

    @Override
    public void initSetData() {
    }

    @Override
    public void initSetListener() {
        findViewById(R.id.tv_fabiao_back).setOnClickListener(v -> finish());
        classesText.setOnClickListener(v -> {
            Intent intent = new Intent(this, FaBuSelectActivity.class);
            intent.putStringArrayListExtra("tr", classIds);
            startActivityForResult(intent, REQUEST_CLASSES);
        });
        findViewById(R.id.tv_fabiao_send).setOnClickListener(this::send);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result code 12 with data is accepted; backing out of the picker keeps
        // the previous selection.
        if (requestCode == REQUEST_CLASSES && resultCode == RESULT_CLASSES && data != null) {
            classIds = data.getStringArrayListExtra("re");
            classesJson = data.getStringExtra("re_json");
            // The JSON is parsed only to build the label; the ids come from the separate "re"
            // list.
            List<XuanZeBanJiModel> classes = new Gson().fromJson(classesJson, new TypeToken<List<XuanZeBanJiModel>>() {
            }.getType());
            StringBuilder names = new StringBuilder();
            for (XuanZeBanJiModel one : classes) {
                // Names are joined with a full-width comma and none before the first, so classes A
                // and B show as "A，B".
                names.append(names.length() == 0 ? "" : "，").append(one.getClassname());
            }
            classesText.setText(names);
        }
    }

    private void send(View v) {
        if (sending) {
            return;
        }
        // Requires an existing regular file, so a missing or deleted capture stops here before any
        // token request.
        if (filePath == null || !new File(filePath).isFile()) {
            showToast("没有可发布的照片或视频");
            return;
        }
        if (classIds.isEmpty()) {
            showToast("请选择可见班级");
            return;
        }
        // Set before the asynchronous calls so that a second tap during the token request or the
        // upload returns at once.
        sending = true;
        showProgress();
        AuthData auth = new SharepreferenceUtils(getApplicationContext()).getAuthorization();
        RequestCenter.gettoken(auth.getUserId(), auth.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Configuration config = new Configuration.Builder().zone(Zone.zone1).build();
                // The key is folder, then the current millisecond time, then the extension: a
                // video sent at 12345 ms gets video/foot/12345.mp4, and a picture gets
                // img/foot/12345.jpeg.
                String key = ("2".equals(type) ? "video/foot/" : "img/foot/") + System.currentTimeMillis() + ("2".equals(type) ? ".mp4" : ".jpeg");
                // The upload token comes from the GetQiNiu response; the completion handler
                // receives the stored key, which insert saves as the article url.
                new UploadManager(config).put(filePath, key, ((GetQiNiu) responseObj).getData().getToken(), (upKey, info, response) -> {
                    if (info.isOK()) {
                        insert(auth, upKey);
                    } else {
                        failed("上传失败,请稍后重试！");
                    }
                }, null);
            }

            @Override
            public void onFailure(Object reasonObj) {
                failed("上传失败,请稍后重试！");
            }
        });
    }

    /**
     * Builds the article from the stored auth, the saved schoolId (empty when none is saved), the
     * trimmed text and the raw type, so "2" marks a video; the class JSON travels as a separate
     * argument.
     */
    private void insert(AuthData auth, String key) {
        JsonObject article = new JsonObject();
        article.addProperty("userId", auth.getUserId());
        article.addProperty("userName", auth.getName());
        article.addProperty("schoolId", SharepreferenceUtils.getString(this, "schoolId", ""));
        article.addProperty("content", content.getText().toString().trim());
        article.addProperty("type", type);
        article.addProperty("url", key);
        RequestCenter.insertAndroid(article.toString(), classesJson, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Only result code "0" counts as published; any other code, null included, goes to
                // failed so the user can send again.
                if ("0".equals(((FanHuiModel) responseObj).getResultCode())) {
                    hideProgress();
                    showToast("发布成功");
                    finish();
                } else {
                    failed("发布失败,请稍后重试！");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                failed("发布失败,请稍后重试！");
            }
        });
    }

    /**
     * Shared by every failure path: hides the progress, allows another send and shows the given
     * message.
     */
    private void failed(String message) {
        hideProgress();
        sending = false;
        showToast(message);
    }
}
