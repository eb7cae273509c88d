package com.a.d.b;

import java.net.URISyntaxException;

import io.socket.client.IO;

/**
 * Stand-in for the obfuscated socket.io client entry (IO) and its options; hands on to
 * io.socket:socket.io-client.
 */
public class b {

    public static e a(String url, a options) throws URISyntaxException {
        return new e(IO.socket(url, options.options));
    }

    public static class a {
        final IO.Options options = new IO.Options();
    }
}
