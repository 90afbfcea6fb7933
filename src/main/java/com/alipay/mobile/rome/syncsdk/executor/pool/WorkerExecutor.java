/*
 * One worker in the dispatch group: a single-thread scheduled executor and a synchronized list of
 * the keys routed to it, shared with the wrappers that release those keys.
 */
package com.alipay.mobile.rome.syncsdk.executor.pool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

final class WorkerExecutor {

  final List keys;
  final ThreadPoolGroup owner;
  final ScheduledExecutorService executor;

  WorkerExecutor(ThreadPoolGroup owner, int id, String name) {
    this.owner = owner;
    keys = Collections.synchronizedList(new ArrayList());
    executor = ThreadPoolFactory.createScheduledExecutor(1, name + "-" + id);
  }
}
