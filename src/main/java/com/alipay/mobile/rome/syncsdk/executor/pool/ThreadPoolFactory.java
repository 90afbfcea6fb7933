/*
 * Builds scheduled executors whose threads, core threads included, stop after 10 idle seconds, and
 * prefixes pool names with sync_ for reporting.
 */
package com.alipay.mobile.rome.syncsdk.executor.pool;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolFactory {

  static ScheduledThreadPoolExecutor createScheduledExecutor(int coreSize, String name) {
    ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(coreSize, new NamedThreadFactory(name));
    executor.setKeepAliveTime(10, TimeUnit.SECONDS);
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }

  static String syncThreadName(String name) {
    return "sync_" + name;
  }
}
