/*
 * Composes a post made of text plus either up to nine pictures or one video with a cover image.
 * Media are uploaded to Qiniu storage, and the post is then submitted through
 * RequestCenter.requestsend. Picked and captured picture paths go into the static lists of Bimp,
 * which this screen shares with PhotoActivity. GridAdapter.loading() decodes those paths one by
 * one on a background thread, saves a copy through FileUtils.saveBitmap, and refreshes the grid on
 * the main thread. On send, onClick fetches an upload token, uploads every file and waits for all
 * keys to come back. It then fills role-dependent school fields from the stored "userschoolinfo"
 * preference and calls sendcircle, while the fasong flag blocks a second send until this one fails
 * or the screen closes.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.fabiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.utils.TextUtils;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.model.AddJiFenModel;
import com.eldelia.jiaxiaohulian.activity.model.GetQiNiu;
import com.eldelia.jiaxiaohulian.activity.model.SendCircle;
import com.eldelia.jiaxiaohulian.activity.model.UserSchoolInfo;
import com.eldelia.jiaxiaohulian.change.AlertDialogUtil;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.DateUtil;
import com.eldelia.jiaxiaohulian.change.circledemo.video.PlayVideoActivity;
import com.eldelia.jiaxiaohulian.fragment.Model.GetStuInfoModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.GsonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Implements OnClickListener only for the send button; every other view gets its own anonymous
 * listener.
 */
public class PublishedActivity extends Activity implements OnClickListener {

    private static final int TAKE_PICTURE = 0x000000;
    // the grid's picture loader: one thread, so the paths are decoded one after another
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
    private GridView noScrollgridview;
    /**
     * Adapter over Bimp.bmp; it shows one extra cell at the end, which is the add button.
     */
    private GridAdapter adapter;

    private TextView activity_selectimg_send;
    /**
     * Send gate. onClick starts a post only while this is true and sets it to false before any
     * network work. Every failure path sets it back to true; a successful post leaves it false and
     * closes the screen.
     */
    private boolean fasong = true;
    /**
     * Target file path of the last photo() capture, set before the camera app starts.
     */
    private String path = "";

    /**
     * Holds "900" only when the screen was opened with the rng extra "900". onClick then takes the
     * video upload branch instead of the picture branch.
     */
    private String video_im;
    /**
     * Local video file from the launching intent. It plays in the looping preview, goes to
     * PlayVideoActivity on tap, and is uploaded as the .mp4 object.
     */
    private String videopath;
    /**
     * Local cover image from the launching intent. In video mode it is uploaded as the only entry
     * of the post's images list.
     */
    private String impath;
    private MyVideoView vv_play;

    private final String mPageName = "发表界面";

    private TextView banji;
    private LinearLayout kejian1,kejian2;

    long currenttime;

    /**
     * Scratch list that is refilled from each gallery result (request 188) before its paths are
     * copied into Bimp.drr.
     */
    private List<String> pathList;
    /**
     * Login data from SharepreferenceUtils; it supplies the user id, token, role and name for
     * every request made here.
     */
    private AuthData auth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectimg);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();

        Init();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Class ids picked as visible for the post. fahuiclassid rebuilds the list from the picker's
     * checks, and every send serializes it as dutyClasses. It stays empty unless the role is "1",
     * so other roles send {"dutyClasses":[]}; with ids 7 and 9 picked it becomes
     * {"dutyClasses":["7","9"]}.
     */
    List<String> classid =new ArrayList<>();

    /**
     * Wires every view and picks picture or video mode. The "userschoolinfo" preference is parsed
     * here and its data is read at once, so it must already hold parseable school info. The
     * visible-class rows are shown only for duty "1", but the class picker is set up for every
     * role "1" user, and that setup also preselects all classes into classid.
     */
    public void Init() {

        pathList = new ArrayList<>();

        vv_play=findViewById(R.id.video_aaa);

        banji=findViewById(R.id.kejianclass);//可见班级
        kejian1=findViewById(R.id.kejian);
        kejian2=findViewById(R.id.kejiannn);
        String userschoolinfo = SharepreferenceUtils.getString(getApplicationContext(), "userschoolinfo", "");
        UserSchoolInfo userSchoolInfo = GsonUtils.parse(UserSchoolInfo.class, userschoolinfo);
        auth = new SharepreferenceUtils(getApplicationContext()).getAuthorization();
        if("1".equals(userSchoolInfo.getData().getDuty())){
            kejian1.setVisibility(View.VISIBLE);
            kejian2.setVisibility(View.VISIBLE);
        }
        //老师
        if("1".equals(auth.getRole()))
        {
            showDialog5();
        }

        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        // A transparent selector keeps the grid from drawing its default highlight over the
        // thumbnails.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The first load pass picks up any paths already in Bimp.drr, for example from an earlier
        // visit that did not clear them.
        adapter = new GridAdapter(this);
        adapter.update();
        noScrollgridview.setAdapter(adapter);

        noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The add cell always sits at index Bimp.bmp.size(), and any lower index is a
                // picture. With 3 loaded pictures, positions 0 to 2 open PhotoActivity on that
                // picture, and position 3 opens the camera or gallery choice.
                if (position == Bimp.bmp.size()) {
                    showAlertDialog();
                } else {
                    Intent mt = new Intent(PublishedActivity.this, PhotoActivity.class);
                    mt.putExtra("ID", position);
                    startActivity(mt);
                }
            }
        });
        activity_selectimg_send = (TextView) findViewById(R.id.activity_selectimg_send);
        activity_selectimg_send.setOnClickListener(this);
        // Only the exact extra "900" switches to video mode; a missing or different value keeps
        // the picture grid.
        String rng = getIntent().getStringExtra("rng");

        if ("900".equals(rng)) {
            //获取intent
            video_im = "900";
            vv_play.setVisibility(View.VISIBLE);
            noScrollgridview.setVisibility(View.GONE);

             // Both paths are read only in video mode; in picture mode they stay null.
             videopath = getIntent().getStringExtra("videopath");
             impath = getIntent().getStringExtra("impath");

            playvideo();
        } else {
            vv_play.setVisibility(View.GONE);
            noScrollgridview.setVisibility(View.VISIBLE);
        }

        // Tapping the preview opens full playback of the same local video file.
        vv_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nt=new Intent(PublishedActivity.this, PlayVideoActivity.class);
                nt.putExtra("videoUrl", videopath);
                startActivity(nt);

            }
        });

        // The title-bar back image goes through the same exit confirmation as the hardware Back
        // key.
        ImageView finish = findViewById(R.id.imageView3);
        finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

    }

    /**
     * 循环播放所选视频
     */
    private void playvideo() {
        // setLooping needs the MediaPlayer that the view hands over in onPrepared. Looping and
        // start both wait for preparation, and playback then repeats until the screen goes away.
        vv_play.setVideoPath(videopath);//视频路径
        vv_play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {//监听视频是否准备完成
                mp.setLooping(true);//设置循环播放
                vv_play.start();//播放视频
            }
        });
    }

    /**
     * Adds the loading overlay on top of the window content. It looks the overlay up by the
     * fl_loading id first, so a second call adds nothing. hideProgress finds the overlay by that
     * same id.
     */
    public void showProgress() {
        FrameLayout content = findViewById(android.R.id.content);
        View progress = content.findViewById(R.id.fl_loading);
        if (progress == null) {
            progress = LayoutInflater.from(this).inflate(R.layout.view_loading, content, false);
            //注意指定一个Id
            progress.setId(R.id.fl_loading);
            content.addView(progress);
        }

    }
    /**
     * Removes the overlay if one is shown; with none shown it does nothing, so failure paths can
     * call it freely.
     */
    public void hideProgress() {
        FrameLayout content = findViewById(android.R.id.content);
        View progress = content.findViewById(R.id.fl_loading);
        if (progress != null) {
            content.removeView(progress);
        }
    }


    /**
     * 提交最后的字符串
     *
     * @param userId
     * @param userName
     * @param RollID
     * @param ClassID
     * @param JiBuID
     * @param GradeID
     * @param SchoolID
     * @param DutyClass
     * @param Type
     * @param Content
     * @param Img
     * @param qiniukey
     * @param Token
     */
    public void sendcircle(String userId, String userName, String RollID, String ClassID, String JiBuID, String GradeID
            , String SchoolID, String DutyClass, String Type, String Content, String Img, String qiniukey, String Token) {
        // Posts the assembled fields and handles the outcome in the listener. A resultCode of "0"
        // counts as success: the FileUtils directory is deleted, 5 points are requested through
        // addJifen, result code 20 is set for the caller and the screen closes. Any other code, or
        // a request failure, removes the overlay and reopens the send gate so the user can send
        // again.
        RequestCenter.requestsend(userId, userName, RollID, ClassID, JiBuID, GradeID, SchoolID, DutyClass, Type, Content, Img, qiniukey, Token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {

                    fasong = false;
                    final SendCircle sendCircle = (SendCircle) responseObj;
                    if(sendCircle.getResultCode().equals("0")){
                        FileUtils.deleteDir(PublishedActivity.this);


                        HashMap<String, String> param = new HashMap<>();
                        param.put("userId", userId);

                        Toast.makeText(PublishedActivity.this, "发表成功", Toast.LENGTH_SHORT).show();

                        addJifen(auth.getUserId(), "5", auth.getToken());

                        setResult(20);
                        finish();

                    }else {

                        hideProgress();
                        fasong = true;
                        Toast.makeText(PublishedActivity.this, "出了一点小问题，请稍候重试", Toast.LENGTH_SHORT).show();
                    }



            }
            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                fasong = true;
                Toast.makeText(PublishedActivity.this, "出了一点小问题，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * File the camera app is asked to write. onActivityResult checks that it exists before adding
     * its path to Bimp.drr.
     */
    protected File cameraFile;
    /**
     * Request code that onActivityResult matches for the FileProvider-based camera capture.
     */
    protected static final int REQUEST_CODE_CAMERA = 2;

    /**
     * Offers the camera (positive button) or the gallery (negative button) for adding pictures.
     * Each choice closes the dialog after launching its picker.
     */
    private void showAlertDialog() {
        final AlertDialogUtil dialog = new AlertDialogUtil(PublishedActivity.this, "yin", true, null);
        dialog.setPositiveClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The file sits directly in DCIM, named like DCIM/EldeLia<millis>.jpg, so it is
                    // not in a subfolder. mkdirs makes sure DCIM exists.
                    cameraFile = new File(Environment.getExternalStorageDirectory().getCanonicalPath() + "/DCIM/EldeLia" + System.currentTimeMillis() + ".jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cameraFile.getParentFile().mkdirs();
                    // The file is passed as a FileProvider content Uri under the "output" extra,
                    // which is the key MediaStore.EXTRA_OUTPUT uses. The camera therefore writes
                    // the full image into cameraFile instead of returning only a thumbnail.
                    startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra("output", FileProvider.getUriForFile(PublishedActivity.this,
                                    "com.eldelia.yun.fileprovider", cameraFile)),
                            REQUEST_CODE_CAMERA);
                dialog.dismiss();

            }
        });
        dialog.setNegativeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Limits the gallery to the slots left out of nine: with 4 paths already in
                // Bimp.drr, at most 5 more can be picked. Request code 188 is the one
                // onActivityResult checks for this result.
                PictureSelector.create(PublishedActivity.this)
                        .openGallery(1)
                        .theme(R.style.picture_default_style)//主题样式设置
                        .maxSelectNum(9 - Bimp.drr.size())// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .enablePreviewAudio(false) // 是否可播放音频
                        .compressGrade(3)// luban压缩档次，默认3档 Luban.THIRD_GEAR、Luban.FIRST_GEAR、Luban.CUSTOM_GEAR
                        .isCamera(false)// 是否显示拍照按钮
                        .compress(false)// 是否压缩
                        .compressMode(2)//系统自带 or 鲁班压缩 PictureConfig.SYSTEM_COMPRESS_MODE or LUBAN_COMPRESS_MODE
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .isGif(false)// 是否显示gif图片
                        .openClickSound(true)// 是否开启点击声音
                        .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .videoSecond(10)//显示多少秒以内的视频or音频也可适用
                        .forResult(188);// 结果回调onActivityResult code
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled or failed pickers fall through and change
        // nothing.
        if (resultCode == -1) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // The camera can report OK without writing the file, so the path is added only
                // when the file really exists.
                if (cameraFile != null && cameraFile.exists()) {
                    Bimp.drr.add(cameraFile.getAbsolutePath());
                    adapter.update();
                }

            } else if(requestCode==188){
                // Paths are gathered first and appended to Bimp.drr only while Bimp.act_bool is
                // true. The grid reload runs either way, and it decodes only paths past Bimp.max.
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);

                pathList.clear();
                for (LocalMedia localMedia : list) {
                    pathList.add(localMedia.getPath());
                }

                if (pathList.size() > 0) {
                    if (Bimp.act_bool) {
                        for (int i = 0; i <pathList.size(); i++) {
                            Bimp.drr.add(pathList.get(i));
                        }
                    }
                    adapter.update();
                }

            }
        }

    }


    @Override
    public void onClick(View arg0) {
        // Acts only for the send button, and only while fasong is true, so taps during an upload
        // are ignored. The preference text and the edit box content are read once here and
        // captured by the upload callbacks, so later edits do not change a post already in flight.
        if (arg0 == activity_selectimg_send&&fasong == true) {

            String userschoolinfo = SharepreferenceUtils.getString(getApplicationContext(), "userschoolinfo", "");

            // 点击发表时触发事件获取编辑框内容
            EditText edittext = (EditText) findViewById(R.id.shareneirong);
            String nei = edittext.getText().toString();

            //判断video发文件
            if ("900".equals(video_im)) {

                showProgress();
                // The gate is closed before the token request, so a second tap cannot start a
                // parallel upload.
                fasong = !fasong;


                RequestCenter.gettoken(auth.getUserId(), auth.getToken(), new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        // Upload settings: files over 1 MB (1024*1024 bytes) are sent in 512 KB
                        // chunks, with a 10 second connect timeout and a 60 second response
                        // timeout.
                        Configuration config = new Configuration.Builder()
                                .chunkSize(512 * 1024)
                                .putThreshhold(1024 * 1024)
                                .connectTimeout(10)
                                .responseTimeout(60)
                                .zone(Zone.zone1)
                                .build();
                        UploadManager uploadManager = new UploadManager(config);


                        //七牛key
                        GetQiNiu  getQiNiu = (GetQiNiu) responseObj;

                        //上传图片
                        Random rand = new Random();
                        int a = rand.nextInt(999999999);
                        int b = rand.nextInt(9999);
                        // The trim and replace calls apply only to the part in parentheses, so the
                        // img/xkjy1/ prefix is never changed. Any spaces or hyphens in the joined
                        // name are stripped. Two random numbers placed around the DateUtil value
                        // make distinct keys likely when keys are built in quick succession.
                        String upKey = "img/xkjy1/"+(a+DateUtil.getCurrentDatemiao()+b+".jpeg").trim()
                                .replace(" ", "")
                                .replace("-", "");

                        // impath is the cover image. It is uploaded first, and the video after it
                        // with the same token, so both are in when the video's upload ends.
                        String vv_path = impath;
                        String token = getQiNiu.getData().getToken();

                        // Shared by both completion handlers. It reaches 2 only after the cover
                        // and then the video have succeeded, because the video upload is started
                        // from the cover's success callback.
                        List qiniuid = new ArrayList();

                        int a1 = rand.nextInt(999999999);
                        int b1 = rand.nextInt(9999);
                        // Same key scheme as the cover, but under video/xkjy1/ with an .mp4
                        // suffix. This key is sent as the qiniukey argument, while the cover key
                        // goes in images.
                        String vv_upKey = "video/xkjy1/"+(a1+DateUtil.getCurrentDatemiao()+b1+".mp4").trim()
                                .replace(" ", "")
                                .replace("-", "");
                        String v_path = videopath;
                        UpCompletionHandler videoHandler =
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                        if (info.isOK()) {

                                        qiniuid.add(key);
                                        // 封面图和视频都上传完成后再发表
                                        if(qiniuid.size()==2) {
                                            qiniuid.clear();
                                            Gson gson = new Gson();

                                            String userName = auth.getName();
                                            String dutyClass = "{\"dutyClasses\":" + gson.toJson(classid) + "}";
                                            // Every location field defaults to "0" and is then
                                            // overwritten by role. Role "0" takes the school,
                                            // class, jibu and grade ids from the first stulist
                                            // entry of the stored info, and the name from the
                                            // stuName preference. Role "1" takes the school id,
                                            // sends its duty as roleId, adds the grade unless duty
                                            // is "4", and adds jibu unless duty is "3" or "4".
                                            // Example: duty "3" sends school and grade, with class
                                            // and jibu left at "0".
                                            String classID = "0";
                                            String jibuId = "0";
                                            String gradeID = "0";
                                            String schoolID = "0";
                                            String roleId = "0";
                                            //学生
                                            if ("0".equals(auth.getRole())) {
                                                userName = SharepreferenceUtils.getString(PublishedActivity.this, "stuName", "");

                                                // Role "0" parses the same preference as
                                                // GetStuInfoModel instead of UserSchoolInfo, so it
                                                // needs at least one stulist entry.
                                                GetStuInfoModel getStuInfoModel = GsonUtils.parse(GetStuInfoModel.class, userschoolinfo);
                                                schoolID = getStuInfoModel.getData().getStulist().get(0).getSchoolId();
                                                classID = getStuInfoModel.getData().getStulist().get(0).getClassId();
                                                jibuId = getStuInfoModel.getData().getStulist().get(0).getJiBuId();
                                                gradeID = getStuInfoModel.getData().getStulist().get(0).getGradeId();
                                                roleId = "0";
                                            } else if ("1".equals(auth.getRole())) {
                                                UserSchoolInfo userSchoolInfo = GsonUtils.parse(UserSchoolInfo.class, userschoolinfo);
                                                schoolID = userSchoolInfo.getData().getSchoolid();
                                                roleId = userSchoolInfo.getData().getDuty();
                                                //老师
                                                if (!"4".equals(userSchoolInfo.getData().getDuty())) {

                                                    gradeID = userSchoolInfo.getData().getGradeid();

                                                    if ("3".equals(userSchoolInfo.getData().getDuty())) {

                                                    } else {
                                                        jibuId = userSchoolInfo.getData().getJiBuId();
                                                    }
                                                }
                                            }

                                            // The cover key is the only image here. The post type
                                            // is "3" in this branch, against "1" for picture or
                                            // text posts.
                                            String images = "{\"images\":[" + gson.toJson(upKey) + "]}";
                                            //发表
                                            sendcircle(auth.getUserId(), userName, roleId, classID, jibuId, gradeID, schoolID, dutyClass, "3", nei,
                                                    images, vv_upKey, auth.getToken());
                                        } else {
                                            Toast.makeText(PublishedActivity.this, "发表失败,请稍后重试！", Toast.LENGTH_SHORT).show();
                                        }
                                        } else {
                                            // A failed video upload removes the overlay and
                                            // reopens the gate, so the whole cover-then-video
                                            // sequence can be started again.
                                            hideProgress();
                                            fasong = true;
                                            Toast.makeText(PublishedActivity.this, "上传失败,请稍后重试！", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                };

                        //上传到七牛
                        uploadManager.put(vv_path, upKey, token,
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                        // On success the cover records its key and then starts the
                                        // video upload with the same token and the shared handler.
                                        // If the cover fails, the chain stops here and the video
                                        // is never sent.
                                        if (info.isOK()) {

                                            qiniuid.add(key);
                                            uploadManager.put(v_path, vv_upKey, token, videoHandler, null);
                                        } else {
                                            hideProgress();
                                            fasong = true;
                                            Toast.makeText(PublishedActivity.this, "上传失败,请稍后重试！", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, null);

                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        hideProgress();
                        fasong = true;
                        Toast.makeText(PublishedActivity.this, "发表失败,请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                });




            } else {

                // For each path in Bimp.drr, rebuilds the path of its saved copy. The base name
                // (between the last "/" and the last ".") is placed under the formats folder of
                // FileUtils.getFileRoot with a .JPEG suffix; loading() passes that same base name
                // to FileUtils.saveBitmap. Example: /x/pic1.jpg gives <root>/formats/pic1.JPEG. A
                // path with no "." makes substring throw, and the catch skips that entry, so
                // piclist can be shorter than Bimp.drr.
                List<String> piclist = new ArrayList<>();
                for (int i = 0; i < Bimp.drr.size(); i++) {
                    try {
                        String pathbe = Bimp.drr.get(i).substring(Bimp.drr.get(i).lastIndexOf("/") + 1, Bimp.drr.get(i).lastIndexOf("."));
                        String pathit = FileUtils.getFileRoot(this) + "/formats/" + pathbe + ".JPEG";
                        piclist.add(pathit); // 本地图片地址
                    } catch (Exception e) {

                    }
                }

                // A post needs text, as judged by TextUtils.isNull, or at least one picture.
                // Otherwise only a toast is shown and the send gate stays open.
                if (!TextUtils.isNull(nei) || piclist.size() != 0) {
                    showProgress();
                    fasong = !fasong;

                    // Holds the upload keys in piclist order, filled before any upload finishes.
                    // The post lists images in this order, not in the order the uploads complete.
                    List qiniuid = new ArrayList();

                    // With pictures, every upload must succeed before the post is sent. Without
                    // pictures, the post is sent at once with an empty images list.
                    if (piclist.size() != 0) {
                        RequestCenter.gettoken(auth.getUserId(), auth.getToken(), new DisposeDataListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                Configuration config = new Configuration.Builder()
                                        .chunkSize(512 * 1024)
                                        .putThreshhold(1024 * 1024)
                                        .connectTimeout(10)
                                        .responseTimeout(60)
                                        .zone(Zone.zone1)
                                        .build();
                                UploadManager uploadManager = new UploadManager(config);


                                // Collects the keys reported by finished uploads; only its size is
                                // used, as the count of successes.
                                List<String> qiniuimg = new ArrayList<>();//七牛key

                                //上传图片
                                for (int i = 0; i < piclist.size(); i++) {
                                    // All puts are issued in this loop without waiting, so the
                                    // uploads run side by side and can finish in any order.
                                    Random rand = new Random();
                                    int a = rand.nextInt(999999999);
                                    int b = rand.nextInt(9999);
                                    String upKey = "img/xkjy1/"+(a+DateUtil.getCurrentDatemiao()+b+".jpeg").trim()
                                            .replace(" ", "")
                                            .replace("-", "");

                                    GetQiNiu  getQiNiu = (GetQiNiu) responseObj;

                                    String vv_path = piclist.get(i);
                                    String token = getQiNiu.getData().getToken();

                                    //img存储在发布接口所用集合中image
                                    qiniuid.add(upKey);

                                    //上传到七牛
                                    uploadManager.put(vv_path, upKey, token,
                                            new UpCompletionHandler() {
                                                @Override
                                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                                    if (info.isOK()) {

                                                        qiniuimg.add(key);//七牛返回key

                                                        // The last success to arrive triggers the post: with
                                                        // 3 pictures, the third successful completion makes
                                                        // both sizes 3. A failed upload never adds a key, so
                                                        // that run never reaches the count and is not
                                                        // posted.
                                                        if (piclist.size() == qiniuimg.size()) {
                                                            Gson gson=new Gson();

                                                            String userName = auth.getName();
                                                            String dutyClass = "{\"dutyClasses\":" + gson.toJson(classid) + "}";
                                                            // Same role mapping as in the video branch.
                                                            String classID = "0";
                                                            String jibuId = "0";
                                                            String gradeID = "0";
                                                            String schoolID = "0";
                                                            String roleId = "0";
                                                            //学生
                                                            if ("0".equals(auth.getRole())) {
                                                                userName = SharepreferenceUtils.getString(PublishedActivity.this, "stuName", "");

                                                                GetStuInfoModel getStuInfoModel = GsonUtils.parse(GetStuInfoModel.class, userschoolinfo);
                                                                schoolID = getStuInfoModel.getData().getStulist().get(0).getSchoolId();
                                                                classID = getStuInfoModel.getData().getStulist().get(0).getClassId();
                                                                jibuId = getStuInfoModel.getData().getStulist().get(0).getJiBuId();
                                                                gradeID = getStuInfoModel.getData().getStulist().get(0).getGradeId();
                                                                roleId = "0";
                                                            } else if ("1".equals(auth.getRole())) {
                                                                UserSchoolInfo userSchoolInfo = GsonUtils.parse(UserSchoolInfo.class, userschoolinfo);
                                                                schoolID = userSchoolInfo.getData().getSchoolid();
                                                                roleId = userSchoolInfo.getData().getDuty();
                                                                //老师
                                                                if (!"4".equals(userSchoolInfo.getData().getDuty())) {

                                                                    gradeID = userSchoolInfo.getData().getGradeid();

                                                                    if ("3".equals(userSchoolInfo.getData().getDuty())) {

                                                                    } else {
                                                                        jibuId = userSchoolInfo.getData().getJiBuId();
                                                                    }
                                                                }
                                                            }


                                                            // Serializes the keys made up front, for example
                                                            // {"images":["img/xkjy1/k1.jpeg","img/xkjy1/k2.jpeg"]},
                                                            // and posts as type "1" with an empty qiniukey.
                                                            String images = "{\"images\":" + gson.toJson(qiniuid) + "}";
                                                            sendcircle(auth.getUserId(), userName, roleId, classID, jibuId, gradeID, schoolID, dutyClass, "1", nei
                                                                    , images, "", auth.getToken());
                                                        }
                                                    } else {
                                                        hideProgress();
                                                        fasong = true;
                                                        Toast.makeText(PublishedActivity.this, "上传失败,请稍后重试！", Toast.LENGTH_SHORT).show();

                                                    }

                                                }
                                            }, null);
                                }

                            }

                            @Override
                            public void onFailure(Object reasonObj) {

                                hideProgress();
                                fasong = true;
                                Toast.makeText(PublishedActivity.this, "发表失败,请稍后重试！", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        // Text-only post: qiniuid is still empty here, so images becomes
                        // {"images":[]}. The location fields are filled by the same role mapping
                        // as in the upload branches.
                        Gson gson=new Gson();

                        String userName = auth.getName();
                        String dutyClass = "{\"dutyClasses\":" + gson.toJson(classid) + "}";
                        String classID = "0";
                        String jibuId = "0";
                        String gradeID = "0";
                        String schoolID = "0";
                        String roleId = "0";
                        //学生
                        if ("0".equals(auth.getRole())) {
                            userName = SharepreferenceUtils.getString(PublishedActivity.this, "stuName", "");

                            GetStuInfoModel getStuInfoModel = GsonUtils.parse(GetStuInfoModel.class, userschoolinfo);
                            schoolID = getStuInfoModel.getData().getStulist().get(0).getSchoolId();
                            classID = getStuInfoModel.getData().getStulist().get(0).getClassId();
                            jibuId = getStuInfoModel.getData().getStulist().get(0).getJiBuId();
                            gradeID = getStuInfoModel.getData().getStulist().get(0).getGradeId();
                            roleId = "0";
                        } else if ("1".equals(auth.getRole())) {
                            UserSchoolInfo userSchoolInfo = GsonUtils.parse(UserSchoolInfo.class, userschoolinfo);
                            schoolID = userSchoolInfo.getData().getSchoolid();
                            roleId = userSchoolInfo.getData().getDuty();
                            //老师
                            if (!"4".equals(userSchoolInfo.getData().getDuty())) {

                                gradeID = userSchoolInfo.getData().getGradeid();

                                if ("3".equals(userSchoolInfo.getData().getDuty())) {

                                } else {
                                    jibuId = userSchoolInfo.getData().getJiBuId();
                                }
                            }
                        }


                        String images = "{\"images\":" + gson.toJson(qiniuid) + "}";
                        sendcircle(auth.getUserId(), userName, roleId, classID, jibuId, gradeID, schoolID, dutyClass, "1", nei
                                , images, "", auth.getToken());
                    }


                } else {
                    Toast.makeText(this, "内容和图片不能同时为空！", Toast.LENGTH_SHORT).show();

                }
            }

        }
    }



    /**
     * Returns an empty string for null input and null for any other input.
     */
    public String getString(String str) {
        if (str == null) {
            return "";
        }
        for (int i = str.length() - 1; i > 0; i--) {
            str.charAt(i);
        }
        return null;
    }

    /**
     * Shows Bimp.bmp plus one trailing add cell and keeps no picture data of its own. update()
     * refreshes it by running a load pass, not by changing the lists directly.
     */
    public class GridAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private boolean shape;
        private int selectedPosition = -1;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        @Override
        public int getCount() {
            // One more than the number of decoded bitmaps, for the add cell. Counting bmp rather
            // than drr keeps paths that are still being decoded out of the grid.
            return (Bimp.bmp.size() + 1);
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the inflated cell through its ViewHolder tag, so findViewById runs only once
            // per cell view.
            ViewHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Visibility is reset first because a recycled convertView may come from a hidden add
            // cell.
            holder.image.setVisibility(View.VISIBLE);
            // The add cell is hidden when it would be the tenth cell, that is, when nine pictures
            // are loaded, which caps the grid at nine.
            if (position == Bimp.bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.bmp.get(position));
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Created on the thread that builds the adapter, which is the main thread in Init.
         * handleMessage and notifyDataSetChanged therefore run there, even though the messages are
         * sent from the loader thread. Message 1 is the only one handled.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Brings Bimp.bmp up to Bimp.drr. Bimp.max is the index of the next path to decode; each
         * pass decodes from there to the end, posting a refresh after each picture and once more
         * at the end. Example: drr holds 3 paths and max is 1, so paths 1 and 2 are decoded, max
         * ends at 3, and the loop stops.
         */
        public void loading() {
            // one loader at a time: another started meanwhile (onRestart's, a pick's) waits, then finds nothing left
            LOADER.execute(new Runnable() {
                public void run() {


                    while (true) {
                        if (Bimp.max == Bimp.drr.size()) {

                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            try {
                                String path = Bimp.drr.get(Bimp.max);

                                // Each bitmap is appended to bmp and saved under its base name
                                // before max moves on, so bmp index i matches drr index i.
                                Bitmap bm = Bimp.revitionImageSize(path);
                                Bimp.bmp.add(bm);
                                String newStr = path.substring(path
                                        .lastIndexOf("/") + 1, path.lastIndexOf("."));
                                FileUtils.saveBitmap(PublishedActivity.this, bm, "" + newStr);
                                Bimp.max += 1;
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // drop the unreadable path so bmp and drr stay aligned
                                if (Bimp.bmp.size() > Bimp.max) {
                                    Bimp.bmp.remove(Bimp.max);
                                }
                                // max is not advanced after a removal, so the next loop step reads
                                // whichever path has moved into this index.
                                Bimp.drr.remove(Bimp.max);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        // Runs a load pass whenever the screen comes back from another activity, such as the
        // camera or PhotoActivity, so paths added to Bimp.drr in the meantime get decoded.
        adapter.update();
        super.onRestart();
    }

    public void photo() {
        // 创建File对象用于存储拍照的图片
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory() + "/myimage/",
                System.currentTimeMillis() + ".jpg");

        path = file.getPath();

        Uri imageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PICTURE);

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled before super sees it and only opens the exit confirmation. Menu is
        // consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            showDialog();
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断是否是通知
     */
    public void showDialog5() {


        // Builds the visible-class picker from the stored class list. Every class starts checked,
        // and the label shows their names joined by commas. The kejian1 row opens the picker,
        // whose OK button updates both the label and classid.
        UserSchoolInfo userSchoolInfo = GsonUtils.parse(UserSchoolInfo.class,
                SharepreferenceUtils.getString(getApplicationContext(), "userschoolinfo", ""));
        //获取所有班级
        List<UserSchoolInfo.DataBean.Grade> classList = userSchoolInfo.getData().getClassList();


        String[] multiChoiceItems = new String[classList.size()];
        boolean[] defaultSelectedStatus = new boolean[classList.size()];

        for (int i = 0; i < classList.size(); i++) {
            multiChoiceItems[i] = classList.get(i).getClassName();
            defaultSelectedStatus[i] = true;
        }

        // The trailing comma is cut off by keeping all but the last character: names A and B build
        // "A,B," and the label shows "A,B".
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < defaultSelectedStatus.length; i++) {
            //将选中的班级名称用字符串拼接
            if (defaultSelectedStatus[i]) {
                sb.append(multiChoiceItems[i] + ",");
            }
        }
        //去除尾部","号
        banji.setText(sb.subSequence(0, sb.length() - 1).toString());

        kejian1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空缓存
                sb.delete(0, sb.length());

                // sb is shared with the OK handler and emptied each time the picker opens, so OK
                // rebuilds the names from the current checks only.
                AlertDialog.Builder dialog = new AlertDialog.Builder(PublishedActivity.this);
                dialog.setTitle("选择可见班级");

                // Checks are written straight into defaultSelectedStatus as the user taps. They
                // therefore carry over to the next opening even after Cancel, while classid and
                // the label change only on OK.
                dialog.setMultiChoiceItems(multiChoiceItems, defaultSelectedStatus, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                        defaultSelectedStatus[i] = b;
                    }
                });
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        //遍历判断，defaultSelectedStatus数组中哪个值是true，是true取出对应的班级名称
                        for (int i = 0; i < defaultSelectedStatus.length; i++) {
                            if (defaultSelectedStatus[i]) {
                                sb.append(multiChoiceItems[i] + ",");
                            }
                        }

                        // With nothing checked, OK only shows the toast, and classid and the label
                        // keep the last accepted selection.
                        if(sb.length()!=0){
                            fahuiclassid(defaultSelectedStatus);

                            banji.setText(sb.subSequence(0, sb.length() - 1).toString());
                        }else{
                            Toast.makeText(PublishedActivity.this, "可见班级不能为空！", Toast.LENGTH_LONG).show();

                        }
                    }
                });

                dialog.setNegativeButton("取消", null);
                dialog.show();
            }
        });
        // Fills classid with every class at once, matching the all-checked start. A role "1" user
        // who never opens the picker therefore posts to every class.
        fahuiclassid(defaultSelectedStatus);

    }
    /**
     * Rebuilds classid from a checked array by index, reading the class list from the preference
     * again. It relies on that list having the same order and length as when the picker was built.
     * Example: checks [true,false,true] over ids 7, 8 and 9 give [7,9].
     */
    public List<String> fahuiclassid(boolean[] gou){
        classid.clear();
        UserSchoolInfo userSchoolInfo = GsonUtils.parse(UserSchoolInfo.class,
                SharepreferenceUtils.getString(getApplicationContext(), "userschoolinfo", ""));
        //获取所有班级
        List<UserSchoolInfo.DataBean.Grade> classList = userSchoolInfo.getData().getClassList();
        //遍历判断，gou数组中哪个数组值是true，是true取出对应的班级id
        for (int i = 0; i < gou.length; i++) {
            if (gou[i]) {
                classid.add(classList.get(i).getClassId());
            }
        }
        return classid;
    }

    /** 警告 半退出dialog */
    public void showDialog() {
        // The confirming label sits on the negative button and the cancel label on the positive
        // one. Confirming clears all picked paths and decoded bitmaps, and resets Bimp.max to 0 so
        // the next load starts from the first path. It then deletes the FileUtils directory and
        // closes the screen; cancelling leaves everything as it was.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("退出编辑吗？")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bimp.drr.clear();
                        Bimp.bmp.clear();
                        Bimp.max = 0;
                        FileUtils.deleteDir(PublishedActivity.this);
                        finish();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }


    /**
     * 增加积分
     *
     * @param userId
     */
    private void addJifen(String userId, String jifen, String token) {
        // Requests points after a successful post. Only a resultCode of "-2" leads to any action,
        // a hand-off to CommonExitUtils.ExitToken. Other codes and request failures are ignored,
        // so they never affect the post that was already made.
        RequestCenter.addScore(userId, jifen, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException {
                AddJiFenModel addJiFenModel = (AddJiFenModel) responseObj;
                if (!addJiFenModel.getResultCode().equals("0") && addJiFenModel.getResultCode().equals("-2")) {
                    //token过期
                    CommonExitUtils.ExitToken(getApplicationContext());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

}
