package com.lannorix.lib.api2.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 后台任务: runs doInBackground on an executor and delivers onPreExecute, progress and the result
 * on the main thread, as AsyncTask does. Subclasses use either the AsyncTask names
 * (doInBackground, onPreExecute, onProgressUpdate, onPostExecute, publishProgress) or the task
 * names (runTask, onTaskStart, onTaskProgress, onTaskResult / onTaskFinished, publishTaskProgress).
 */
public abstract class ApiTask<Params, Progress, Result> {
	/** Bound to the main looper; LannoRixApplication loads this class early, as for AsyncTask. */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private final AtomicBoolean started = new AtomicBoolean();

	/** 后台执行 */
	protected Result doInBackground(Params... params) {
		return runTask(params);
	}

	protected Result runTask(Params... params) {
		return null;
	}

	protected void onPreExecute() {
		onTaskStart();
	}

	protected void onTaskStart() {
	}

	protected void onProgressUpdate(Progress... values) {
		onTaskProgress(values);
	}

	protected void onTaskProgress(Progress... values) {
	}

	protected void onPostExecute(Result result) {
		onTaskResult(result);
		onTaskFinished(result);
	}

	protected void onTaskResult(Result result) {
	}

	protected void onTaskFinished(Result result) {
	}

	/** Hook for tasks that stop their own work; the result is still delivered. */
	public void pause() {
	}

	protected final void publishProgress(final Progress... values) {
		handler.post(new Runnable() {
			public void run() {
				onProgressUpdate(values);
			}
		});
	}

	protected final void publishTaskProgress(Progress... values) {
		publishProgress(values);
	}

	public final ApiTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(TaskExecutor.getExecutor(), params);
	}

	/** Must be called on the main thread, once per task. */
	public final ApiTask<Params, Progress, Result> executeOnExecutor(Executor executor,
			final Params... params) {
		if (!started.compareAndSet(false, true)) {
			throw new IllegalStateException("Cannot execute task: the task has already been executed");
		}
		onPreExecute();
		executor.execute(new Runnable() {
			public void run() {
				final Result result = doInBackground(params);
				handler.post(new Runnable() {
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}
}
