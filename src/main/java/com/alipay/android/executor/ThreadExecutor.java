package com.alipay.android.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.alipay.android.phone.IDisposable;
import com.alipay.android.phone.ThreadType;

/**
 * The executor of one ThreadType for ThreadHandler: Main runs its tasks on the main looper, each
 * other type on a looper thread of its own, started on the first task. A task may carry an event
 * name, by which it is removed while it waits. dispose drops the tasks that wait and stops the
 * thread; the next task starts a new one.
 */
public class ThreadExecutor implements IDisposable {
	private final ThreadType threadType;
	private HandlerThread thread;
	private Handler handler;

	public ThreadExecutor(ThreadType threadType) {
		this.threadType = threadType;
	}

	private synchronized Handler getHandler() {
		if (handler == null) {
			if (threadType == ThreadType.Main) {
				handler = new Handler(Looper.getMainLooper());
			} else {
				thread = new HandlerThread("ThreadHandler-" + threadType.name());
				thread.start();
				handler = new Handler(thread.getLooper());
			}
		}
		return handler;
	}

	/**
	 * Runs the task after delayed ms (0: as soon as the thread is free), under the event name if
	 * one is given.
	 */
	public void addTask(String eventName, Runnable run, int delayed) {
		Handler h = getHandler();
		if (eventName == null) {
			h.postDelayed(run, delayed);
		} else {
			h.postAtTime(run, eventName, SystemClock.uptimeMillis() + delayed);
		}
	}

	/** Removes the waiting tasks of this event name. */
	public synchronized void removeTask(String eventName) {
		if (handler != null && eventName != null) {
			handler.removeCallbacksAndMessages(eventName);
		}
	}

	@Override
	public synchronized void dispose() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (thread != null) {
			thread.quit();
			thread = null;
		}
	}
}
