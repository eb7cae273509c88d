// Stand-in for the cloud storage SDK (outside code, not served): the storage endpoints of the data region and the switch
// to the backup endpoint ("service/cloudstorage/storage_url" and "service/cloudstorage/backup_url").
package com.huawei.agconnect.cloud.storage.core.net.ssl.util;

import android.net.Uri;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestBuilder;

public final class UrlStorageUtil {
    private static final UrlStorageUtil INSTANCE = new UrlStorageUtil();

    public static UrlStorageUtil getInstance() {
        return INSTANCE;
    }

    private static String authority(String url) {
        return url == null ? null : Uri.parse(url).getAuthority();
    }

    /** Whether the URL is on this region's storage endpoint or its backup. */
    public boolean matchesArea(AGConnectInstance instance, String url) {
        String host = authority(url);
        return host != null && (host.equalsIgnoreCase(authority(instance.getOptions().getString("service/cloudstorage/storage_url")))
                || host.equalsIgnoreCase(authority(instance.getOptions().getString("service/cloudstorage/backup_url"))));
    }

    /** The same request on the other endpoint; unchanged when no backup is configured. */
    public HttpRequestBuilder switchUrl(AGConnectInstance instance, Uri uri, HttpRequestBuilder builder) {
        String main = instance.getOptions().getString("service/cloudstorage/storage_url");
        String backup = instance.getOptions().getString("service/cloudstorage/backup_url");
        if (backup == null || main == null) {
            return builder;
        }
        Uri target = Uri.parse(uri.getAuthority().equalsIgnoreCase(authority(main)) ? backup : main);
        Uri switched = uri.buildUpon().scheme(target.getScheme()).encodedAuthority(target.getEncodedAuthority()).build();
        return new HttpRequestBuilder.Builder(builder.getContext()).setUri(switched)
                .setConnectTimeout(builder.getConnectTimeout()).setReadTimeout(builder.getReadTimeout())
                .setKeepAlive("keep-alive".equals(builder.getHeaders().get("Connection"))).build();
    }
}
