package com.a.d.c.a;

/**
 * Stand-in for the obfuscated socket.io event listener.
 */
public interface a {

    void a(Object... args);
}
