/*
 * Drives one broadcast as a singleton, through HTTP calls and the push pipeline. login() stores
 * the room id, the room settings and the push socket address. start() creates a live, takes its
 * RTMP address, starts streaming, reports the start and opens the socket; stop() reports the end
 * and releases everything. roomId and liveId are shared state: every later request sends roomId,
 * and sends liveid once start() has succeeded. Every request goes through call(), which turns the
 * JSON envelope into a data object or an error string for a ResultListener.
 */
package com.bokecc.sdk.mobile.push.core;

import android.graphics.SurfaceTexture;

import com.bokecc.sdk.mobile.push.DWPushEngine;
import com.bokecc.sdk.mobile.push.client.PushController;
import com.bokecc.sdk.mobile.push.core.listener.DWConnectionListener;
import com.bokecc.sdk.mobile.push.core.listener.DWRecordStatusListener;
import com.bokecc.sdk.mobile.push.core.listener.OnLoginStatusListener;
import com.bokecc.sdk.mobile.push.entity.RoomInfo;
import com.bokecc.sdk.mobile.push.exception.DWPushException;
import com.bokecc.sdk.mobile.push.global.DWPushUrl;
import com.bokecc.sdk.mobile.push.http.EmptyHttpCallback;
import com.bokecc.sdk.mobile.push.http.HttpRequest;
import com.bokecc.sdk.mobile.push.http.HttpUtil;
import com.bokecc.sdk.mobile.push.tools.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 推流会话: publisher login, then the live (create, start, stop) and record calls on the push
 * control server, the RTMP stream through PushController and the push socket. Answers are JSON
 * {"success": bool, "data": {...}, "error": "..."}; callbacks run on the main thread.
 */
public class DWPushSession {

    private static final String TAG = "DWPushSession";

    private static final DWPushSession instance = new DWPushSession();

    private final PushController pushController = new PushController();
    private final RoomInfo roomInfo = new RoomInfo();
    private String roomId;
    private String liveId;
    private String pusherUrl;

    private interface ResultListener {
        /** error is null on success */
        void onResult(JSONObject data, String error);
    }

    public static DWPushSession getInstance() {
        return instance;
    }

    public void login(String userId, String roomId, String userName, String password,
                      final OnLoginStatusListener listener) {
        // Stored before the request, so later calls use this room id even if the login fails.
        this.roomId = roomId;
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("roomid", roomId);
        params.put("viewername", userName);
        params.put("viewertoken", password);
        call(DWPushUrl.DW_LIVE_PUSH_LOGIN_VIEW_URL, params, new ResultListener() {
            @Override
            public void onResult(JSONObject data, String error) {
                if (error != null) {
                    listener.failed(new DWPushException(error));
                    return;
                }
                JSONObject room = data.optJSONObject("room");
                if (room != null) {
                    // module falls back to 1 when the room object lacks it, and manuallyRecordMode
                    // falls back to 0.
                    roomInfo.setModule(room.optInt("module", 1));
                    roomInfo.setManuallyRecordMode(room.optInt("manuallyRecordMode"));
                }
                // Null when the answer has no pusher address; start() then skips the push socket.
                pusherUrl = data.optString("pusher", null);
                listener.successed();
            }
        });
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public PushController getPushController() {
        return pushController;
    }

    public boolean prepare(DWPushConfig config) {
        return pushController.prepare(config);
    }

    public boolean setPreviewSurface(SurfaceTexture surfaceTexture, int width, int height) {
        return pushController.setPreviewSurface(surfaceTexture, width, height);
    }

    /**
     * Creates a live on the control server, publishes to the RTMP address it gives, reports the
     * live started and opens the push socket. Call after login() and prepare().
     */
    public void start(final DWConnectionListener listener) {
        // On a first start there is no liveId yet, so only roomid is sent; the liveid in the
        // answer is kept for all later calls.
        call(DWPushUrl.DW_LIVE_PUSH_LIVE_ID_URL, roomParams(), new ResultListener() {
            @Override
            public void onResult(JSONObject data, String error) {
                if (error != null) {
                    // A failed live creation reaches the listener as a disconnect carrying the
                    // error text.
                    listener.onDisconnected(error);
                    return;
                }
                liveId = data.optString("liveid");
                // The listener is set before streaming starts so that the first connection events
                // reach it.
                pushController.setConnectionListener(listener);
                pushController.startStreaming(data.optString("rtmp"));
                // The start report goes out at once, without waiting for the RTMP connection, and
                // its result is only logged.
                call(DWPushUrl.DW_LIVE_PUSH_START_URL, roomParams(), logResult("start"));
                if (pusherUrl != null) {
                    PushSocketManager.getInstance().openSocket(pusherUrl);
                    // The socket listener only logs; the connection listener passed to start()
                    // hears nothing about the socket.
                    PushSocketManager.getInstance().connect(new PushSocketManager.ConnectionListener() {
                        @Override
                        public void onConnecting() {
                            LogUtil.i(TAG, "push socket connecting");
                        }

                        @Override
                        public void onConnected() {
                            LogUtil.i(TAG, "push socket connected");
                        }
                    });
                }
            }
        });
    }

    public void pause() {
        pushController.pause();
    }

    /**
     * Reports the live stopped, closes the push socket and releases camera, microphone and
     * stream.
     */
    public void stop() {
        // liveId is cleared so a second stop() sends no second report; the socket and the stream
        // are shut down on every call.
        if (liveId != null) {
            call(DWPushUrl.DW_LIVE_PUSH_STOP_URL, roomParams(), logResult("stop"));
            liveId = null;
        }
        PushSocketManager.getInstance().disconnect();
        pushController.release();
    }

    public void startRecord(DWRecordStatusListener listener) {
        record(DWPushUrl.DW_RECORD_START_URL, 0, listener);
    }

    public void stopRecord(DWRecordStatusListener listener) {
        record(DWPushUrl.DW_RECORD_STOP_URL, 1, listener);
    }

    public void pauseRecord(DWRecordStatusListener listener) {
        record(DWPushUrl.DW_RECORD_PAUSE_URL, 2, listener);
    }

    public void resumeRecord(DWRecordStatusListener listener) {
        record(DWPushUrl.DW_RECORD_RESUME_URL, 3, listener);
    }

    private void record(String url, final int action, final DWRecordStatusListener listener) {
        call(url, roomParams(), new ResultListener() {
            @Override
            public void onResult(JSONObject data, String error) {
                boolean success = error == null;
                // The action codes map to the four listener methods: 0 start, 1 stop, 2 pause, and
                // any other value resume.
                switch (action) {
                    case 0:
                        listener.onStartRecord(success);
                        break;
                    case 1:
                        listener.onStopRecord(success);
                        break;
                    case 2:
                        listener.onPauseRecord(success);
                        break;
                    default:
                        listener.onResumeRecord(success);
                        break;
                }
            }
        });
    }

    /**
     * Builds a fresh map each time; liveid is included only between a successful start() and
     * stop().
     */
    private Map<String, String> roomParams() {
        Map<String, String> params = new HashMap<>();
        params.put("roomid", roomId);
        if (liveId != null) {
            params.put("liveid", liveId);
        }
        return params;
    }

    private static ResultListener logResult(final String action) {
        return new ResultListener() {
            @Override
            public void onResult(JSONObject data, String error) {
                LogUtil.i(TAG, action + (error == null ? " ok" : " failed: " + error));
            }
        };
    }

    private static void call(String url, Map<String, String> params, final ResultListener listener) {
        HttpRequest request = new HttpRequest.HttpRequestBuilder().url(url).params(params).build();
        HttpUtil.request(DWPushEngine.getInstance().getContext(), request, new EmptyHttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject result = new JSONObject(body);
                    // A missing or false success field counts as failure; a success without data
                    // yields an empty object, so listeners can read fields without null checks.
                    if (result.optBoolean("success")) {
                        JSONObject data = result.optJSONObject("data");
                        listener.onResult(data == null ? new JSONObject() : data, null);
                    } else {
                        // Without an error field the message is "request failed".
                        listener.onResult(null, result.optString("error", "request failed"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON becomes an error result instead of an exception.
                    listener.onResult(null, "bad response: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Transport failures pass on only the message; the code is dropped.
                listener.onResult(null, message);
            }
        });
    }
}
