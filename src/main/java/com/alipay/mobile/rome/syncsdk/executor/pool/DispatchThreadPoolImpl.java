/*
 * Runs commands by string key on a fixed group of single-thread workers. While a worker still
 * holds a key, later work with that key goes to the same worker and so runs in order; new keys go
 * to the least-loaded worker. The key CONFIGSDK-NOTIFY skips the group and uses its own
 * single-thread scheduled executor. Wrappers release the key from its worker when a one-shot task
 * ends or a periodic task throws. If a monitor is set, it is told about each submission first.
 */
package com.alipay.mobile.rome.syncsdk.executor.pool;

import com.alipay.mobile.rome.syncsdk.executor.DispatchThreadPools;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutorMonitor;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DispatchThreadPoolImpl implements DispatchThreadPools {

  private final String name;
  private final ThreadPoolGroup groups;
  private final ScheduledExecutorService exclusiveExecutor;
  private SyncExecutorMonitor monitor;

  public DispatchThreadPoolImpl(int coreSize, String name) {
    groups = new ThreadPoolGroup(coreSize, name);
    exclusiveExecutor = ThreadPoolFactory.createScheduledExecutor(1, name + "-exclusive");
    this.name = ThreadPoolFactory.syncThreadName(name);
  }

  @Override public final void setMonitor(SyncExecutorMonitor monitor) {
    this.monitor = monitor;
  }

  @Override public final String getName() {
    return name;
  }

  @Override public final void execute(String keys, Runnable command) {
    if (monitor != null) {
      monitor.onExecute(name, command);
    }

    if ("CONFIGSDK-NOTIFY".equals(keys)) {
      exclusiveExecutor.execute(command);
      LogUtils.d("DispatchThreadPoolsImpl", "execute on exclusive pool for CONFIGSDK-NOTIFY " + command);
    } else {
      // acquireWorker records the key on the chosen worker, and RemovingRunnable removes that
      // entry once the command ends, whether it returns or throws.
      WorkerExecutor workerExecutor = groups.acquireWorker(keys);
      workerExecutor.executor.execute(new RemovingRunnable(workerExecutor, command, keys));
    }
  }

  @Override public final ScheduledFuture schedulePeriodTask(String keys, Runnable command, int seconds) {
    if (monitor != null) {
      monitor.onExecute(name, command);
    }

    ScheduledFuture future;
    if ("CONFIGSDK-NOTIFY".equals(keys)) {
      LogUtils.d("DispatchThreadPoolsImpl", "schedule period task on exclusive pool for CONFIGSDK-NOTIFY " + command);
      future = exclusiveExecutor.scheduleAtFixedRate(command, 0, seconds, TimeUnit.SECONDS);
    } else {
      WorkerExecutor workerExecutor = groups.acquireWorker(keys);
      ScheduledFuture internal = workerExecutor.executor.scheduleAtFixedRate(
          new ErrorRemovingRunnable(workerExecutor, command, keys), 0, seconds, TimeUnit.SECONDS);
      // A periodic task releases its key only when it throws, so the returned future also removes
      // the key from the worker's list when it is cancelled.
      future = new TrackedFuture(workerExecutor.keys, keys, internal);
    }

    return future;
  }
}
