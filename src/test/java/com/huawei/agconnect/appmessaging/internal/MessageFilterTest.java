/*
 * Exercises MessageFilter.filter over messages decoded from JSON. A message counts only for its
 * trigger event and inside its start and end window, and a message already read is held back by
 * its frequency rule. Read history comes from StoredReadedManager, which the tests fill with
 * recordRead.
 */
package com.huawei.agconnect.appmessaging.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.agconnect.appmessaging.internal.server.AppMessagingResponse;
import com.huawei.agconnect.appmessaging.internal.storage.StoredReadedManager;
import com.huawei.agconnect.core.provider.AGConnectInitializeProvider;
import com.huawei.agconnect.https.adapter.JSONDecodeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageFilterTest {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Before
    public void setUp() {
        // Each test initializes the SDK through its provider before the read store and the filter
        // are used.
        Robolectric.setupContentProvider(AGConnectInitializeProvider.class);
    }

    /**
     * Builds a BANNER message triggered only by "Go" from a JSON string, so its fields are set the
     * way decoded JSON sets them.
     */
    private static AppMessagingResponse.Message message(long id, long start, long end, int frequencyType,
            int frequencyValue) throws Exception {
        return JSONDecodeUtil.getObject("{\"id\":" + id + ",\"messageType\":\"BANNER\",\"triggerEvents\":[\"Go\"],"
                + "\"startTime\":" + start + ",\"endTime\":" + end + ",\"frequencyType\":" + frequencyType
                + ",\"frequencyValue\":" + frequencyValue + "}", AppMessagingResponse.Message.class);
    }

    @Test
    public void theFirstMessageInsideItsTimeWindowForTheTriggerWins() throws Exception {
        long now = System.currentTimeMillis();
        AppMessagingResponse.Message ended = message(2001, now - 2 * DAY, now - DAY, 2, 1);
        // An end time of 0 is expected to mean no end, because message 2003 also ends at 0 and
        // still passes. This message fails only because it starts a day from now.
        AppMessagingResponse.Message notStarted = message(2002, now + DAY, 0, 2, 1);
        AppMessagingResponse.Message open = message(2003, now - DAY, 0, 2, 1);
        // Of the three messages, the one that has ended and the one not yet started are skipped,
        // so the open one, 2003, is returned.
        assertEquals(Long.valueOf(2003), MessageFilter.filter("Go", Arrays.asList(ended, notStarted, open)).getId());
        // A message whose trigger events don't include the event is never returned, even inside
        // its window.
        assertNull(MessageFilter.filter("Other", Collections.singletonList(open)));
    }

    @Test
    public void aReadMessageWaitsItsDaysOrItsCountPerDay() throws Exception {
        StoredReadedManager readed = StoredReadedManager.getInstance();
        long now = System.currentTimeMillis();
        // The test expects frequency type 2 with value 2 to mean a wait in days: a read one day
        // ago blocks the message.
        AppMessagingResponse.Message everyTwoDays = message(2011, 0, 0, 2, 2);
        readed.recordRead("2011", now - DAY);
        assertNull(MessageFilter.filter("Go", Collections.singletonList(everyTwoDays)));
        // The latest recorded read counts even though its time is earlier: three days since that
        // read is at least two, so the message passes again.
        readed.recordRead("2011", now - 3 * DAY);
        assertEquals(Long.valueOf(2011), MessageFilter.filter("Go", Collections.singletonList(everyTwoDays)).getId());

        // The test expects frequency type 3 with value 2 to mean a number of reads per day: one
        // read today still passes, and a second one blocks.
        AppMessagingResponse.Message twicePerDay = message(2012, 0, 0, 3, 2);
        readed.recordRead("2012", now);
        assertEquals(Long.valueOf(2012), MessageFilter.filter("Go", Collections.singletonList(twicePerDay)).getId());
        readed.recordRead("2012", now);
        assertNull(MessageFilter.filter("Go", Collections.singletonList(twicePerDay)));
        // Once the latest read is dated two days ago, the message is expected to pass again, and
        // its daily count is back at zero.
        readed.recordRead("2012", now - 2 * DAY);
        assertEquals(Long.valueOf(2012), MessageFilter.filter("Go", Collections.singletonList(twicePerDay)).getId());
        assertEquals("a read on an earlier day starts the count again", 0, readed.getReadCount("2012"));
    }
}
