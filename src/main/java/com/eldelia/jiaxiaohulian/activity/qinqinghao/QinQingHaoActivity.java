/*
 * Shows a student's family phone numbers and lets the user bind or unbind WeChat for each one.
 * initSetData reads the auth token, school id and student code from preferences and starts two
 * independent chains. The first loads student info, then the phone list, then the bind state of
 * every number. The second loads the tip text and may auto-play a how-to video. Binding leaves the
 * app for a WeChat mini program and sets needRefresh so onRestart reloads the list, while
 * unbinding reloads after the server confirms.
 */
package com.eldelia.jiaxiaohulian.activity.qinqinghao;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.schoolfoot.MyVideoView;
import com.eldelia.jiaxiaohulian.activity.weiji.model.ClassStu;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲情号列表
 */
public class QinQingHaoActivity extends BaseActivity {
    private ImageView ivBack;
    private RecyclerView rvList;
    private String schoolid;
    private String onlyCode;
    private AuthData auth;
    private TextView tvName;
    private ImageView ivIcon;
    private TextView tvTip;
    private TextView tvEmpty;
    /**
     * Stays null until the first non-empty list arrives; after that the same instance is cleared
     * and refilled, and the adapter is built over it.
     */
    private List<QinQingHao.DataDTO> qqhList;
    private QinQingHaoAdapter qinQingHaoAdapter;
    /**
     * Passed to the adapter by reference, so clearing and refilling it here changes which rows
     * show the unbind label on the next redraw.
     */
    private List<String> bindTelList = new ArrayList<>();
    private TextView tvVideo;
    private Button btnClose;
    private RelativeLayout rlVideo;
    private MyVideoView videoView;
    //是否需要刷新状态
    private boolean needRefresh;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_qinqinghao);
        App.getInstance().addActivity(this);
        // Dark status bar icons on a white status bar, with the title bar pushed below the status
        // bar.
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title).init();
    }

    @Override
    public void initBindWidget() {
        ivBack = (ImageView) findViewById(R.id.imageView3);
        ivIcon = (ImageView) findViewById(R.id.iv_qinqing_icon);
        tvName = (TextView) findViewById(R.id.tv_qinqing_name);
        tvTip = (TextView) findViewById(R.id.tv_qinqing_tip);
        rvList = (RecyclerView) findViewById(R.id.rv_qinqing_tel);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        tvVideo = (TextView) findViewById(R.id.tv_qinqing_video);
        btnClose = (Button) findViewById(R.id.btn_qinqing_close);
        rlVideo = (RelativeLayout) findViewById(R.id.rl_qinqing_video);
        videoView = (MyVideoView) findViewById(R.id.vv_qinqing_video);
        ivBack.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void initSetListener() {
        tvVideo.setOnClickListener(v -> {
            // The spinner shown here is hidden only once the video has prepared.
            showProgress();
            showVideo();
        });
        btnClose.setOnClickListener(v -> {
            closeVideo();
        });

    }

    //关闭视频
    private void closeVideo() {
        // Stop and release before hiding, so playback and its resources end together with the
        // overlay.
        videoView.stop();
        videoView.release();
        rlVideo.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (needRefresh) {
            // Cleared first so that one return from WeChat triggers only one reload of the list
            // and bind state.
            needRefresh = false;
            requestQinQingHao();
        }
    }


    @Override
    public void initSetData() {
        //拿到授权Token
        auth = new SharepreferenceUtils(getApplicationContext()).getAuthorization();
        // Both ids default to an empty string when missing and are sent as they are with every
        // request below.
        schoolid = SharepreferenceUtils.getString(this, "schoolId", "");
        onlyCode = SharepreferenceUtils.getString(this, "onlyCode", "");
        // One spinner covers the whole student-info, list and bind-state chain, and each step
        // hides it when it fails.
        showProgress();
        requestStuInfo();
        // Runs alongside the student request; the tip does not wait for student data.
        requestTipContent();
    }

    //获取学生信息
    private void requestStuInfo() {
        RequestCenter.getStuInfoByOnlycode(auth.getUserId(), auth.getToken(), schoolid, onlyCode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                ClassStu stuInfo = (ClassStu) response;
                // This service reports success as the string "0", while the bind services below
                // use the integer 1.
                if ("0".equals(stuInfo.getResultCode())) {
                    List<ClassStu.DataDTO> data = stuInfo.getData();
                    // Only the first returned student is shown.
                    ClassStu.DataDTO dataDTO = data.get(0);
                    tvName.setText(dataDTO.getStuName());
                    Glide.with(QinQingHaoActivity.this).load(dataDTO.getHeadUrl()).circleCrop().into(ivIcon);
                    //获取亲情号列表
                    requestQinQingHao();
                } else {
                    // Any failure to load the student closes the screen, so nothing below runs
                    // without a student.
                    hideProgress();
                    showToast("获取学生信息失败");
                    finish();
                }
            }

            @Override
            public void onFailure(Object response) {
                hideProgress();
                showToast("获取学生信息失败");
                finish();
            }
        });
    }

    //获取亲情号列表
    private void requestQinQingHao() {
        RequestCenter.getQinQingList(auth.getUserId(), auth.getToken(), schoolid, onlyCode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                // Hidden even on success, although the bind-state request chained below hides it
                // again when it finishes.
                hideProgress();
                QinQingHao qinQingHao = (QinQingHao) response;
                if ("0".equals(qinQingHao.getResultCode())) {
                    //展示列表
                    List<QinQingHao.DataDTO> data = qinQingHao.getData();
                    // A null or empty result leaves qqhList and the adapter as they were and skips
                    // the bind-state request.
                    if (data != null && !data.isEmpty()) {
                        if (qqhList == null || qqhList.isEmpty()) {
                            qqhList = data;

                        } else {
                            qqhList.clear();
                            qqhList.addAll(data);
                        }
                        // Bind state is loaded after the list because showQinQingHaoList marks
                        // rows by matching their numbers against it.
                        requestAllBindQinQingHao();
                    }
                }
            }

            @Override
            public void onFailure(Object response) {
                hideProgress();
            }
        });
    }

    //获取绑定微信状态
    private void requestAllBindQinQingHao() {
        RequestCenter.getQqhBindStateAll(schoolid, onlyCode, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                QinQingHaoAllBind res = (QinQingHaoAllBind) response;
                // Success here is the integer 1; any other code shows the server message and the
                // list is not redrawn.
                if (1 == res.getReturn_code()) {
                    List<QinQingHaoAllBind.DataDTO> bindTel = res.getData();
                    showQinQingHaoList(res.getWeChat(), bindTel);
                } else {
                    showToast(res.getReturn_msg());
                }
                hideProgress();
            }

            @Override
            public void onFailure(Object response) {
                hideProgress();
            }
        });
    }

    //展示列表
    private void showQinQingHaoList(QinQingHaoAllBind.WeChatDTO wechat, List<QinQingHaoAllBind.DataDTO> bindlist) {
        if (qqhList == null || qqhList.isEmpty()) {
            qinQingHaoAdapter.setEmptyView(tvEmpty);
            return;
        }
        // Rebuilt from scratch on each call, so numbers unbound since the last load lose their
        // unbind label.
        bindTelList.clear();
        for (QinQingHaoAllBind.DataDTO dto : bindlist) {
            bindTelList.add(dto.getTelephone());
        }
        // The adapter and its click listener are created only once, and later calls just push new
        // data. The listener keeps the wechat value from the first call.
        if (qinQingHaoAdapter == null) {
            qinQingHaoAdapter = new QinQingHaoAdapter(R.layout.item_qinqinghao, qqhList, bindTelList);
            rvList.setLayoutManager(new LinearLayoutManager(this));
            rvList.setAdapter(qinQingHaoAdapter);
            qinQingHaoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                QinQingHao.DataDTO dto = qqhList.get(position);
                CharSequence msg = null;
                String tip = "";
                // Computed at click time from the current list and bindTelList, so it reflects the
                // latest refresh.
                String bindTel = getBindPhone(qqhList);
                TextView tvBind = (TextView) view;
                // Only the "去绑定" label contains this text and "去解绑" does not, so this check
                // separates bind from unbind.
                if (tvBind.getText().toString().contains("绑定")) {
                    // When no number on the list is bound, a plain confirmation is shown;
                    // otherwise the bound numbers come first, followed by the warning.
                    if (bindTel.isEmpty()) {
                        tip = "请确认是否绑定当前微信";
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append(bindTel);
                        String blackTip = "手机上安装的微信已被绑定，孩子如果需要联系其他亲属，请使用对应亲属的手机进行绑定操作，如已确定更换手机，可点击“确定”后进行操作。";
                        sb.append(blackTip);
                        // The red span offsets count from the end of the phone prefix into the
                        // fixed warning text, so editing that text means recalculating 43 and 51.
                        SpannableString spannableString = new SpannableString(sb.toString());
                        //标红更换手机的提示部分
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), bindTel.length() + 43, bindTel.length() + 51,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msg = spannableString;
                    }
                    //绑定
                    new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(bindTel.isEmpty() ? tip : msg).setPositiveButton("确定", (dialog, which) -> {
                        //进入小程序进行绑定
                        intoMiniProgram(dto.getBindingFlag(), dto.getOpenId(), wechat, dto.getTel());
                    }).setNegativeButton("取消", null).show();
                } else {
                    //解绑
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("请确认是否解绑当前微信？").setPositiveButton("确定", (dialog, which) -> {
                        // Unbinds by the row's number; the list reloads only after the server
                        // confirms.
                        unBind(dto.getTel());
                    }).setNegativeButton("取消", null).show();
                }
            });
        } else {
            // The list passed here is the same instance the adapter was built with, refilled in
            // requestQinQingHao.
            qinQingHaoAdapter.setNewData(qqhList);
            qinQingHaoAdapter.notifyDataSetChanged();
        }
    }

    //获取当前列表上的已绑定手机号
    private String getBindPhone(List<QinQingHao.DataDTO> qqhList) {
        // Joins the bound numbers in list order, each followed by "、".
        StringBuilder bindString = new StringBuilder();
        for (QinQingHao.DataDTO dto : qqhList) {
            if (bindTelList.contains(dto.getTel())) {
                bindString.append(dto.getTel() + "、");
            }
        }
        String bindTel = "";
        if (bindString.length() > 0) {
            // Cuts the trailing separator: rows 111, 222 and 333 with 111 and 333 bound build
            // "111、333、", which becomes "111、333"; with none bound the result is "".
            bindTel = bindString.substring(0, bindString.length() - 1);
        }
        return bindTel;
    }

    //解绑
    private void unBind(String phone) {
        RequestCenter.unBindOpenId(schoolid, onlyCode, phone, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                QinQingHaoUnbind res = (QinQingHaoUnbind) response;
                // On success the whole list and bind state reload rather than one row changing.
                if (1 == res.getReturn_code()) {
                    showToast("解绑成功");
                    requestQinQingHao();
                } else {
                    showToast(res.getReturn_msg());
                }
            }

            @Override
            public void onFailure(Object response) {

            }
        });
    }

    //获取提示文字
    private void requestTipContent() {
        RequestCenter.getShowContent(new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                QinQingTipContent res = (QinQingTipContent) response;
                // The tip text is set only for code 1, but the video check below runs either way.
                if (1 == res.getReturn_code()) {
                    tvTip.setText(res.getShowContent());
                }
                //弹出视频
                boolean isWatchedVideo = SharepreferenceUtils.getBoolean(QinQingHaoActivity.this, "isWatchedVideo", false);
                // The flag is saved only when playback completes, so closing the video early lets
                // it auto-play again on the next visit.
                if (!isWatchedVideo) {
                    showProgress();
                    showVideo();
                }
            }

            @Override
            public void onFailure(Object response) {

            }
        });
    }

    //弹出操作视频
    private void showVideo() {
        rlVideo.setVisibility(View.VISIBLE);
        String path = "http://cdn.example/%E4%BA%91%E6%A0%A1%E5%9B%AD%E4%BA%B2%E6%83%85%E5%8F%B7%E7%BB%91%E5%AE%9A%E6%93%8D%E4%BD%9C%E8%A7%86%E9%A2%91/%E4%BA%91%E6%A0%A1%E5%9B%AD%E4%BA%B2%E6%83%85%E5%8F%B7%E7%BB%91%E5%AE%9A%E6%93%8D%E4%BD%9C%E8%A7%86%E9%A2%91.mp4";
        videoView.setVideoPath(path);
        // Playback starts only once the video is prepared, which also ends the spinner shown by
        // both callers.
        videoView.setOnPreparedListener(mp -> {
            hideProgress();
            videoView.start();
        });
        videoView.setOnCompletionListener(mp -> {
            // Completion is the only place the watched flag gets set.
            showToast("播放完毕");
            //保存标记：已看过视频
            SharepreferenceUtils.saveBoolean(QinQingHaoActivity.this, "isWatchedVideo", true);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the screen is left; the player is released only in onDestroy.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
    }

    //拉起小程序
    private void intoMiniProgram(String bindingFlag, String openId, QinQingHaoAllBind.WeChatDTO wechat, String userContactUuid) {
        // Defaults to an empty string, which is then sent as an empty schoolName parameter.
        String schoolName = SharepreferenceUtils.getString(this, "schoolName", "");
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        //跳转小程序
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        //小程序原始 ID
        req.userName = wechat.getChatGhId();
        //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        String format = String.format("/pages/otherGroupBind/index?serverUrl=%s&bindingFlag=%s&openId=%s&depUuid=%s&schoolUuid=%s&schoolName=%s&userContactUuid=%s&studentUuid=%s", wechat.getChatBackUrl(), bindingFlag, openId, wechat.getDepUuid(), schoolid, schoolName, userContactUuid, onlyCode);
        // The page path carries the callback URL, binding flag, openId, department and school ids,
        // school name, phone number and student code as query parameters.
        req.path = format;
        //可选打开 开发版，体验版和正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // Set before sendReq so that coming back from WeChat triggers a reload in onRestart.
        needRefresh = true;
        msgApi.sendReq(req);
    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the video plays; the close button has to be used instead.
        if (videoView.isPlaying()) {
            return;
        }
        super.onBackPressed();
    }
}
