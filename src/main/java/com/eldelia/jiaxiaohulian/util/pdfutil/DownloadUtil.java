/*
 * Downloads one URL to a file through one shared OkHttp client. The request is queued, and on a
 * successful response the body is streamed to savePath in 8 KB chunks while whole percentages go
 * to the listener, ending in a success or a failure call. Callbacks of the queued call run on
 * OkHttp's worker thread, not the caller's, so a listener that touches views has to switch threads
 * itself.
 */
package com.eldelia.jiaxiaohulian.util.pdfutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads a file (a pdf a web page links to) to a path, reporting progress on the caller's listener. */
public class DownloadUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed(String msg);
    }

    public static void download(String url, final String savePath, final OnDownloadListener listener) {
        Request request;
        try {
            // Trimming drops spaces around the link; a URL OkHttp can't parse throws here and is
            // reported at once, on the caller's thread.
            request = new Request.Builder().url(url.trim()).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed(e.getMessage());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful() || response.body() == null) {
                    // The unread body is closed before reporting so its connection is released.
                    if (response.body() != null) {
                        response.body().close();
                    }
                    listener.onDownloadFailed("HTTP " + response.code());
                    return;
                }
                File file = new File(savePath);
                file.getParentFile().mkdirs();
                // contentLength is -1 when the server sends no length; progress is then never
                // reported, only the final success.
                long total = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // With total 20000 bytes, the first 8192-byte chunk reports 8192 * 100
                            // / 20000 = 40; done is a long, so the product doesn't overflow on
                            // large files.
                            listener.onDownloading((int) (done * 100 / total));
                        }
                    }
                    listener.onDownloadSuccess(file.getPath());
                } catch (IOException e) {
                    listener.onDownloadFailed(e.getMessage());
                }
            }
        });
    }
}
