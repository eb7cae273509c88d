/*
 * Tests the base utilities under Robolectric. Ticker runs on the main looper with time advanced by
 * hand, IOUtils and FileUtils write to shadowed external storage, and RegxUtils checks phone and
 * email strings.
 */
package com.zenvitia.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.zenvitia.base.contract.OnTickListener;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.Reference;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void tickerTicksEachPeriodUntilStopped() {
        final int[] ticks = {0};
        // The ticker holds its listener weakly (as a host activity): the test keeps it reachable.
        OnTickListener listener = () -> ticks[0]++;
        // Period is 1000 ms; the second start must not add a second schedule.
        Ticker ticker = new Ticker(listener, 1000);
        ticker.start();
        ticker.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // 3500 ms covers ticks at 1000, 2000 and 3000 ms, so the count is three.
        assertEquals(3, ticks[0]);
        ticker.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // After stop, another 3000 ms adds nothing.
        assertEquals(3, ticks[0]);
        Reference.reachabilityFence(listener);
        try {
            // A period of 0 must be rejected with IllegalArgumentException when the Ticker is
            // constructed.
            new Ticker(() -> { }, 0);
            throw new AssertionError("a zero period is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void filesAreWrittenToExternalStorageAndReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With the medium removed, no file name is produced.
        assertNull(FileUtils.generateFileName());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The external directory is created first so the writes below have a folder to go into.
        Environment.getExternalStorageDirectory().mkdirs();
        IOUtils.saveStringToSDCard(context, "note.txt", "first");
        // The second save replaces the first, so the file holds only line1 and line2.
        IOUtils.saveStringToSDCard(context, "note.txt", "line1\nline2");
        File note = new File(Environment.getExternalStorageDirectory(), "note.txt");
        try (FileInputStream in = new FileInputStream(note)) {
            // readToString joins the lines and drops their line breaks.
            assertEquals("line1line2", IOUtils.readToString(in));
        }
        // A CR LF pair is dropped too: a, CR LF, b, LF reads as ab.
        assertEquals("ab", IOUtils.readToString(new ByteArrayInputStream("a\r\nb\n".getBytes())));

        File jpg = FileUtils.saveBitmapToCache(context, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(jpg.length() > 0);
        // The JPEG lands directly in the app's external cache directory.
        assertTrue(jpg.getParentFile().equals(context.getExternalCacheDir()));

        String name = FileUtils.generateFileName();
        // Expected form: a folder named qxkj, then IMG_ followed by 8 digits, an underscore and 6
        // digits; the folder must also exist.
        assertTrue(name.matches(".*/qxkj/IMG_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(new File(name).getParentFile().isDirectory());
    }

    @Test
    public void mobileAndEmailPatterns() {
        // Accepted: 11 digits starting with 13. Rejected: a 128 prefix, ten digits, and null,
        // which gives false rather than throwing.
        assertTrue(RegxUtils.isMobileNO("13812345678"));
        assertFalse(RegxUtils.isMobileNO("12812345678"));
        assertFalse(RegxUtils.isMobileNO("1381234567"));
        assertFalse(RegxUtils.isMobileNO(null));
        assertTrue(RegxUtils.isEmailNO("a_1@b.com"));
        assertFalse(RegxUtils.isEmailNO("a@b.cn"));
        assertFalse(RegxUtils.isEmailNO(""));
    }
}
