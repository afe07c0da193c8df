/*
 * Runs a subclass's doInBackground on a pool thread and delivers its result and any published
 * progress through a shared Handler. onPreExecute runs on the caller's thread, while
 * onPostExecute, onCancelled and onProgressUpdate run on the handler's looper thread.
 * executeOnExecutor moves a task from PENDING to RUNNING, stores the parameters in the worker and
 * submits a FutureTask wrapping it. The worker sets taskInvoked, applies the thread priority and
 * posts the result itself, and the FutureTask's done() posts only when the worker never ran, such
 * as after a cancel before start. The handler then calls the matching callback and marks the task
 * FINISHED, so each instance can be executed once.
 */
package com.gartano.android.utilities;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncTask9420_Pool<Params, Progress, Result>     extends Object
        implements Interface_AsyncTaskStatus                              {

    // region Modules.......................................................................................
    /*........................................................................................
    Params   --> The type of the parameters sent to the task upon execution.

    Progress --> The type of the progress units published during the background computation.

    Result   --> The type of the result of the background computation.

    Not all types are always used by an asynchronous task. To mark a type as unused, simply use the type Void.
    ...............................................................................................*/

    // region Constants And FIELDS---------------------------------------------------------------
    private static final int   MESSAGE_POST_RESULT   = 0x1;    // 1
    /**
     * The two codes travel in Message.what and tell handleMessage whether msg.obj holds a final
     * result or progress values.
     */
    private static final int   MESSAGE_POST_PROGRESS = 0x2;    // 2

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable runnable) {
            // Numbers threads from 1 across the whole pool, e.g. AsyncTask #1, AsyncTask #2.
            return new Thread(runnable, "AsyncTask #" + counter.getAndIncrement());
        }
    };

    /**
     * Holds at most 10 waiting tasks; the pool only starts threads beyond its 5 core threads once
     * this queue is full.
     */
    private static final BlockingQueue<Runnable> workQueue =
            new LinkedBlockingQueue<Runnable>(10);

    /**
     * ThreadPoolExecutor keeps up to 5 threads, queues the next 10 tasks, then adds threads up to
     * 128, with extra idle threads ending after 1 second; a task arriving when all 128 are busy
     * and the queue is full is rejected by the default policy.
     */
    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, workQueue,
            threadFactory);

    /**
     * Created by the no-argument Handler constructor during class initialization, so it binds to
     * the looper of whichever thread first initializes this class; that thread must have a looper.
     */
    private static final InternalHandler handler =
            new InternalHandler();

    /**
     * volatile so that a setDefaultExecutor call from one thread is seen by later execute calls on
     * others.
     */
    private static volatile Executor defaultExecutor = THREAD_POOL_EXECUTOR;

    /**
     * Written on the caller thread when the task starts and on the handler thread when it
     * finishes, hence volatile.
     */
    private volatile Status status = Status.PENDING;

    /**
     * Becomes true once the worker's call() has begun, which tells done() whether the result was
     * already posted.
     */
    private final AtomicBoolean taskInvoked = new AtomicBoolean();

    private final WorkerCallable<Params, Result> worker;

    private final FutureTask<Result> future;

    // endregion - //----------------------------------------------------------------------------

    // priority is the thread priority applied to the worker thread before doInBackground(...) runs
    public AsyncTask9420_Pool(final int priority)    {
        super();

        // The worker runs on the pool thread and posts its own result, returning it so the
        // FutureTask also holds it for get().
        worker = new WorkerCallable<Params, Result>() {
            @Override
            public final Result call() {
                taskInvoked.set(true);
                // setThreadPriority changes the calling pool thread, and the new priority stays on
                // that thread after this task ends.
                android.os.Process.setThreadPriority(priority);
                //noinspection unchecked
                return postResult(doInBackground(params));
            }
        };

        future = new FutureTask<Result>(worker) {

            @Override
            protected final void done() {
                try {
                    // get() does not block here because done() runs after completion; it throws
                    // CancellationException when cancel() succeeded.
                    final Result result = get();

                    // post only if the worker did not already post the result itself
                    if (!taskInvoked.get()) {
                        postResult(result);
                    }
                }
                catch (InterruptedException e) { Log.w("9420", e); }

                catch (ExecutionException e) {
                    // A failure in doInBackground is rethrown on the pool thread wrapped in a
                    // RuntimeException; postResult was never reached, so no callback is delivered
                    // for it.
                    throw new RuntimeException(
                            "An error occured while executing doInBackground()", e.getCause());
                }

                catch (CancellationException e) {
                    // Cancelled before the worker started: posting null makes the handler call
                    // onCancelled(null) and mark the task FINISHED.
                    if (!taskInvoked.get()) {
                        postResult(null);
                    }
                }
                catch (Throwable t) { throw new RuntimeException(
                        "An error occured while executing doInBackground()", t);
                }
            }
        };
    }

    private Result postResult(Result result) {

        // Wraps the result with this task so the static handler can reach its callbacks; returning
        // it lets call() hand the same value to the FutureTask.
        @SuppressWarnings("unchecked")
        Message message = handler.obtainMessage(MESSAGE_POST_RESULT,
                new TaskMessage<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    /**
     * Runs a plain Runnable on the current default executor, with no task lifecycle or callbacks.
     */
    public static void execute(Runnable runnable) {
        defaultExecutor.execute(runnable);
    }

    public static final android.os.Process getProcessEmptyForThreadPriority(){
        return new android.os.Process();
    }

    /**
     * Calling any static method first initializes the class, so calling this from the thread that
     * should receive callbacks, such as the main thread, binds the handler to its looper.
     */
    public static void init() {
        handler.getLooper();
    }

    public static void setDefaultExecutor(Executor exec) {
        defaultExecutor = exec;
    }

    /**
     * Cancelling before start makes done() post null; cancelling while running still lets the
     * worker post its result, which the handler then routes to onCancelled instead of
     * onPostExecute.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }
    //endregion


    public abstract Result doInBackground(Params... params);

    public final AsyncTask9420_Pool<Params, Progress, Result> execute(final Params... input) {
        return executeOnExecutor(defaultExecutor, input);
    }

    public final AsyncTask9420_Pool<Params, Progress, Result> executeOnExecutor(
            final Executor executor, final Params... input)
    {
        // A task leaves PENDING on its first execute, so a second call throws whether the task is
        // still running or already finished.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }
        status = Status.RUNNING;
        // onPreExecute runs synchronously on the calling thread before submission, and params are
        // stored before executor.execute so the pool thread sees them when call() runs.
        onPreExecute();
        worker.params = input;
        executor.execute(future);

        return this;
    }

    /**
     * Blocks until doInBackground returns; a failure surfaces as ExecutionException and a
     * cancellation as CancellationException.
     */
    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final Result get(final long timeout, final TimeUnit unit)
            throws InterruptedException, ExecutionException,
            TimeoutException
    {

        return future.get(timeout, unit);
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    protected void onCancelled() {  }

    /**
     * By default forwards to the no-argument form and ignores result, which is null when the task
     * was cancelled before start.
     */
    protected void onCancelled(final Result result) { onCancelled();  }

    public void onPostExecute(final Result result) {  }

    protected void onPreExecute() { }

    // region Methods.............................................................................

    protected void onProgressUpdate(final Progress... values) {
    }

    // publishProgress may be invoked from another thread; the values are posted to the handler
    protected final void publishProgress(final Progress... input) {
        // Progress published after cancel() is dropped; the values array is passed whole to
        // onProgressUpdate on the handler thread.
        if (!isCancelled()) {
            handler.obtainMessage(MESSAGE_POST_PROGRESS,
                    new TaskMessage<Progress>(this, input)).sendToTarget();
        }
    }

    // endregion
    //------------------------------------------------------------------------





    // Subclass will obtain values from callbacks here
    private static final class InternalHandler extends Handler    {

        // Constructors----------------------------------------

        private InternalHandler() {
        }

        // endregion - //----------------------------------------------------------------------------

        // region Methods.................................................................................

        @Override
        public final void handleMessage(final Message msg) {
            // The raw TaskMessage type lets one switch serve both result and progress payloads.
            final TaskMessage result = (TaskMessage) msg.obj;

            switch (msg.what) {
                case MESSAGE_POST_RESULT:

                    // There is only one result
                    if (result.task.isCancelled()) {
                        // Results travel as a one-element varargs array, hence data[0]; a
                        // cancelled task gets onCancelled instead of onPostExecute.
                        result.task.onCancelled(result.data[0]);
                    }
                    else {

                        result.task.onPostExecute(result.data[0]);
                    }

                    // FINISHED is set only after the callback returns, so status still reads
                    // RUNNING while onPostExecute runs.
                    result.task.status = Status.FINISHED;
                    break;

                case MESSAGE_POST_PROGRESS:
                    // Progress values keep their varargs array and are passed on as they are.
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
        //endregion
        //------------------------------------------------------------------------
    }


    private static abstract class WorkerCallable<Params, Result> implements Callable<Result>
    {
        /**
         * Filled by executeOnExecutor just before submission and read by call() on the pool
         * thread.
         */
        Params[] params;
    }

    public enum Status {
        PENDING,       // Indicates that the task has not been executed yet.
        RUNNING,       // Indicates that the task is running.
        FINISHED;      // Indicates that onPostExecute(Result) or onCancelled(Result) has finished.
    }

    private static final class TaskMessage<Data>            {

        final AsyncTask9420_Pool task;
        /**
         * Either a single result, which postResult wraps as a one-element array, or the array of
         * progress values.
         */
        final Data[] data;

        // region Constructors Init...................................................................
        TaskMessage(final AsyncTask9420_Pool task,final Data... input)
        {
            this.task = task;
            this.data = input;
        }
        //endregion ----------------------------------------------------------------------------
    }

}
