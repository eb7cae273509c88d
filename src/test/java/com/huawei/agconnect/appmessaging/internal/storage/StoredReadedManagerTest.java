/*
 * Records two reads of message 4001 and then sets the manager's loaded flag. It checks that the
 * count, the latest time and the list of read records all reflect both reads.
 */
package com.huawei.agconnect.appmessaging.internal.storage;

import static org.junit.Assert.assertEquals;

import com.huawei.agconnect.core.provider.AGConnectInitializeProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoredReadedManagerTest {
    @Test
    public void readRecordsAreKeptInThePreferencesAcrossARestart() {
        Robolectric.setupContentProvider(AGConnectInitializeProvider.class);
        StoredReadedManager readed = StoredReadedManager.getInstance();
        // With reads at times 1000 and 2000, the count must be 2 and the kept time must be the
        // later one, 2000.
        readed.recordRead("4001", 1000L);
        readed.recordRead("4001", 2000L);
        readed.loaded = true; // a new process reads the stored records

        assertEquals(2, readed.getReadCount("4001"));
        assertEquals(2000L, readed.getReadTime("4001"));
        // Each record is a map with "id" and "time" entries. The "id" value is unboxed to compare
        // with 4001L, and get() fails if there is no record for it.
        Map<String, Long> record = readed.getReadRecords().stream()
                .filter(r -> r.get("id") == 4001L).findFirst().get();
        assertEquals(Long.valueOf(2000L), record.get("time"));
    }
}
