/*
 * Gives storage tasks a shared lifecycle on top of the hmf Task API. A subclass supplies run,
 * schedule and timePointStateImpl, while this class keeps an integer state in currentState and
 * fires the matching callbacks. start registers the task with AgcActiveTaskManager and schedules
 * it. setInProgress, setInPaused and setInSucceed each write the state, then run the registered
 * ExecuteResult callbacks under lockObject. Callers read results as snapshots from timePointState,
 * and continuations turn cancellation into a StorageException with status 11010.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.app.Activity;
import android.util.Log;

import com.huawei.agconnect.cloud.storage.core.net.config.ReferenceConfig;
import com.huawei.agconnect.cloud.storage.internal.common.basetask.BaseTaskImpl;
import com.huawei.agconnect.cloud.storage.internal.common.basetask.CompleteExecuteResult;
import com.huawei.agconnect.cloud.storage.internal.common.basetask.PauseExecuteResult;
import com.huawei.agconnect.cloud.storage.internal.common.basetask.ProgressExecuteResult;
import com.huawei.agconnect.cloud.storage.internal.common.basetask.SuccessExecuteResult;
import com.huawei.agconnect.cloud.storage.internal.common.detection.PreDetection;
import com.huawei.hmf.tasks.CancellationToken;
import com.huawei.hmf.tasks.CancellationTokenSource;
import com.huawei.hmf.tasks.Continuation;
import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.SuccessContinuation;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.Set;
import java.util.concurrent.Executor;

/**
 * This is a basic abstract class for Task.
 */
public abstract class StorageTask<TResult extends StorageTask.ErrorResult> extends BaseTaskImpl<TResult> {
    /**
     * Integer used to retry task
     */
    protected int retryTimes;

    /**
     * Reference Instance related to this task
     */
    protected StorageReference reference;

    /**
     * Reference's config
     */
    protected ReferenceConfig referenceConfig = ReferenceConfig.getInstance();

    /**
     * Log tag shared by the callback dispatch loops and getResult.
     */
    private static final String TAG = "StorageTask";

    /**
     * Processes the continuation.
     *
     * @param executor The task return executor.
     * @param continuation Continuation after the task is completed.
     * @param <TContinuationResult> TContinuationResult
     * @return Task about TContinuationResult.
     */
    private <TContinuationResult> Task<TContinuationResult> continueWithImpl(
            Executor executor,
            final Continuation<TResult, TContinuationResult> continuation) {
        // This source is created without a cancellation token, unlike continueWithTaskImpl and
        // successTaskImpl, and its task completes only through the setResult or setException calls
        // below.
        final TaskCompletionSource<TContinuationResult> taskSource = new TaskCompletionSource<TContinuationResult>();

        // The continuation waits until this task completes and runs on the given executor;
        // continueWith passes TaskExecutors.uiThread() when the caller gives none.
        addOnCompleteListener(executor, new OnCompleteListener<TResult>() {
            @Override
            public void onComplete(Task<TResult> task) {
                // A canceled task never reaches the continuation: the derived task fails with the
                // 11010 StorageException, the same status judgeComplete and TimePointStateBase use
                // for cancellation.
                if (task.isCanceled()) {
                    taskSource.setException(StorageException.fromErrorStatus(11010));
                } else {
                    try {
                        // Otherwise the continuation receives this task itself, not its result, so
                        // it runs after failures as well as successes and must inspect the task;
                        // anything it throws fails the derived task instead of escaping the
                        // listener.
                        TContinuationResult result = continuation.then(StorageTask.this);
                        taskSource.setResult(result);
                    } catch (Exception e) {
                        taskSource.setException(e);
                    }
                }
            }
        });

        return taskSource.getTask();
    }

    /** Processes the continuation task. */
    private <TContinuationResult> Task<TContinuationResult> continueWithTaskImpl(
            Executor executor,
            final Continuation<TResult, Task<TContinuationResult>> continuation) {
        // The token comes from a new source that is not kept, so nothing here cancels it; it only
        // feeds the TaskCompletionSource constructor.
        CancellationToken token = new CancellationTokenSource().getToken();
        final TaskCompletionSource<TContinuationResult> taskSource =
                new TaskCompletionSource<TContinuationResult>(token);

        addOnCompleteListener(
                executor,
                new OnCompleteListener<TResult>() {
                    @Override
                    public void onComplete(Task<TResult> task) {
                        // Unlike continueWithImpl, no cancellation check comes before this call,
                        // so the continuation also runs for a canceled task.
                        final Task<TContinuationResult> finalResult;
                        try {
                            finalResult = continuation.then(StorageTask.this);
                        } catch (Exception e) {
                            taskSource.setException(e);
                            return;
                        }
                        // A null task cannot be chained, so it is reported as a failure of the
                        // derived task; returning without setting anything would leave that task
                        // without an outcome.
                        if (finalResult == null) {
                            taskSource.setException(new NullPointerException("Continuation returned null"));
                            return;
                        }

                        // The derived task mirrors the inner one: when the inner task finishes,
                        // judgeComplete copies its success, cancellation or failure. This inner
                        // listener uses the one-argument overload, not the executor passed in.
                        finalResult.addOnCompleteListener(
                                new OnCompleteListener<TContinuationResult>() {
                                    @Override
                                    public void onComplete(Task<TContinuationResult> task) {
                                        judgeComplete(finalResult, taskSource);
                                    }
                                });
                    }
                });

        return taskSource.getTask();
    }

    /**
     * Gets the final result.
     *
     * @return Result.
     */
    private TResult getFinalResult() {
        // finalResult serves as a cache; until the task is complete this returns null, which
        // getResult turns into an IllegalStateException.
        if (finalResult == null) {
            if (!isComplete()) {
                return null;
            }

            // Only the first call after completion builds a snapshot through timePointState; later
            // calls reuse the cached object, so getResult returns the same instance each time.
            if (finalResult == null) {
                finalResult = timePointState();
            }
        }
        return finalResult;
    }

    /**
     * Completes the task source with the outcome of the given task.
     *
     * @param finalResult Result.
     * @param taskSource Task source.
     * @param <TContinuationResult> TContinuationResult
     */
    private <TContinuationResult> void judgeComplete(Task<TContinuationResult> finalResult,
                                                     TaskCompletionSource<TContinuationResult> taskSource) {
        // The outcome is checked in the order success, canceled, failed; a canceled inner task
        // becomes the 11010 StorageException, while any other failure passes its own exception
        // through.
        if (finalResult.isSuccessful()) {
            taskSource.setResult(finalResult.getResult());
        } else if (finalResult.isCanceled()) {
            taskSource.setException(StorageException.fromErrorStatus(11010));
        } else {
            taskSource.setException(finalResult.getException());
        }
    }

    /**
     * Runs the complete and pause callbacks.
     */
    private void runPausedExecuteResult() {
        // Dispatch holds lockObject, the same lock timePointState takes, so another thread cannot
        // build a snapshot while these callbacks run.
        synchronized (lockObject) {
            Set<ExecuteResult<TResult>> continuations = this.continuations;
            if (continuations != null && continuations.size() > 0) {
                // Only completion and pause callbacks fire here; success and progress callbacks
                // are left to their own dispatch methods.
                for (ExecuteResult<TResult> executeResult : this.continuations) {
                    if (executeResult instanceof CompleteExecuteResult || executeResult instanceof PauseExecuteResult) {
                        // Each callback is guarded on its own, so one that throws is logged and
                        // the loop goes on with the rest.
                        try {
                            executeResult.onComplete(this);
                        } catch (Exception e) {
                            Log.e(TAG, "fail to execute paused callback.");
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the progress callbacks.
     */
    private void runProgressExecuteResult() {
        synchronized (lockObject) {
            Set<ExecuteResult<TResult>> continuations = this.continuations;
            if (continuations != null && continuations.size() > 0) {
                for (ExecuteResult<TResult> executeResult : this.continuations) {
                    // Progress callbacks only; completion callbacks are not run on progress
                    // updates.
                    if (executeResult instanceof ProgressExecuteResult) {
                        try {
                            executeResult.onComplete(this);
                        } catch (Exception e) {
                            Log.e(TAG, "fail to execute progress callback.");
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the complete and success callbacks.
     */
    private void runSucceedExecuteResult() {
        synchronized (lockObject) {
            Set<ExecuteResult<TResult>> continuations = this.continuations;
            if (continuations != null && continuations.size() > 0) {
                for (ExecuteResult<TResult> executeResult : this.continuations) {
                    // Success dispatch runs both plain completion callbacks and success callbacks;
                    // failure and cancel callbacks are not reached through this method.
                    if (executeResult instanceof CompleteExecuteResult || executeResult instanceof SuccessExecuteResult) {
                        try {
                            executeResult.onComplete(this);
                        } catch (Exception e) {
                            Log.e(TAG, "fail to execute success callback.");
                        }
                    }
                }
            }
        }
    }

    /**
     * Implements the OnSuccessListener function.
     *
     * @param executor The task return executor.
     * @param continuation Listens for success.
     * @param <TContinuationResult> TContinuationResult
     * @return Task about TContinuationResult.
     */
    private <TContinuationResult> Task<TContinuationResult> successTaskImpl(
            Executor executor,
            final SuccessContinuation<TResult, TContinuationResult> continuation) {
        // As in continueWithTaskImpl, this token belongs to a discarded source and is never
        // canceled here.
        CancellationToken token = new CancellationTokenSource().getToken();
        final TaskCompletionSource<TContinuationResult> taskSource =
                new TaskCompletionSource<TContinuationResult>(token);

        // Because it registers through addOnSuccessListener, the continuation sees only a
        // successful result value and is not called for a failed or canceled task.
        addOnSuccessListener(
                executor,
                new OnSuccessListener<TResult>() {
                    @Override
                    public void onSuccess(TResult tResult) {
                        Task<TContinuationResult> continuationTask = null;
                        try {
                            // If then throws, the returned task fails with the thrown exception.
                            continuationTask = continuation.then(tResult);
                        } catch (Exception e) {
                            taskSource.setException(e);
                            return;
                        }
                        if (continuationTask == null) {
                            taskSource.setException(new NullPointerException("Continuation returned null"));
                            return;
                        }
                        // Copied to a final local so the inner listener can capture it; the
                        // derived task then follows the continuation's task through judgeComplete.
                        final Task<TContinuationResult> finalResult = continuationTask;
                        finalResult.addOnCompleteListener(
                                new OnCompleteListener<TContinuationResult>() {
                                    @Override
                                    public void onComplete(Task<TContinuationResult> task) {
                                        judgeComplete(finalResult, taskSource);
                                    }
                                });
                    }
                });
        return taskSource.getTask();
    }

    @Override
    public StorageTask<TResult> addOnCanceledListener(
            Activity activity,
            OnCanceledListener listener) {
        // Every listener overload uses the same pattern: reject null arguments through
        // PreDetection, delegate to BaseTaskImpl, and return this typed as StorageTask so calls
        // can be chained without casts.
        PreDetection.checkNotNull(listener);
        PreDetection.checkNotNull(activity);
        super.addOnCanceledListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnCanceledListener(OnCanceledListener listener) {
        PreDetection.checkNotNull(listener);
        super.addOnCanceledListener(listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnCanceledListener(
            Executor executor,
            OnCanceledListener listener) {
        PreDetection.checkNotNull(listener);
        PreDetection.checkNotNull(executor);
        super.addOnCanceledListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnCompleteListener(
            Activity activity,
            OnCompleteListener<TResult> listener) {
        PreDetection.checkNotNull(activity);
        PreDetection.checkNotNull(listener);
        super.addOnCompleteListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        PreDetection.checkNotNull(listener);
        super.addOnCompleteListener(listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnCompleteListener(
            Executor executor,
            OnCompleteListener<TResult> listener) {
        PreDetection.checkNotNull(listener);
        PreDetection.checkNotNull(executor);
        super.addOnCompleteListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnFailureListener(
            Activity activity,
            OnFailureListener listener) {
        PreDetection.checkNotNull(activity);
        PreDetection.checkNotNull(listener);
        super.addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnFailureListener(OnFailureListener listener) {
        PreDetection.checkNotNull(listener);
        super.addOnFailureListener(listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnFailureListener(
            Executor executor,
            OnFailureListener listener) {
        PreDetection.checkNotNull(listener);
        PreDetection.checkNotNull(executor);
        super.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnPausedListener(
            Activity activity,
            OnPausedListener<TResult> listener) {
        PreDetection.checkNotNull(activity);
        PreDetection.checkNotNull(listener);
        super.addOnPausedListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnPausedListener(OnPausedListener<TResult> listener) {
        PreDetection.checkNotNull(listener);
        super.addOnPausedListener(listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnPausedListener(
            Executor executor,
            OnPausedListener<TResult> listener) {
        PreDetection.checkNotNull(executor);
        PreDetection.checkNotNull(listener);
        super.addOnPausedListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnProgressListener(
            Activity activity,
            OnProgressListener<TResult> listener) {
        PreDetection.checkNotNull(activity);
        PreDetection.checkNotNull(listener);
        super.addOnProgressListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnProgressListener(OnProgressListener<TResult> listener) {
        PreDetection.checkNotNull(listener);
        super.addOnProgressListener(listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnProgressListener(
            Executor executor,
            OnProgressListener<TResult> listener) {
        PreDetection.checkNotNull(executor);
        PreDetection.checkNotNull(listener);
        super.addOnProgressListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnSuccessListener(
            Activity activity,
            OnSuccessListener<TResult> listener) {
        PreDetection.checkNotNull(activity);
        PreDetection.checkNotNull(listener);
        super.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        PreDetection.checkNotNull(listener);
        super.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<TResult> addOnSuccessListener(
            Executor executor,
            OnSuccessListener<TResult> listener) {
        PreDetection.checkNotNull(executor);
        PreDetection.checkNotNull(listener);
        super.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public boolean cancel() {
        // The onCanceled hook runs first; if it throws, cancel reports false and neither the base
        // cancellation nor the state change happens.
        try {
            onCanceled();
        } catch (Exception e) {
            return false;
        }
        super.cancel();
        // 16 is the canceled state, one of the two values isStopState(int) treats as stopped, and
        // it is written after super.cancel().
        currentState.set(16);
        return true;
    }

    @Override
    public <TContinuationResult> Task<TContinuationResult> continueWith(
            Continuation<TResult, TContinuationResult> continuation) {
        PreDetection.checkNotNull(continuation);
        // With no executor given, the continuation runs on TaskExecutors.uiThread().
        return continueWithImpl(TaskExecutors.uiThread(), continuation);
    }

    @Override
    public <TContinuationResult> Task<TContinuationResult> continueWith(
            Executor executor,
            Continuation<TResult, TContinuationResult> continuation) {
        PreDetection.checkNotNull(continuation);
        PreDetection.checkNotNull(executor);
        return continueWithImpl(executor, continuation);
    }

    @Override
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(
            Continuation<TResult, Task<TContinuationResult>> continuation) {
        PreDetection.checkNotNull(continuation);
        return continueWithTaskImpl(TaskExecutors.uiThread(), continuation);
    }

    @Override
    public Task<TResult> continueWithTask(ExecuteResult<TResult> continuation) {
        PreDetection.checkNotNull(continuation);
        // This overload takes an ExecuteResult rather than a Continuation and goes straight to the
        // base implementation after the null check.
        return super.continueWithTask(continuation);
    }

    @Override
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(
            Executor executor,
            Continuation<TResult, Task<TContinuationResult>> continuation) {
        PreDetection.checkNotNull(continuation);
        return continueWithTaskImpl(executor, continuation);
    }

    int getCurrentState() {
        // Raw state value: this class writes 1 for in progress, 2 for paused, 8 for succeeded and
        // 16 for canceled, and 4 is the bit isInFailed tests.
        return this.currentState.get();
    }

    @Override
    public TResult getResult() {
        // getFinalResult returns null only before completion, so calling getResult on an
        // unfinished task throws IllegalStateException.
        if (getFinalResult() == null) {
            throw new IllegalStateException();
        } else {
            // A completed task whose snapshot carries an error logs it and yields null instead of
            // throwing; callers needing the error can read getError from getTimePointState.
            Exception exception = getFinalResult().getError();
            if (exception != null) {
                Log.e(TAG, "called getResult() failed, an error occurs: ", exception);
                return null;
            }
            return getFinalResult();
        }
    }

    abstract void run();

    /**
     * Gets a runnable that runs this task.
     *
     * @return runnable
     */
    Runnable getRunnable() {
        // Wraps the abstract run so the task can be handed to an Executor; the anonymous Runnable
        // holds a reference to this task.
        return new Runnable() {
            @Override
            public void run() {
                StorageTask.this.run();
            }
        };
    }

    /**
     * Gets the storage instance.
     *
     * @return reference.
     */
    StorageReference getStorage() {
        return this.reference;
    }

    /**
     * Gets a snapshot of the current task state.
     *
     * @return timePointState.
     */
    public TResult getTimePointState() {
        // Unlike getResult, this builds a fresh snapshot on every call and works before completion
        // too.
        return this.timePointState();
    }

    /**
     * Determines whether the task has failed.
     *
     * @return Failure state.
     */
    boolean isInFailed() {
        // Bit test on currentState: with state 4, 4 & 4 = 4 gives true; with state 8 (succeeded),
        // 8 & 4 = 0 gives false.
        return (this.currentState.get() & 4) == 4;
    }

    @Override
    public boolean isInProgress() {
        // Bit 1 marks in progress; setInProgress writes exactly 1, so 1 & 1 = 1.
        return (this.currentState.get() & 1) == 1;
    }

    @Override
    public boolean isPaused() {
        // After setInPaused the state is 2, so 2 & 2 = 2 gives true; after cancel it is 16, and 16
        // & 2 = 0 gives false.
        return (this.currentState.get() & 2) == 2;
    }

    /**
     * Determines whether the task is paused or canceled.
     *
     * @return Stop status.
     */
    boolean isStopState() {
        // Combines the paused bit with the base class's cancel flag, while the overload below
        // compares a given state value exactly.
        return isPaused() || isCanceled();
    }

    /**
     * Determines whether the given state is a paused or canceled state.
     *
     * @param state State.
     * @return Stop status.
     */
    boolean isStopState(int state) {
        // Exact comparison, not a bit test: 2 and 16 count as stopped, but a combined value such
        // as 18 does not.
        return state == 2 || state == 16;
    }

    /**
     * Empty hooks for subclasses. cancel and pause call onCanceled and onPaused and report false
     * if they throw; onFailure, onProgress and onSuccess are not called from this class.
     */
    protected void onCanceled() {

    }

    protected void onFailure() {

    }

    protected void onPaused() {

    }

    protected void onProgress() {

    }

    protected void onSuccess() {

    }

    @Override
    public <TContinuationResult> Task<TContinuationResult> onSuccessTask(
            SuccessContinuation<TResult, TContinuationResult> successContinuation) {
        // With no executor given, the success continuation runs on TaskExecutors.uiThread().
        return successTaskImpl(TaskExecutors.uiThread(), successContinuation);
    }

    @Override
    public <TContinuationResult> Task<TContinuationResult> onSuccessTask(
            Executor executor,
            SuccessContinuation<TResult, TContinuationResult> successContinuation) {
        return successTaskImpl(executor, successContinuation);
    }

    @Override
    public boolean pause() {
        // pause only invokes the onPaused hook and does not change currentState; the paused state
        // and its callbacks come from setInPaused. It returns false only when the hook throws.
        try {
            onPaused();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public StorageTask<TResult> removeOnCanceledListener(OnCanceledListener listener) {
        // Removal overloads delegate without null checks and return this for chaining.
        super.removeOnCanceledListener(listener);
        return this;
    }

    @Override
    public StorageTask<TResult> removeOnCompleteListener(OnCompleteListener<TResult> listener) {
        super.removeOnCompleteListener(listener);
        return this;
    }

    @Override
    public StorageTask<TResult> removeOnFailureListener(OnFailureListener listener) {
        super.removeOnFailureListener(listener);
        return this;
    }

    @Override
    public StorageTask<TResult> removeOnPausedListener(OnPausedListener<TResult> listener) {
        super.removeOnPausedListener(listener);
        return this;
    }

    @Override
    public StorageTask<TResult> removeOnProgressListener(OnProgressListener<TResult> listener) {
        super.removeOnProgressListener(listener);
        return this;
    }

    @Override
    public StorageTask<TResult> removeOnSuccessListener(OnSuccessListener<TResult> listener) {
        super.removeOnSuccessListener(listener);
        return this;
    }

    /**
     * No-op here; resume calls it before rescheduling, so a subclass can override it to clear
     * per-run state.
     */
    void resetState() { }

    @Override
    public boolean resume() {
        // The reset comes before schedule so the new run starts from the reset state; resume
        // returns true whatever scheduling does.
        this.resetState();
        this.schedule();
        return true;
    }

    /**
     * Schedules the task for execution.
     */
    abstract void schedule();

    /**
     * Sets the paused state and runs the paused callbacks.
     */
    void setInPaused() {
        // The state is written before dispatch so callbacks that query isPaused already see the
        // new value.
        this.currentState.set(2);
        this.runPausedExecuteResult();
    }

    /**
     * Sets the in-progress state and runs the progress callbacks.
     */
    void setInProgress() {
        // getAndSet discards the previous value, so this acts like set(1); progress callbacks then
        // run.
        this.currentState.getAndSet(1);
        this.runProgressExecuteResult();
    }

    /**
     * Sets the succeeded state and runs the success callbacks.
     */
    void setInSucceed() {
        // 8 marks success; then only completion and success callbacks run.
        this.currentState.set(8);
        this.runSucceedExecuteResult();
    }

    /**
     * Registers the task and schedules it.
     *
     * @return Result.
     */
    boolean start() {
        // Registration comes before scheduling, so the manager knows the task before it is
        // scheduled to run; start returns true in every case.
        AgcActiveTaskManager.getInstance().ensureRegistered(this);
        this.schedule();
        return true;
    }

    /**
     * Gets the synthetic end state when it is used externally.
     *
     * @return timePointState.
     */
    TResult timePointState() {
        // Takes lockObject so a snapshot is never built while another thread is dispatching
        // callbacks under the same lock; timePointStateImpl runs with that lock held.
        synchronized (this.lockObject) {
            return this.timePointStateImpl();
        }
    }

    /**
     * Builds the state snapshot; called while holding the lock.
     *
     * @return timePointStateImpl.
     */
    abstract TResult timePointStateImpl();

    /**
     * This is a basic class of error results.
     */
    public interface ErrorResult {
        /**
         * TResult must implement this so getResult can tell a snapshot that carries an error from
         * a good one.
         */
        Exception getError();
    }

    /**
     * This is TimePointStateBase class of task.
     */
    public class TimePointStateBase implements ErrorResult {
        /**
         * Inner, not static: each snapshot is tied to the task that created it, which getTask and
         * getStorage expose.
         */
        private final Exception error;

        public TimePointStateBase(Exception error) {
            // An explicit error wins. Otherwise the error comes from the task: canceled gives
            // status 11010, any other recorded exception gives status 11001, and a task with
            // neither gets null, so getError returns null for a healthy snapshot.
            if (error == null) {
                StorageException storageException = null;
                if (isCanceled()) {
                    storageException = StorageException.fromErrorStatus(11010);
                } else if (StorageTask.this.getException() != null) {
                    storageException = StorageException.fromErrorStatus(11001);
                }
                this.error = storageException;
            } else {
                this.error = error;
            }
        }

        @Override
        public Exception getError() {
            return this.error;
        }

        public StorageReference getStorage() {
            // Reads the owning task's reference field through getTask.
            return this.getTask().getStorage();
        }

        public StorageTask<TResult> getTask() {
            return StorageTask.this;
        }
    }
}
