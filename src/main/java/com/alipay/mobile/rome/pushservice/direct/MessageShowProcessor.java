/*
 * Shows push notifications that arrive in the push process, either by drawing them there or by
 * forwarding them to the main process over a bound service, and also handles sync messages that
 * cancel notifications. doProcess reads the volatile mainProcess handle once per message. When
 * that handle is missing or dead, it starts a bind and parks the message in pendingMessages, and
 * serviceConnection drains that queue once the binder connects. The death recipient and
 * onServiceDisconnected clear the handle, so the next message rebinds. Switch values fetched from
 * the main process are cached in notificationSwitchers and reused for messages drawn locally.
 */
package com.alipay.mobile.rome.pushservice.direct;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.pushservice.integration.NoticeExt;
import com.alipay.mobile.rome.pushservice.integration.NoticeExtParser;
import com.alipay.mobile.rome.pushservice.integration.NotificationCancelReceiver;
import com.alipay.pushsdk.VoiceBroadcastUtils;
import com.alipay.pushsdk.direct.data.IPushProcessData;
import com.alipay.pushsdk.direct.data.ReadyData;
import com.alipay.pushsdk.direct.processor.IPushProcessor;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class MessageShowProcessor implements IPushProcessor {
    /**
     * Queued messages older than this, measured with elapsedRealtime at flush time, are dropped
     * instead of posted.
     */
    private static final long EXPIRE_MILLIS = TimeUnit.HOURS.toMillis(24);

    /**
     * Written from binder callbacks and read from doProcess, hence volatile; null means there is
     * no usable main-process connection, so the next push message triggers a bind.
     */
    private volatile IPushDirectMainProcess mainProcess;
    /**
     * Messages waiting for the connection, each tagged with its elapsedRealtime enqueue time for
     * the expiry check; a concurrent queue because doProcess fills it and the connection callback
     * may drain it.
     */
    private Queue<Pair<Long, Bundle>> pendingMessages = new LinkedBlockingQueue<>();
    /**
     * Badge units not yet sent; flushPendingBadge takes and zeroes them atomically and adds them
     * to the next badge update.
     */
    private AtomicInteger pendingBadgeCount = new AtomicInteger(0);
    /**
     * Indexed as notification, sound and vibration, the order logged in syncNotificationSwitchers;
     * on Android O and later syncing is skipped, so these defaults stay in use.
     */
    private boolean[] notificationSwitchers = {true, false, false};

    /**
     * Clears the handle when the main process dies, so bindServiceIfNeed sees no live client and
     * binds again.
     */
    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public final void binderDied() {
            mainProcess = null;
            LoggerFactory.getTraceLogger().error("PushDirect.MessageShowProcessor", "binderDied");
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            TraceLogger logger = LoggerFactory.getTraceLogger();
            try {
                logger.debug("PushDirect.MessageShowProcessor", "onServiceConnected, service: " + service);
                mainProcess = IPushDirectMainProcess.Stub.asInterface(service);
                // Registering the death recipient lets a crash of the main process reset
                // mainProcess even before onServiceDisconnected is called.
                service.linkToDeath(deathRecipient, 0);
                syncNotificationSwitchers(logger, mainProcess);
                // Passing 0 sends only the badge units accumulated while disconnected.
                flushPendingBadge(logger, mainProcess, 0);
                flushPendingPushMessages(logger, mainProcess);
            } catch (Throwable t) {
                // Any failure while wiring up the connection discards the handle and unbinds, so
                // the next message starts a fresh bind; queued messages stay in pendingMessages
                // until then.
                mainProcess = null;
                logger.error("PushDirect.MessageShowProcessor", "onServiceConnected, unexpected error", t);
                try {
                    LoggerFactory.getLogContext().getApplicationContext().unbindService(this);
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            mainProcess = null;
            LoggerFactory.getTraceLogger().error("PushDirect.MessageShowProcessor", "onServiceDisconnected");
        }
    };

    @Override
    public final IPushProcessData doProcess(IPushProcessData data, IPushProcessor lastProcessor) {
        TraceLogger logger = LoggerFactory.getTraceLogger();
        try {
            if (data == null) {
                logger.error("PushDirect.MessageShowProcessor", "doProcess, empty data");
                return null;
            } else if (!(data instanceof ReadyData)) {
                logger.error("PushDirect.MessageShowProcessor", "doProcess, invalid data type, data: " + data.getClass());
                return null;
            }
            ReadyData readyData = (ReadyData) data;
            // Type 0 is a push message and type 1 a sync message; every path returns null, so this
            // processor passes nothing on.
            switch (readyData.type) {
                case 0: {
                    // process push message
                    IPushDirectMainProcess client = mainProcess;
                    Context context = LoggerFactory.getLogContext().getApplicationContext();
                    Bundle messageBundle = readyData.data;
                    // client holds the single read of mainProcess above, so every check in this
                    // block sees the same handle.
                    try {
                        // A simple notification is drawn here only when the main process is
                        // reachable, because its switches are synced first; otherwise the message
                        // goes to the main process, or to the queue if no live connection exists.
                        if (canShowInPushProcess(logger, messageBundle)) {
                            // bindServiceIfNeed returns false only for a live, responding binder;
                            // when it returns true a bind has already been started, and the
                            // message falls through to the queueing step below.
                            if (!bindServiceIfNeed(logger, client, context)) {
                                logger.debug("PushDirect.MessageShowProcessor", "processPushMessage, show notification in push process, data: " + messageBundle);
                                syncNotificationSwitchers(logger, client);
                                PushMessageDirectDisplay display = new PushMessageDirectDisplay(context, messageBundle, notificationSwitchers[0], notificationSwitchers[1], notificationSwitchers[2]);
                                display.showMsg();
                                // The badge number of the displayed message and any pending units
                                // reach the main process in one addBadge call.
                                flushPendingBadge(logger, client, display.getBadgeNumber());
                                break;
                            }
                            logger.debug("PushDirect.MessageShowProcessor", "processPushMessage, need to show notification in main process, service is dead, data: " + messageBundle);
                        }
                        if (bindServiceIfNeed(logger, client, context)) {
                            // The check lets the queue reach 501 entries; a message arriving when
                            // the size is already above 500 is logged and discarded.
                            if (pendingMessages.size() > 500) {
                                logger.error("PushDirect.MessageShowProcessor", "processPushMessage, beyond limit and throw, data: " + messageBundle + ", size: " + pendingMessages.size());
                            } else {
                                pendingMessages.add(new Pair<>(SystemClock.elapsedRealtime(), messageBundle));
                                logger.info("PushDirect.MessageShowProcessor", "processPushMessage, add message to pending queue, data: " + messageBundle);
                                // The connection may have come up while this message was being
                                // queued, so send anything still waiting.
                                IPushDirectMainProcess connected = mainProcess;
                                if (connected != null) {
                                    flushPendingPushMessages(logger, connected);
                                }
                            }
                            break;
                        }
                        // Older queued messages are replayed first, so the main process receives
                        // them before this one.
                        if (pendingMessages.size() > 0) {
                            flushPendingPushMessages(logger, client);
                        }
                        logger.debug("PushDirect.MessageShowProcessor", "processPushMessage, client start to send push message, data: " + messageBundle);
                        client.postNotification(messageBundle);
                        break;
                    } catch (Throwable t) {
                        logger.error("PushDirect.MessageShowProcessor", "processPushMessage, unexpected error, data: " + messageBundle, t);
                        // For an IllegalStateException, the failure point recorded below is
                        // PushDirect.MessageShowProcessor.processPushMessage.IllegalStateException.
                        String s = ".processPushMessage." + t.getClass().getSimpleName();
                        // Only voice broadcast messages, identified from push_show_ext, get a
                        // failure point logged under their push_msg_key.
                        if (messageBundle != null && VoiceBroadcastUtils.isVoiceBroadcastMessage(messageBundle.getString("push_show_ext"))) {
                            VoiceBroadcastUtils.logFailedPoint(messageBundle.getString("push_msg_key"), "PushDirect.MessageShowProcessor" + s);
                        }
                        break;
                    }
                }
                case 1: {
                    // process sync-message
                    final Context context = LoggerFactory.getLogContext().getApplicationContext();
                    final Bundle bundle = readyData.data;
                    if (context == null || bundle == null) {
                        logger.error("PushDirect.MessageShowProcessor", "processSyncMessage, context or data is null");
                        break;
                    }
                    // Outside the main process the cancel is handled inline; in the main process
                    // it is handed to the urgent executor as a SyncMessageTask, which does the
                    // same work off this thread.
                    if (!LoggerFactory.getProcessInfo().isMainProcess()) {
                        new NotificationCancelReceiver(context, bundle).handleAction();
                        logger.debug("PushDirect.MessageShowProcessor", "processSyncMessage, sync message has been proceed, data: " + bundle);
                        break;
                    }
                    TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                    if (scheduleService == null) {
                        logger.error("PushDirect.MessageShowProcessor", "processSyncMessage, task scheduler is null and throw it, data: " + bundle);
                        break;
                    }
                    scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new SyncMessageTask(this, context, bundle, logger));
                    break;
                }
                default:
                    logger.error("PushDirect.MessageShowProcessor", "doProcess, unexpected type, type: " + readyData.type);
                    break;
            }
        } catch (Throwable t) {
            logger.error("PushDirect.MessageShowProcessor", "doProcess", t);
        }
        return null;
    }

    /**
     * Decides whether a message can be drawn without the main process: push_show_style must parse
     * to 0 or 2, and push_show_ext must be empty or parse to a NoticeExt with neither bizFlag nor
     * richFlag set. A missing style gives false, and a non-numeric style or a null bundle throws
     * inside the try and also gives false. For example, style 2 with an empty ext gives true, and
     * style 1 gives false.
     */
    private static boolean canShowInPushProcess(TraceLogger logger, Bundle bundle) {
        try {
            String showStyle = bundle.getString("push_show_style");
            if (showStyle != null) {
                int style = Integer.parseInt(showStyle);
                if (style == 0 || style == 2) {
                    String showExt = bundle.getString("push_show_ext");
                    if (TextUtils.isEmpty(showExt)) {
                        return true;
                    }
                    new NoticeExtParser();
                    NoticeExt ext = NoticeExtParser.parseNoticeExt(showExt);
                    if (!ext.bizFlag && !ext.richFlag) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            logger.error("PushDirect.MessageShowProcessor", "canShowNotificationInPushProcess, unexpected error", t);
        }
        return false;
    }

    /**
     * Drains pendingMessages in FIFO order and posts each message unless it is older than
     * EXPIRE_MILLIS. Because now is taken once before the loop, every entry is aged against the
     * same instant; for example, one queued 25 hours earlier has an interval of 90000000 ms, above
     * 86400000, and is dropped. A RemoteException from postNotification ends the loop and
     * propagates; the polled entry is not requeued, and later entries stay queued.
     */
    private void flushPendingPushMessages(TraceLogger logger, IPushDirectMainProcess client) throws RemoteException {
        if (client == null) {
            logger.error("PushDirect.MessageShowProcessor", "flushPendingPushMessageQueue, client is null");
            return;
        }

        long now = SystemClock.elapsedRealtime();
        while (true) {
            Pair<Long, Bundle> element = pendingMessages.poll();
            if (element == null) {
                break;
            }
            long interval = now - element.first;
            if (interval > EXPIRE_MILLIS) {
                logger.error("PushDirect.MessageShowProcessor", "flushPendingPushMessageQueue, push message is outdated and throw, interval: " + interval + ", data: " + element.second);
            } else {
                logger.debug("PushDirect.MessageShowProcessor", "flushPendingPushMessageQueue, client start to send push message, interval: " + interval + ", data: " + element.second);
                client.postNotification(element.second);
            }
        }
    }

    /**
     * Sends badgeCount together with any pending units in one call; for example, 2 pending plus 3
     * new sends addBadge(5) and leaves the counter at 0. A null client returns before the counter
     * is touched, so pending units are kept, and a total of 0 sends nothing.
     */
    private void flushPendingBadge(TraceLogger logger, IPushDirectMainProcess client, int badgeCount) throws RemoteException {
        if (client == null) {
            logger.error("PushDirect.MessageShowProcessor", "flushPendingBadge, client is null");
            return;
        }

        int total = pendingBadgeCount.getAndSet(0) + badgeCount;
        if (total != 0) {
            logger.debug("PushDirect.MessageShowProcessor", "flushPendingBadge, client start to add badge, badge count: " + total + ", new badge count: " + badgeCount);
            client.addBadge(total);
        }
    }

    /**
     * Returns false when the given client's binder is alive and answers a ping, so the caller can
     * use it directly. Otherwise it starts binding PushDirectMainProcessService in this package
     * with flag 1 (BIND_AUTO_CREATE) and returns true whether or not bindService succeeded, so
     * callers treat that case as not connected. The connection result arrives later through
     * serviceConnection.
     */
    private boolean bindServiceIfNeed(TraceLogger logger, IPushDirectMainProcess client, Context context) {
        IBinder binder = client != null ? client.asBinder() : null;
        if (binder != null && binder.isBinderAlive() && binder.pingBinder()) {
            logger.debug("PushDirect.MessageShowProcessor", "bindServiceIfNeed, main-process client is alive");
            return false;
        }

        logger.debug("PushDirect.MessageShowProcessor", "bindServiceIfNeed, main-process client is not alive, start bind service");
        Intent intent = new Intent(context, PushDirectMainProcessService.class);
        intent.setPackage(context.getPackageName());
        if (context.bindService(intent, serviceConnection, 1)) {
            logger.debug("PushDirect.MessageShowProcessor", "bindServiceIfNeed, target service bind successful");
        } else {
            logger.error("PushDirect.MessageShowProcessor", "bindServiceIfNeed, failed to bind target service");
        }
        return true;
    }

    /**
     * Replaces the cached switches with the main-process values only before Android O; a
     * RemoteException keeps the previous values.
     */
    private void syncNotificationSwitchers(TraceLogger logger, IPushDirectMainProcess client) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return;
            }
            notificationSwitchers = client.getNotificationSwitchers();
            logger.info("PushDirect.MessageShowProcessor", "syncNotificationSwitchers, notification: " + notificationSwitchers[0] + ", sound: " + notificationSwitchers[1] + ", vibration: " + notificationSwitchers[2]);
        } catch (RemoteException e) {
            logger.error("PushDirect.MessageShowProcessor", "syncNotificationSwitchers", e);
        }
    }
}
