package com.eldelia.jiaxiaohulian.activity.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.eldelia.basemodellibrary.okhttp.CommonOkHttpClient;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.FacePhotoTest;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.WeiJiStuInfoActivity;
import com.eldelia.jiaxiaohulian.baiduface.camera.PictureCamera;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** A face taken by the lookup finds the stored student and opens the student's records; a stranger's finds nobody. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PictureCamera.class)
public class FaceLookupTest {
    private StandInServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start(0);
        System.setProperty(CommonOkHttpClient.SERVER_PROPERTY, server.url());
        context = RuntimeEnvironment.getApplication();
        AuthData auth = new AuthData();
        auth.setUserId("T2001");
        auth.setRole("1");
        auth.setToken(server.issueToken("13800000002"));
        new SharepreferenceUtils(context).saveAuthorization(auth);
        SharepreferenceUtils.saveString(context, "schoolId", "1001");
    }

    @After
    public void stopServer() {
        System.clearProperty(CommonOkHttpClient.SERVER_PROPERTY);
        server.stop();
    }

    private Activity lookUp(byte[] face) throws InterruptedException {
        PictureCamera.picture = face;
        ShadowToast.reset();
        Activity camera = Robolectric.buildActivity(FaceCameraActivity.class).setup().get();
        camera.findViewById(R.id.btnTakePic).performClick();
        for (int i = 0; i < 300 && !camera.isFinishing() && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return camera;
    }

    @Test
    public void storedStudentIsFoundAndAStrangerIsNot() throws Exception {
        String headUrl = StandInServer.text(StandInServer.find(server.data().getAsJsonArray("students"), "stuId", "s1"), "headUrl");
        byte[] stored;
        try (InputStream in = new URL(headUrl.replace("${server}", server.url())).openStream()) {
            stored = in.readAllBytes();
        }
        Activity found = lookUp(stored);
        Intent records = shadowOf(found).getNextStartedActivity();
        assertEquals(WeiJiStuInfoActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("s1", records.getStringExtra("stuId"));

        lookUp(Files.readAllBytes(new File(FacePhotoTest.picture("stranger", 90)).toPath()));
        assertEquals("用户信息不存在", ShadowToast.getTextOfLatestToast());
    }
}
