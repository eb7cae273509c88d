/*
 * Checks that BrowserWindow messages reach the room: a teacher's page-turn broadcast is cached
 * under bjy_explorer_page_info while the same message from a student is not, and a teacher's
 * publish tap on a page opened in the room closes it on the server.
 */
package com.baijiayun.liveuibase.toolbox.browser;

import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.enter;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.idle;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.server.LiveRoomServer;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.liveuibase.R;
import com.eldelia.jiaxiaohulian.activity.baijiayun.BaiJiaYunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserWindowTest {

    @Test
    public void teacherPageBroadcastReachesTheRoomCache() {
        LiveRoomServer server = LiveRoomServer.getRoom("browser");
        // Iframe pages and a template URL are configured on the room before enter, so the window
        // is built with them in place.
        server.partnerConfig.enableOpenWebPageWithIframe = true;
        server.partnerConfig.toolboxOpenUrlTemplateWebpage = "https://template.example/";
        BaiJiaYunActivity activity = enter("browser", "teacher");
        BrowserWindow window = new BrowserWindow(activity);
        ((ViewGroup) activity.findViewById(R.id.activity_live_toolbox)).addView(window.getView());
        // A broadcast_send message whose data has key page and a value with currentPage 2.
        String pageTurn = "{\"name\":\"broadcast_send\",\"data\":{\"key\":\"page\",\"value\":{\"currentPage\":2}}}";

        window.send(pageTurn);
        idle();
        // The cached value is JSON text; parsed back it has to give currentPage 2.
        assertEquals(2, LPJsonUtils.toJsonObject(server.cachedBroadcast("bjy_explorer_page_info").value).get("currentPage").getAsInt());

        // A separate room entered with no role, so the same message comes from a student's window.
        LiveRoomServer studentRoom = LiveRoomServer.getRoom("browser-student");
        BaiJiaYunActivity studentActivity = enter("browser-student", null);
        BrowserWindow studentWindow = new BrowserWindow(studentActivity);
        ((ViewGroup) studentActivity.findViewById(R.id.activity_live_toolbox)).addView(studentWindow.getView());
        studentWindow.send(pageTurn);
        idle();
        // No cached entry shows the student's broadcast was not stored by the room.
        assertNull(studentRoom.cachedBroadcast("bjy_explorer_page_info"));
    }

    @Test
    public void takingBackAPageAnotherTeacherPublishedClosesIt() {
        LiveRoomServer server = LiveRoomServer.getRoom("browser-shared");
        BaiJiaYunActivity activity = enter("browser-shared", "teacher");
        BrowserWindow window = new BrowserWindow(activity);
        ((ViewGroup) activity.findViewById(R.id.activity_live_toolbox)).addView(window.getView());
        LPWebPageInfoModel page = new LPWebPageInfoModel();
        page.id = "a1";
        page.url = "https://page.example/";
        // The page is opened on the server with status 1 before the publish tap.
        page.status = 1;
        server.openWebPage(page);
        idle();

        tap(window.getView(), R.id.window_publish_browser_btn_publish);
        // Status 0 after the tap shows the server's page was closed.
        assertEquals(0, server.webPageInfo().status);
    }
}
