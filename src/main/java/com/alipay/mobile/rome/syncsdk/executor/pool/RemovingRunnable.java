/*
 * Wraps a one-shot task and removes its key from the worker's key list in a finally block, so the
 * key is released whether the task returns or throws.
 */
package com.alipay.mobile.rome.syncsdk.executor.pool;

final class RemovingRunnable implements Runnable {

  private final String key;
  private final Runnable task;
  private final WorkerExecutor worker;

  RemovingRunnable(WorkerExecutor worker, Runnable task, String key) {
    this.worker = worker;
    this.task = task;
    this.key = key;
  }

  @Override
  public final void run() {
    try {
      task.run();
    } finally {
      worker.keys.remove(key);
    }
  }
}
