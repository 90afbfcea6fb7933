/*
 * A process-wide singleton routes Runnables to one ThreadExecutor per ThreadType, creating each
 * executor the first time it is requested. Activities register through init and are held by weak
 * references. dispose shuts down every executor once no registered activity is still reachable.
 * Requesting an executor while no activity is registered also schedules a dispose check three
 * minutes later on the main looper.
 */
package com.alipay.android.phone;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.executor.ThreadExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThreadHandler {
	private static ThreadHandler instance;

	/**
	 * Runs {@link #dispose()} on the main looper. A message is scheduled 3
	 * minutes after an executor is requested while no form is registered.
	 */
	private android.os.Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dispose();
		};
	};

	/**
	 * Filled lazily by getExecutor and read under the instance lock.
	 */
	private Map<ThreadType, ThreadExecutor> mapThread = new HashMap<ThreadType, ThreadExecutor>();

	/**
	 * All the forms.
	 */
	private List<WeakReference<Activity>> forms = new ArrayList<WeakReference<Activity>>();

	private ThreadHandler() {
	}

	/**
	 * Every add and remove call passes through here, so even a remove can create an executor. Each
	 * call made while forms is empty queues one more delayed message, so several dispose checks
	 * can be pending at once.
	 */
	private synchronized ThreadExecutor getExecutor(ThreadType threadType) {
		if (!mapThread.containsKey(threadType)) {
			mapThread.put(threadType, new ThreadExecutor(threadType));
		}
		if(forms.size() == 0){
			// The delay is 3 * 60 * 1000 = 180000 ms, which is three minutes.
			handler.sendEmptyMessageDelayed(0, 3 * 60 * 1000);
		}
		return mapThread.get(threadType);
	}

	// 尽量使用单例
	public static synchronized ThreadHandler getInstance() {
		// The class-level lock in getInstance ensures only one instance is ever created.
		if (instance == null) {
			instance = new ThreadHandler();
		}
		return instance;
	}

	public void addBgTask(Runnable run) {
		getExecutor(ThreadType.Background).addTask(null, run, 0);
	}

	public void addBgTask(String eventName, Runnable run) {
		getExecutor(ThreadType.Background).addTask(eventName, run, 0);
	}

	public void addBgTask(String eventName, Runnable run, int delayed) {
		getExecutor(ThreadType.Background).addTask(eventName, run, delayed);
	}

	public void addIoTask(Runnable run) {
		getExecutor(ThreadType.Io).addTask(null, run, 0);
	}

	public void addIoTask(String eventName, Runnable run) {
		getExecutor(ThreadType.Io).addTask(eventName, run, 0);
	}

	public void addIoTask(String eventName, Runnable run, int delayed) {
		getExecutor(ThreadType.Io).addTask(eventName, run, delayed);
	}

	public void addMonitorTask(Runnable run) {
		getExecutor(ThreadType.Monitor).addTask(null, run, 0);
	}

	public void addNetTask(Runnable run) {
		getExecutor(ThreadType.Net).addTask(null, run, 0);
	}

	public void addNetTask(String eventName, Runnable run, int delayed) {
		getExecutor(ThreadType.Net).addTask(eventName, run, delayed);
	}

	public void addUiTask(Runnable run) {
		getExecutor(ThreadType.Main).addTask(null, run, 0);
	}

	public void addUiTask(Runnable run, int delayed) {
		getExecutor(ThreadType.Main).addTask(null, run, delayed);
	}

	public void addUiTask(Runnable run, boolean isRunNow) {
		// Runs the task inline only when isRunNow is false and the caller is already on the main
		// thread. In every other case it is queued on the Main executor with no delay.
		if (isRunNow || !(Thread.currentThread() == Looper.getMainLooper().getThread()))
			getExecutor(ThreadType.Main).addTask(null, run, 0);
		else {
			run.run();
		}
	}

	public void addUiTask(String eventName, Runnable run) {
		getExecutor(ThreadType.Main).addTask(eventName, run, 0);
	}

	public void addUiTask(String eventName, Runnable run, int delayed) {
		getExecutor(ThreadType.Main).addTask(eventName, run, delayed);
	}

	public void removeUiTask(String eventName) {
		getExecutor(ThreadType.Main).removeTask(eventName);
	}

	public void removeBgTask(String eventName) {
		getExecutor(ThreadType.Background).removeTask(eventName);
	}

	public void removeNetTask(String eventName) {
		getExecutor(ThreadType.Net).removeTask(eventName);
	}

	public void removeIoTask(String eventName) {
		getExecutor(ThreadType.Io).removeTask(eventName);
	}

	/**
	 * Manages the executors by the lifecycle of forms. When all the forms
	 * were destroyed, disposes the executors.
	 */
	public synchronized void dispose() {
		// Starts from the list size and subtracts each entry whose activity has been collected.
		// Entries are never removed from the list here. An empty list, or one whose referents are
		// all cleared, leads to disposing every executor.
		int size = forms.size();

		if (size > 0) {
			for (int index = size - 1; index >= 0; index--) {
				WeakReference<Activity> ref = forms.get(index);
				if (ref.get() == null) {
					size--;
				}
			}
		}

		if (size == 0) {
			for (ThreadExecutor executor : mapThread.values()) {
				executor.dispose();
			}
		}
	}

	/**
	 * Registers an activity once, comparing by identity. Cleared references are skipped during the
	 * search but left in the list.
	 */
	public synchronized void init(Activity activity) {
		boolean exist = false;

		Iterator<WeakReference<Activity>> iterator = forms.iterator();
		while (iterator.hasNext()) {
			WeakReference<Activity> ref = iterator.next();
			if (ref != null && ref.get() != null) {
				if (ref.get() == activity) {
					exist = true;
					break;
				}
			}
		}

		if (!exist) {
			forms.add(new WeakReference<Activity>(activity));
		}
	}
}
