/*
 * Exposes the IPushDirectMainProcess calls through a bound Android Service, so another process can
 * show push messages, adjust the launcher badge and read notification settings. Each onBind
 * creates a new Worker stub, and its methods run on Binder threads. postNotification checks the
 * Bundle, hands the work to the URGENT executor of the task-schedule service and returns at once,
 * so display errors are logged rather than sent back to the caller. On the executor, the
 * push_show_style value is read as a bit mask that selects status-bar display, a dialog activity
 * and payload processing.
 */
package com.alipay.mobile.rome.pushservice.direct;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.notify.NotifyBellService;
import com.alipay.mobile.mpass.badge.shortcut.ShortcutBadgeManager;
import com.alipay.mobile.rome.pushservice.adapter.PushPayloadHandler;
import com.alipay.mobile.rome.pushservice.integration.PushDialogActivity;
import com.alipay.mobile.rome.pushservice.integration.PushNoticeDisplay;
import com.alipay.mobile.rome.pushservice.utl.PushServiceUtil;
import com.alipay.mobile.rome.voicebroadcast.VoiceBroadcastService;

public final class PushDirectMainProcessService extends Service {

    /**
     * Binder implementation that keeps no state of its own and looks up framework services at call
     * time.
     */
    private class Worker extends IPushDirectMainProcess.Stub {

        @Override
        public void addBadge(final int delta) {
            ShortcutBadgeManager.addBadge(PushDirectMainProcessService.this, delta);
        }

        @Override
        public boolean[] getNotificationSwitchers() throws RemoteException {
            TraceLogger traceLogger = LoggerFactory.getTraceLogger();
            try {
                // Defaults used when the bell service is not found: receive on, sound off,
                // vibration off, in the {receive, sound, vibration} order the interface documents.
                final boolean[] result = new boolean[] { true, false, false };
                final NotifyBellService notifyBellService = (NotifyBellService) PushServiceUtil.findService(NotifyBellService.class.getName());
                if (notifyBellService != null) {
                    result[0] = notifyBellService.isBusinessNotifyOpen();
                    result[1] = notifyBellService.isOpenSound();
                    result[2] = notifyBellService.isOpenVibration();
                }
                return result;
            } catch (Exception e) {
                traceLogger.error("PushDirect.PushDirectMainProcessService.Worker", e);
                // Any failure is logged and rethrown as a RemoteException carrying the original
                // message.
                throw new RemoteException(e.getMessage());
            }
        }

        @Override
        public void postNotification(final Bundle data) {
            final TraceLogger traceLogger = LoggerFactory.getTraceLogger();
            try {
                if (data == null) {
                    // A null Bundle, which the Proxy sends as the 0 marker, is dropped with a log
                    // entry.
                    traceLogger.error("PushDirect.PushDirectMainProcessService.Worker", "postNotification, empty data");
                    return;
                }
                final TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
                        .getInstance().getMicroApplicationContext()
                        .findServiceByInterface(TaskScheduleService.class.getName());
                // Without the scheduler the message is logged and dropped, and nothing is shown.
                if (taskScheduleService == null) {
                    traceLogger.error("PushDirect.PushDirectMainProcessService.Worker", "postNotification, task schedule is null, data: "
                            + data);
                    return;
                }
                final Context context = PushDirectMainProcessService.this;
                // The Binder call returns once the task is queued. Display happens later on the
                // URGENT executor, so the caller cannot learn whether it succeeded.
                taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {

                    @Override
                    public final void run() {
                        if (context == null) {
                            traceLogger.error("PushDirect.PushDirectMainProcessService", "processPushMessage, context is null");
                            return;
                        }
                        if (data == null) {
                            traceLogger.error("PushDirect.PushDirectMainProcessService", "processPushMessage, data is null");
                            return;
                        }
                        final String msgKey = data.getString("push_msg_key");
                        final String msgShowStyleStr = data.getString("push_show_style");
                        traceLogger.debug("PushDirect.PushDirectMainProcessService", "processPushMessage, msgKey: " + msgKey
                                + ", msgShowStyle: " + msgShowStyleStr);
                        // A missing, empty or non-numeric push_show_style leaves the style at 0.
                        int msgShowStyle = 0;
                        if (!TextUtils.isEmpty(msgShowStyleStr)) {
                            try {
                                msgShowStyle = Integer.parseInt(msgShowStyleStr);
                            } catch (NumberFormatException e) {
                                traceLogger.error("PushDirect.PushDirectMainProcessService", "processPushMessage, parse msgShowStyle error, msgKey: "
                                        + msgKey + ", msgShowStyleStr: " + msgShowStyleStr, e);
                            }
                        }
                        // Style 0 shows only the standard notice and skips the bit checks below.
                        if (msgShowStyle == 0) {
                            new PushNoticeDisplay(context, data).showMsg(null);
                            traceLogger.debug("PushDirect.PushDirectMainProcessService",
                                    "processPushMessage, push normal message has been shown, msgKey: " + msgKey);
                            return;
                        }
                        // 2 -> status bar
                        if ((msgShowStyle & 2) == 2) {
                            // Bits are tested independently, so one value can trigger several
                            // outputs. For example, style 3 (binary 011) shows the status-bar
                            // notice and then the dialog, while style 4 skips both and reaches
                            // only the voice branch.
                            new PushNoticeDisplay(context, data).showMsg(null);
                            traceLogger.debug("PushDirect.PushDirectMainProcessService",
                                    "processPushMessage, push status bar message has been shown, msgKey: " + msgKey);
                        }
                        // 1 -> dialog
                        if ((msgShowStyle & 1) == 1) {
                            Intent intent = new Intent("alipayclient.action.SHOW_MESSAGE");
                            intent.setClass(context, PushDialogActivity.class);
                            // Copies every key of the push Bundle into the intent, so the dialog
                            // activity sees the same message fields.
                            intent.putExtras(data);
                            // NEW_TASK is needed because the activity is started from a Service
                            // context rather than an activity. SINGLE_TOP lets an instance already
                            // at the top receive the new intent instead of stacking another.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(intent);
                            traceLogger.debug("PushDirect.PushDirectMainProcessService",
                                    "processPushMessage, push dialog message has been shown, msgKey: " + msgKey);
                        }
                        // 4 -> voice broadcast, handled as penetrate message when the merchant worker does not take it
                        if ((msgShowStyle & 4) == 4 && !VoiceBroadcastService.processMsgWithMerchantWorker(data)) {
                            // Reached only when bit 4 is set and
                            // VoiceBroadcastService.processMsgWithMerchantWorker returned false.
                            // The message key and the raw push_msg_data string then go to
                            // PushPayloadHandler.
                            TraceLogger penetrateLogger = LoggerFactory.getTraceLogger();
                            try {
                                if (context != null && data != null) {
                                    penetrateLogger.debug("PushDirect.PushDirectMainProcessService",
                                            "processPenetrateMsg, data: " + data);
                                    String penetrateKey = data.getString("push_msg_key");
                                    String penetrateData = data.getString("push_msg_data");
                                    new PushPayloadHandler(context).process(penetrateKey, penetrateData);
                                } else {
                                    penetrateLogger.error("PushDirect.PushDirectMainProcessService",
                                            "processPenetrateMsg, context or data is null");
                                }
                            } catch (Throwable e) {
                                // Throwable is caught here so a payload failure does not escape
                                // the executor task.
                                penetrateLogger.error("PushDirect.PushDirectMainProcessService",
                                        "processPenetrateMsg, unexpected error", e);
                            }
                        }
                    }
                });
            } catch (Throwable e) {
                // Catches anything thrown while looking up the scheduler or queueing the task, so
                // the Binder call still completes normally.
                traceLogger.error("PushDirect.PushDirectMainProcessService.Worker", "postNotification, unexpected error, data: "
                        + data, e);
            }
        }
    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        LoggerFactory.getTraceLogger().debug("PushDirect.PushDirectMainProcessService", "onBind");
        // Each bind gets a fresh Worker; because Worker holds no fields, separate instances behave
        // the same.
        return new Worker();
    }

    @Override
    public final void onRebind(Intent intent) {
        LoggerFactory.getTraceLogger().debug("PushDirect.PushDirectMainProcessService", "onRebind");
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        LoggerFactory.getTraceLogger().debug("PushDirect.PushDirectMainProcessService", "onUnbind");
        // Returning true asks the system to call onRebind when a client binds again after all
        // clients have unbound.
        return true;
    }
}
