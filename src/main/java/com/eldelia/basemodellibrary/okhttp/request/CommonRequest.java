/*
 * Builds OkHttp requests from RequestParams: urlParams become form fields, query parameters or
 * multipart parts, and the multipart form also carries each entry of fileParams as a binary part
 * named after its file. A second RequestParams, when given, supplies header name/value pairs
 * through headers(); the overloads without it pass null, which gives an empty header set. These
 * methods only build the Request; CommonOkHttpClient sends it.
 */
package com.eldelia.basemodellibrary.okhttp.request;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 由 url 和参数生成 okhttp 的 Request：表单 POST、GET（参数拼到查询串）、带文件的 multipart POST。
 * 第二个 RequestParams 作为请求头发送。
 */
public class CommonRequest {
    /**
     * Every file is sent as generic binary, whatever its extension.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    public static Request createPostRequest(String url, RequestParams params) {
        return createPostRequest(url, params, null);
    }

    public static Request createPostRequest(String url, RequestParams params, RequestParams headers) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            // Fields go out in the order they were put, since urlParams is a LinkedHashMap.
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(url).headers(headers(headers)).post(body.build()).build();
    }

    public static Request createMultiPostRequest(String url, RequestParams params) {
        return createMultiFilePostRequest(url, params, null);
    }

    public static Request createGetRequest(String url, RequestParams params) {
        return createGetRequest(url, params, null);
    }

    public static Request createGetRequest(String url, RequestParams params, RequestParams headers) {
        HttpUrl.Builder target = HttpUrl.get(url.trim()).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                target.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(target.build()).headers(headers(headers)).get().build();
    }

    public static Request createMultiFilePostRequest(String url, RequestParams params, RequestParams headers) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : params.fileParams.entrySet()) {
                File file = entry.getValue();
                // The part's file name is taken from file.getName(), and the file content is read
                // when the body is written.
                body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
            }
        }
        return new Request.Builder().url(url).headers(headers(headers)).post(body.build()).build();
    }

    private static Headers headers(RequestParams headers) {
        Headers.Builder builder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.urlParams.entrySet()) {
                // Headers.Builder throws IllegalArgumentException for a name or value with
                // characters not allowed in HTTP headers.
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
