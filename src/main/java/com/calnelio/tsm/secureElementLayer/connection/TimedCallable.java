/*
 * Wraps a task in a FutureTask, runs it on the given executor and waits for its result, with a
 * millisecond limit when the timeout is positive and no limit otherwise. Each failure is turned
 * into a secure element exception before it reaches the caller.
 */
package com.calnelio.tsm.secureElementLayer.connection;

import com.calnelio.tsm.secureElementLayer.protocol.SEConnectionException2;
import com.calnelio.tsm.secureElementLayer.protocol.SENotPresentException;
import com.calnelio.tsm.secureElementLayer.protocol.SEConnectionTimeoutException;
import com.calnelio.tsm.secureElementLayer.protocol.SEException;
import com.calnelio.tsm.secureElementLayer.protocol.SESecurityException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A create timed callable.
 * 
 */
abstract class TimedCallable implements Callable {
	private static final String TAG = TimedCallable.class.getName();

	public static Object execute(TimedCallable task,
			ExecutorService executorService, int timeout) {
		FutureTask future = new FutureTask(task);
		executorService.execute(future);
		try {
			Object contactTimeout;
			if (timeout > 0) {
				contactTimeout = future.get(timeout, TimeUnit.MILLISECONDS);
			} else {
				contactTimeout = future.get();
			}
			return contactTimeout;
		} catch (TimeoutException e2) {

			// cancel(true) interrupts the task if it is still running, and the caller then gets
			// SEConnectionTimeoutException.
			future.cancel(true);
			throw new SEConnectionTimeoutException();
		} catch (InterruptedException e2) {
			future.cancel(true);
			throw new SEException(e2);
		} catch (ExecutionException e2) {
			future.cancel(true);
			// Three exception types raised inside the task are rethrown unchanged so callers can
			// tell them apart. Any other cause, including an SEException thrown by the task,
			// arrives wrapped in a new SEException.
			if (e2.getCause() != null) {
				if (e2.getCause() instanceof SENotPresentException) {
					throw (SENotPresentException) e2.getCause();
				}
				if (e2.getCause() instanceof SESecurityException) {
					throw (SESecurityException) e2.getCause();
				}
				if (e2.getCause() instanceof SEConnectionException2) {
					throw (SEConnectionException2) e2.getCause();
				}
			}
			throw new SEException(e2);
		}
	}
}
