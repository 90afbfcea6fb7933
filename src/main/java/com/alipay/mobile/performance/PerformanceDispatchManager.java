/*
 * Implements the pipeline IDispatchManager by handing work to executors obtained from
 * TaskScheduleService. The plain executor is acquired in the constructor and again on demand if it
 * is null. The scheduled executor is acquired on the first scheduling call.
 */
package com.alipay.mobile.performance;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.pipeline.IDispatchManager;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PerformanceDispatchManager implements IDispatchManager {
	
	private ThreadPoolExecutor executor;
	private ScheduledExecutorService scheduledExecutor;
	
	public PerformanceDispatchManager(){
		initExecutor();
	}

	@Override
	public boolean onDispatch(Runnable runnable) {
		// Retries acquisition if the constructor got null; if it is still null, the runnable is
		// not run and true is returned anyway.
		if(executor == null) initExecutor();
		if(executor != null) executor.execute(runnable);
		return true;
	}

	/**
	 * The three scheduling methods share one scheduled executor, acquired by whichever of them is
	 * called first.
	 */
	@Override
	public ScheduledFuture<?> onScheduleAtFixedDispatch(Runnable runnable,
			long initialDelay, long period, TimeUnit timeunit) {
		if(scheduledExecutor == null) initScheduledExecutor();
		return scheduledExecutor.scheduleAtFixedRate(runnable, initialDelay, period, timeunit);
	}

	@Override
	public <V> ScheduledFuture<V> onScheduleCallableDispatch(Callable<V> callable,
			long delay, TimeUnit timeunit) {
		if(scheduledExecutor == null) initScheduledExecutor();
		return scheduledExecutor.schedule(callable, delay, timeunit);
	}

	@Override
	public ScheduledFuture<?> onScheduleRunnableDispatch(Runnable runnable, long delay,
			TimeUnit timeunit) {
		if(scheduledExecutor == null) initScheduledExecutor();
		return scheduledExecutor.schedule(runnable, delay, timeunit);
	}
	
	/**
	 * Looks up TaskScheduleService through the launcher's micro-application context each time it
	 * runs.
	 */
	private void initExecutor() {
		TaskScheduleService taskScheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		executor = taskScheduleService.acquireBizSpecificExecutor();
	}
	
	private void initScheduledExecutor(){
		TaskScheduleService taskScheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		scheduledExecutor = taskScheduleService.acquireBizSpecificScheduledExecutor();
	}
}
