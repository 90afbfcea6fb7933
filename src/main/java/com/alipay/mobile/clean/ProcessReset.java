/*
 * Schedules a full restart of the app's main process after the app has stayed in the background
 * for a configured number of minutes. initIfAllow runs once in the main process, reads the config
 * gates, and registers a foreground/background listener. When no process is in the foreground,
 * that listener arms a Timer, and moving to the foreground cancels it. A second path arms the same
 * timer straight away for a background launch. When the timer fires, registered
 * ProcessResetListeners can veto the reset and contribute saved state. The main-process Context
 * then starts CleanInstrumentation with that state, and listeners are told when a reset is
 * cancelled.
 */
package com.alipay.mobile.clean;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.common.fgbg.FgBgMonitor.FgBgListener;
import com.alipay.mobile.common.fgbg.FgBgMonitor.ProcessInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.utils.AppState;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class ProcessReset {

    static final String TAG = "ProcessReset";

    /**
     * Set on the first main-process call, before any config is read. A disallowing config or a
     * missing ConfigService therefore disables the feature for the life of the process, with no
     * second attempt.
     */
    private static volatile boolean initialized = false;
    /**
     * A LinkedHashSet keeps listeners in registration order and ignores duplicates. Every access
     * is made under the set's own lock.
     */
    private static final Set<ProcessResetListener> listeners = new LinkedHashSet<>();

    private ProcessReset() {
    }

    /**
     * Copies the set under the lock so that callbacks run without holding it. A listener may then
     * register or unregister during a callback without breaking the iteration.
     */
    private static ArrayList<ProcessResetListener> snapshotListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /**
     * Tells every listener about the cancel. The reason is a CANCEL_REASON_* code, and the detail
     * is "back_to_fg" or the class name of the listener that vetoed.
     */
    private static void notifyResetCancelled(int reason, String detail) {
        for (ProcessResetListener listener : snapshotListeners()) {
            listener.onCancelReset(reason, detail);
        }
    }

    /**
     * Each listener may write into the shared bundle and may return an entry class; null returns
     * are skipped. For example, with two listeners returning A.class and null, the stored list
     * holds only A's name.
     */
    private static void collectRecoverState(@NonNull Bundle bundle) {
        ArrayList<String> recoverEntries = new ArrayList<>();
        for (ProcessResetListener listener : snapshotListeners()) {
            Class<? extends RecoverEntry> entry = listener.onPrepareReset(bundle);
            if (entry != null) {
                recoverEntries.add(entry.getName());
            }
        }
        bundle.putStringArrayList("clean_recover_state_entries", recoverEntries);
    }

    public static void initIfAllow(Context context) {
        // Only the main process initializes. A check-then-set on a volatile field is not atomic,
        // so the caller should make this call from one thread.
        if (LoggerFactory.getProcessInfo().isMainProcess() && !initialized) {
            initialized = true;
            ConfigService configService = (ConfigService) LauncherApplicationAgent
                    .getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                String allowConfig = configService.getConfig("process_reset_allow");
                // An explicit "false" turns the feature off before any model check.
                if (TextUtils.equals(allowConfig, "false")) {
                    TraceLogger.w(TAG, "config say we can't do process reset.");
                    return;
                }

                String exModelConfig = configService.getConfig("huawei_preload_launch_models");
                // The check passes only if the allow config is "true", or if it is "default" and
                // the preload-model config is "true". For example, "default" with "false" returns
                // here, and an unset allow config also returns.
                if ((!TextUtils.equals(exModelConfig, "true") || !TextUtils.equals(allowConfig, "default")) && !TextUtils.equals(allowConfig, "true")) {
                    TraceLogger.i(TAG, "config say we are not target model, can not do ProcessReset.");
                    return;
                }
                TraceLogger.i(TAG, "start init ProcessReset.");
                FgBgMonitor fgBgMonitor = FgBgMonitor.getInstance(context);
                // The delay defaults to 30 minutes. A config of " 15 " is trimmed and gives 15,
                // while "abc" logs a warning and keeps 30.
                int minute = 30;
                String waitConfig = configService.getConfig("process_reset_delay");
                if (!TextUtils.isEmpty(waitConfig)) {
                    try {
                        minute = Integer.parseInt(waitConfig.trim());
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().warn(TAG, t);
                    }
                }

                // A one-slot array lets the anonymous listener and the background-launch path
                // replace one shared Timer. The array is also the lock both paths use, so at most
                // one timer stays armed.
                final Timer timer[] = new Timer[1];
                final int finalDelayMinute = minute;
                fgBgMonitor.registerFgBgListener(new FgBgMonitor.FgBgListener() {

                    @Override
                    public void onMoveToForeground(FgBgMonitor.ProcessInfo processInfo) {
                        // Returning to the foreground cancels any pending reset and empties the
                        // slot.
                        synchronized (timer) {
                            if (timer[0] != null) {
                                timer[0].cancel();
                                TraceLogger.w(TAG, "app move to fg again, cancel process reset.");
                                timer[0] = null;
                            }
                        }
                    }

                    @Override
                    public void onMoveToBackground(FgBgMonitor.ProcessInfo processInfo) {
                        // This acts only when no process of the app is in the foreground.
                        // Replacing an existing timer restarts the full countdown.
                        if (fgBgMonitor.getForegroundProcess() == null) {
                            TraceLogger.w(TAG, "app goto bg, wait for " + finalDelayMinute + " minute to reset process.");
                            synchronized (timer) {
                                if (timer[0] != null) {
                                    timer[0].cancel();
                                }

                                timer[0] = new Timer("process-clean-reset");
                                timer[0].schedule(new TimerTask() {

                                    @Override
                                    public void run() {
                                        // The foreground state is checked again when the timer
                                        // fires, because it may have changed during the wait.
                                        if (fgBgMonitor.getForegroundProcess() == null) {
                                            String cancelReason = null;
                                            for (ProcessResetListener listener : snapshotListeners()) {
                                                // Every listener is still asked, but only the class
                                                // name of the first one that returns false is kept
                                                // as the reason.
                                                if (!listener.allowProcessReset() && cancelReason == null) {
                                                    cancelReason = listener.getClass().getName();
                                                }
                                            }
                                            if (cancelReason == null) {
                                                Bundle stateBundle = new Bundle();
                                                // Listeners fill the state bundle before the last
                                                // foreground check.
                                                collectRecoverState(stateBundle);
                                                // Checked a third time, because the onPrepareReset
                                                // callbacks run in between. If the app came back,
                                                // the reset is cancelled with reason
                                                // back-to-foreground.
                                                if (fgBgMonitor.getForegroundProcess() == null) {
                                                    try {
                                                        TraceLogger.i(TAG, "do restart process clean.");
                                                        Context context = ContextHolder.getContext();
                                                        if (context != null) {
                                                            ComponentName cleanIntrumentation = new ComponentName(context, CleanInstrumentation.class);
                                                            Bundle arguments = new Bundle();
                                                            // CleanInstrumentation receives the preload source
                                                            // and the collected state under
                                                            // "clean_saved_instance_state". That state also
                                                            // carries the recover-entry list.
                                                            arguments.putString("clean_origin_preload_by", SystemUtil.getCommonPreloadBy());
                                                            arguments.putBundle("clean_saved_instance_state", stateBundle);
                                                            // A failure to start the instrumentation is only
                                                            // logged, and listeners get no cancel notice for it.
                                                            context.startInstrumentation(cleanIntrumentation, null, arguments);
                                                        } else {
                                                            TraceLogger.w(TAG, "context is null when do clean, abort.");
                                                        }
                                                    } catch (Throwable t) {
                                                        TraceLogger.w(TAG, "error then do clean.", t);
                                                    }
                                                } else {
                                                    notifyResetCancelled(ProcessResetListener.CANCEL_REASON_BACK_TO_FG, "back_to_fg");
                                                }
                                            } else {
                                                notifyResetCancelled(ProcessResetListener.CANCEL_REASON_BIZ_DISALLOW, cancelReason);
                                            }
                                        } else {
                                            TraceLogger.w(TAG, "can't reset process when not background.");
                                        }
                                    }
                                }, TimeUnit.MINUTES.toMillis(finalDelayMinute));
                            }
                        }
                    }
                });

                // This gate covers only the background-launch path below. The
                // foreground/background listener is already registered and keeps working when the
                // value is "false".
                String allowBgResetConfig = configService.getConfig("process_bg_reset");
                if (TextUtils.equals(allowBgResetConfig, "false")) {
                    TraceLogger.w(TAG, "config say we can't do process mem reset");
                    return;
                }

                // 如果是在后台被拉起的
                // wait for the configured delay to reset the process
                if (!SystemUtil.isUILaunch() && (TextUtils.isEmpty(SystemUtil.getCommonPreloadBy()) || !AppState.isPreloadingActivity())) {
                    // Reached when the process was not started by a UI launch and either has no
                    // preload source or is not preloading an activity. The timer is armed now,
                    // without waiting for a move to the background.
                    if (fgBgMonitor.getForegroundProcess() == null) {
                        synchronized (timer) {
                            TraceLogger.w(TAG, "wait for " + minute + " minute to reset process for bg launch");
                            if (timer[0] != null) {
                                timer[0].cancel();
                            }

                            // A distinct thread name, but the same slot. A later move to the
                            // foreground or background cancels or replaces this timer too.
                            timer[0] = new Timer("process-bg-clean-reset");
                            timer[0].schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    // The same check, veto, save-state and recheck sequence as the
                                    // background timer above, using the same delay.
                                    if (fgBgMonitor.getForegroundProcess() == null) {
                                        String cancelReason = null;
                                        for (ProcessResetListener listener : snapshotListeners()) {
                                            if (!listener.allowProcessReset() && cancelReason == null) {
                                                cancelReason = listener.getClass().getName();
                                            }
                                        }
                                        if (cancelReason == null) {
                                            Bundle stateBundle = new Bundle();
                                            collectRecoverState(stateBundle);
                                            if (fgBgMonitor.getForegroundProcess() == null) {
                                                try {
                                                    TraceLogger.i(TAG, "do restart process clean.");
                                                    Context context = ContextHolder.getContext();
                                                    if (context != null) {
                                                        ComponentName cleanIntrumentation = new ComponentName(context, CleanInstrumentation.class);
                                                        Bundle arguments = new Bundle();
                                                        arguments.putString("clean_origin_preload_by", SystemUtil.getCommonPreloadBy());
                                                        arguments.putBundle("clean_saved_instance_state", stateBundle);
                                                        context.startInstrumentation(cleanIntrumentation, null, arguments);
                                                    } else {
                                                        TraceLogger.w(TAG, "context is null when do clean, abort.");
                                                    }
                                                } catch (Throwable t) {
                                                    TraceLogger.w(TAG, "error then do clean.", t);
                                                }
                                            } else {
                                                notifyResetCancelled(ProcessResetListener.CANCEL_REASON_BACK_TO_FG, "back_to_fg");
                                            }
                                        } else {
                                            notifyResetCancelled(ProcessResetListener.CANCEL_REASON_BIZ_DISALLOW, cancelReason);
                                        }
                                    } else {
                                        TraceLogger.w(TAG, "can't reset process when not background.");
                                    }
                                }
                            }, TimeUnit.MINUTES.toMillis(minute));
                        }
                    }
                }
            }
        }
    }

    /**
     * A duplicate registration is ignored. A listener added while a timer task runs takes part
     * from the next snapshot on.
     */
    public static void registerProcessResetListener(ProcessResetListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * A listener removed during a timer run may still get callbacks from the snapshot already
     * taken.
     */
    public static void unregisterProcessResetListener(ProcessResetListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
