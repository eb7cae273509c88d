package com.a.d.b;

import io.socket.client.Manager;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

/**
 * Stand-in for the obfuscated socket.io manager; hands on to io.socket:socket.io-client. A
 * transport handed to a listener comes wrapped as the obfuscated transport type.
 */
public class c {

    private final Manager manager;

    c(Manager manager) {
        this.manager = manager;
    }

    public void a(String event, final com.a.d.c.a.a listener) {
        manager.on(event, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof Transport) {
                        args[i] = new com.a.d.d.a.d((Transport) args[i]);
                    }
                }
                listener.a(args);
            }
        });
    }
}
