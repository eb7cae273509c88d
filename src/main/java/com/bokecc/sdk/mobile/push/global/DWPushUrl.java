/*
 * Holds fixed HTTP endpoint strings for the push SDK. Each one is built at class load by joining a
 * base host, an API path segment and an action name. Live calls and record calls share the same
 * control host but use different path segments.
 */
package com.bokecc.sdk.mobile.push.global;

/**
 * 推流SDK相关URL
 */
public class DWPushUrl {

    /**
     * Base for the publisher login view, kept separate from the control host that every other
     * endpoint here uses.
     */
    private static final String DW_LIVE_PUSH_VIEW_BASE_URL = "http://portal.example/api/view/";

    private static final String DW_ZEUS_BASE_URL = "http://control.example/";

    private static final String DW_LIVE_ZEUS_API_URL = "api/live/";

    private static final String DW_RECORD_API_URL = "api/record/";

    // 直播相关
    public final static String DW_LIVE_PUSH_LIVE_ID_URL = DW_ZEUS_BASE_URL
            + DW_LIVE_ZEUS_API_URL + "create";

    /**
     * For example, this resolves to the control host followed by api/live/start.
     */
    public final static String DW_LIVE_PUSH_START_URL = DW_ZEUS_BASE_URL + DW_LIVE_ZEUS_API_URL
            + "start";

    public final static String DW_LIVE_PUSH_STOP_URL = DW_ZEUS_BASE_URL + DW_LIVE_ZEUS_API_URL + "stop";

    public final static String DW_LIVE_PUSH_LOGIN_VIEW_URL = DW_LIVE_PUSH_VIEW_BASE_URL
            + "login/publisher";

    // 录制相关
    public final static String DW_RECORD_START_URL = DW_ZEUS_BASE_URL
            + DW_RECORD_API_URL + "start";

    public final static String DW_RECORD_STOP_URL = DW_ZEUS_BASE_URL
            + DW_RECORD_API_URL + "stop";

    public final static String DW_RECORD_PAUSE_URL = DW_ZEUS_BASE_URL
            + DW_RECORD_API_URL + "pause";

    public final static String DW_RECORD_RESUME_URL = DW_ZEUS_BASE_URL
            + DW_RECORD_API_URL + "resume";
}
