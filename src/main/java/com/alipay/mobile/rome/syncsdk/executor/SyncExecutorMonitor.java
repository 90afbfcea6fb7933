/*
 * Callback that receives the executor name and the command when an executor accepts work.
 */
package com.alipay.mobile.rome.syncsdk.executor;

public interface SyncExecutorMonitor {

  void onExecute(String executorName, Runnable command);
}
