/*
 * Contract for a sync executor that runs commands after a delay or repeatedly, and lets callers
 * cancel or look up pending commands by the Runnable they submitted.
 */
package com.alipay.mobile.rome.syncsdk.executor;

public interface SenderThreadPool extends SyncExecutor {

  void scheduleDelayCommand(Runnable command, long delay);

  void schedulePeriodCommand(Runnable command, long delay);

  boolean cancelDelayCommand(Runnable command);

  boolean cancelPeriodCommand(Runnable command);

  boolean cancel(Runnable command);

  boolean hasPeriodCommand(Runnable command);

  boolean hasCommand(Runnable command);

  @Override
  String getName();
}
