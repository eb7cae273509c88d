/*
 * Runs the in-app message path end to end under Robolectric. AgcStubServer serves the messages,
 * the SDK is initialized through its provider, and network access is switched on. Setting up an
 * activity must then show a banner window, whose title, display and dismiss callbacks and read
 * count the test checks. Clicking the banner's content closes it and reports a CLICK dismissal.
 */
package com.huawei.agconnect.appmessaging.internal;

import static com.eldelia.jiaxiaohulian.network.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.huawei.agconnect.AgcStubServer;
import com.huawei.agconnect.appmessaging.AGConnectAppMessaging;
import com.huawei.agconnect.appmessaging.AGConnectAppMessagingCallback.DismissType;
import com.huawei.agconnect.appmessaging.display.ResourceLoader;
import com.huawei.agconnect.appmessaging.internal.storage.StoredReadedManager;
import com.huawei.agconnect.appmessaging.model.AppMessage;
import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.agconnect.core.provider.AGConnectInitializeProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AGConnectAppMessagingImplTest {
    /**
     * The field is set inside the test so that tearDown can stop the server after a failed
     * assertion too.
     */
    private AgcStubServer server;

    @After
    public void tearDown() {
        // The network switch is reached through getInstance, so it is turned back off here to keep
        // later tests from starting with it on.
        AccessNetworkManager.getInstance().setAccessNetwork(false);
        server.stop();
    }

    /**
     * Polls through StandInRule.await over the root view of every window that WindowManagerGlobal
     * holds, not just the activity's, and keeps a match only while it is shown. The one-element
     * array lets the lambda hand its result out.
     */
    private static View waitForWindow(String idName) throws InterruptedException {
        View[] found = new View[1];
        await(() -> {
            for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
                View shown = view.findViewById(ResourceLoader.getId(idName));
                if (shown != null && shown.isShown()) {
                    found[0] = shown;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void appLaunchShowsTheFetchedBannerWhichCountsAsReadAndClosesOnClick() throws Exception {
        server = new AgcStubServer("/agc/messages.json").start();
        // as the platform does at app start for the manifest's provider
        Robolectric.setupContentProvider(AGConnectInitializeProvider.class);
        // the login's terms dialog opens the network switch
        AccessNetworkManager.getInstance().setAccessNetwork(true);
        final List<String> events = new ArrayList<>();
        AGConnectAppMessaging messaging = AGConnectAppMessaging.getInstance();
        messaging.addOnDisplayListener(message -> events.add("display " + message.getId()));
        messaging.addOnDismissListener((AppMessage message, DismissType type) -> events.add("dismiss " + type));

        // Setting up an activity is the launch that the banner is expected to follow, and the
        // window poll below waits for it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TextView title = (TextView) waitForWindow("agc_appmessaging_title");
        assertNotNull("the banner is shown over the activity", title);
        assertEquals("家长会", title.getText().toString());
        // Advances the main looper six seconds of fake time so that the queued display work has
        // run before the callbacks and read count are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("display 1001"), events);
        // Showing the banner records exactly one read for message 1001.
        assertEquals(1, StoredReadedManager.getInstance().getReadCount("1001"));

        // The content view is found from the title's root view, which is the banner window, and
        // idle() then runs the work the click posts.
        title.getRootView().findViewById(ResourceLoader.getId("agc_appmessaging_content")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("display 1001", "dismiss CLICK"), events);
        // After the dismissal the title is no longer shown, and the only new event is a single
        // dismiss of type CLICK.
        assertFalse(title.isShown());
        activity.finish();
    }
}
