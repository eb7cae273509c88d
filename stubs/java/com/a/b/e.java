package com.a.b;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Stand-in for the obfuscated OkHttp call; hands on to OkHttp 3.
 */
public class e {

    private final Call call;

    e(Call call) {
        this.call = call;
    }

    public void a(final f callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call okCall, IOException exception) {
                callback.a(e.this, exception);
            }

            @Override
            public void onResponse(Call okCall, Response response) throws IOException {
                callback.a(e.this, new ac(response));
            }
        });
    }

    public boolean b() {
        return call.isCanceled();
    }

    public void c() {
        call.cancel();
    }
}
