/*
 * Turns driver API calls into tasks posted to a Handler, so tracking work runs in post order on
 * that handler's thread instead of the caller's. Most methods drop empty names or ids and capture
 * SystemClock.elapsedRealtime() at call time, so queueing delay does not shift the timestamp. They
 * pass the shared PointChain, LogManager, DiagnosisDispatcher and providers into each task. Config
 * updates and data restores go to the front of the queue, ahead of tasks already pending. Ids for
 * new pages are generated on the calling thread and returned before their task has run.
 */
package com.alipay.android.phone.fulllinktracker.internal.driver;

import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLinkIdProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.chain.task.GoToBackgroundTask;
import com.alipay.android.phone.fulllinktracker.internal.chain.task.LogClickTask;
import com.alipay.android.phone.fulllinktracker.internal.chain.task.PageBackTask;
import com.alipay.android.phone.fulllinktracker.internal.chain.task.PageReadyTask;
import com.alipay.android.phone.fulllinktracker.internal.chain.task.SetPageInfoTask;
import com.alipay.android.phone.fulllinktracker.internal.chain.task.SetReportWaitTask;
import com.alipay.android.phone.fulllinktracker.internal.chain.task.StartNewPageTask;
import com.alipay.android.phone.fulllinktracker.internal.chain.task.StartParasiticPageTask;
import com.alipay.android.phone.fulllinktracker.internal.chain.task.StartShadowPageTask;
import com.alipay.android.phone.fulllinktracker.internal.config.task.UpdateConfigTask;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.DiagnosisDispatcher;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.sync.RestoreTask;
import com.alipay.android.phone.fulllinktracker.internal.sync.SyncData;
import com.alipay.android.phone.fulllinktracker.internal.sync.SyncManager;
import com.alipay.android.phone.fulllinktracker.internal.util.TransferFiles;

/**
 * 驱动管理器
 */
public final class DriverApiImpl implements IFLDriverApi {

  /**
   * Resolved through get() at each post rather than once in the constructor.
   */
  private final Lazy<Handler> handler;
  private final PointChain context;
  private final LogManager pageStore;
  private final SyncManager syncManager;
  private final DiagnosisDispatcher diagnosisDispatcher;

  // 埋点组件
  private IFLConfigProvider configProvider;
  private IFLLinkIdProvider linkIdProvider;

  private IFLLog log;

  public DriverApiImpl(final Lazy<Handler> handler, final PointChain context,
      final LogManager pageStore, final SyncManager syncManager,
      final DiagnosisDispatcher diagnosisDispatcher, final IFLConfigProvider configProvider,
      final IFLLinkIdProvider linkIdProvider, final IFLLog log) {
    {
      this.handler = handler;
      this.context = context;
      this.pageStore = pageStore;
      this.syncManager = syncManager;
      this.diagnosisDispatcher = diagnosisDispatcher;
      this.configProvider = configProvider;
      this.linkIdProvider = linkIdProvider;
      this.log = log;
    }
  }

  @Override
  public final String getLinkIdByObject(final Object object) {
    // Runs on the calling thread, unlike the posting methods.
    return linkIdProvider.getLinkIdByObject(object);
  }

  @Override
  public final void goToBackground() {
    // Posted without any check; it runs after every task queued before it.
    handler.get().post(new GoToBackgroundTask(context, pageStore, log));
  }

  @Override
  public final void logClick(final String viewName) {
    if (!TextUtils.isEmpty(viewName)) {
      handler.get()
          .post(new LogClickTask(context, log, viewName, SystemClock.elapsedRealtime()));
    }
  }

  @Override
  public final void pageReady(final String pageName) {
    if (!TextUtils.isEmpty(pageName)) {
      // Priority defaults to 10, the top of the range that pageReadyWithPriority accepts.
      handler.get().post(
          new PageReadyTask(context, log, pageName, 10, SystemClock.elapsedRealtime()));
    }
  }

  @Override
  public final void pageReady(final String pageName, final long timestamp) {
    if (!TextUtils.isEmpty(pageName)) {
      // Uses the caller's timestamp instead of the time of this call.
      handler.get().post(new PageReadyTask(context, log, pageName, 10, timestamp));
    }
  }

  @Override
  public final void pageReadyWithPriority(final String pageName, final int priority) {
    if (!TextUtils.isEmpty(pageName)) {
      // Priorities outside 1..10 are dropped silently; for example, 0 or 11 posts nothing.
      if (priority > 0 && priority <= 10) {
        handler.get().post(
            new PageReadyTask(context, log, pageName, priority, SystemClock.elapsedRealtime()));
      }
    }
  }

  @Override
  public final void pageReadyWithPriority(final String pageName, final long timestamp,
      final int priority) {
    if (!TextUtils.isEmpty(pageName)) {
      if (priority > 0 && priority <= 10) {
        handler.get().post(new PageReadyTask(context, log, pageName, priority, timestamp));
      }
    }
  }

  @Override
  public final void restoreFLData(final Parcelable parcelable) {
    final SyncManager manager = syncManager;
    // Only SyncData is restored; null or any other Parcelable is ignored.
    if (parcelable instanceof SyncData) {
      final SyncData data = (SyncData) parcelable;
      // Uses the SyncManager's own handler and stores, posting at the front so the restore runs
      // before page tasks already queued.
      manager.handler.get()
          .postAtFrontOfQueue(new RestoreTask(manager.handler, manager.chainRegistry, manager.extraStore,
              manager.logger, data));
    }
  }

  @Override
  public final void setPageInfo(final String key, final FLPage info) {
    if (!TextUtils.isEmpty(key)) {
      handler.get().post(new SetPageInfoTask(context, log, key, info, SystemClock.elapsedRealtime()));
    }
  }

  @Override
  public final void setReportWait(final String bizId, final boolean wait) {
    // Unlike most methods, bizId is not checked, so an empty id is still posted.
    handler.get()
        .post(new SetReportWaitTask(context, log, wait, bizId, SystemClock.elapsedRealtime()));
  }

  @Override
  public final Parcelable snapshotFLData() {
    // Delegates to SyncManager.startSync() on the calling thread instead of posting a task.
    return syncManager.startSync();
  }

  @Override
  public final String startNewPage() {
    final long now = SystemClock.elapsedRealtime();
    // The id is built from the same timestamp that is passed to the task. It is returned before
    // the task runs, so callers can hand it on at once.
    final String bizId = TransferFiles.createTransferId(now);

    handler.get().post(
        new StartNewPageTask(context, pageStore, diagnosisDispatcher, configProvider, log, bizId,
            now));

    return bizId;
  }

  @Override
  public final void startNewPage(final String bizId) {
    if (!TextUtils.isEmpty(bizId)) {
      handler.get().post(
          new StartNewPageTask(context, pageStore, diagnosisDispatcher, configProvider, log, bizId,
              SystemClock.elapsedRealtime()));
    }
  }

  @Override
  public final String startNewParasiticPage(final String bizId) {
    // bizId is passed through unchecked; only the generated sub id is returned.
    final long now = SystemClock.elapsedRealtime();
    final String subBizId = TransferFiles.createTransferId(now);

    // The final true marks a non-transparent parasitic page; startNewTransparentParasiticPage
    // passes false.
    handler
        .get()
        .post(
            new StartParasiticPageTask(context, pageStore, diagnosisDispatcher, configProvider, log,
                bizId, subBizId, now, true));

    return subBizId;
  }

  @Override
  public final void startNewParasiticPage(final String bizId, final String subBizId) {
    // Only subBizId is checked, so bizId may be empty.
    if (!TextUtils.isEmpty(subBizId)) {
      handler
          .get()
          .post(
              new StartParasiticPageTask(context, pageStore, diagnosisDispatcher, configProvider,
                  log, bizId, subBizId, SystemClock.elapsedRealtime(), true));
    }
  }

  @Override
  public final String startNewShadowPage() {
    final long now = SystemClock.elapsedRealtime();
    final String subBizId = TransferFiles.createTransferId(now);

    // Shadow pages get no DiagnosisDispatcher, LogManager or config provider, unlike the other
    // page starts.
    handler.get().post(new StartShadowPageTask(context, log, subBizId, now));

    return subBizId;
  }

  @Override
  public final void startNewTransparentParasiticPage(final String bizId, final String subBizId) {
    if (!TextUtils.isEmpty(subBizId)) {
      handler
          .get()
          .post(
              new StartParasiticPageTask(context, pageStore, diagnosisDispatcher, configProvider,
                  log, bizId, subBizId, SystemClock.elapsedRealtime(), false));
    }
  }

  @Override
  public final void startPageBack(final String bizId) {
    if (!TextUtils.isEmpty(bizId)) {
      // Passes a null target when no targetBizId is given.
      handler.get().post(new PageBackTask(context, pageStore, log, bizId, null));
    }
  }

  @Override
  public final void startPageBack(final String bizId, final String targetBizId) {
    if (!TextUtils.isEmpty(bizId)) {
      handler.get().post(new PageBackTask(context, pageStore, log, bizId, targetBizId));
    }
  }

  @Override
  public final void updateConfig(final FLConfig data) {
    if (data != null) {
      // Null data is ignored. Otherwise the task is posted to the front, so the new config applies
      // before any pending page tasks run.
      handler.get().postAtFrontOfQueue(new UpdateConfigTask(pageStore, data, log));
    }
  }

}
