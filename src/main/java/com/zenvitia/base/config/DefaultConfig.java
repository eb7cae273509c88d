/*
 * Shared defaults: the Pictures subfolder name FileUtils uses and a fallback JSON response.
 */
package com.zenvitia.base.config;

public class DefaultConfig {
    public static String FILE_EXTERNAL_PATH = "qxkj";

    public static String HTTP_FALLBACK_RESPONSE = "{\"code\":0,\"msg\":\"网络异常\"}";
}
