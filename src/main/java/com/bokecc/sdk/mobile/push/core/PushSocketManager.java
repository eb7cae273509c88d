/*
 * Keeps one process-wide socket.io connection and reconnects it by polling network availability.
 * openSocket() builds the socket from a URL. connect() detaches old handlers, attaches a cookie
 * hook to the transport, starts connecting, registers event handlers and reports onConnecting.
 * Disconnect, timeout and error events replace any pending poll timer; once the network is
 * available a poll calls connect() again with the stored listener, and a successful connect
 * cancels polling. reconnectTimer is read and written only under the instance lock, while closed
 * is volatile and stops every poll after disconnect().
 */
package com.bokecc.sdk.mobile.push.core;

import com.bokecc.sdk.mobile.push.DWPushEngine;
import com.bokecc.sdk.mobile.push.http.NetworkUtil;
import com.bokecc.sdk.mobile.push.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

class PushSocketManager {

    private final static String TAG = "PushSocketManager";

    private Socket socket;

    private Timer reconnectTimer;

    /**
     * Set by disconnect() and cleared by openSocket(); pending reconnect polls exit once it is
     * true.
     */
    private volatile boolean closed = false;

    /**
     * The socket.io Manager that already carries the transport hook, so the hook is attached only
     * once per Manager.
     */
    private Object transportManager;

    private boolean routeCookieFound = false;

    /**
     * Raw Set-Cookie values replayed as the Cookie header on every transport request; replaced by
     * each response until one containing route is seen.
     */
    private List cookies = new ArrayList();

    public static PushSocketManager getInstance() {
        return PushSocketManager.SingletonHolder.INSTANCE;
    }

    private PushSocketManager() {
    }

    /** Stops a pending network poll; the caller holds this object's lock. */
    private void cancelReconnect() {
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
    }

    /**
     * Starts a poll 500 ms from now and then every 1500 ms. Only the newest timer may reconnect,
     * because each task compares its own timer with reconnectTimer.
     */
    private synchronized void scheduleReconnect() {
        final Timer timer = new Timer();
        reconnectTimer = timer;
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // A run already queued when closed was set or the timer was cleared or replaced
                // exits here and stops its own timer.
                synchronized (PushSocketManager.this) {
                    if (closed || reconnectTimer != timer) {
                        timer.cancel();
                        if (reconnectTimer == timer) {
                            reconnectTimer = null;
                        }
                        return;
                    }
                }
                LogUtil.d(TAG, "loop for reconnect pusher");
                // The network check runs outside the lock. State is rechecked under the lock
                // afterwards, because disconnect() or a newer timer may have acted meanwhile.
                if (NetworkUtil.isNetworkAvailable(DWPushEngine.getInstance().getContext())) {
                    LogUtil.i(TAG, "network back to normal, reconnect pusher");
                    synchronized (PushSocketManager.this) {
                        timer.cancel();
                        if (closed || reconnectTimer != timer) {
                            return;
                        }
                        // 重连会话端
                        reconnectTimer = null;
                    }
                    // Reuses the listener of the last connect() call, outside the lock.
                    connect(listener);
                }
            }
        };
        reconnectTimer.schedule(timerTask, 500, 1500);
    }

    private void registerSocketListeners() {

        socket.on("connect", new Emitter.Listener() {

            @Override
            public void call(Object... objects) {
                LogUtil.i(TAG, "---- connect ----");
                synchronized (PushSocketManager.this) {
                    cancelReconnect();
                }
                if (listener != null) {
                    listener.onConnected();
                }
            }
        });

        socket.on("disconnect", new Emitter.Listener() {

            @Override
            public void call(Object... objects) {
                LogUtil.i(TAG, "---- disconnect ----");
                // Reschedules even when closed; the new task then sees closed on its first run and
                // stops its timer.
                synchronized (PushSocketManager.this) {
                    cancelReconnect();
                    scheduleReconnect();
                }
            }
        });

        socket.on("connect_timeout", new Emitter.Listener() {

            @Override
            public void call(Object... objects) {
                LogUtil.i(TAG, "---- timeout ----");
                synchronized (PushSocketManager.this) {
                    cancelReconnect();
                    scheduleReconnect();
                }
            }
        });

        socket.on("connect_error", new Emitter.Listener() {

            @Override
            public void call(Object... objects) {
                LogUtil.d(TAG, "---- error ----");
                synchronized (PushSocketManager.this) {
                    cancelReconnect();
                    if (!closed) {
                        scheduleReconnect();
                    }
                }
            }
        });
    }

    /**
     * Creates the socket but does not connect. Returns null if IO.socket throws, for example on a
     * malformed URL, and connect() then does nothing.
     */
    public Socket openSocket(String url) {
        try {
            LogUtil.i(TAG, url);
            closed = false;
            socket = IO.socket(url, new IO.Options());
            return socket;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void connect(final ConnectionListener listener) {
        // closeSocket() removes every handler with off(), so handlers are registered again below
        // on each call.
        closeSocket();
        this.listener = listener;
        if (socket != null) {
            // Handlers on the Manager survive socket.off(), so this guard keeps repeated connect()
            // calls from stacking transport hooks.
            if (socket.io() != transportManager) {
            transportManager = socket.io();
            socket.io().on("transport", new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    final Transport transport = (Transport) objects[0];
                    transport.on("requestHeaders", new Emitter.Listener() {
                        @Override
                        public void call(Object... objects) {
                            @SuppressWarnings("unchecked")
                            Map<String, List<String>> headers = (Map<String, List<String>>) objects[0];
                            headers.put("Cookie", cookies);
                        }
                    });
                    transport.on("responseHeaders", new Emitter.Listener() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void call(Object... objects) {
                            // update cookie
                            Map<String, List<String>> headers = (Map<String, List<String>>) objects[0];
                            if (headers.get("Set-Cookie") == null) {
                                return;
                            }
                            if (!routeCookieFound) {
                                cookies = headers.get("Set-Cookie");
                            }
                            // Once a route cookie arrives, the stored cookies are frozen and later
                            // Set-Cookie headers are ignored.
                            if (cookies != null && cookies.toString().contains("route") && !routeCookieFound) {
                                routeCookieFound = true;
                            }
                        }
                    });
                }
            });
            }
            socket.connect();
            registerSocketListeners();
            if (this.listener != null) {
                this.listener.onConnecting();
            }
        }
    }

    public void closeSocket() {
        if (socket != null) {
            if (socket.connected()) {
                socket.disconnect();
            }
            socket.off();
        }
    }

    /**
     * Marking closed first makes any queued reconnect poll exit. A later connect() needs a new
     * openSocket() because the socket is dropped.
     */
    public void disconnect() {
        closed = true;
        closeSocket();
        socket = null;
    }

    interface ConnectionListener {

        void onConnecting();

        void onConnected();
    }

    private ConnectionListener listener;

    /**
     * Created by the class loader on the first getInstance() call.
     */
    private static final class SingletonHolder {
        private static final PushSocketManager INSTANCE = new PushSocketManager();
    }
}
