/*
 * Implements the completion and listener machinery of a storage task on top of the hmf Task API.
 * Each listener is wrapped in an ExecuteResult, recorded in listenerMapping for later removal, and
 * passed to continueWithTask. That method either runs the wrapper at once on a complete task or
 * queues it in continuations. Subclasses end the task through setResult, setException or cancel;
 * each takes lockObject, stores a terminal status in currentState, wakes waiters and drains the
 * queue via runContinuations. Status tests read currentState as bit flags, while pause, resume and
 * progress state are left to subclasses.
 */
package com.huawei.agconnect.cloud.storage.internal.common.basetask;

import android.app.Activity;
import android.util.Log;

import com.huawei.agconnect.cloud.storage.core.OnPausedListener;
import com.huawei.agconnect.cloud.storage.core.OnProgressListener;
import com.huawei.agconnect.cloud.storage.core.StorageException;
import com.huawei.agconnect.cloud.storage.internal.common.detection.PreDetection;
import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * BaseTaskImpl
 *
 * @param <TResult> The Result.
 */
public abstract class BaseTaskImpl<TResult> extends Task<TResult> {
    private static final String TAG = BaseTaskImpl.class.getSimpleName();

    /**
     * notStarted status
     */
    protected static final int NOT_STARTED = 0x00;

    /**
     * inProgress status
     */
    protected static final int IN_PROGRESS = 0x01;

    /**
     * paused status
     */
    protected static final int PAUSED = 0x02;

    /**
     * failure status
     */
    protected static final int FAILURE = 0x04;

    /**
     * success status
     */
    protected static final int SUCCESS = 0x08;

    /**
     * complete status: failure, success or canceled
     */
    protected static final int COMPLETE = 0x1C;

    /**
     * cancel status
     */
    protected static final int CANCELED = 0x10;

    /**
     * Writes in this class use set rather than OR, so it holds one status at a time. The flag
     * tests still work because each status has its own bit; COMPLETE is 0x04 | 0x08 | 0x10 = 0x1C
     * and serves only as a mask.
     */
    protected AtomicInteger currentState = new AtomicInteger(NOT_STARTED);

    /**
     * Copy-on-write, so runContinuations iterates a snapshot while listeners are added or removed;
     * once drained it is null, and continueWithTask no longer adds to it because the task is
     * complete.
     */
    protected Set<ExecuteResult<TResult>> continuations = new CopyOnWriteArraySet<>();

    /**
     * Lets the remove methods find a listener's wrapper; registering the same listener again
     * replaces the entry, leaving only the newest wrapper reachable for removal.
     */
    protected Map<Object, ExecuteResult<TResult>> listenerMapping = new ConcurrentHashMap<>();

    /**
     * Guards the completion check-and-set, the queueing in continueWithTask and the drain, and is
     * the monitor on which completion calls notifyAll.
     */
    protected final Object lockObject = new Object();

    /**
     * Volatile because getException and getResultThrowException read it without taking lockObject;
     * the same holds for finalResult.
     */
    protected volatile Exception mException;

    protected volatile TResult finalResult;

    /**
     * Drops the wrapper from both the mapping and the pending set, but does not call the wrapper's
     * own cancel, so a callback already posted to an executor still runs.
     */
    private Task<TResult> removeListener(Object listener) {
        PreDetection.checkNotNull(listener);
        ExecuteResult<TResult> executeResult = listenerMapping.remove(listener);
        synchronized (lockObject) {
            continuations.remove(executeResult);
            return this;
        }
    }

    /**
     * Called with lockObject held, right after a complete state is set. Each continuation gets the
     * task once; one that throws is logged so the rest still run. The set is then set to null and
     * the mapping cleared.
     */
    private void runContinuations() {
        synchronized (lockObject) {
            if (continuations != null && continuations.size() > 0) {
                for (ExecuteResult<TResult> action : continuations) {
                    try {
                        // Each wrapper decides from the task's state whether to post its listener,
                        // so every wrapper type is called here regardless of how the task ended.
                        action.onComplete(BaseTaskImpl.this);
                    } catch (Exception e) {
                        Log.e("AGC", "fail to execute continuation callback.");
                    }
                }
                // Reached only after a terminal state is set under this same lock, so
                // continueWithTask cannot add to the set afterwards.
                continuations = null;
                listenerMapping.clear();
            }
        }
    }

    /**
     * Activity overloads run on the UI thread and register the wrapper with
     * LifecycleCallbackFragment for that activity, then follow the same mapping and queueing path
     * as the executor overloads.
     */
    @Override
    public Task<TResult> addOnCanceledListener(
        Activity activity, OnCanceledListener listener) {
        ExecuteResult<TResult> executeResult =
            new CancelExecuteResult<>(TaskExecutors.uiThread(), listener);
        LifecycleCallbackFragment.registerCallback(activity, executeResult);
        listenerMapping.put(listener, executeResult);
        return continueWithTask(executeResult);
    }

    @Override
    public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
        // Listener-only overloads delegate with TaskExecutors.uiThread(), so callbacks land on the
        // main thread.
        return addOnCanceledListener(TaskExecutors.uiThread(), listener);
    }

    @Override
    public Task<TResult> addOnCanceledListener(
        Executor executor, final OnCanceledListener listener) {
        ExecuteResult<TResult> executeResult =
            new CancelExecuteResult<>(executor, listener);
        listenerMapping.put(listener, executeResult);
        return continueWithTask(executeResult);
    }

    @Override
    public Task<TResult> addOnCompleteListener(
        Activity activity, OnCompleteListener<TResult> listener) {
        ExecuteResult<TResult> executeResult =
            new CompleteExecuteResult<>(TaskExecutors.uiThread(), listener);
        LifecycleCallbackFragment.registerCallback(activity, executeResult);
        listenerMapping.put(listener, executeResult);
        return continueWithTask(executeResult);
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(TaskExecutors.uiThread(), listener);
    }

    @Override
    public Task<TResult> addOnCompleteListener(
        Executor executor, OnCompleteListener<TResult> listener) {
        ExecuteResult<TResult> executeResult =
            new CompleteExecuteResult<>(executor, listener);
        listenerMapping.put(listener, executeResult);
        return continueWithTask(executeResult);
    }

    @Override
    public Task<TResult> addOnFailureListener(
        Activity activity, OnFailureListener listener) {
        ExecuteResult<TResult> executeResult =
            new FailureExecuteResult<>(TaskExecutors.uiThread(), listener);
        LifecycleCallbackFragment.registerCallback(activity, executeResult);
        listenerMapping.put(listener, executeResult);
        return continueWithTask(executeResult);
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.uiThread(), listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(
        Executor executor, final OnFailureListener listener) {
        ExecuteResult<TResult> executeResult = new FailureExecuteResult<>(executor, listener);
        listenerMapping.put(listener, executeResult);
        return continueWithTask(executeResult);
    }

    /**
     * add pause listener
     *
     * @param activity the activity for callback life cycle
     * @param listener The paused listener.
     * @return Task<TResult>, the existing instance.
     */
    protected Task<TResult> addOnPausedListener(
        Activity activity, OnPausedListener<TResult> listener) {
        // Pause wrappers go through the same completion queue; they post only if the task reports
        // isPaused when the wrapper's onComplete is called.
        ExecuteResult<TResult> executeResult =
            new PauseExecuteResult<>(TaskExecutors.uiThread(), listener);
        LifecycleCallbackFragment.registerCallback(activity, executeResult);
        listenerMapping.put(listener, executeResult);
        return continueWithTask(executeResult);
    }

    /**
     * add pause listener
     *
     * @param listener  The paused listener.
     * @return this
     */
    protected Task<TResult> addOnPausedListener(OnPausedListener<TResult> listener) {
        return addOnPausedListener(TaskExecutors.uiThread(), listener);
    }

    /**
     * add pause listener
     *
     * @param executor the executor
     * @param listener  The paused listener.
     * @return this
     */
    protected Task<TResult> addOnPausedListener(
        Executor executor, final OnPausedListener<TResult> listener) {
        ExecuteResult<TResult> executeResult =
            new PauseExecuteResult<>(executor, listener);
        listenerMapping.put(listener, executeResult);
        return continueWithTask(executeResult);
    }

    /**
     * add progress listener
     *
     * @param activity the activity for callback life cycle
     * @param listener The progress listener.
     * @return Task<TResult>， the existing instance.
     */
    protected Task<TResult> addOnProgressListener(
        Activity activity, OnProgressListener<TResult> listener) {
        // Only the progress overloads pass their arguments to PreDetection.checkNotNull before
        // building the wrapper.
        PreDetection.checkNotNull(listener);
        PreDetection.checkNotNull(activity);
        ExecuteResult<TResult> executeResult =
            new ProgressExecuteResult<>(TaskExecutors.uiThread(), listener);
        LifecycleCallbackFragment.registerCallback(activity, executeResult);
        listenerMapping.put(listener, executeResult);
        return continueWithTask(executeResult);
    }

    /**
     * add progress listener
     *
     * @param listener The progress listener.
     * @return Task<TResult>， the existing instance.
     */
    protected Task<TResult> addOnProgressListener(OnProgressListener<TResult> listener) {
        PreDetection.checkNotNull(listener);
        return addOnProgressListener(TaskExecutors.uiThread(), listener);
    }

    /**
     * add progress listener
     *
     * @param executor the executor
     * @param listener The progress listener.
     * @return Task<TResult>， the existing instance.
     */
    protected Task<TResult> addOnProgressListener(
        Executor executor, final OnProgressListener<TResult> listener) {
        PreDetection.checkNotNull(listener);
        PreDetection.checkNotNull(executor);
        ExecuteResult<TResult> executeResult =
            new ProgressExecuteResult<>(executor, listener);
        listenerMapping.put(listener, executeResult);
        return continueWithTask(executeResult);
    }

    @Override
    public Task<TResult> addOnSuccessListener(
        Activity activity, OnSuccessListener<TResult> listener) {
        ExecuteResult<TResult> executeResult =
            new SuccessExecuteResult<>(TaskExecutors.uiThread(),
                listener);
        LifecycleCallbackFragment.registerCallback(activity, executeResult);
        listenerMapping.put(listener, executeResult);
        return continueWithTask(executeResult);
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        return addOnSuccessListener(TaskExecutors.uiThread(), listener);
    }

    @Override
    public Task<TResult> addOnSuccessListener(
        Executor executor, final OnSuccessListener<TResult> listener) {
        ExecuteResult<TResult> executeResult =
            new SuccessExecuteResult<>(executor, listener);
        listenerMapping.put(listener, executeResult);
        return continueWithTask(executeResult);
    }

    /**
     * Cancel the task unless it is already complete.
     *
     * @return canceled or not
     */
    protected boolean cancel() {
        // Checking isComplete and setting CANCELED under one lock means a race with setResult or
        // setException leaves exactly one terminal state; the loser returns false or does nothing.
        synchronized (lockObject) {
            if (isComplete()) {
                return false;
            }
            currentState.set(CANCELED);
            // Wakes any thread waiting on lockObject for the task to end.
            lockObject.notifyAll();
            runContinuations();
            return true;
        }
    }

    /**
     * Runs the continuation at once if the task is complete, else queues it.
     *
     * @param continuation ExecuteResult
     * @return Task
     */
    protected Task<TResult> continueWithTask(final ExecuteResult<TResult> continuation) {
        boolean complete;
        // Doing the check and the add under the lock the completion methods hold means a
        // continuation is either queued before the drain or sees the task complete, never added
        // after the drain and missed.
        synchronized (lockObject) {
            complete = isComplete();
            if (!complete) {
                continuations.add(continuation);
            }
        }
        // Runs outside the lock; the wrapper itself only posts to its executor.
        if (complete) {
            continuation.onComplete(this);
        }
        return this;
    }

    @Override
    public Exception getException() {
        return mException;
    }

    @Override
    public final <E extends Throwable> TResult getResultThrowException(Class<E> cls) throws E {
        // Example: with a stored StorageException and cls StorageException.class, the exception is
        // thrown. With cls IOException.class or null, it is only logged and null is returned.
        if (cls != null && cls.isInstance(mException)) {
            throw cls.cast(mException);
        }

        if (mException != null) {
            Log.e(TAG, "called getResultThrowException() failed, an error occurs: ", mException);
            return null;
        }
        return finalResult;
    }

    @Override
    public boolean isCanceled() {
        // Example: CANCELED is 0x10 & 0x10 = 0x10, true; SUCCESS is 0x08 & 0x10 = 0, false.
        return (currentState.get() & CANCELED) == CANCELED;
    }

    @Override
    public boolean isComplete() {
        // Any of FAILURE, SUCCESS or CANCELED counts: 0x04 & 0x1C is nonzero, while IN_PROGRESS
        // 0x01 or PAUSED 0x02 masked with 0x1C give 0.
        return (currentState.get() & COMPLETE) != 0;
    }

    /**
     * If the task is in progress , return true
     *
     * @return progress status
     */
    public abstract boolean isInProgress();

    /**
     * If the task is paused , return true
     *
     * @return paused status
     */
    public abstract boolean isPaused();

    @Override
    public boolean isSuccessful() {
        return (currentState.get() & SUCCESS) == SUCCESS;
    }

    /**
     * pause task
     *
     * @return if pause success return true,if fail return false
     */
    public abstract boolean pause();

    /**
     * All typed remove methods share removeListener, so lookup is by the listener object whichever
     * add overload registered it.
     */
    protected Task<TResult> removeOnCanceledListener(OnCanceledListener listener) {
        return removeListener(listener);
    }

    protected Task<TResult> removeOnCompleteListener(OnCompleteListener<TResult> listener) {
        return removeListener(listener);
    }

    protected Task<TResult> removeOnFailureListener(OnFailureListener listener) {
        return removeListener(listener);
    }

    protected Task<TResult> removeOnPausedListener(OnPausedListener<TResult> listener) {
        return removeListener(listener);
    }


    protected Task<TResult> removeOnProgressListener(OnProgressListener<TResult> listener) {
        return removeListener(listener);
    }


    protected Task<TResult> removeOnSuccessListener(OnSuccessListener<TResult> listener) {
        return removeListener(listener);
    }

    /**
     * resume task
     *
     * @return if resume success return true,if fail return false
     */
    public abstract boolean resume();

    public final void setException(Exception exception) {
        synchronized (lockObject) {
            // Ignored once a terminal state is set, so the first of setResult, setException or
            // cancel wins.
            if (isComplete()) {
                return;
            }
            // A StorageException becomes FAILURE or CANCELED by its error code, any other
            // exception FAILURE. In the CANCELED case the exception is still stored, so
            // FailureExecuteResult sees it but skips onFailure because the task reports canceled.
            if (exception != null) {
                if (exception instanceof StorageException) {
                    // error code 11010 marks the task as canceled rather than failed
                    currentState.set(
                        ((StorageException)exception).getErrorCode()
                            != 11010
                            ? FAILURE : CANCELED);
                } else {
                    currentState.set(FAILURE);
                }
            }
            mException = exception;
            lockObject.notifyAll();
            runContinuations();
        }
    }

    public final void setResult(TResult finalresult) {
        synchronized (lockObject) {
            if (isComplete()) {
                return;
            }
            // State and value are both set under the lock before runContinuations, so wrappers
            // called from the drain see the result.
            currentState.set(SUCCESS);
            finalResult = finalresult;
            lockObject.notifyAll();
            runContinuations();
        }
    }
}
