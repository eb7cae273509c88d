/*
 * Supplies UTF-8 as the shared character set for HTTP text.
 */
package com.huawei.agconnect.cloud.storage.core.net.config;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HttpConfig {
    public static final Charset charset = StandardCharsets.UTF_8;
}
