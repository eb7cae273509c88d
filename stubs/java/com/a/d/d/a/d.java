package com.a.d.d.a;

import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

/**
 * Stand-in for the obfuscated engine.io transport; hands on to io.socket:engine.io-client.
 */
public class d {

    private final Transport transport;

    public d(Transport transport) {
        this.transport = transport;
    }

    public void a(String event, final com.a.d.c.a.a listener) {
        transport.on(event, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                listener.a(args);
            }
        });
    }
}
