package com.a.d.b;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * Stand-in for the obfuscated socket.io socket; hands on to io.socket:socket.io-client.
 */
public class e {

    private final Socket socket;

    private c manager;

    e(Socket socket) {
        this.socket = socket;
    }

    public void a(String event, final com.a.d.c.a.a listener) {
        socket.on(event, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                listener.a(args);
            }
        });
    }

    public void b() {
        socket.connect();
    }

    public void d() {
        socket.disconnect();
    }

    public c e() {
        if (manager == null) {
            manager = new c(socket.io());
        }
        return manager;
    }

    public boolean f() {
        return socket.connected();
    }

    public void h() {
        socket.off();
    }
}
