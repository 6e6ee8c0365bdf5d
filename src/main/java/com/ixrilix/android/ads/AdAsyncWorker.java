/*
 * Each worker runs its job once on its own thread, then posts the result, null included, to the
 * main looper so the listener may touch views.
 */
package com.ixrilix.android.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a job off the UI thread and hands its result to the listener on the UI thread.
 */
public final class AdAsyncWorker extends Thread
{
	public interface AsyncJob
	{
		Object run();
	}

	public interface AsyncJobListener
	{
		void CallBack(Object params);
	}

	private AsyncJob job = null;

	private AsyncJobListener listener = null;

	public AdAsyncWorker(AsyncJob job, AsyncJobListener listener)
	{
		super();
		this.job = job;
		this.listener = listener;
	}

	public final void run()
	{
		final Object result = job.run();
		// If job.run() throws, the thread ends and the listener is never called.
		new Handler(Looper.getMainLooper()).post(() -> listener.CallBack(result));
	}
}
