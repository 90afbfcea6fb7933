/*
 * Holds a fixed list of single-thread workers and assigns each key to one, preferring the worker
 * that already holds the key so that work for it runs in order.
 */
package com.alipay.mobile.rome.syncsdk.executor.pool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ThreadPoolGroup {

  private final List workers;

  ThreadPoolGroup(int coreSize, String name) {
    workers = new ArrayList();
    for (int id = 0; id < coreSize; id++) {
      workers.add(new WorkerExecutor(this, id, name));
    }
  }

  final synchronized WorkerExecutor acquireWorker(String keys) {
    List workers = this.workers;
    WorkerExecutor currentWorker = null;
    // 队列有复用
    for (Iterator iterator = workers.iterator(); iterator.hasNext();) {
      currentWorker = (WorkerExecutor) iterator.next();
      if (currentWorker.keys.contains(keys)) {
        break;
      }

      currentWorker = null;
    }
    // 队列无复用，取占用较少的
    if (currentWorker == null) {
      int minCount = 0;
      currentWorker = null;
      Iterator workersIterator = workers.iterator();
      do {
        if (!workersIterator.hasNext()) {
          break;
        }

        WorkerExecutor workerExecutor = (WorkerExecutor) workersIterator.next();
        int count = workerExecutor.keys.size();
        if (count <= 0) {
          currentWorker = workerExecutor;
          break;
        }

        // A minCount of 0 means no worker is picked yet. A worker with fewer keys replaces the
        // pick, so for key counts 3, 1 and 2 the second worker wins; on a tie the earlier worker
        // is kept.
        if (minCount != 0 && count >= minCount) {
          continue;
        }

        minCount = count;
        currentWorker = workerExecutor;
      } while (true);
    }

    // The key is added even when it is already present, so the list holds one entry per
    // outstanding task and its size reflects load.
    currentWorker.keys.add(keys);
    return currentWorker;
  }
}
