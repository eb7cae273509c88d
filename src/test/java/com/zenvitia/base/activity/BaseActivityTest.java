/*
 * Tests BaseActivity through a Screen subclass that records its checkV and loginOut calls. It
 * covers the loading overlay with back-press handling and the dispatch of permission results.
 */
package com.zenvitia.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.zenvitia.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        /**
         * Each callback appends its own name in call order, so the test can compare a single
         * string.
         */
        String callback = "";

        @Override
        public void checkV() {
            callback += "checkV";
        }

        @Override
        public void loginOut() {
            callback += "loginOut";
        }
    }

    @Test
    public void loadingOverlayIsAddedOnceAndBackRemovesItBeforeClosing() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        FrameLayout content = screen.findViewById(android.R.id.content);
        int before = content.getChildCount();

        screen.showProgress();
        // A second showProgress while the overlay is up adds no further view, so there is exactly
        // one child more than before.
        screen.showProgress();
        assertEquals(before + 1, content.getChildCount());
        assertTrue(screen.isProgressing());

        // The first back press only removes the overlay; the activity keeps running.
        screen.onBackPressed();
        assertFalse(screen.isProgressing());
        assertFalse(screen.isFinishing());
        assertEquals(before, content.getChildCount());
        assertTrue(content.findViewById(R.id.fl_loading) == null);

        // With no overlay left, back closes the activity.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionResultOfCodeOneCallsCheckOrSignOut() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        String[] perms = {"android.permission.CAMERA"};

        // For request code 1, a grant calls checkV, a denial calls loginOut, and an empty result
        // also calls loginOut. Code 2 calls neither, which gives checkVloginOutloginOut.
        screen.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        screen.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        screen.onRequestPermissionsResult(1, perms, new int[0]);
        screen.onRequestPermissionsResult(2, perms, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals("checkVloginOutloginOut", screen.callback);
        assertTrue(screen.hasPermission());
        assertFalse(screen.hasPermission("android.permission.CAMERA"));
    }
}
