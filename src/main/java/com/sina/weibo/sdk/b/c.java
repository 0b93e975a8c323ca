package com.sina.weibo.sdk.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 后台任务,执行结果通过主线程Handler回调onPostExecute
 */
public abstract class c<Params, Progress, Result> {

	/**
	 * State constants for {@code state}. A task starts at PENDING and becomes FINISHED only after onPostExecute has run on
	 * the main thread.
	 */
	public static final class b {
		public static final int PENDING = 1;     //未运行
		public static final int RUNNING = 2;	 //已运行(正在运行)
		public static final int FINISHED = 3;	 //已结束

		private static final int[] STATES = {PENDING, RUNNING, FINISHED};

		public static int[] states() {
			// Returns a copy, so callers cannot change the shared array.
			return STATES.clone();
		}

		protected b() {
		}

	}
	
	/**
	 * 后台任务
	 */
	final PriorityCallable<Params, Result> worker = new PriorityCallable<Params, Result>() {
		@Override
		public Result call() {
			// call() runs on the worker thread, so threadPriority sets the priority of the thread that runs
			// doInBackground().
			Process.setThreadPriority(threadPriority);

			return doInBackground();
		}
	};

	/**
	 * 任务结果
	 */
	private static final class TaskResult<Data> {

		final c task;

		final Data[] data;

		TaskResult(c task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}
	
	/**
	 * 可获取优先级的FutureTask
	 */
	private abstract class PriorityFutureTask extends FutureTask<Result> implements Comparable<Object> {
		int priority;

		/**
		 * Receives worker. worker is declared above future because field initializers run in textual order;
		 * declared below, it would still be null here.
		 */
		public PriorityFutureTask(PriorityCallable<Params, Result> callable) {
			super(callable);
			priority = callable.priority;
		}

	}
	
	/**
	 * 构造的工作任务,具有优先级
	 */
	private static abstract class PriorityCallable<Params, Result> implements Callable<Result> {
		Params[] params;

		int priority = 10;
	}
	
	/**
	 * 异步任务
	 */
	public final FutureTask<Result> future = new PriorityFutureTask(worker) {
		@Override
		protected void done() {
			Message message;
			Result result = null;

			try {
				result = get();
				// done() runs on whatever thread completed the future. Posting to handler moves
				// onPostExecute onto the main looper.
				message = handler.obtainMessage(1, new TaskResult<Result>(c.this, result));
			} catch (InterruptedException e) {
				return;
			} catch (ExecutionException e) {
				// doInBackground() threw: result is still null, so onPostExecute receives null and the task ends.
				message = handler.obtainMessage(1, new TaskResult<Result>(c.this, result));
			} catch (CancellationException e) {
				// On cancellation, result is still null, so onPostExecute receives null.
				message = handler.obtainMessage(1, new TaskResult<Result>(c.this, result));
			} catch (Throwable t) {
				return;
			}

			message.sendToTarget();
		}

		@Override
		public int compareTo(Object another) {
			return 0;
		}
	};
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings({"unchecked"})
		@Override
		public final void handleMessage(Message message) {
			TaskResult taskResult = (TaskResult) message.obj;

			switch (message.what) {
				case 1:
					// data holds the one result wrapped in done(). state changes only after onPostExecute
					// returns.
					taskResult.task.onPostExecute(taskResult.data[0]);
					taskResult.task.state = b.FINISHED;
					// Drops the task reference once the result is delivered.
					message.obj = null;
					break;
			}
		}
	};

	/** Current state of this task */
	volatile int state = b.PENDING;

	Params[] params;
	
	//线程优先级
	int threadPriority = 5;
	
	/**
	 * 后台任务抽象方法,子类需要重写该方法
	 */
	protected abstract Result doInBackground();
	
	/**
	 * 在后台任务执行后,执行onPostExecute方法,子类需要重写该方法
	 */
	protected void onPostExecute(Result result) {
	}


}
