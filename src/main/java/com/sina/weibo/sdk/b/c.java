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
	 * State constants for Q. A task starts at Z and becomes ab only after onPostExecute has run on
	 * the main thread.
	 */
	public static final class b {
		public static final int Z = 1;     //未运行
		public static final int aa = 2;	 //已运行(正在运行)
		public static final int ab = 3;	 //已结束

		private static final int[] ac = {Z, aa, ab};

		public static int[] p() {
			// Returns a copy, so callers cannot change the shared array.
			return ac.clone();
		}

		protected b() {
		}

	}
	
	/**
	 * 后台任务
	 */
	final d<Params, Result> R = new d<Params, Result>() {
		@Override
		public Result call() {
			// call() runs on the worker thread, so T sets the priority of the thread that runs
			// o().
			Process.setThreadPriority(T);

			Result result = o();
			return result;
		}
	};

	/**
	 * 任务结果
	 */
	private static final class a<Data> {

		final c X;

		final Data[] Y;

		a(c task, Data... data) {
			this.X = task;
			this.Y = data;
		}
	}
	
	/**
	 * 可获取优先级的FutureTask
	 */
	private abstract class c_2 extends FutureTask<Result> implements Comparable<Object> {
		int priority;

		/**
		 * Receives R. R is declared above S because field initializers run in textual order;
		 * declared below, it would still be null here.
		 */
		public c_2(d<Params, Result> callable) {
			super(callable);
			priority = callable.priority;
		}

	}
	
	/**
	 * 构造的工作任务,具有优先级
	 */
	private static abstract class d<Params, Result> implements Callable<Result> {
		Params[] ad;

		int priority = 10;
	}
	
	/**
	 * 异步任务
	 */
	public final FutureTask<Result> S = new c_2(R) {
		@Override
		protected void done() {
			Message message;
			Result result = null;

			try {
				result = get();
				// done() runs on whatever thread completed the future. Posting to x moves
				// onPostExecute onto the main looper.
				message = x.obtainMessage(1, new a<Result>(c.this, result));
			} catch (InterruptedException e) {
				return;
			} catch (ExecutionException e) {
				// o() threw: result is still null, so onPostExecute receives null and the task ends.
				message = x.obtainMessage(1, new a<Result>(c.this, result));
			} catch (CancellationException e) {
				// On cancellation, result is still null, so onPostExecute receives null.
				message = x.obtainMessage(1, new a<Result>(c.this, result));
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
	
	Handler x = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings({"unchecked"})
		@Override
		public final void handleMessage(Message message) {
			a taskResult = (a) message.obj;

			switch (message.what) {
				case 1:
					// Y holds the one result wrapped in done(). Q changes only after onPostExecute
					// returns.
					taskResult.X.onPostExecute(taskResult.Y[0]);
					taskResult.X.Q = b.ab;
					// Drops the task reference once the result is delivered.
					message.obj = null;
					break;
			}
		}
	};

	/** Current state of this task */
	volatile int Q = b.Z;

	Params[] U;
	
	//线程优先级
	int T = 5;
	
	/**
	 * 后台任务抽象方法,子类需要重写该方法
	 */
	protected abstract Result o();
	
	/**
	 * 在后台任务执行后,执行onPostExecute方法,子类需要重写该方法
	 */
	protected void onPostExecute(Result result) {
	}


}
