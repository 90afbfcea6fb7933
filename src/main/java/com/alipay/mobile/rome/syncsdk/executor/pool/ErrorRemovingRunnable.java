/*
 * Wraps a periodic task so its key leaves the worker's list only when the task throws. The
 * throwable is then rethrown, and under fixed-rate scheduling that stops any further runs.
 */
package com.alipay.mobile.rome.syncsdk.executor.pool;

final class ErrorRemovingRunnable implements Runnable {

  private final String key;
  private final Runnable task;
  private final WorkerExecutor worker;

  ErrorRemovingRunnable(WorkerExecutor worker, Runnable task, String key) {
    this.worker = worker;
    this.task = task;
    this.key = key;
  }

  @Override
  public final void run() {
    try {
      task.run();
    } catch (Throwable throwable) {
      worker.keys.remove(key);
      throw throwable;
    }
  }
}
