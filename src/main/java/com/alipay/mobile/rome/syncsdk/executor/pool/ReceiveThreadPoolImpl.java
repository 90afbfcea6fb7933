/*
 * Runs received commands one at a time, in submission order, on a single named thread fed by an
 * unbounded queue, and reports each submission to the monitor first.
 */
package com.alipay.mobile.rome.syncsdk.executor.pool;

import android.support.annotation.NonNull;

import com.alipay.mobile.rome.syncsdk.executor.ReceiveThreadPool;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutorMonitor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ReceiveThreadPoolImpl implements ReceiveThreadPool {

  private final String name;
  private final ExecutorService executor;
  private SyncExecutorMonitor monitor;

  public ReceiveThreadPoolImpl(String name) {
    // With one core thread, one maximum thread and an unbounded LinkedBlockingQueue, extra
    // commands wait in the queue rather than starting threads or being rejected.
    ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                                                         new LinkedBlockingQueue<Runnable>(),
                                                         new NamedThreadFactory(name));
    // Lets the only thread exit after 10 idle seconds; the next execute starts a new one.
    executor.allowCoreThreadTimeOut(true);
    this.executor = executor;
    this.name = ThreadPoolFactory.syncThreadName(name);
  }

  @Override public final void setMonitor(SyncExecutorMonitor monitor) {
    this.monitor = monitor;
  }

  @Override public final String getName() {
    return name;
  }

  @Override
  public final void execute(@NonNull Runnable command) {
    if (monitor != null) {
      monitor.onExecute(name, command);
    }

    executor.execute(command);
  }
}
