/*
 * Robolectric tests for the welcome sign-in by face, with PictureCamera installed as the camera
 * shadow. The signed-in head teacher opens the class list, then a student, then the face screen;
 * the picture it takes is the byte array set in PictureCamera.picture just before the click. A
 * picture that matches the student signs them in, closes the camera screen and shows the student
 * as signed in when the list is reopened, while an unknown face leaves the screen open with an
 * error toast. takeFace holds the shared camera steps, and @Before signs in the teacher for every
 * test.
 */
package com.eldelia.jiaxiaohulian.activity.yingxin;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.jiaxiaohulian.baiduface.camera.PictureCamera;
import com.eldelia.jiaxiaohulian.activity.search.FaceLookupTest;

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

/** The head teacher's class list leads to a student; the face taken is looked up and, when it is that student, signed in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PictureCamera.class)
public class WelcomeSignInTest {
    /**
     * withUploads() is switched on for this rule, which serves the face picture to the lookup.
     */
    @Rule
    public StandInRule standIn = new StandInRule().withUploads();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void useStandIn() {
        // Every test starts signed in as the head teacher of school 1001.
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
    }

    /**
     * Builds the face screen for the given intent, takes one picture and returns once the screen
     * either finishes or shows a toast.
     */
    private Activity takeFace(Intent toFaceScreen, byte[] face) throws InterruptedException {
        // The static picture is set before the screen is built, so whatever takePicture the screen
        // runs hands back these bytes.
        PictureCamera.picture = face;
        Activity camera = Robolectric.buildActivity(FaceYingXinActivity.class, toFaceScreen).setup().get();
        // Resetting the toasts keeps an earlier toast from meeting the wait condition at once.
        ShadowToast.reset();
        camera.findViewById(R.id.btnTakePic).performClick();
        // The camera callback is posted to the main looper, so the outcome has to be awaited and
        // is not ready straight after the click.
        await(() -> camera.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return camera;
    }

    @Test
    public void studentOfTheClassIsSignedInByHisFace() throws Exception {
        // The class list loads asynchronously, and its first row leads to the student list.
        Activity classes = Robolectric.buildActivity(ClassListActivity.class).setup().get();
        ListView classList = classes.findViewById(R.id.stuList);
        await(() -> classList.getAdapter().getCount() > 0);
        shadowOf(classList).performItemClick(0);
        // The student list is built from the intent the class list started, so it carries the
        // class that was clicked.
        Activity students = Robolectric.buildActivity(StuListActivity.class, shadowOf(classes).getNextStartedActivity()).setup().get();
        ListView studentList = students.findViewById(R.id.stuList);
        await(() -> studentList.getAdapter().getCount() > 0);
        shadowOf(studentList).performItemClick(0);
        Intent toFace = shadowOf(students).getNextStartedActivity();
        // The first student's row hands "s1" on as the studentNumber extra.
        assertEquals("s1", toFace.getStringExtra("studentNumber"));

        // storedFace reads from the rule's server the face that is kept for the student, so the
        // lookup matches.
        Activity camera = takeFace(toFace, FaceLookupTest.storedFace(standIn.server));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, camera.isFinishing());

        // The list is built again straight for class c11 to read the saved state.
        Activity again = Robolectric.buildActivity(StuListActivity.class, new Intent(context, StuListActivity.class)
                .putExtra("classId", "c11")).setup().get();
        ListView signed = again.findViewById(R.id.stuList);
        // getChildAt needs laid-out rows, so the wait covers both the adapter count and the child
        // count.
        await(() -> signed.getAdapter().getCount() > 0 && signed.getChildCount() > 0);
        assertEquals("已签到", ((TextView) signed.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void aFaceThatMatchesNobodyIsNotSignedIn() throws Exception {
        // FacePhotoTest.picture gives the path of a face image that belongs to nobody on the
        // server.
        byte[] stranger = java.nio.file.Files.readAllBytes(new java.io.File(
                com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.FacePhotoTest.picture("stranger", 90)).toPath());
        // The face screen is opened straight with an operator and a student, skipping the lists.
        Activity camera = takeFace(new Intent(context, FaceYingXinActivity.class)
                .putExtra("operatorId", "T2001").putExtra("studentNumber", "s1"), stranger);
        assertEquals("用户信息不存在", ShadowToast.getTextOfLatestToast());
        // A failed lookup leaves the camera screen open.
        assertEquals(false, camera.isFinishing());
    }
}
