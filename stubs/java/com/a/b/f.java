package com.a.b;

import java.io.IOException;

/**
 * Stand-in for the obfuscated OkHttp callback.
 */
public interface f {

    void a(e call, IOException exception);

    void a(e call, ac response) throws IOException;
}
