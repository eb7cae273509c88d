/*
 * Sends every request on one shared OkHttp client and returns the enqueued Call so the caller can
 * cancel it. Each response becomes either a parsed model or a GetMiMaByTokenModel1 reason, and
 * deliver posts that outcome to the main thread for the listener. An interceptor passes every
 * request through redirect just before it goes out.
 */
package com.eldelia.basemodellibrary.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.eldelia.basemodellibrary.constant.GetMiMaByTokenModel1;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataHandle;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 发送请求，把返回的 JSON 解析成 DisposeDataHandle 的实体类，在主线程回调监听。
 * <p>
 * 系统属性 {@value #SERVER_PROPERTY}（如 http://127.0.0.1:8080）设置时，每个请求保留路径和查询串，
 * 改发到这个地址；不设置时用请求自己的地址。
 */
public class CommonOkHttpClient {
    public static final String SERVER_PROPERTY = "jiaxiaohulian.server";
    /**
     * Timeout in seconds, applied to connect, read and write.
     */
    private static final int TIME_OUT = 30;

    private static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
            .build();

    public static Call post(Request request, DisposeDataHandle handle) {
        return send(request, handle);
    }

    /**
     * Behaves the same as post; the HTTP method comes from the Request passed in.
     */
    public static Call get(Request request, DisposeDataHandle handle) {
        return send(request, handle);
    }

    private static Call send(Request request, final DisposeDataHandle handle) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Called for connection errors, timeouts and cancelled calls; each of these is
                // reported with code "-1".
                deliver(handle, null, new GetMiMaByTokenModel1(GetMiMaByTokenModel1.NETWORK_ERROR, "网络连接失败，请稍后再试"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the status check; a missing body becomes an
                // empty string, which the parser rejects.
                String body = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    // Any non-2xx status is reported with the status itself as the code, e.g. a
                    // 500 gives "500".
                    deliver(handle, null, new GetMiMaByTokenModel1(String.valueOf(response.code()), "服务器异常，请稍后再试"));
                    return;
                }
                // A null result from the parser (not a JSON object, or malformed JSON) is reported
                // with code "-3".
                Object model = ResponseEntityToModule.parseJsonToModule(body, handle.mClass);
                if (model == null) {
                    deliver(handle, null, new GetMiMaByTokenModel1(GetMiMaByTokenModel1.JSON_ERROR, "数据解析失败"));
                } else {
                    deliver(handle, model, null);
                }
            }
        });
        return call;
    }

    private static void deliver(final DisposeDataHandle handle, final Object model, final Object reason) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Without a listener the outcome is dropped.
            if (handle.mListener == null) {
                return;
            }
            if (reason != null) {
                handle.mListener.onFailure(reason);
                return;
            }
            try {
                handle.mListener.onSuccess(model);
            } catch (Exception e) {
                e.printStackTrace();
                handle.mListener.onFailure(new GetMiMaByTokenModel1(GetMiMaByTokenModel1.JSON_ERROR, "数据解析失败"));
            }
        });
    }

    /**
     * 设置了 {@value #SERVER_PROPERTY} 时，把请求改发到那个地址（协议、主机、端口），路径和查询串不变。
     */
    public static Request redirect(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return request;
        }
        HttpUrl target = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return request.newBuilder().url(url).build();
    }
}
