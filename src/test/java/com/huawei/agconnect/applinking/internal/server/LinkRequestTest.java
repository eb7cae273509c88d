/*
 * Builds a request to create a short link and checks its JSON body and headers. It then sends that
 * request to AgcStubServer and opens the returned short link with an OpenRequest, which must give
 * back the deep link set at creation. The server starts before the provider initializes the SDK,
 * and it is stopped in finally even when an assertion fails.
 */
package com.huawei.agconnect.applinking.internal.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.agconnect.AgcStubServer;
import com.huawei.agconnect.core.provider.AGConnectInitializeProvider;
import com.huawei.hmf.tasks.Tasks;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LinkRequestTest {
    @Test
    public void aShortLinkIsMadeFromTheLongLinkAndItsOpenReported() throws Exception {
        CreateLinkRequest create = new CreateLinkRequest();
        create.setLongUrl("https://school.example/notice?id=7");
        create.setSuffixLength("6");
        create.setExpireTime(3600L);
        // The second LinkInfoData argument is the deep link that the open request later expects to
        // get back.
        create.setLinkInfoData(new LinkInfoData("https://school.example/l", "jxhl://notice/7"));
        JSONObject body = new JSONObject(create.toBody());
        assertEquals(3600L, body.getLong("expireTime"));
        assertEquals("agconnect-applinking", create.toHeaders().get("sdkServiceName"));

        AgcStubServer server = new AgcStubServer("/agc/messages.json").start();
        try {
            Robolectric.setupContentProvider(AGConnectInitializeProvider.class);
            String shortLink = Tasks.await(create.send(), 10, TimeUnit.SECONDS).getString("shortLink");
            // The link must point at the local stub server on any port, with "/l/" and exactly six
            // word characters, the length set by setSuffixLength("6").
            assertTrue(shortLink, shortLink.matches("http://127\\.0\\.0\\.1:\\d+/l/\\w{6}"));

            OpenRequest open = new OpenRequest(true);
            open.setClickId("c1");
            // The short link returned by the first call is used here, so the deep link in the
            // answer ties both calls to the same stored link.
            open.setShortOrLongUrl(shortLink);
            open.setFirstOpenSource("AppGallery");
            assertEquals("AppGallery", open.toHeaders().get("firstOpenSource"));
                assertEquals("jxhl://notice/7", Tasks.await(open.send(), 10, TimeUnit.SECONDS).getString("deepLink"));
        } finally {
            server.stop();
        }
    }
}
