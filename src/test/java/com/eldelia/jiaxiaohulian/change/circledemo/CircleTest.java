package com.eldelia.jiaxiaohulian.change.circledemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;

import com.eldelia.jiaxiaohulian.activity.model.GetQiNiu;
import com.eldelia.jiaxiaohulian.activity.model.PingLun;
import com.eldelia.jiaxiaohulian.activity.model.SendCircle;
import com.eldelia.jiaxiaohulian.change.circledemo.activity.CircleActivity;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.CircleItem;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.CommentConfig;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.CommentItem;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.FavortItem;
import com.eldelia.jiaxiaohulian.change.circledemo.fabiao.PublishedActivity;
import com.eldelia.jiaxiaohulian.change.circledemo.mvp.contract.CircleContract;
import com.eldelia.jiaxiaohulian.change.circledemo.mvp.presenter.CirclePresenter;
import com.eldelia.jiaxiaohulian.fragment.Model.GetStuInfoModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.network.StandInRule;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Job 43: the circle screen, its posts and comments, a video post through the Qiniu SDK, the publish screen's empty-post rule. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    @Rule
    public StandInRule standIn = new StandInRule().withUploads();

    private final Context context = RuntimeEnvironment.getApplication();
    private String token;
    private List<CircleItem> loaded;

    private final CircleContract.View view = new CircleContract.View() {
        public void update2loadData(int loadType, List<CircleItem> datas) {
            loaded = datas;
        }

        public void update2DeleteCircle(String circleId) {
        }

        public void update2AddFavorite(int circlePosition, FavortItem addItem) {
        }

        public void update2DeleteFavort(int circlePosition, String favortId) {
        }

        public void update2AddComment(int circlePosition, CommentItem addItem) {
        }

        public void update2DeleteComment(int circlePosition, String commentId) {
        }

        public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        }

        public void showLoading(String message) {
        }

        public void hideLoading() {
        }

        public void showError(String message) {
        }
    };

    @Before
    public void signIn() throws Exception {
        token = standIn.signIn("13800000001", "P1001", "0");
        GetStuInfoModel info = standIn.call(l -> RequestCenter.GetStuInfoById("P1001", token, "s1", l));
        SharepreferenceUtils.saveString(context, "userschoolinfo", new Gson().toJson(info));
    }

    private List<CircleItem> load() throws InterruptedException {
        loaded = null;
        new CirclePresenter(view).loadData(context, 1, "");
        StandInRule.await(() -> loaded != null);
        return loaded;
    }

    private String upload(String key) throws Exception {
        File file = File.createTempFile("circle", ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        GetQiNiu qiNiu = standIn.call(l -> RequestCenter.gettoken("P1001", token, l));
        String[] uploaded = new String[1];
        new UploadManager(new Configuration.Builder().zone(Zone.zone1).build())
                .put(file.getAbsolutePath(), key, qiNiu.getData().getToken(), (k, info, response) -> uploaded[0] = info.isOK() ? k : "failed", null);
        StandInRule.await(() -> uploaded[0] != null);
        return uploaded[0];
    }

    @Test
    public void videoPostIsListedAndCommentGoesToItsPost() throws Exception {
        String cover = upload("img/xkjy1/cover.jpeg");
        String video = upload("video/xkjy1/clip.mp4");
        assertEquals("video/xkjy1/clip.mp4", video);
        SendCircle sent = standIn.call(l -> RequestCenter.requestsend("P1001", "王小明", "0", "c11", "1", "g1", "1001", "{\"dutyClasses\":[]}", "3", "运动会",
                "{\"images\":[\"" + cover + "\"]}", video, token, l));
        assertEquals("0", sent.getResultCode());

        CircleItem post = load().get(0);
        assertEquals("3", post.getType());
        assertTrue(post.getVideoUrl().endsWith(video));
        PingLun comment = standIn.call(l -> RequestCenter.sendpinglun("P1001", "王小明", post.getId(), "1001", "加油", token, l));
        assertEquals("0", comment.getResultCode());

        List<CircleItem> items = load();
        assertEquals("加油", items.get(0).getComments().get(0).getContent());
        assertEquals(1, items.get(1).getComments().size());
    }

    @Test
    public void postWithNoTextAndNoPictureIsRefused() throws Exception {
        PublishedActivity publish = Robolectric.buildActivity(PublishedActivity.class).setup().get();
        publish.findViewById(R.id.activity_selectimg_send).performClick();
        StandInRule.settle();
        assertEquals("内容和图片不能同时为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, standIn.server.data().getAsJsonArray("circlePosts").size());
    }

    @Test
    public void circleScreenListsPostsAndCommentsOnTheTappedOne() throws Exception {
        SharepreferenceUtils.saveString(context, "stuId", "s1");
        SharepreferenceUtils.saveString(context, "stuName", "王小明");
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
        ListView list = circle.findViewById(R.id.lv_circle);
        StandInRule.await(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李老师", ((TextView) row.findViewById(R.id.tv_circle_name)).getText().toString());

        row.findViewById(R.id.tv_circle_comment).performClick();
        ((EditText) circle.findViewById(R.id.et_circle_comment)).setText("谢谢老师");
        circle.findViewById(R.id.tv_circle_send).performClick();
        JsonArray rebacks = standIn.server.data().getAsJsonArray("circlePosts").get(0).getAsJsonObject().getAsJsonArray("rebacks");
        StandInRule.await(() -> rebacks.size() == 2);
        StandInRule.settle();
        assertEquals("谢谢老师", rebacks.get(1).getAsJsonObject().get("reback").getAsString());
        String shown = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_circle_comments)).getText().toString();
        assertTrue(shown.endsWith("：谢谢老师"));
    }
}
