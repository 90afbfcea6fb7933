package com.alipay.mobile.rome.syncservice.sync.dispatch;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync.config.SyncRetryConfig;
import com.alipay.mobile.rome.syncservice.sync.storage.db.SyncRecordManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The dispatch side of the businesses' receipts: a business's report that it received a message
 * or command ends that dispatch, which the sync's monitor records under the id and biz.
 */
public final class MsgDispatcher {

    private static final String LOGTAG = "MsgDispatcher";

    /** The retrying tasks of the kept messages that their biz has not reported received, by record row id. */
    private static final Map<Integer, SyncDispatcher.MsgDispatchTask> TASKS = new ConcurrentHashMap<Integer, SyncDispatcher.MsgDispatchTask>();

    private MsgDispatcher() {
    }

    /** A user logged in: the user's dispatch starts over (nothing of another user's is pending here). */
    public static void onUserLogin() {
        LogUtils.i(LOGTAG, "onUserLogin");
    }

    /**
     * A persistent biz's message: kept as a record, its id led by the record's row id (the id
     * "row,syncKey", which the task sends as "row,syncKey,sendCount"), and handed to the biz by a
     * retrying task every retry interval until the biz reports it received.
     */
    public static void dispatchStored(SyncMessage msg, String tag) {
        SyncRecordManager records = SyncRecordManager.getInstance();
        long row = records.dbStore.addMsg(msg.biz, msg.userId, msg.id, msg.msgData);
        if (row < 0) {
            LogUtils.e(LOGTAG, "dispatchStored: [ record not written ][ biz=" + msg.biz + " ][ id=" + msg.id + " ]");
            return;
        }
        records.recordCount.incrementAndGet();
        msg.id = row + "," + msg.id;
        SyncDispatcher.MsgDispatchTask task = new SyncDispatcher.MsgDispatchTask(msg, null, 0, tag);
        TASKS.put((int) row, task);
        task.future = SyncExecutors.getImpl().getDispatchExecutor().schedulePeriodTask(msg.biz, task, SyncRetryConfig.getRetryInterval());
    }

    /** Stops the retrying task of the kept message the id names (its row id first), if its biz matches. */
    private static void stopTask(String biz, String id) {
        String[] segs = id == null ? new String[0] : id.split(",");
        if (segs.length < 2 || !TextUtils.isDigitsOnly(segs[0])) {
            return;
        }
        Integer row;
        try {
            row = Integer.valueOf(segs[0]);
        } catch (NumberFormatException e) {
            return;
        }
        SyncDispatcher.MsgDispatchTask task = TASKS.get(row);
        if (task != null && TextUtils.equals(task.biz, biz)) {
            TASKS.remove(row);
            task.setState(SyncDispatcher.STATE_STOP);
        }
    }

    public static void dispatchMsg(String userId, String biz, String id, int sOpcode) {
        LogUtils.d(LOGTAG, "dispatchMsg: [ biz=" + biz + " ][ id=" + id + " ][ sOpcode=" + sOpcode + " ]");
        stopTask(biz, id);
        SyncFastDiagnose.doMonitor("disp", SyncFastDiagnose.buildTraceId(id, biz), "received");
    }

    public static void dispatchCmd(String userId, String biz, String id) {
        LogUtils.d(LOGTAG, "dispatchCmd: [ biz=" + biz + " ][ id=" + id + " ]");
        SyncFastDiagnose.doMonitor("disp", SyncFastDiagnose.buildTraceId(id, biz), "received");
    }

    /*
     * The dispatch tasks' (SyncDispatcher) ends of a biz's dispatch: a discarded kept message's
     * task stops; the other ends are logged.
     */
    public static void finishDispatch(String biz) {
        LogUtils.d(LOGTAG, "finishDispatch: [ biz=" + biz + " ]");
    }

    public static void throttle(String biz) {
        LogUtils.w(LOGTAG, "throttle: [ biz=" + biz + " ]");
    }

    public static void recordDispatchFailure(String biz) {
        LogUtils.w(LOGTAG, "recordDispatchFailure: [ biz=" + biz + " ]");
    }

    public static void discardMessage(SyncMessage message) {
        LogUtils.w(LOGTAG, "discardMessage: [ biz=" + message.biz + " ][ id=" + message.id + " ]");
        stopTask(message.biz, message.id);
    }

    public static void discardCommand(SyncCommand command) {
        LogUtils.w(LOGTAG, "discardCommand: [ biz=" + command.biz + " ][ id=" + command.id + " ]");
    }

    public static void cleanupBiz(String biz) {
        LogUtils.i(LOGTAG, "cleanupBiz: [ biz=" + biz + " ]");
    }
}
