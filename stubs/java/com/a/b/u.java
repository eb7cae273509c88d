package com.a.b;

import java.io.IOException;

/**
 * Stand-in for the obfuscated OkHttp interceptor and its chain.
 */
public interface u {

    ac a(a chain) throws IOException;

    interface a {
        aa a();

        ac a(aa request) throws IOException;
    }
}
