// Stand-in for the update-app library's UpdateAppManager (com.vector.update_app, not served): asks the update url
// through the app's HttpManager, lets the callback parse the answer, and when it names a newer version than the
// installed one offers it in a platform AlertDialog ("升级" downloads the APK into the target path and opens it for
// install; "暂不升级", absent for a forced update, tells the dialog listener).
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;
import com.vector.update_app.utils.AppUpdateUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {

    private final Builder builder;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    public void checkNewApp(UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                try {
                    updateApp = callback.parseJson(result);
                    if (updateApp != null && updateApp.isUpdate()
                            && !AppUpdateUtils.getVersionName(builder.activity).equals(updateApp.getNewVersion())) {
                        callback.hasNewApp(updateApp, UpdateAppManager.this);
                    } else {
                        callback.noNewApp("没有新版本");
                    }
                } catch (RuntimeException e) {
                    handle(e);
                    callback.noNewApp(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (builder.post) {
            builder.httpManager.asyncPost(builder.updateUrl, builder.params, answer);
        } else {
            builder.httpManager.asyncGet(builder.updateUrl, builder.params, answer);
        }
    }

    public void showDialogFragment() {
        if (updateApp == null || builder.activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.activity)
                .setTitle("是否升级到" + updateApp.getNewVersion() + "版本？")
                .setMessage(updateApp.getUpdateLog())
                .setCancelable(false)
                .setPositiveButton("升级", (d, which) -> download());
        if (!updateApp.isConstraint()) {
            dialog.setNegativeButton("暂不升级", (d, which) -> {
                if (builder.dialogListener != null) {
                    builder.dialogListener.onUpdateNotifyDialogCancel(updateApp);
                }
            });
        }
        dialog.show();
    }

    private void download() {
        String targetPath = builder.targetPath != null ? builder.targetPath : builder.activity.getCacheDir().getPath();
        String fileName = Uri.parse(updateApp.getApkFileUrl()).getLastPathSegment();
        builder.httpManager.download(updateApp.getApkFileUrl(), targetPath, fileName == null ? "update.apk" : fileName,
                new HttpManager.FileCallback() {
                    // Progress is dropped here, so nothing shows it, while the library's update
                    // dialog shows the download's progress.
                    @Override
                    public void onProgress(float progress, long total) {
                    }

                    @Override
                    public void onError(String error) {
                        handle(new Exception(error));
                    }

                    @Override
                    public void onResponse(File file) {
                        Intent install = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        builder.activity.startActivity(install);
                    }

                    @Override
                    public void onBefore() {
                    }
                });
    }

    private void handle(Exception e) {
        if (builder.exceptionHandler != null) {
            builder.exceptionHandler.onException(e);
        }
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private ExceptionHandler exceptionHandler;
        private boolean post;
        private Map<String, String> params = new HashMap<>();
        private String targetPath;
        private IUpdateDialogFragmentListener dialogListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /** Picture and colour of the real library's own dialog; the platform dialog keeps its look. */
        public Builder setTopPic(int topPic) {
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.dialogListener = listener;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
