package com.gartano.android.utilities;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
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

/**
 * AsyncTask-like class that runs doInBackground(...) on its own executor and posts
 * results and progress updates through a static handler.
 */
public abstract class AsyncTask9420_Serial<Params, Progress, Result> implements Interface_AsyncTaskStatus {
	
	/**
	 * Message code for posting the result of doInBackground(...).
	 */
	private static final int MESSAGE_POST_RESULT = 1;
	
	/**
	 * Message code for posting a progress update.
	 */
	private static final int MESSAGE_POST_PROGRESS = 2;
	
	/**
	 * A flag for how many threads we have in our core thread pool (how many threads we want running in parallel)
	 */
	private static final int CORE_POOL_SIZE = 1;
	
	/**
	 * A flag for how many threads we have in our pool total (including the CORE_POOL_SIZE threads)
	 * This is the max number of threads we will have in our pool.
	 */
	private static final int MAXIMUM_POOL_SIZE = 128;
	
	/**
	 * The amount of time to wait before killing off an unused thread in the pool.
	 * This value is in seconds.
	 */
	private static final int KEEP_ALIVE = 1;
	
	/**
	 * Thread factory allows us to create threads on our terms.
	 */
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		// Shared by every task, so thread names count up across the whole process: "AsyncTask #1",
		// "AsyncTask #2" and so on.
		private final AtomicInteger threadCounter = new AtomicInteger(1);

		public final Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + threadCounter.getAndIncrement());
		}
	};
	
	/**
	 * Our work queue to handle anything we sent to the THREAD_POOL_EXECUTOR object
	 */
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);
	

	/**
	 * The thread pool executor we use in this class.
	 * We simply instantiate with our defined parameters.
	 *
	 * Note: The actual work is done on Executor.execute(...) which takes the parameter of a 'Runnable'
	 *       We send 'Future' objects to the Executor to be handled.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
			KEEP_ALIVE, TimeUnit.SECONDS, workQueue, threadFactory);
	
	/**
	 * The actual handler that dispatches messages & updates.
	 * This is so we may push processing over to the thread the handler was created on.
	 */
	private static final InternalHandler      internalHandler      = new InternalHandler();

    
	/**
	 * The default executor, used by execute(...). Starts as THREAD_POOL_EXECUTOR.
	 */
	private static volatile Executor defaultExecutor = THREAD_POOL_EXECUTOR;
	
	/**
	 * Current status of task being executed.
	 */
	private volatile Status status = Status.PENDING;

	/**
	 * Set once the worker's call() has started.
	 * If the task was never run, done() still posts a result so that
	 * onCancelled(...) or onPostExecute(...) gets called.
 	 */
	private final AtomicBoolean taskInvoked = new AtomicBoolean();
	
	/**
	 * The working callable class which has some required inner workings to send to the 'FutureTask' object.
	 */
	private final WorkerCallable<Params, Result> worker;
	
	/**
	 * The 'Future' object which holds all of our parameters and task operation information.
	 * We send this 'Future' object to our executor for it to be run on another thread.
	 */
	private final FutureTask<Result> future;
	
	/**
	 * Constructor instantiates our worker object & our 'future' object.
	 */
	@SuppressWarnings("unchecked")
	public AsyncTask9420_Serial(final int priority) {
		
		// The worker runs on a pool thread. Its params field is filled in by executeOnExecutor
		// before the future is queued.
		this.worker = new WorkerCallable<Params, Result>() {

			final public Result call() {
				// Set first, so done() knows call() has started and does not post a second result.
				AsyncTask9420_Serial.this.taskInvoked.set(true);
				
				// This sets the priority of the pool thread itself, and the thread keeps it for
				// later work it picks up.
				Process.setThreadPriority(priority);
				
				// The result is posted from the worker thread before the future completes.
				// postResult hands back the same value, so get() returns it too.
				return AsyncTask9420_Serial.this.postResult(AsyncTask9420_Serial.this.doInBackground(params));
			}
		};
		
		// done() runs once, after the outcome is fixed, on the thread that completed or cancelled
		// the future.
		this.future = new FutureTask<Result>(this.worker) {
			protected final void done() {
				
				Result dataResult = null;
				
				try {
			        // This does not block, since done() runs only after completion.
			        dataResult = get();
			        
					// Posts only when call() never ran. When it did run, call() has already
					// posted.
					if (!AsyncTask9420_Serial.this.taskInvoked.get()) {
			        	AsyncTask9420_Serial.this.postResult(dataResult);
			        }
					
	            } catch (InterruptedException  interruptException) {
	            	
	            	Log.w("9420", interruptException);
	            	
	            } catch (ExecutionException  executionException) {
	            	// An exception from doInBackground is rethrown, wrapped, on the pool thread.
	            	// No result is posted, so neither onPostExecute nor onCancelled runs.
	            	throw new RuntimeException("An error occured while executing doInBackground()",
	                                        executionException.getCause());
	            	
	            } catch (CancellationException cancelException) {
	            	
	            	// Cancelled before call() started: post null so the handler still runs
	            	// onCancelled(null) and marks the task FINISHED. Cancelled after it started:
	            	// call() posts its own result when doInBackground returns.
	            	if (!AsyncTask9420_Serial.this.taskInvoked.get()) {
	            		AsyncTask9420_Serial.this.postResult(null);
	                }
	            	
	            } catch (Throwable throwable) {
	            	throw new RuntimeException("An error occured while executing doInBackground()",
	                                        throwable);
	            }
			}
		};
	}
	
	/**
	 * Method sends the result to our InternalHandler, to be handled
	 */
	private Result postResult(Result result) {
		// The single result becomes a one-element varargs array, which the handler reads back as
		// data[0].
		internalHandler.obtainMessage(MESSAGE_POST_RESULT, new TaskMessage<Result>(this, result)).sendToTarget();
		
		return result;
	}
	
	public static void execute(Runnable localRunnable) {
		// Runs a bare Runnable on the default executor, with no status change and no callbacks.
		defaultExecutor.execute(localRunnable);
	}
	
	/**
	 * Method wrapper for creating an empty android.os.Process for setting thread priority.
	 */
	public static final Process getProcessEmptyForThreadPriority() {
		return new Process();
	}
	
	/**
	 * Helper method to initialize our static 'handler'.
	 */
	public static void init() {
		// Calling this loads the class, which creates the handler on the calling thread's Looper.
		// Call it from the main thread before the class is first used on another thread. The
		// no-argument Handler constructor throws if that thread has no Looper.
		internalHandler.getLooper();
	}
	
	/**
	 * Set the default executor.  This replaces our default executor
	 */
	public static void setDefaultExecutor(Executor localExecutor) {
		// Affects only later calls to execute(...). The field is volatile, so other threads see
		// the change.
		defaultExecutor = localExecutor;
	}
	
	/**
	 * Cancels task execution.
	 * (Could) result in onCancelled(Object) being invoked instead of onPostExecute(Object).
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		// If call() has not started, done() posts a null result and onCancelled(null) follows. If
		// it is running, doInBackground still finishes and its result goes to onCancelled(result).
		// mayInterruptIfRunning interrupts the pool thread.
		return this.future.cancel(mayInterruptIfRunning);
	}
	
	/**
	 * Override method for running code on the second thread.
	 */
	protected abstract Result doInBackground(Params... paramArrayOfParams);
	
	/**
	 * Starts task execution using the default executor.
	 */
	public final AsyncTask9420_Serial<Params, Progress, Result> execute(Params... paramArrayOfParams) {
		return executeOnExecutor(defaultExecutor, paramArrayOfParams);
	}
	
	/**
	 * Starts task execution using a thread pool that the user defines.
	 */
	public final AsyncTask9420_Serial<Params, Progress, Result> executeOnExecutor(Executor localExecutor, Params... params) {

		// A task runs at most once. Only PENDING passes, and RUNNING lasts until the handler
		// delivers the result.
		if (this.status != Status.PENDING) {
			switch (this.status) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
			}
		}
		
		this.status = Status.RUNNING;
		
		// Runs on the calling thread before the work is queued.
		onPreExecute();
		
		// Must be set before the future is handed to the executor, which publishes it to the pool
		// thread.
		this.worker.params = params;
		// With the default pool, tasks run one at a time on one thread while fewer than 10 wait in
		// the queue. Once 10 are waiting, new threads start, up to 128. Beyond 128 running plus 10
		// queued, execute throws RejectedExecutionException. Extra threads end after 1 second
		// idle.
		localExecutor.execute(this.future);
		
		return this;
	}
	
	/**
	 * Waits for the computation to complete and returns its result.
	 * @throws CancellationException If the computation was cancelled
	 * @throws ExecutionException - If the computation threw an exception
	 * @throws InterruptedException - If the current thread was interrupted while waiting
	 */
	public final Result get() throws InterruptedException, ExecutionException {
		return this.future.get();
	}
	
	/**
	 * Waits at most the given time for the computation to complete and returns its result.
	 * @throws CancellationException - If the computation was cancelled
	 * @throws ExecutionException - If the computation threw an exception
	 * @throws InterruptedException - If the current thread was interrupted while waiting
	 * @throws TimeoutException - If the wait timed out
	 */
	public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return this.future.get(timeout, unit);
	}
	
	/**
	 * Returns the current status of this task.
	 */
	public final Status getStatus() {
		return this.status;
	}
	
	/**
	 * Returns true if this task was cancelled before it completed normally.
	 */
	public final boolean isCancelled() {
		return this.future.isCancelled();
	}
	
	/**
	 * Runs on the handler's thread after cancel(boolean) is invoked and doInBackground(Object[]) has finished.
	 */
	protected void onCancelled() {}
	
	/**
	 * Runs on the handler's thread after cancel(boolean) is invoked and doInBackground(Object[]) has finished.
	 */
	protected void onCancelled(Result result) {
		onCancelled();
	}
	
	/**
	 * Runs on the handler's thread after doInBackground(Params...).
	 * @param result The result of the operation computed by doInBackground(Params...)
	 */
	protected void onPostExecute(Result result) {}
	
	/**
	 * Runs on the calling thread before doInBackground(Object[]).
	 */
	protected void onPreExecute() {}
	
	/**
	 * Runs on the handler's thread after publishProgress(Progress...) is called.  The timing of this execution is undefined.
	 */
	protected void onProgressUpdate(Progress... progressUpdates) {}
	

	// ===============================================================
	// PROTECTED METHODS
	// ===============================================================
	protected final void publishProgress(Progress... values) {
		// Updates are dropped once cancelled. The check is made at posting time, so an update
		// posted just before cancel still arrives.
		if (!isCancelled()) {
			internalHandler.obtainMessage(MESSAGE_POST_PROGRESS, new TaskMessage<Progress>(this, values)).sendToTarget();
		}
	}

	//
	// STATIC MEMBER CLASSES
	//
	
	/**
	 * Represents the state of the worker task
	 *
	 */
	public static enum Status {
		PENDING
		,RUNNING
		,FINISHED
	}
	
	/**
	 * Our working class is a Callable object.
	 * A Callable object has a 'call()' method.
	 * This class is a wrapper for the Callable object to provide us easy access to our parameters.
	 *
	 */
	private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
		Params[] params;
	}
	
	
	/**
	 * The message handler that is sent between threads.
	 * Messages are handled on the thread this handler was created on.
	 */
	private static class InternalHandler extends Handler {
		
		/**
		 * Overridden method that handles the messages that are processed.
		 * We check whether the task has been cancelled and then we either execute 'Task->onCancelled()' or 'Task->onPostExecute()'
		 */
		@Override
		public final void handleMessage(Message message) {
			TaskMessage localTaskMessage = (TaskMessage)message.obj;
			switch (message.what) {
			case MESSAGE_POST_RESULT:
				AsyncTask9420_Serial localAsyncTaskRequest = localTaskMessage.owner;
				Object localObject2 = localTaskMessage.data[0];
		          // Cancellation is checked when the message is handled, not when it was posted. A
		          // cancel between the two therefore turns onPostExecute into onCancelled.
		          if (localAsyncTaskRequest.isCancelled())
		        	  localAsyncTaskRequest.onCancelled(localObject2);
		          else {
		        	  localAsyncTaskRequest.onPostExecute(localObject2);
		          }
		          // Set after the callback, so getStatus() still returns RUNNING inside
		          // onPostExecute and onCancelled.
		          localAsyncTaskRequest.status = AsyncTask9420_Serial.Status.FINISHED;
		          return;
			case MESSAGE_POST_PROGRESS:
				// Progress arrives as the same array that was given to publishProgress.
				localTaskMessage.owner.onProgressUpdate(localTaskMessage.data);
				return;
			}
		}
	}
	
	// ===============================================================
	// PRIVATE MEMBER CLASSES
	// ===============================================================
	private static final class TaskMessage<Data> {
        final AsyncTask9420_Serial  owner;
        final Data[]                data;

        TaskMessage(AsyncTask9420_Serial owner, Data... data) {
            this.owner = owner;
            this.data = data;
        }
    }
}
