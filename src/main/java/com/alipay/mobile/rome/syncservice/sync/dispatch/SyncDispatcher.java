/*
 * Hands sync messages and commands to the callback each business registered in
 * SyncCallbackRegistry, either once (DirectMsgTask) or with retries (MsgDispatchTask,
 * CmdDispatchTask). The retrying tasks share BaseDispatchTask's stop flag, last-run time, retry
 * interval and future. On each run they check, in order: the stop flag, time-based throttling, the
 * starting send count, the callback lookup and, for user-dimension messages, the logged-in user.
 * Each delivery records a send count in MessageDbStore and rewrites the id as the original id plus
 * the attempt number. Paths that give up call MsgDispatcher to finish, throttle, discard or record
 * the failure, and BizCleanupTask forwards a business name to MsgDispatcher.cleanupBiz.
 */
package com.alipay.mobile.rome.syncservice.sync.dispatch;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncservice.common.SyncEventReporter;
import com.alipay.mobile.rome.syncservice.sync.config.SyncRetryConfig;
import com.alipay.mobile.rome.syncservice.sync.storage.db.MessageDbStore;
import com.alipay.mobile.rome.syncservice.sync.interceptor.SyncDispatchInterceptorRegister;
import com.alipay.mobile.rome.syncservice.sync.register.Biz;
import com.alipay.mobile.rome.syncservice.sync.register.RegisterStore;
import com.alipay.mobile.rome.syncservice.sync.register.SyncCallbackRegistry;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.util.CurrentUserHelper;

import java.util.Map;
import java.util.concurrent.ScheduledFuture;

public final class SyncDispatcher {

    private static final String TAG = "SyncDispatchTask";

    /**
     * 分发任务运行状态
     */
    public static int STATE_RUNNING = 0;
    /**
     * A task starts in STATE_RUNNING; once setState(STATE_STOP) is called, its next run cancels
     * its future and returns without dispatching.
     */
    public static int STATE_STOP = 1;

    /**
     * 判断是否频繁执行
     * @param lastRunTime 最后执行时间
     * @param maxRetransmitInterval 最大重传间隔时间
     * @return  是否
     */
    private static boolean isRunningFrequently(long lastRunTime, int maxRetransmitInterval) {
        // True means "skip this run". That happens when the last run was at the same millisecond,
        // or within maxRetransmitInterval ms. A clock that has moved backwards, or any exception,
        // gives false, so dispatch proceeds.
        boolean isRunningFrequently = false;
        // A lastRunTime of 0 means the task has never delivered, so the check is skipped and false
        // is returned; a non-positive interval also disables throttling.
        if (lastRunTime > 0 && maxRetransmitInterval > 0) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                // A last-run time in the future means the device clock was set back; this is only
                // logged, and the run is allowed.
                if (lastRunTime > currentTimeMillis) {
                    LogUtils.w(SyncDispatcher.TAG, "isRunningFrequently: User time is modified， lastRunTime:" + lastRunTime + " > currentTimeMillis:" + currentTimeMillis);
                } else if (lastRunTime == currentTimeMillis) {
                    LogUtils.w(SyncDispatcher.TAG, "isRunningFrequently: lastRunTime equal currentTimeMillis: " + lastRunTime);
                    isRunningFrequently = true;
                } else {
                    long timeInterval = currentTimeMillis - lastRunTime;
                    // Example: lastRunTime 1000, now 5000, interval 8000 gives timeInterval 4000
                    // <= 8000, so the run is treated as too frequent; now 9001 would give 8001 and
                    // allow it.
                    if (timeInterval <= maxRetransmitInterval) {
                        LogUtils.w(SyncDispatcher.TAG, "isRunningFrequently: currentTimeInterval <= maxRetransmitInterval"
                                + "."
                                + "  currentTimeMillis: " + currentTimeMillis
                                + ", lastRunTime: " + lastRunTime
                                + ", timeInterval: " + timeInterval
                                + ", maxRetransmitInterval: " + maxRetransmitInterval);
                        isRunningFrequently = true;
                    }
                }
            } catch (Throwable e) {
                // Swallowing the exception leaves the result false, so a failure here never blocks
                // dispatch.
                LogUtils.e(TAG, "isRunningFrequently: Exception: " + e.toString());
            }
        }
        return isRunningFrequently;
    }

    /**
     * Returns true when the message's user id equals the current one; TextUtils.equals also counts
     * two nulls as equal. On a mismatch it finishes dispatch for the business, logs and reports
     * the mismatch, and returns false, so callers only need to return.
     */
    private static boolean isUidInvalidWhenDispatching(String currentUserId, String msgUserId, String biz, String monitorTag) {
        boolean isUidValid = false;
        if(TextUtils.equals(msgUserId, currentUserId)) {
            return true;
        }
        MsgDispatcher.finishDispatch(biz);
        LogUtils.e(TAG, "[isUIDInvalidWhenDispatching] DispatchMsgTask: run: [ uid unmatched, Client("+currentUserId+") Server("+msgUserId+")] biz:" + biz);
        SyncFastDiagnose.checkDoMonitor(0, monitorTag, "nullPrincipalId", "info", "UidUnmatched");
        // Reporting failures are only logged, so the method still returns false after a mismatch.
        try {
            SyncFastDiagnose.addParamByThreadId("principalIdNotMatch", "principalId", msgUserId);
            SyncFastDiagnose.addExtParamByThreadId("userId", currentUserId);
            String deviceId = LongLinkAppInfo.getInstance().getDeviceId();
            LinkSyncManager2.getInstance().send4001("msg_dispatchingmatch_exception", biz, deviceId, "3022");
        } catch(Throwable e) {
            LogUtils.w(TAG, "[send4001ForDisMatch] Exception = " + e.toString());
        }
        return isUidValid;
    }

    /**
     * Shared state for the retrying tasks; its own run does nothing, and both subclasses override
     * it with the full dispatch sequence.
     */
    public static class BaseDispatchTask implements Runnable {

        /**
         * 最后运行时间
         */
        protected long lastRunTime = 0L;
        /**
         * 重传间隔
         */
        int retryIntervalMillis;
        /**
         * When non-null, a stopped task cancels this with interruption on its next run.
         */
        protected ScheduledFuture future;
        protected int state = STATE_RUNNING;
        public final void setState(int state) {
            this.state = state;
        }
        public final boolean isStopped() {
            return this.state == STATE_STOP;
        }
        public final boolean isRunning() {
            return this.state == STATE_RUNNING;
        }
        /**
         * 初始化重试间隔
         */
        public final void initRetryInterval() {
            // The retry window is two seconds shorter than the configured interval, in ms. For
            // example, a configured 10 gives (10 - 2) * 1000 = 8000, and a configured 2 or less
            // gives 0 or a negative value, which turns throttling off.
            retryIntervalMillis = (SyncRetryConfig.getRetryInterval() - 2) * 1000;
        }

        @Override
        public void run() {
        }
    }

    /**
     * 直接消息类型
     */
    public static final class DirectMsgTask implements Runnable {
        /**
         * Tag passed to every SyncFastDiagnose call for this task; only the public constructor
         * sets it, so the private one leaves it null.
         */
        String monitorTag;
        final SyncMessage message;
        final String sessionKey;

        private DirectMsgTask(SyncMessage message, String sessionKey) {
            this.message = message;
            this.sessionKey = sessionKey;
        }

        public DirectMsgTask(SyncMessage message, String sessionKey, String tag) {
            this(message, sessionKey);
            this.monitorTag = tag;
        }

        @Override
        public final void run() {
            // A single delivery with no send count, throttling or retry; the message id is passed
            // through unchanged.
            try {
                String biz = message.biz;
                ISyncCallback bizCallback = SyncCallbackRegistry.getBizCallback(biz);
                if (null == bizCallback) {
                    LogUtils.w(TAG, "DispatchDirectMsgTask: run: [ getBizCallback return null ][ biz=" + biz + " ]");
                    SyncFastDiagnose.checkDoMonitor(0, monitorTag, "noRegisterCallback", "info", "noRegisterCallback");
                    MsgDispatcher.finishDispatch(biz);
                    return;
                }

                //如果当前业务类型是以人为标识，非登录状态，是不允许接受消息的
                Biz.BizDimeEnum bizDimeType = RegisterStore.getInstance().getBizDime(biz);
                // Only businesses registered with the USER dimension need a logged-in user whose
                // id matches the message's userId; other dimensions skip straight to delivery.
                if (bizDimeType == Biz.BizDimeEnum.USER) {
                    String currentUserId = LongLinkAppInfo.getInstance().getUserId();
                    if (TextUtils.isEmpty(currentUserId)) {
                        LogUtils.w(TAG, "DispatchDirectMsgTask: run: [ userId null ][ biz=" + biz + " ]");
                        SyncFastDiagnose.checkDoMonitor(0, monitorTag, "nullPrincipalId", "info", "idEmpty");
                        MsgDispatcher.finishDispatch(biz);
                        return;
                    }

                    // The helper has already finished dispatch and reported the mismatch, so a
                    // false result just ends this run.
                    if (!isUidInvalidWhenDispatching(currentUserId, message.userId, biz, monitorTag)) {
                        return;
                    }
                }

                //打印发送日志
                LogUtils.d(TAG, "DispatchDirectMsgTask: run: [ biz=" + biz + " ][" + sessionKey + " ][" + message.sOpcode + "]");

                //埋点
                Map<String, String> netAppStatItems = MonitorSyncLink.createNetAppStatMap();
                // Reports a SYNC_DISPATCH_DIRECT behavior keyed by business and message id before
                // the callback runs, so the report exists even if the callback throws.
                SyncEventReporter.reportBehavior("SYNC_DISPATCH_DIRECT", String.valueOf(System.currentTimeMillis()), biz, message.id, netAppStatItems);
                SyncFastDiagnose.checkDoMonitor(0, monitorTag, "dispatched", "info", "dispatched");

                //回调接口给业务
                bizCallback.onReceiveMessage(message);
            } catch (Exception e) {
                // Also catches exceptions thrown by the business callback itself; they are logged
                // and reported as a dispatch failure.
                LogUtils.e(SyncDispatcher.TAG, "DispatchDirectMsgTask: e:" + e);
                SyncFastDiagnose.doMonitor("disp", monitorTag, "fail");
            }
        }
    }

    /**
     * 同步消息分发类
     */
    public static final class MsgDispatchTask extends BaseDispatchTask {
        String monitorTag;
        final SyncMessage message;
        final String biz;
        final String sessionKey;
        /**
         * Number of deliveries made so far, counting from the value given at construction; it is
         * raised just before each attempt.
         */
        int sendCount; // 将要派发第几次
        /**
         * The send count the task was created with; it stays fixed and decides the over-limit and
         * fourth-attempt cases.
         */
        final int startSendCount;
        /**
         * Identity hash of this task, used only to tell tasks apart in logs.
         */
        final int taskId;
        /**
         * Kept apart from message.id because the id is rewritten on every attempt. Building from
         * the original gives "123,2" on the second attempt rather than "123,1,2".
         */
        final String originalId;

        private MsgDispatchTask(SyncMessage message, String sessionKey, int sendCount) {
            this.biz = message.biz;
            this.sendCount = sendCount; // 将要派发第几次
            this.message = message;
            this.sessionKey = sessionKey;
            this.startSendCount = sendCount;
            this.originalId = message.id;
            this.taskId = this.hashCode();
            initRetryInterval();
        }

        public MsgDispatchTask(SyncMessage message, String sessionKey, int sendCount, String tag) {
            this(message, sessionKey, sendCount);
            this.monitorTag = tag;
        }

        @Override
        public final void run() {
            //如果分发任务被停止，则直接返回
            if (isStopped()) {
                try {
                    if (future != null) {
                        LogUtils.i(TAG, "DispatchMsgTask: future#cancel, future => " + future.hashCode() + ", isDone: " + future.isDone());
                        // Interrupts the scheduled future so a stopped task does not keep being
                        // rescheduled.
                        future.cancel(true);
                    }
                } catch (Throwable e) {
                    LogUtils.e(TAG, "DispatchMsgTask：cancel finish. ");
                }
                LogUtils.i(TAG, "DispatchMsgTask: Task state it's stop, so return.");
                return;
            }

            // 获取真实发送消息次数，如果发送次数大于零，并且发送间隔小于超时重传时间，
            // 则本次派发任务结束
            if (sendCount > 0 && isRunningFrequently(lastRunTime, retryIntervalMillis)) {
                // Reached only when a previous run has set lastRunTime; a task built with
                // sendCount above zero but never run has lastRunTime 0 and is not throttled.
                LogUtils.w(TAG, "DispatchMsgTask: Running frequently, so return.");
                return;
            }

            // A task whose starting count is already at the maximum is discarded before any
            // callback lookup, so it never delivers.
            if (startSendCount >= SyncRetryConfig.getMaxSendCount()) {
                LogUtils.d(TAG, "DispatchMsgTask: start send number exceed 6");
                MsgDispatcher.discardMessage(this.message);
                return;
            }

            // With no registered callback, dispatch for the business is finished and the message
            // is not retried by this run.
            ISyncCallback bizCallback = SyncCallbackRegistry.getBizCallback(biz);
            if (null == bizCallback) {
                LogUtils.w(TAG, "DispatchMsgTask: run: [ getBizCallback return null ][ biz=" + biz + " ]");
                SyncFastDiagnose.checkDoMonitor(0, monitorTag, "noRegisterCallback", "info", "noRegisterCallback");
                MsgDispatcher.finishDispatch(biz);
                return;
            }

            //如果当前业务类型是以人为标识，并且当前登陆的用户ID和具体消息内包含的用户Id对不上，则抛弃此消息
            Biz.BizDimeEnum bizDimeType = RegisterStore.getInstance().getBizDime(biz);
            if (bizDimeType == Biz.BizDimeEnum.USER) {
                String currentUserId = LongLinkAppInfo.getInstance().getUserId();
                if (TextUtils.isEmpty(currentUserId)) {
                    SyncFastDiagnose.checkDoMonitor(0, monitorTag, "nullPrincipalId", "info", "idEmpty");
                    LogUtils.w(TAG, "DispatchMsgTask: run: [ currentUserId null ][ biz=" + biz + " ]");
                    MsgDispatcher.finishDispatch(biz);
                    return;
                }

                // On a user mismatch the helper has already finished dispatch, so this run just
                // returns.
                if (!isUidInvalidWhenDispatching(currentUserId, message.userId, biz, monitorTag)) {
                    return;
                }
            }

            // The count and lastRunTime are updated before the limit check, so even the throttle
            // and failure paths below count as an attempt for the next frequency check.
            sendCount += 1;
            lastRunTime = System.currentTimeMillis();
            LogUtils.d(TAG, "DispatchMsgTask => " + taskId + " run: [ biz=" + biz + " ][" + sessionKey + " ] sendNum:" + sendCount + " startSendNum=" +startSendCount);

            // Example with a maximum of M: a task started at 0 delivers on attempts 1 to M, except
            // as throttled below; attempt M + 1 falls into the failure branch.
            if (sendCount <= SyncRetryConfig.getMaxSendCount()) {

                // A task started at 0 hands the business over to MsgDispatcher.throttle at its
                // fourth attempt instead of delivering. A task started at 3 reaches 4 on its first
                // run and still delivers, since it was created to resume from there.
                if (sendCount == 4 && startSendCount != 3) {
                    //第四次派发且不是从第三次开始续发时，不再直接派发
                    MsgDispatcher.throttle(biz);
                    MsgDispatcher.finishDispatch(biz);
                    return;
                }

                // Interceptors see the message before its id is rewritten with the attempt number.
                SyncDispatchInterceptorRegister.getInstance().preHandle(message);

                //记录消息派发次数
                try{
                    // Only the part before the first comma is parsed, so "123" and an already
                    // rewritten "123,2" both record against 123. A non-numeric id throws, which
                    // finishes dispatch and ends the run without delivery.
                    String[] segs = message.id.split(",");
                    String curId = segs[0];
                    MessageDbStore.getInstance(AppContextHelper.getApplicationContext()).addMsgSendNum(Integer.parseInt(curId));
                }catch(Exception e){
                    LogUtils.e(TAG, "DispatchMsgTask: run: [ addMsgSendNum ][ Exception=" + e + " ]");
                    SyncFastDiagnose.checkDoMonitor(0, monitorTag, "sendNumError", String.valueOf(e), e.getMessage());
                    MsgDispatcher.finishDispatch(biz);
                    return;
                }

                //id重新赋值，附加派发次数
                message.id = originalId + "," + sendCount;

                SyncFastDiagnose.checkDoMonitor(0, monitorTag, "dispatched", "info", "dispatched");


                // The callback gets the value returned by clone on the message, whose id now
                // carries the attempt suffix.
                bizCallback.onReceiveMessage(message.clone(message));
            } else {
                //超过重传次数
                String userId = message.userId;
                // Retries are used up: the failure is reported, MsgDispatcher records it and
                // discards the message, and a "3002" notice is sent with the user id and the
                // business parsed from the session key.
                String exceptionPage = "SYNC_EXP";
                String failMessage = "dispatchMsgFailed userId:" + userId + " biz:" + biz + " sk:" + sessionKey;
                Map<String, String> netAppStatItems = MonitorSyncLink.createNetAppStatMap();
                SyncEventReporter.reportException(exceptionPage, String.valueOf(System.currentTimeMillis()), failMessage, message.id, netAppStatItems);

                SyncFastDiagnose.doMonitor("disp", monitorTag, "fail");
                MsgDispatcher.recordDispatchFailure(biz);
                MsgDispatcher.discardMessage(message);

                // Only the message path also reports through SyncConfigStrategy.monitor; the
                // command path skips this.
                SyncConfigStrategy.monitor("dispatchMsgFailed", 30, "5");
                LinkSyncManager2.getInstance().send4001("dispatchMsgFailed", biz, userId, "3002", CurrentUserHelper.parseSessionKey(sessionKey));
            }
        }
    }

    /**
     * 同步命令分发类
     */
    public static final class CmdDispatchTask extends BaseDispatchTask {
        String monitorTag;

        /**
         * Command to deliver; its id is rewritten with the attempt number on each delivery, like
         * MsgDispatchTask's message.
         */
        final SyncCommand command;
        final String biz;
        final String sessionKey;
        final String originalId;
        final int taskId;
        int sendCount;
        final int startSendCount;

        private CmdDispatchTask(SyncCommand command, String sessionKey, int sendCount) {
            this.biz = command.biz;
            this.sendCount = sendCount;
            this.command = command;
            this.sessionKey = sessionKey;
            this.startSendCount = sendCount;
            this.originalId = command.id;
            this.taskId = this.hashCode();
            initRetryInterval();
        }

        public CmdDispatchTask(SyncCommand command, String sessionKey, int sendCount, String tag) {
            this(command, sessionKey, sendCount);
            this.monitorTag = tag;
        }

        @Override
        public final void run() {
            //如果分发任务被停止，则直接返回
            if (isStopped()) {
                try {
                    if (future != null) {
                        LogUtils.i(TAG, "DispatchCmdTask: future#cancel, future => " + future.hashCode() + ", isDone: " + future.isDone());
                        future.cancel(true);
                    }
                } catch (Throwable e) {
                    LogUtils.e(TAG, "DispatchCmdTask：cancel finish. ");
                }
                LogUtils.i(TAG, "DispatchCmdTask: Task state it's stop, so return.");
                return;
            }

            // 获取真实发送消息次数，如果发送次数大于零，并且发送间隔小于超时重传时间，
            // 则本次派发任务结束
            if (sendCount > 0 && isRunningFrequently(lastRunTime, retryIntervalMillis)) {
                LogUtils.w(SyncDispatcher.TAG, "DispatchCmdTask: Running frequently, so return.");
                return;
            }

            // Same entry gate as MsgDispatchTask: a command created at or above the maximum count
            // is discarded without delivery.
            if (startSendCount >= SyncRetryConfig.getMaxSendCount()) {
                LogUtils.d(SyncDispatcher.TAG, "DispatchCmdTask: start send number exceed 6");
                // 如果发送消息次数超过最大，不再处理消息
                MsgDispatcher.discardCommand(this.command);
                return;
            }

            // Commands are not checked against the logged-in user, whatever the business
            // dimension.
            ISyncCallback bizCallback = SyncCallbackRegistry.getBizCallback(biz);
            if (null == bizCallback) {
                LogUtils.w(SyncDispatcher.TAG, "DispatchCmdTask: run: [ getBizCallback return null ][ biz=" + biz + " ]");
                SyncFastDiagnose.checkDoMonitor(0, monitorTag, "noRegisterCallback", "info", "noRegisterCallback");
                return;
            }

            //至此已经可以获得某一个业务的回调接口指针了
            sendCount += 1;
            // Set before the limit check so that the throttle, failure and error paths also start
            // a new retry window.
            lastRunTime = System.currentTimeMillis();
            LogUtils.d(SyncDispatcher.TAG, "DispatchCmdTask => " + taskId + " run: [ biz=" + biz + " ][ " + sessionKey + " ]");

            if (sendCount <= SyncRetryConfig.getMaxSendCount()) {
                // Same fourth-attempt handoff to MsgDispatcher.throttle as for messages; a task
                // resuming from 3 still delivers.
                if (sendCount == 4 && startSendCount != 3) {
                    MsgDispatcher.throttle(biz);
                    MsgDispatcher.finishDispatch(biz);
                    return;
                }
                try {
                    // Parses the numeric prefix of the id to record a send count; a non-numeric id
                    // finishes dispatch and ends the run without delivery.
                    String[] cuts = command.id.split(",");
                    String curId = cuts[0];
                    MessageDbStore.getInstance(AppContextHelper.getApplicationContext()).addMsgSendNum(Integer.parseInt(curId));
                } catch (Exception e) {
                    LogUtils.e(TAG, "DispatchCmdTask: run: [ addMsgSendNum ][ Exception=" + e + " ]");
                    SyncFastDiagnose.checkDoMonitor(0, monitorTag, "sendNumError", String.valueOf(e), e.getMessage());
                    MsgDispatcher.finishDispatch(biz);
                    return;
                }

                //id重新赋值，附加派发次数
                command.id = originalId + "," + sendCount;

                Map<String, String> netAppStatItems = MonitorSyncLink.createNetAppStatMap();
                // The attempt number is reported as "times", and the id's comma becomes "#", so
                // "123,2" is reported as "123#2".
                netAppStatItems.put("times", String.valueOf(sendCount));
                SyncEventReporter.reportBehavior("SYNC_DISPATCH", String.valueOf(System.currentTimeMillis()), biz, command.id.replace(",", "#"), netAppStatItems);
                SyncFastDiagnose.checkDoMonitor(0, monitorTag, "dispatched", "info", "dispatched");
                // The callback gets the value returned by clone on the command, carrying the
                // suffixed id.
                bizCallback.onReceiveCommand(command.clone(command));
            } else {
                //超过重传次数
                String userId = command.userId;
                // Retries are used up: the failure is reported, recorded and the command
                // discarded, then the same "3002" notice as for messages is sent.
                String exceptionPage = "SYNC_EXP";
                String failMessage = "dispatchCmdFailed userId:" + userId + " biz:" + biz + " sk:" + sessionKey;
                Map<String, String> netAppStatItems = MonitorSyncLink.createNetAppStatMap();
                SyncEventReporter.reportException(exceptionPage, String.valueOf(System.currentTimeMillis()), failMessage, command.id, netAppStatItems);
                SyncFastDiagnose.doMonitor("disp", monitorTag, "fail");
                MsgDispatcher.recordDispatchFailure(biz);
                MsgDispatcher.discardCommand(command);
                LinkSyncManager2.getInstance().send4001("dispatchMsgFailed", biz, userId, "3002", CurrentUserHelper.parseSessionKey(sessionKey));
            }
        }
    }

    /**
     * 业务清理类
     */
    public static final class BizCleanupTask implements Runnable {
        final String bizName;

        public BizCleanupTask(String bizName) {
            this.bizName = bizName;
        }

        @Override
        public final void run() {
            // Does its work only when run, so cleanup of the business happens on whichever
            // executor runs this task.
            MsgDispatcher.cleanupBiz(bizName);

        }
    }
}
