package com.eldelia.jiaxiaohulian.activity.search;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.jiaxiaohulian.activity.X5WebViewNoCacheActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.FacePhotoTest;
import com.eldelia.jiaxiaohulian.activity.webmodel.MyX5NocacheWebViewClient;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.WeiJiStuInfoActivity;
import com.eldelia.jiaxiaohulian.baiduface.camera.PictureCamera;
import com.eldelia.standin.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** A face taken by the lookup finds the stored student and opens the student's records (or, from the web page, its page); a stranger's finds nobody and may be retaken. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PictureCamera.class)
public class FaceLookupTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Before
    public void useStandIn() {
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
    }

    /** Takes the face on the camera screen and waits for the screen to close or to tell why it stays. */
    private static Activity lookUp(Activity camera, byte[] face) throws InterruptedException {
        // The camera shadow returns these bytes as the next picture.
        PictureCamera.picture = face;
        // Clearing the toasts first keeps an earlier toast from ending the wait at once; a new
        // toast means the screen stays open.
        ShadowToast.reset();
        camera.findViewById(R.id.btnTakePic).performClick();
        await(() -> camera.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return camera;
    }

    /** The stored photo of the student s1, as its head address serves it. */
    public static byte[] storedFace(StandInServer server) throws Exception {
        // The head address stored for s1 may carry the ${server} placeholder, which is replaced
        // with the running server's url before the fetch.
        String headUrl = StandInServer.text(StandInServer.find(server.data().getAsJsonArray("students"), "stuId", "s1"), "headUrl");
        try (InputStream in = new URL(headUrl.replace("${server}", server.url())).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The camera's view around a stored photo, which the app's crop had cut a tenth off each side of (here a dark room). */
    private static byte[] widerView(byte[] photo) throws Exception {
        BufferedImage face = ImageIO.read(new ByteArrayInputStream(photo));
        // Five quarters of each side: for a 240 by 320 photo, the view is 300 by 400.
        BufferedImage view = new BufferedImage(face.getWidth() * 5 / 4, face.getHeight() * 5 / 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = view.createGraphics();
        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, 0, view.getWidth(), view.getHeight());
        // Drawing at an eighth of the photo's size centres it. A 240 by 320 photo sits at (30, 40)
        // inside the 300 by 400 view, leaving 30 and 40 dark pixels on each side, a tenth of each
        // side of the view.
        g.drawImage(face, face.getWidth() / 8, face.getHeight() / 8, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded as JPEG, like the camera's own output.
        ImageIO.write(view, "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void aStrangerIsNotFoundAndTheRetakeFindsTheStoredStudent() throws Exception {
        Activity camera = Robolectric.buildActivity(FaceCameraActivity.class).setup().get();
        // A synthetic face drawn at light 90, for which the server has no student.
        lookUp(camera, Files.readAllBytes(new File(FacePhotoTest.picture("stranger", 90)).toPath()));
        assertEquals("用户信息不存在", ShadowToast.getTextOfLatestToast());
        // A failed lookup keeps the camera open for a retake.
        assertFalse(camera.isFinishing());

        // The same camera screen is reused, so the retake follows the failure as a user would do
        // it.
        Intent records = shadowOf(lookUp(camera, widerView(storedFace(standIn.server)))).getNextStartedActivity();
        assertEquals(WeiJiStuInfoActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("s1", records.getStringExtra("stuId"));
    }

    @Test
    public void theWebPagesBaiduaiCommandOpensTheLookupWhichShowsTheStudentsPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        X5WebViewNoCacheActivity web = Robolectric.buildActivity(X5WebViewNoCacheActivity.class,
                new Intent().putExtra("extra_url", standIn.server.url() + "/h5/gonggao.html")).setup().get();
        // The web view client is built directly and given the command URL, as the page's link
        // would trigger it; the activity it starts must be the lookup.
        new MyX5NocacheWebViewClient(web).shouldOverrideUrlLoading(web.getWebView(), "action://baiduai");
        Intent lookup = shadowOf(web).getNextStartedActivity();
        assertEquals(FaceCameraActivity.class.getName(), lookup.getComponent().getClassName());

        Activity camera = Robolectric.buildActivity(FaceCameraActivity.class, lookup).setup().get();
        // Here the exact stored photo is taken, not the wider view.
        Intent page = shadowOf(lookUp(camera, storedFace(standIn.server))).getNextStartedActivity();
        assertEquals(X5WebViewNoCacheActivity.class.getName(), page.getComponent().getClassName());
        // The student's id is one query parameter among others in the page address.
        assertTrue(page.getStringExtra("extra_url").contains("&stuId=s1&"));
    }
}
