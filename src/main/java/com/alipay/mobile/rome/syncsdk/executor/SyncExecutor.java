/*
 * Base contract for sync executors: a reportable name and a pluggable monitor.
 */
package com.alipay.mobile.rome.syncsdk.executor;

public interface SyncExecutor {

  String getName();

  void setMonitor(SyncExecutorMonitor monitor);
}
