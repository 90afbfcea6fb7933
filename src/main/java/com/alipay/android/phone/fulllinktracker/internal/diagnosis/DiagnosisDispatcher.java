/*
 * Filters page-lifecycle events for each (bizId, linkId) pair and forwards them to the diagnosis
 * modules whose env type bits match the biz's configured mask. dispatchEvent checks its input and
 * the volatile config, then, under lock, advances a per-key DispatchState. Each pair can only move
 * forward through shadow start (1), page start (2) and page ready (3). Modules are called outside
 * the lock. A start posts a PageReadyTimeout on the handler, which sends a page ready after 30 s
 * if none has arrived; a real page ready cancels it.
 */
package com.alipay.android.phone.fulllinktracker.internal.diagnosis;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLDiagnosisModule;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLDiagnosisConfig;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;

public final class DiagnosisDispatcher {

    /**
     * Holds pairs that have started but are not yet ready, keyed by the summed hash codes. Stored
     * entries have state 1 or 2 and are removed on page ready. Guarded by lock.
     */
    final SparseArrayCompat<DispatchState> states = new SparseArrayCompat<>(10);
    final Object lock = new Object();
    final IFLLog log;
    private final Lazy<Handler> handler;
    private final IFLDiagnosisModule[] modules;
    /**
     * Volatile so dispatchEvent, which reads it once into a local, sees the latest value set by
     * updateConfig from any thread.
     */
    private volatile FLDiagnosisConfig config;

    public DiagnosisDispatcher(final Lazy<Handler> handler, final IFLDiagnosisModule[] modules,
            final IFLLog log) {
        this.handler = handler;
        this.modules = modules;
        this.log = log;
    }

    /**
     * update config
     * @param config FLDiagnosisConfig
     */
    public final void updateConfig(final FLDiagnosisConfig config) {
        this.config = config;
        log.d("FLink.DgsModMgr", "updateConfig, data: " + config);
    }

    /**
     * 事件分发
     * @param bizId String
     * @param linkId  String
     * @param eventName    String
     * @param type int，1 = shadow page start，2 = page start，3 = page ready
     */
    public final void dispatchEvent(final String bizId, final String linkId,
            final String eventName,
            final int type) {
        if (modules.length == 0) {
            return;
        }

        // Timing for the whole dispatch is checked in finally. The empty-modules return happens
        // before the try, so it is never timed.
        final long startIn = SystemClock.uptimeMillis();

        try {
            // 参数或配置缺失时不分发
            if (TextUtils.isEmpty(bizId) || TextUtils.isEmpty(linkId)) {
                return;
            }
            final FLDiagnosisConfig config = this.config;
            if (config == null || config.envBizList == null) {
                return;
            }
            // Bitmask of the env types this biz accepts. A biz missing from the list gets no
            // events.
            final Long envBiz = config.envBizList.get(bizId);
            if (envBiz == null) {
                return;
            }

            // 防重逻辑
            final int key = bizId.hashCode() + linkId.hashCode();
            DispatchState state = null;
            boolean timeout = false;
            synchronized (lock) {
                state = states.get(key);
                // Entries only move forward. For example, a pair stored at 2 skips a repeated 2
                // and a late 1, but accepts 3.
                if (state != null && state.state >= type) {
                    log.d("FLink.DgsModMgr", eventName + ", skip repeat dispatch, biz: "
                            + bizId + ", linkId: " + linkId);
                    return;
                }
                // A page ready with no recorded start is dropped. This also makes a second page
                // ready a no-op, because the first one removed the entry.
                if (state == null && type == 3) {
                    // 未记录开始事件，忽略 page ready
                    return;
                }
                switch (type) {
                    case 1:
                        // state is always null here: any stored entry has state 1 or 2, which the
                        // skip check above has already caught.
                        state = new DispatchState(bizId, linkId, type);
                        states.put(key, state);
                        timeout = true;
                        break;

                    case 2:
                        // After a shadow start, the entry is upgraded in place and no second
                        // timeout is posted, so the 30 s still counts from the shadow start.
                        if (state == null) {
                            state = new DispatchState(bizId, linkId, type);
                            states.put(key, state);
                            timeout = true;
                        }
                        break;

                    case 3:
                        // By the check above, state is non-null here. It stays referenced for the
                        // timeout cancellation below.
                        states.remove(key);
                        break;

                    default:
                        log.w("FLink.DgsModMgr", "Unexpected state, state: " + type
                                + ", biz: " + bizId + ", linkId: " + linkId);
                        return;
                }
                state.state = type;
            }

            // 分发事件
            for (final IFLDiagnosisModule module : modules) {
                // For example, module type 2 with mask 6 gives 2, so the module is called; with
                // mask 5 the result is 0, so it is skipped.
                if (module != null && (module.getEnvType() & envBiz) > 0) {
                    final long startInner = SystemClock.uptimeMillis();
                    switch (type) {
                        case 1:
                            module.onShadowPageStart(bizId, linkId);
                            break;
                        case 2:
                            module.onPageStart(bizId, linkId);
                            break;
                        case 3:
                            module.onPageReady(bizId, linkId);
                            break;
                        default:
                            // no-op
                    }
                    final long duration = SystemClock.uptimeMillis() - startInner;
                    if (duration > 300) {
                        log.w("FLink.DgsModMgr",
                                eventName + ", !!! [WARNING] Heavy diagnosis module("
                                        + module.getName() + "), cost: " + duration
                                        + ", biz: " + bizId + ", linkId: " + linkId);
                    }
                }
            }

            // 超时处理
            if (timeout) {
                // The PageReadyTimeout constructor stores itself in state.timeoutTask, so a later
                // page ready can remove it.
                handler.get().postDelayed(new PageReadyTimeout(key, state), 30 * 1000);
            } else if (type == 3
                    && state.timeoutTask != null) {
                handler.get().removeCallbacks(state.timeoutTask);
            }

            log.d("FLink.DgsModMgr", eventName + ", dispatch finish, biz: " + bizId
                    + ", linkId: " + linkId);

        } catch (final Throwable error) {
            // Any failure, including one thrown by a module, is logged and swallowed.
            log.e("FLink.DgsModMgr", "Unhandled error.", error);
        } finally {
            final long duration = SystemClock.uptimeMillis() - startIn;
            if (duration > 500) {
                log.e("FLink.DgsModMgr",
                        eventName + ", !!! [WARNING] Heavy diagnosis !!! cost: "
                                + duration + ", biz: " + bizId + ", linkId: " + linkId);
            }
        }
    }

    /**
     * If the pair is still at 1 or 2, re-enters dispatchEvent with type 3 so modules get
     * onPageReady. It then drops the map entry if that entry still points to this state, which
     * covers a dispatch that returned early, for example after the biz left envBizList.
     */
    private final class PageReadyTimeout implements Runnable {

        private final int key;
        private final DispatchState state;

        PageReadyTimeout(final int key, final DispatchState state) {
            this.key = key;
            this.state = state;
            this.state.timeoutTask = this;
        }

        @Override
        public final void run() {
            try {
                if (state.state != 3) {
                    if (state.state == 1
                            || state.state == 2) {
                        dispatchEvent(state.bizName, state.linkId,
                                "dispatchPageReadyEvent-Timeout",
                                3);
                    }
                    synchronized (lock) {
                        if (states.get(key) == state) {
                            states.remove(key);
                        }
                    }
                }
            } catch (final Throwable error) {
                log.e("FLink.DgsModMgr", "Unhandled error.", error);
            }
        }

    }

    /**
     * Tracks one pair's progress. state is the last dispatched type and is written under lock in
     * dispatchEvent.
     */
    private static final class DispatchState {

        String bizName;
        String linkId;
        int state;
        PageReadyTimeout timeoutTask;

        DispatchState(final String bizName, final String linkId, final int state) {
            this.bizName = bizName;
            this.linkId = linkId;
            this.state = state;
        }

    }
}
