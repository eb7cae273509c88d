/*
 * Checks that a log file found larger than 20 MB is started over rather than appended to. The test
 * grows the file in the logger's own directory, then calls clear() and logs one line, and waits
 * for a small file that holds that line.
 */
package com.bokecc.sdk.mobile.push.logging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.eldelia.jiaxiaohulian.network.StandInRule.await;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogFileWriterTest {

    @Test
    public void aLogFileOver20MBStartsAgainEmptyWhenReopened() throws Exception {
        Logger.init(RuntimeEnvironment.getApplication(), null);
        File directory = new File(LogConfig.getInstance().getLogDir());
        directory.mkdirs();
        final File file = new File(directory, "acmecast_push.log");
        try (RandomAccessFile big = new RandomAccessFile(file, "rw")) {
            // setLength gives a file of exactly 20 × 1024 × 1024 + 1 bytes, one byte past 20 MB,
            // without writing its content.
            big.setLength(20L * 1024 * 1024 + 1);
        }

        LogFileWriter.getInstance().clear();
        Logger.log(1, "t", "after rollover");

        // A length under 1024 shows the old 20 MB were dropped and only the new line is there.
        await(() -> file.length() > 0 && file.length() < 1024);
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("[t] after rollover"));
    }
}
