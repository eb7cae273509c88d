/*
 * Gathers what a native cloud database layer needs from the app's connect instance: the app
 * identity plus primary and backup gateway hosts and ports in an AppInfo, the signed-in user's id
 * and access token in a UserInfo, and a directory path holding .pem certificates copied out of the
 * APK assets. Pending token tasks are turned into blocking calls by attaching a latch-based
 * SyncListener and waiting up to three seconds, so these getters can block the calling thread.
 * Failures found by the checks are logged and yield an empty string or a partly filled result
 * instead of an exception.
 */
package com.huawei.agconnect.cloud.database;

import android.content.Context;
import android.util.Log;

import com.huawei.agconnect.AGCRoutePolicy;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptions;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectUser;
import com.huawei.agconnect.auth.TokenResult;
import com.huawei.agconnect.core.service.auth.CredentialsProvider;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class CertificateService {
    /**
     * Set on a UserInfo only after a non-empty uid has been found.
     */
    private static final boolean IS_LOGIN_USER = true;

    /**
     * Upper bound in bytes for one certificate asset; a larger file stops the copy and makes
     * getCertPath return "".
     */
    private static final int MAX_CERT_LENGTH = 8192;

    /**
     * Seconds to wait for a pending token task before giving up with DEFAULT_TOKEN.
     */
    private static final long DEFAULT_TIMEOUT = 3;

    private static final String TAG = "CertificateService";

    /**
     * Position of the primary gateway URL in the two-element array from
     * getAgcgwFromAGConnectOptions; the backup URL sits at index 1.
     */
    private static final int GW_URL_INDEX = 0;

    private static final int GW_URL_BACK_INDEX = 1;

    /**
     * Returned instead of a token when the task fails or times out; parseServerUrl also stores it
     * as the host when a port cannot be parsed.
     */
    private static final String DEFAULT_TOKEN = "";

    private static final String END_FILE_TYPE = ".pem";

    /**
     * Port used when the gateway URL has no ":port" part.
     */
    private static final int DEFAULTL_HTTPS_PORT = 443;

    private final AGConnectInstance connectInstance;

    private final AGConnectAuth connectAuth;

    protected CertificateService(AGConnectInstance instance, AGConnectAuth auth) {
        this.connectInstance = instance;
        this.connectAuth = auth;
    }

    /**
     * A directory the process may not inspect is treated like a non-directory, so callers fall
     * through to returning "".
     */
    private static boolean checkIsDir(File file) {
        try {
            return file.isDirectory();
        } catch (SecurityException e) {
            Log.w(TAG, "[checkIsDir] failed for access dir denied");
            return false;
        }
    }

    private static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, "[closeStream] Close Stream failed.");
            }
        }
    }

    /**
     * Copies one asset from the "pem" asset folder into the files directory under the same name,
     * returning true when the target already existed or the copy finished. An existing file is
     * never overwritten, so a changed asset is not picked up while the old copy exists. The size
     * comes from available() and the content is read with one read into a buffer of that size; an
     * asset over MAX_CERT_LENGTH or any IOException gives false, and both streams are closed in
     * the finally block on every path.
     */
    private boolean copyFile(Context context, String fileName) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            String packagePath = context.getFilesDir() + File.separator + fileName;
            if (new File(packagePath).exists()) {
                return true;
            }
            inStream = context.getAssets().open("pem" + File.separator + fileName);
            int len;
            byte[] buffer;
            int size = inStream.available();
            if (size <= MAX_CERT_LENGTH) {
                // Passing false opens the target for overwrite rather than append.
                fs = new FileOutputStream(packagePath, false);
                buffer = new byte[size];
                len = inStream.read(buffer);
                fs.write(buffer);
                fs.flush();
                Log.i(TAG, "[getCertPath] The cert File move success. file size is " + len);
            } else {
                Log.w(TAG, "[getCertPath] The cert File size is bigger than max file size.");
                return false;
            }
        } catch (IOException e) {
            Log.e(TAG, "[getCertPath] The file copy failed.");
            return false;
        } finally {
            closeStream(fs);
            closeStream(inStream);
        }
        return true;
    }

    /**
     * Reads the token string from a finished task; a failed task gives DEFAULT_TOKEN. It is
     * reached only after isComplete is true or after the waiter has been signalled.
     */
    private String getResult(Task<Token> task) {
        if (task.isSuccessful()) {
            return task.getResult().getTokenString();
        }
        Log.e(TAG, "[getResult] Task execute failed.");
        return DEFAULT_TOKEN;
    }

    /**
     * Makes an asynchronous Token task blocking: a completed task is read at once; otherwise one
     * SyncListener is registered for both success and failure on the immediate executor and
     * releases the wait when the task ends. With no signal within DEFAULT_TIMEOUT seconds
     * DEFAULT_TOKEN is returned, and interruption while waiting propagates to the caller.
     */
    private String getToken(Task<Token> task) throws InterruptedException {
        if (task.isComplete()) {
            return getResult(task);
        }
        SyncListener<Token> waiter = new SyncListener<Token>();
        task.addOnSuccessListener(TaskExecutors.immediate(), waiter)
                .addOnFailureListener(TaskExecutors.immediate(), waiter);
        if (!waiter.awaitSignal(DEFAULT_TIMEOUT, TimeUnit.SECONDS)) {
            Log.e(TAG, "[getToken] Timeout failed.");
            return DEFAULT_TOKEN;
        }
        return getResult(task);
    }

    /**
     * Same blocking pattern as getToken, applied to the user's TokenResult task.
     */
    private String getUserToken(Task<TokenResult> task) throws InterruptedException {
        if (task.isComplete()) {
            return getUserTokenResult(task);
        }
        SyncListener<TokenResult> waiter = new SyncListener<TokenResult>();
        task.addOnSuccessListener(TaskExecutors.immediate(), waiter)
                .addOnFailureListener(TaskExecutors.immediate(), waiter);
        if (!waiter.awaitSignal(DEFAULT_TIMEOUT, TimeUnit.SECONDS)) {
            Log.e(TAG, "[getToken] Timeout failed.");
            return DEFAULT_TOKEN;
        }
        return getUserTokenResult(task);
    }

    private String getUserTokenResult(Task<TokenResult> task) {
        if (task.isSuccessful()) {
            return task.getResult().getToken();
        }
        Log.e(TAG, "[getResult] Task execute failed.");
        return DEFAULT_TOKEN;
    }

    private void parseServerUrl(String gwUrl, AppInfo appInfo, Boolean isBack) {
        int port = 0;
        String[] gwBaseUrl = gwUrl.split("//");
        int len = gwBaseUrl.length;
        int value;
        // Without a "//" the whole string is taken as host with an optional port.
        String url = len > 1 ? gwBaseUrl[1] : gwBaseUrl[0];
        String portUrl = url.split(":")[0];
        String[] tempValue = url.split(":");
        if (tempValue.length > 1) {
            String portStr = tempValue[1];
            try {
                value = Integer.parseInt(portStr.trim());
            } catch (NumberFormatException ex) {
                portUrl = DEFAULT_TOKEN;
                value = 0;
            }
            port = value;
        } else {
            port = DEFAULTL_HTTPS_PORT;
        }
        if (isBack) {
            appInfo.setBackDomainURL(portUrl);
            appInfo.setBackHttpsPort(port);
        } else {
            appInfo.setDomainURL(portUrl);
            appInfo.setHttpsPort(port);
        }
    }

    /**
     * Builds AppInfo in order: app id, client id, product id, primary gateway, backup gateway,
     * then the client token. At the first missing value it logs and returns what has been filled
     * so far, so callers can receive an AppInfo with only some fields set. Fetching the client
     * token can block up to DEFAULT_TIMEOUT seconds; on failure or timeout it is set to
     * DEFAULT_TOKEN.
     */
    AppInfo getAppInfo() {
        AppInfo appInfo = new AppInfo();
        if (connectInstance.getContext() == null) {
            Log.e(TAG, "[getAppInfo] The Context is invalid.");
            return appInfo;
        }
        AGConnectOptions options = connectInstance.getOptions();
        if (options == null) {
            Log.e(TAG, "[getAppInfo] The AGConnectOptions is null.");
            return appInfo;
        }
        String appId = options.getString("client/app_id");
        if (!isFiledValidate(appId, "appId")) {
            return appInfo;
        }
        appInfo.setAppId(appId);

        String clientId = options.getString("client/client_id");
        if (!isFiledValidate(clientId, "clientId")) {
            return appInfo;
        }
        appInfo.setClientId(clientId);

        String productId = options.getString("client/product_id");
        if (!isFiledValidate(productId, "productId")) {
            return appInfo;
        }
        appInfo.setProductId(productId);
        String[] gwUrls = getAgcgwFromAGConnectOptions();
        // getAgcgwFromAGConnectOptions returns an empty array for an unknown route region, which
        // ends here.
        if (gwUrls.length != 2) {
            return appInfo;
        }
        if (!isFiledValidate(gwUrls[GW_URL_INDEX], "url")) {
            return appInfo;
        }
        parseServerUrl(gwUrls[GW_URL_INDEX], appInfo, Boolean.FALSE);

        if (!isFiledValidate(gwUrls[GW_URL_BACK_INDEX], "url_back")) {
            return appInfo;
        }
        parseServerUrl(gwUrls[GW_URL_BACK_INDEX], appInfo, Boolean.TRUE);

        CredentialsProvider credentialsProvider = connectInstance.getService(CredentialsProvider.class);
        if (credentialsProvider == null) {
            Log.e(TAG, "[getAppInfo] The client token is null.");
            return appInfo;
        }
        try {
            appInfo.setClientToken(getToken(credentialsProvider.getTokens()));
        } catch (InterruptedException e) {
            Log.e(TAG, "[getAppInfo] Interrupted failed.");
        }
        return appInfo;
    }

    /**
     * Copies every .pem asset into the files directory and returns that directory's canonical path
     * with a trailing separator. It returns "" when there is no context, the "pem" asset folder is
     * empty or unreadable, any copy fails, or the directory cannot be resolved. Assets not ending
     * in .pem are skipped, so a folder holding only such files still yields the directory path.
     */
    String getCertPath() {
        Context context = connectInstance.getContext();
        if (context == null) {
            Log.e(TAG, "[getCertPath] The Context is invalid.");
            return "";
        }
        String[] fileList;
        try {
            fileList = context.getAssets().list("pem");
            if (fileList == null || fileList.length == 0) {
                Log.e(TAG, "[getCertPath] The pem file is invalidate.");
                return "";
            }
        } catch (IOException e) {
            Log.e(TAG, "[getCertPath] Get the file list or directory failed.");
            return "";
        }
        for (String fileName : fileList) {
            // Locale.ENGLISH keeps the lowercase check independent of the device locale.
            if (!fileName.toLowerCase(Locale.ENGLISH).endsWith(END_FILE_TYPE)) {
                Log.w(TAG, "[getCertPath] The file isn't the certification. The file name is " + fileName);
                continue;
            }
            boolean ret = copyFile(context, fileName);
            if (!ret) {
                Log.e(TAG, "[getCertPath] The pem file is copy failed.");
                return "";
            }
        }
        File filesDir = context.getFilesDir();
        if (checkIsDir(filesDir)) {
            try {
                return filesDir.getCanonicalPath() + File.separator;
            } catch (IOException ex) {
                Log.e(TAG, "[getCertPath] Get the file list or directory failed.");
                return "";
            }
        }
        return "";
    }

    /**
     * Returns the same files-directory path as getCertPath but copies nothing; "" when there is no
     * context or the path cannot be resolved.
     */
    String getCrlFilePath() {
        Context context = connectInstance.getContext();
        if (context == null) {
            Log.e(TAG, "[getCrlFilePath] The Context is invalid.");
            return "";
        }
        try {
            File filesDir = context.getFilesDir();
            if (checkIsDir(filesDir)) {
                return filesDir.getCanonicalPath() + File.separator;
            }
        } catch (IOException e) {
            Log.e(TAG, "[getCrlFilePath] Get the directory failed.");
        }
        return "";
    }

    /**
     * Builds UserInfo for the current user; with no user or an empty uid the returned object has
     * nothing set. The token request waits up to DEFAULT_TIMEOUT seconds, becomes DEFAULT_TOKEN on
     * failure or timeout, and stays unset on interruption.
     */
    UserInfo getUserInfo() {
        AGConnectUser agConnectUser = connectAuth.getCurrentUser();
        UserInfo userInfo = new UserInfo();
        if (agConnectUser == null) {
            Log.w(TAG, "[getUserInfo] The AGConnectUser is null.");
            return userInfo;
        }
        if (Utils.isEmpty(agConnectUser.getUid())) {
            Log.w(TAG, "[getUserInfo] The user isn't login.");
            return userInfo;
        }
        userInfo.setUserId(agConnectUser.getUid());
        userInfo.setIsLoginUser(IS_LOGIN_USER);
        try {
            userInfo.setAccessToken(getUserToken(agConnectUser.getToken(false)));
        } catch (InterruptedException ex) {
            Log.e(TAG, "[getUserInfo] Interrupted failed.");
        }
        return userInfo;
    }

    /**
     * Logs and returns false for any value Utils.isEmpty rejects; the log prefix names getAppInfo
     * whichever method calls it.
     */
    boolean isFiledValidate(String field, String tag) {
        if (Utils.isEmpty(field)) {
            Log.e(TAG, "[getAppInfo] The " + tag + " value is empty or null.");
            return false;
        }
        return true;
    }

    /**
     * Resolves primary and backup gateway URLs for the route region of the options, which must be
     * non-null here. An unknown region gives an empty array, otherwise a two-element array. Each
     * entry first uses "agcgw_all/<region>" (the backup adds "_back") and falls back to
     * "agcgw/url" or "agcgw/backurl"; a fallback value can itself be null or empty, which
     * getAppInfo then checks.
     */
    String[] getAgcgwFromAGConnectOptions() {
        String[] agcgw = new String[2];
        String[] emptyAgcgw = new String[0];
        AGConnectOptions options = connectInstance.getOptions();
        String routeRegion = options.getRoutePolicy().getRouteName();
        if (routeRegion.equals(AGCRoutePolicy.UNKNOWN.getRouteName())) {
            return emptyAgcgw;
        }
        String agcgwUrlKey = "agcgw_all/" + routeRegion;
        String agcgwUrl = options.getString(agcgwUrlKey);

        if (isFiledValidate(agcgwUrl, agcgwUrlKey)) {
            agcgw[GW_URL_INDEX] = agcgwUrl;
        } else {
            Log.w(TAG, "try get agc active node gateway address in agcgw/url");
            agcgw[GW_URL_INDEX] = options.getString("agcgw/url");
        }
        String agcgwBackUrlKey = "agcgw_all/" + routeRegion + "_back";
        String agcgwUrlBack = options.getString(agcgwBackUrlKey);
        if (isFiledValidate(agcgwUrlBack, agcgwBackUrlKey)) {
            agcgw[GW_URL_BACK_INDEX] = agcgwUrlBack;
        } else {
            Log.w(TAG, "try get agc gateway address in agcgw/backurl");
            agcgw[GW_URL_BACK_INDEX] = options.getString("agcgw/backurl");
        }
        return agcgw;
    }

    /**
     * One-shot latch released by either success or failure, so the waiter learns only that the
     * task ended and the caller then checks isSuccessful. With a count of 1, any later callback
     * has no further effect.
     */
    private static class SyncListener<TResult> implements OnSuccessListener<TResult>, OnFailureListener {
        private final CountDownLatch latch = new CountDownLatch(1);

        SyncListener() {
        }

        boolean awaitSignal(long timeout, TimeUnit unit) throws InterruptedException {
            return latch.await(timeout, unit);
        }

        @Override
        public final void onFailure(Exception e) {
            Log.e(TAG, "[getToken] SyncListener onFailure. exception message is " + e.getMessage());
            latch.countDown();
        }

        @Override
        public final void onSuccess(TResult value) {
            latch.countDown();
        }
    }
}
