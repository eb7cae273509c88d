/*
 * Checks under Robolectric that SyBrowserWindow.loadUrl loads the page with its own query kept and
 * with the class id, user name, channel and a sign added. It reads the loaded address back from
 * the window's web view.
 */
package com.baijiayun.liveuibase.toolbox.browser;

import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.enter;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.liveuibase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyBrowserWindowTest {

    @Test
    public void pageUrlCarriesTheClassUserAndSortedParameterSign() {
        SyBrowserWindow window = new SyBrowserWindow(enter("signed-page", null));
        // 1001L is the class id and the user model gives user number u9 and name Li. These are the
        // values expected back in class_id and user_name, and inside the signed string.
        window.loadUrl("https://school.example/quiz?from=live", 1001L, new LPUserModel("u9", "u9", "Li", LPConstants.LPUserType.Student));

        BJWebViewImpl webView = window.getView().findViewById(R.id.sy_browser_web_view);
        // Uri.getQueryParameter decodes each value, so the checks compare plain text however the
        // URL encoded it.
        Uri url = Uri.parse(webView.getUrl());
        assertEquals("live", url.getQueryParameter("from"));
        assertEquals("1001", url.getQueryParameter("class_id"));
        assertEquals("Li", url.getQueryParameter("user_name"));
        assertEquals("bjy", url.getQueryParameter("channel"));
        // md5 of "channel=bjy&class_id=1001&user_name=Li&user_number=u9&YOUR_SIGN_SECRET"
        assertEquals("cf3a81b5473b33b7b343e922b5dacd42", url.getQueryParameter("sign"));
    }
}
