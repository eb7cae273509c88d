/*
 * Decides which message to show for a trigger by loading the message list and filtering it.
 * fetchMessage calls loadMessages, which runs on a single background thread. That thread returns
 * the cached response unless shouldRefetch asks for a refresh; otherwise it may first wait for an
 * OAID sync, then calls the backend and blocks until the request completes. Server results are
 * stored through StoredMessageManager and read back from the cache, and pickMessage then filters
 * by trigger and parses the chosen entry. The task from fetchMessage always completes
 * successfully, with either a message or null.
 */
package com.huawei.agconnect.appmessaging.internal;

import com.huawei.agconnect.appmessaging.AGCAppMessagingException;
import com.huawei.agconnect.appmessaging.LauncherHelper;
import com.huawei.agconnect.appmessaging.internal.server.AppMessagingBackend;
import com.huawei.agconnect.appmessaging.internal.server.AppMessagingResponse;
import com.huawei.agconnect.appmessaging.internal.storage.StoredMessageManager;
import com.huawei.agconnect.appmessaging.internal.storage.StoredReadedManager;
import com.huawei.agconnect.appmessaging.internal.storage.StoredSameDayManager;
import com.huawei.agconnect.appmessaging.internal.storage.StoredTestDeviceManager;
import com.huawei.agconnect.appmessaging.internal.utils.TimeUtils;
import com.huawei.agconnect.appmessaging.model.AppMessage;
import com.huawei.agconnect.common.api.HaSyncCallBack;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.exception.AGCNetworkException;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class FetchMessageServer {
    private static final String TAG = "AGC_FetchMessageServer";
    /**
     * With a single worker, and each refresh blocking it until the server answers, loads run one
     * at a time and later triggers queue behind a fetch in progress.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    private static final FetchMessageServer instance = new FetchMessageServer();

    public static FetchMessageServer getInstance() {
        return instance;
    }

    public Task<AppMessage> fetchMessage(String trigger) {
        TaskCompletionSource<AppMessage> completionSource = new TaskCompletionSource<>();
        Task<AppMessagingResponse> responseTask = loadMessages(trigger);
        // The immediate executor runs this listener on the thread that completes the response
        // task, normally the background worker.
        responseTask.addOnCompleteListener(TaskExecutors.immediate(), new OnCompleteListener<AppMessagingResponse>() {
            @Override
            public void onComplete(Task<AppMessagingResponse> task) {
                AppMessage message = null;
                // A failed load yields null rather than an exception, so callers only ever see
                // success with or without a message.
                if (task.isSuccessful() && task.getResult() != null) {
                    message = pickMessage(trigger, task.getResult().getMessages());
                }
                completionSource.setResult(message);
            }
        });
        return completionSource.getTask();
    }

    private boolean isSuccessCode(int resultCode) {
        // Only these return codes let storeResponse update the cache; any other code leaves the
        // previous cached response in place.
        return resultCode == 0 || resultCode == 205070337 || resultCode == 205070338;
    }

    private AppMessage pickMessage(String trigger, List<AppMessagingResponse.Message> messageList) {
        // A parse failure is logged and turned into null, so nothing is displayed for this
        // trigger.
        AppMessagingResponse.Message picked = MessageFilter.filter(trigger, messageList);
        try {
            return MessageParser.parse(picked);
        } catch (AGCAppMessagingException e) {
            Logger.e(TAG, "parse message error:" + e.getMessage());
        }
        return null;
    }

    private Task<AppMessagingResponse> loadMessages(final String trigger) {
        final TaskCompletionSource<AppMessagingResponse> completionSource = new TaskCompletionSource<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, String.format(Locale.ENGLISH, "fetch message from local cache for trigger {%s}", trigger));
                AppMessagingResponse response = StoredMessageManager.getInstance().getResponse();
                // When no refresh is needed the cached response is returned without any network
                // call.
                if (!shouldRefetch(response)) {
                    completionSource.setResult(response);
                    return;
                }
                // On the very first launch this may block the worker for up to 5 seconds before
                // the request is sent.
                syncHaOaid();
                Logger.i(TAG, "appFirstLaunch value is " + (LauncherHelper.getInstance().isAppFirstLaunch() ? "1" : "0"));
                // The latch holds the worker thread until the server call completes, which keeps
                // fetches from overlapping.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                fetchFromServer(response).addOnCompleteListener(TaskExecutors.immediate(), new OnCompleteListener<AppMessagingResponse>() {
                    @Override
                    public void onComplete(Task<AppMessagingResponse> task) {
                        if (task.isSuccessful()) {
                            completionSource.setResult(task.getResult());
                        } else {
                            completionSource.setException(task.getException());
                        }
                        countDownLatch.countDown();
                        // The app-launched mark is set after every completed fetch, whether or not
                        // it succeeded.
                        LauncherHelper.getInstance().setAppLaunched();
                    }
                });
                try {
                    // The wait has no timeout; if interrupted, the error is logged and the run
                    // ends, leaving completion to the listener.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Logger.e(TAG, "countDownLatch await fail:" + e.getMessage());
                }
            }
        });
        return completionSource.getTask();
    }

    /**
     * Checks run in order and stop at the first true one: a new day, no cache, test device, force
     * flag, then expiry. The force flag is cleared only when that check is reached. For example,
     * on a new day with the flag set this returns true early, leaving the flag in place, so the
     * next same-day call refetches again.
     */
    private boolean shouldRefetch(AppMessagingResponse response) {
        boolean isSameDay = TimeUtils.isSameDay(StoredSameDayManager.getInstance().getLastFetchTime());
        if (!isSameDay) {
            Logger.i(TAG, "is not same day");
            return true;
        }
        if (response == null) {
            Logger.i(TAG, "message cache is empty, start fetch msg from server");
            return true;
        }
        if (response.isTestDevice()) {
            Logger.i(TAG, "isTestDevice");
            return true;
        }
        if (StoredTestDeviceManager.getInstance().isForceFetch()) {
            Logger.i(TAG, "force fetch server by sdk");
            StoredTestDeviceManager.getInstance().clearForceFetch();
            return true;
        }
        if (response.isExpire()) {
            Logger.i(TAG, "cache time has expired, start refreshing msg");
            return true;
        }
        return false;
    }


    private Task<AppMessagingResponse> fetchFromServer(final AppMessagingResponse lastResponse) {
        Logger.i(TAG, "fetch message from server");
        final TaskCompletionSource<AppMessagingResponse> completionSource = new TaskCompletionSource<>();
        String tag = null;
        int testFlag = 0;
        // Without a cached response the request carries a null tag and a test flag of 0.
        if (lastResponse != null) {
            tag = lastResponse.getTag();
            testFlag = lastResponse.getTestFlag();
        }
        // The read records from earlier displays go with each request.
        AppMessagingBackend.sendMessageRequest(tag, testFlag, StoredReadedManager.getInstance().getReadRecords()).addOnCompleteListener(TaskExecutors.immediate(),
            new OnCompleteListener<AppMessagingResponse>() {
                @Override
                public void onComplete(Task<AppMessagingResponse> task) {
                    AppMessagingResponse response = null;
                    if (task.isSuccessful() && task.getResult() != null) {
                        // Any response that arrives counts as a fetch for the same-day check, even
                        // if its return code is later rejected.
                        StoredSameDayManager.getInstance().saveFetchTime();
                        response = task.getResult();
                        logResponse(response);
                        if (response.getRet() != null) {
                            Logger.i(TAG, String.format(Locale.ENGLISH, "ret code is %s,ret msg is %s", response.getRet().getCode(), response.getRet().getMsg()));
                            storeResponse(response);
                            // The cache is read back rather than returning the raw response, so a
                            // rejected return code yields the previous cached response.
                            response = StoredMessageManager.getInstance().getResponse();
                        } else {
                            // A response without a return block becomes null, which completes
                            // successfully with no message.
                            response = null;
                        }
                    } else {
                        Exception exception = task.getException();
                        // A network exception with code 0 is treated as a timeout and leaves the
                        // last fetch time unchanged; every other failure records it.
                        boolean isTimeout = exception instanceof AGCNetworkException && ((AGCNetworkException) exception).getCode() == 0;
                        if (!isTimeout) {
                            StoredSameDayManager.getInstance().saveFetchTime();
                        }
                        // Error code 2 is handled as throttling and falls back to the cached
                        // response, which may itself be null.
                        if (exception instanceof AGCAppMessagingException && 2 == ((AGCAppMessagingException) exception).getCode()) {
                            Logger.i(TAG, "fetch throttled, used cache instead");
                            response = StoredMessageManager.getInstance().getResponse();
                        } else {
                            completionSource.setException(exception);
                            Logger.e(TAG, "fetch message from server error:" + task.getException());
                            return;
                        }
                    }
                    completionSource.setResult(response);
                }
            });
        return completionSource.getTask();
    }

    private void storeResponse(AppMessagingResponse response) {
        // Deleted message ids are removed from the read records before the new response replaces
        // the cache.
        if (isSuccessCode(response.getRet().getCode())) {
            List<Long> removeIds = response.getDeletedIds();
            if (removeIds != null && removeIds.size() > 0) {
                StoredReadedManager.getInstance().removeMessages(removeIds);
            }
            StoredMessageManager.getInstance().updateResponse(response);
        }
    }

    private void logResponse(AppMessagingResponse response) {
        if (response.getMessages() != null) {
            Logger.i(TAG, "fetch msg from sever success, count is " + response.getMessages().size());
        }
        if (response.getTestFlag() == 1) {
            Logger.i(TAG, "This device is a test device");
        }
    }

    /**
     * first try to get ha oaid in background thread
     */
    private void syncHaOaid() {
        // The launch mark is set before waiting, so the OAID sync is attempted only once even if
        // it times out.
        if (LauncherHelper.getInstance().isFirstLaunch()) {
            Logger.i(TAG, "ha oaid first launch");
            LauncherHelper.getInstance().setLaunched();
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            MessageHaManager.getInstance().syncOaid(new HaSyncCallBack() {
                @Override
                public void syncCallBack(int code, String oaid) {
                    countDownLatch.countDown();
                }
            });

            try {
                // Only the callback's arrival matters; its code and OAID are ignored, and after 5
                // seconds the fetch goes ahead anyway.
                boolean haOaidSuccess = countDownLatch.await(5, TimeUnit.SECONDS);
                if (!haOaidSuccess) {
                    Logger.i(TAG, "ha oaid await 5s, continue fetch");
                }
            } catch (InterruptedException e) {
                Logger.e(TAG, "ha oaid countDownLatch await fail:" + e.getMessage());
            }
        }
    }
}
