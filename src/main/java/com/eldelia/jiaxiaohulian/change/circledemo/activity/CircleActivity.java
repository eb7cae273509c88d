/*
 * Shows a feed of posts with likes and comments, kept in a list that a CirclePresenter fills
 * through the CircleContract.View callbacks. On create, loadSchoolInfo fetches and stores school
 * info and only then starts the first full load, however those requests end. Likes and comments go
 * to the server first and reach the local list through the presenter only when the reply's result
 * code is "0". Returning from the publish screen resets Bimp's static state and reloads, and a
 * recorded video gets a cover frame before it is handed to that screen.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.model.PingLun;
import com.eldelia.jiaxiaohulian.activity.model.UserSchoolInfo;
import com.eldelia.jiaxiaohulian.activity.model.UserSchoolInfo1;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.ClassListModel1;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.CircleItem;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.CommentConfig;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.CommentItem;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.FavortItem;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.User;
import com.eldelia.jiaxiaohulian.change.circledemo.fabiao.Bimp;
import com.eldelia.jiaxiaohulian.change.circledemo.fabiao.FileUtils;
import com.eldelia.jiaxiaohulian.change.circledemo.fabiao.PublishedActivity;
import com.eldelia.jiaxiaohulian.change.circledemo.mvp.contract.CircleContract;
import com.eldelia.jiaxiaohulian.change.circledemo.mvp.presenter.CirclePresenter;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.DatasUtil;
import com.eldelia.jiaxiaohulian.change.circledemo.video.PlayVideoActivity;
import com.eldelia.jiaxiaohulian.fragment.Model.GetStuInfoModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 校友圈列表：同校的动态（文字、图片、视频），可点赞、评论，顶部进入发表（图片或视频）。
 * 列表按 "userschoolinfo" 偏好里的学校信息取数据，打开时先向服务器取一次并存下。
 */
public class CircleActivity extends Activity implements CircleContract.View {
    /**
     * In update2loadData this load type replaces the whole list, while TYPE_UPLOADREFRESH appends
     * to it.
     */
    public static final int TYPE_PULLREFRESH = 1;
    public static final int TYPE_UPLOADREFRESH = 2;
    /**
     * onActivityResult uses these request codes to tell the publish screen's result from the
     * camera's.
     */
    private static final int REQUEST_PUBLISH = 10;
    private static final int REQUEST_VIDEO = 11;
    /** PublishedActivity's result after a post was sent. */
    private static final int RESULT_PUBLISHED = 20;

    /**
     * Row order of the list view; each position used by the adapter, toggleFavort, sendComment and
     * the update2 callbacks indexes into it.
     */
    private final List<CircleItem> circleItems = new ArrayList<>();
    private CirclePresenter presenter;
    private CircleAdapter adapter;
    private AuthData auth;
    /**
     * The name sent with likes and comments: the stored "stuName" for role "0", the account name
     * for any other role.
     */
    private String userNick;
    /**
     * Starts as "0" and is replaced only once school info loads; if those requests fail, likes and
     * comments go out with "0".
     */
    private String schoolId = "0";
    private View editBody;
    private EditText commentEdit;
    /**
     * Target of the comment box; null means no box is open, and sendComment then refuses to send.
     */
    private CommentConfig commentConfig;
    /**
     * Set just before the camera opens; onActivityResult accepts the video only if this file has a
     * non-zero length.
     */
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        auth = new SharepreferenceUtils(this).getAuthorization();
        userNick = "0".equals(auth.getRole()) ? SharepreferenceUtils.getString(this, "stuName", "") : auth.getName();
        DatasUtil.curUser = new User(auth.getUserId(), userNick, "");
        presenter = new CirclePresenter(this);

        ListView listView = findViewById(R.id.lv_circle);
        adapter = new CircleAdapter();
        listView.setAdapter(adapter);
        editBody = findViewById(R.id.ll_circle_edit);
        commentEdit = findViewById(R.id.et_circle_comment);
        findViewById(R.id.tv_circle_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_circle_publish).setOnClickListener(v ->
                startActivityForResult(new Intent(this, PublishedActivity.class), REQUEST_PUBLISH));
        findViewById(R.id.tv_circle_video).setOnClickListener(v -> recordVideo());
        findViewById(R.id.tv_circle_more).setOnClickListener(v -> {
            // The next page is keyed by the last post's id, so with posts A, B and C loaded it
            // asks for what follows C; an empty list sends nothing.
            if (!circleItems.isEmpty()) {
                presenter.loadData(this, TYPE_UPLOADREFRESH, circleItems.get(circleItems.size() - 1).getId());
            }
        });
        findViewById(R.id.tv_circle_send).setOnClickListener(v -> sendComment());
        // The first list load is started from loadSchoolInfo's callbacks once school info is
        // handled, not here.
        loadSchoolInfo();
    }

    @Override
    protected void onDestroy() {
        presenter.recycle();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the publish screen's RESULT_PUBLISHED counts as a sent post; any other result
        // leaves the list and the Bimp state as they are.
        if (requestCode == REQUEST_PUBLISH && resultCode == RESULT_PUBLISHED) {
            // Bimp's picture list, bitmaps and counter are static and outlive the publish screen,
            // so they are emptied here before the next publish.
            Bimp.drr.clear();
            Bimp.bmp.clear();
            Bimp.max = 0;
            // An empty id with TYPE_PULLREFRESH loads from the top and replaces the list.
            presenter.loadData(this, TYPE_PULLREFRESH, "");
        } else if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && videoFile != null && videoFile.length() > 0) {
            Intent publish = new Intent(this, PublishedActivity.class);
            publish.putExtra("rng", "900");
            publish.putExtra("videopath", videoFile.getAbsolutePath());
            publish.putExtra("impath", videoCover(videoFile));
            // Uses REQUEST_PUBLISH, so a video sent from the publish screen also goes through the
            // clear-and-reload branch above.
            startActivityForResult(publish, REQUEST_PUBLISH);
        }
    }

    /** Records a video with the phone's camera into the app's folder; its result opens the publish screen. */
    private void recordVideo() {
        // The name is built from the current time in milliseconds ("circle", then that number,
        // then ".mp4"), so each recording gets a new file in the app's file root.
        videoFile = new File(FileUtils.getFileRoot(this), "circle" + System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // FileProvider.getUriForFile throws IllegalArgumentException unless the authority matches
        // a provider declared for this app and the file lies under one of its configured paths.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.eldelia.yun.fileprovider", videoFile));
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    /** The video's first frame saved as a JPEG cover; a video with no frame to decode gets a plain black cover. */
    private String videoCover(File video) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws a RuntimeException for a file it cannot read, which leaves
            // frame null.
            retriever.setDataSource(video.getAbsolutePath());
            // Asks for the frame at 0 microseconds, the start of the video; the result is null
            // when no frame can be decoded.
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            // not a decodable video: plain cover below
        } finally {
            // The retriever is released on both paths, and any error from release itself is
            // swallowed so it cannot replace the frame already read.
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        if (frame == null) {
            frame = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);
        }
        // Strips the extension for the cover's name, so circle123.mp4 becomes circle123.
        String name = video.getName().replace(".mp4", "");
        try {
            FileUtils.saveBitmap(this, frame, name);
        } catch (IOException e) {
            // A failed save only shows a message, and the path below is returned anyway.
            showError("封面保存失败");
        }
        // Built from the same name, e.g. the file root plus SDPATH_PART plus circle123.JPEG, and
        // returned whether or not the save worked.
        return FileUtils.getFileRoot(this) + FileUtils.SDPATH_PART + name + ".JPEG";
    }

    /** Fetches the school info the list and the publish screen read, stores it, then loads the list. */
    private void loadSchoolInfo() {
        Gson gson = new Gson();
        // Role "0" looks up one student's info by the stored "stuId"; every other role takes the
        // two-step path further down.
        if ("0".equals(auth.getRole())) {
            RequestCenter.GetStuInfoById(auth.getUserId(), auth.getToken(), SharepreferenceUtils.getString(this, "stuId", ""), new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    GetStuInfoModel model = (GetStuInfoModel) responseObj;
                    // Saved only when the result code is "0" and at least one student is returned;
                    // the first student's school id is used.
                    if ("0".equals(model.getResultCode()) && model.getData() != null && !model.getData().getStulist().isEmpty()) {
                        schoolId = model.getData().getStulist().get(0).getSchoolId();
                        // Stores the whole GetStuInfoModel as JSON under "userschoolinfo", which
                        // is a different shape from the UserSchoolInfo that saveTeacherInfo writes
                        // under the same key.
                        SharepreferenceUtils.saveString(CircleActivity.this, "userschoolinfo", gson.toJson(model));
                    }
                    // The list loads in every outcome, after any save, so it reads the newest
                    // stored info the request could give.
                    presenter.loadData(CircleActivity.this, TYPE_PULLREFRESH, "");
                }

                @Override
                public void onFailure(Object reasonObj) {
                    presenter.loadData(CircleActivity.this, TYPE_PULLREFRESH, "");
                }
            });
            return;
        }
        // Every other role chains two requests, school info first and then the class list, and the
        // class list's outcome decides which classes get saved.
        RequestCenter.GetUserSchoolInfo(auth.getUserId(), auth.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                UserSchoolInfo1 info1 = (UserSchoolInfo1) responseObj;
                // A bad code or missing data skips saving, which also keeps saveTeacherInfo's
                // precondition that info1.getData() is non-null.
                if (!"0".equals(info1.getResultCode()) || info1.getData() == null) {
                    presenter.loadData(CircleActivity.this, TYPE_PULLREFRESH, "");
                    return;
                }
                RequestCenter.GetTeacherClassWithFaterName(auth.getUserId(), auth.getToken(), new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object classesObj) {
                        saveTeacherInfo(info1, ((ClassListModel1) classesObj).getData());
                        presenter.loadData(CircleActivity.this, TYPE_PULLREFRESH, "");
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // Without a class list the school info is still saved, with an empty class
                        // list.
                        saveTeacherInfo(info1, null);
                        presenter.loadData(CircleActivity.this, TYPE_PULLREFRESH, "");
                    }
                });
            }

            @Override
            public void onFailure(Object reasonObj) {
                presenter.loadData(CircleActivity.this, TYPE_PULLREFRESH, "");
            }
        });
    }

    /**
     * Builds a UserSchoolInfo with result code "0" from the teacher's school info and flattens the
     * classes of every grade into one list, so two grades with 2 and 3 classes give 5 entries. It
     * then updates schoolId and overwrites "userschoolinfo". info1.getData() must be non-null.
     */
    private void saveTeacherInfo(UserSchoolInfo1 info1, List<ClassListModel1.DataBean> grades) {
        UserSchoolInfo.DataBean data = new UserSchoolInfo.DataBean();
        data.setSchoolid(info1.getData().getSchoolid());
        data.setDuty(info1.getData().getDuty());
        data.setGradeid(info1.getData().getGradeid());
        data.setJiBuId("0");
        List<UserSchoolInfo.DataBean.Grade> classList = new ArrayList<>();
        // Null grades, as passed after a class-list failure, leave the class list empty instead of
        // failing.
        if (grades != null) {
            for (ClassListModel1.DataBean grade : grades) {
                for (ClassListModel1.DataBean.ClassInfoBean classInfo : grade.getClassInfo()) {
                    UserSchoolInfo.DataBean.Grade one = new UserSchoolInfo.DataBean.Grade();
                    one.setClassId(classInfo.getClassId());
                    one.setClassName(classInfo.getClassName());
                    classList.add(one);
                }
            }
        }
        data.setClassList(classList);
        UserSchoolInfo info = new UserSchoolInfo();
        info.setResultCode("0");
        info.setData(data);
        schoolId = data.getSchoolid();
        SharepreferenceUtils.saveString(this, "userschoolinfo", new Gson().toJson(info));
    }

    /**
     * Decides between like and unlike by whether the current user is among the post's favorters,
     * and changes the local list only after the server answers with result code "0".
     */
    private void toggleFavort(int position) {
        CircleItem item = circleItems.get(position);
        FavortItem mine = null;
        // There is no break, so if the user appears more than once the last match is the one kept.
        for (FavortItem favort : item.getFavorters()) {
            if (auth.getUserId().equals(favort.getUser().getId())) {
                mine = favort;
            }
        }
        final FavortItem liked = mine;
        // Sends "1" when the user has not liked the post and "0" when they have, matching the add
        // and delete branches below.
        RequestCenter.dianzan(auth.getUserId(), userNick, item.getId(), liked == null ? "1" : "0", schoolId, auth.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                if (!"0".equals(((PingLun) responseObj).getResultCode())) {
                    showError("操作失败");
                } else if (liked == null) {
                    presenter.addFavort(CircleActivity.this, position);
                } else {
                    presenter.deleteFavort(position, auth.getUserId());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showError("操作失败");
            }
        });
    }

    /**
     * Sends a comment on the post chosen by commentConfig; the local list gains it only after the
     * server returns result code "0".
     */
    private void sendComment() {
        String content = commentEdit.getText().toString().trim();
        // Text made only of whitespace trims to empty and is refused, the same as when no comment
        // box is open.
        if (content.isEmpty() || commentConfig == null) {
            showError("请输入评论内容");
            return;
        }
        // Copied before the request because hiding the box sets commentConfig to null, and the
        // callback still needs the post position and the target.
        CommentConfig config = commentConfig;
        RequestCenter.sendpinglun(auth.getUserId(), userNick, circleItems.get(config.circlePosition).getId(), schoolId, content, auth.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                if ("0".equals(((PingLun) responseObj).getResultCode())) {
                    // The presenter gets the config copied at send time, not whatever
                    // commentConfig holds when the reply arrives.
                    presenter.addComment(CircleActivity.this, content, config);
                } else {
                    showError("评论失败");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showError("评论失败");
            }
        });
    }

    @Override
    public void showLoading(String message) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void update2DeleteCircle(String circleId) {
        // Removes only the first post with that id; an unknown id changes nothing but still
        // refreshes the list.
        for (int i = 0; i < circleItems.size(); i++) {
            if (circleId.equals(circleItems.get(i).getId())) {
                circleItems.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void update2AddFavorite(int circlePosition, FavortItem addItem) {
        circleItems.get(circlePosition).getFavorters().add(addItem);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        List<FavortItem> favorters = circleItems.get(circlePosition).getFavorters();
        for (int i = 0; i < favorters.size(); i++) {
            // Matches on the favorter's user id, so callers pass a user id here, as toggleFavort
            // does.
            if (favortId.equals(favorters.get(i).getUser().getId())) {
                favorters.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void update2AddComment(int circlePosition, CommentItem addItem) {
        circleItems.get(circlePosition).getComments().add(addItem);
        adapter.notifyDataSetChanged();
        commentEdit.setText("");
        updateEditTextBodyVisible(View.GONE, null);
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        List<CommentItem> comments = circleItems.get(circlePosition).getComments();
        for (int i = 0; i < comments.size(); i++) {
            if (commentId.equals(comments.get(i).getId())) {
                comments.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Stored even when null, so closing the box also drops the comment target.
        this.commentConfig = commentConfig;
        editBody.setVisibility(visibility);
        // A reply target puts its name in the hint, so replying to a user named X gives "回复X：";
        // otherwise the hint is "评论".
        if (commentConfig != null && commentConfig.replyUser != null) {
            commentEdit.setHint("回复" + commentConfig.replyUser.getName() + "：");
        } else {
            commentEdit.setHint("评论");
        }
    }

    @Override
    public void update2loadData(int loadType, List<CircleItem> datas) {
        // A pull refresh replaces the list; any other type, such as TYPE_UPLOADREFRESH, appends to
        // it.
        if (loadType == TYPE_PULLREFRESH) {
            circleItems.clear();
        }
        circleItems.addAll(datas);
        adapter.notifyDataSetChanged();
        findViewById(R.id.tv_circle_empty).setVisibility(circleItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class CircleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return circleItems.size();
        }

        @Override
        public Object getItem(int position) {
            return circleItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view below is set on each call, including clearing the
            // picture's click listener, so no old content or click carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(CircleActivity.this).inflate(R.layout.item_circle, parent, false);
            }
            CircleItem item = circleItems.get(position);
            ((TextView) convertView.findViewById(R.id.tv_circle_name)).setText(item.getUser().getName());
            ((TextView) convertView.findViewById(R.id.tv_circle_content)).setText(item.getContent());
            ((TextView) convertView.findViewById(R.id.tv_circle_time)).setText(item.getCreateTime());
            ImageView picture = convertView.findViewById(R.id.iv_circle_picture);
            TextView media = convertView.findViewById(R.id.tv_circle_media);
            String pictureUrl = null;
            // Items whose type is "3" take the video branch: the video image is the preview, and
            // tapping it opens PlayVideoActivity with the video URL.
            if ("3".equals(item.getType())) {
                pictureUrl = item.getVideoImgUrl();
                media.setText("视频");
                picture.setOnClickListener(v -> startActivity(new Intent(CircleActivity.this, PlayVideoActivity.class).putExtra("videoUrl", item.getVideoUrl())));
            } else if (item.getPhotos() != null && !item.getPhotos().isEmpty()) {
                // Only the first photo is shown, with the count beside it, so three photos give
                // "3张图片".
                pictureUrl = item.getPhotos().get(0).url;
                media.setText(item.getPhotos().size() + "张图片");
                picture.setOnClickListener(null);
            } else {
                media.setText("");
                picture.setOnClickListener(null);
            }
            picture.setVisibility(pictureUrl == null ? View.GONE : View.VISIBLE);
            if (pictureUrl != null) {
                Glide.with(CircleActivity.this).load(pictureUrl).into(picture);
            }
            StringBuilder favorters = new StringBuilder();
            for (FavortItem favort : item.getFavorters()) {
                // The first name gets a "♥ " prefix and each later one a "，" separator, so
                // favorters A and B give "♥ A，B".
                favorters.append(favorters.length() == 0 ? "♥ " : "，").append(favort.getUser().getName());
            }
            ((TextView) convertView.findViewById(R.id.tv_circle_favort)).setText(favorters);
            StringBuilder comments = new StringBuilder();
            for (CommentItem comment : item.getComments()) {
                // One comment per line; a reply reads "A回复B：text" and a plain comment reads
                // "A：text".
                if (comments.length() > 0) {
                    comments.append('\n');
                }
                comments.append(comment.getUser().getName());
                if (comment.getToReplyUser() != null) {
                    comments.append("回复").append(comment.getToReplyUser().getName());
                }
                comments.append("：").append(comment.getContent());
            }
            ((TextView) convertView.findViewById(R.id.tv_circle_comments)).setText(comments);
            convertView.findViewById(R.id.tv_circle_like).setOnClickListener(v -> toggleFavort(position));
            convertView.findViewById(R.id.tv_circle_comment).setOnClickListener(v -> {
                CommentConfig config = new CommentConfig();
                config.circlePosition = position;
                config.commentType = CommentConfig.Type.PUBLIC;
                presenter.showEditTextBody(config);
            });
            return convertView;
        }
    }
}
