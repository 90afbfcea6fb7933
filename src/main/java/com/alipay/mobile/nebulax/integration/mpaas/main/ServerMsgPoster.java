/*
 * Delivers Message objects to lite processes through IpcMsgServer.reply under the "NebulaXLite"
 * tag, queueing any message whose target is not ready yet. One queue is keyed by lite process id
 * and holds messages sent while the process state is not 2. The other is keyed by app start token
 * and holds messages sent while the AppRecord is not ready. onProcessReady and flushAppMessages
 * drain the matching queue in insertion order and then remove it. Each queue is checked, filled
 * and drained only while holding that queue's lock.
 */
package com.alipay.mobile.nebulax.integration.mpaas.main;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;

import com.alipay.mobile.liteprocess.LiteProcess;
import com.alipay.mobile.liteprocess.ipc.IpcMsgServer;
import com.alipay.mobile.nebulax.common.utils.NXLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class ServerMsgPoster {

    private static ServerMsgPoster instance = null;

    /**
     * Message codes carried in Message.what. Values 0 to 4 identify the prepare event for the
     * receiving side.
     */
    public static final int SERVER_MSG_PREPARE_SHOW_LOADING   = 0;
    public static final int SERVER_MSG_PREPARE_UPDATE_LOADING = 1;
    public static final int SERVER_MSG_PREPARE_FINISH         = 2;
    public static final int SERVER_MSG_PREPARE_FAIL           = 3;
    public static final int SERVER_MSG_PREPARE_ABORT          = 4;

    private ServerMsgPoster() {
    }

    public static ServerMsgPoster getInstance() {
        if (instance == null) {
            synchronized (ServerMsgPoster.class) {
                instance = new ServerMsgPoster();
            }
        }
        return instance;
    }

    // messages waiting for their lite process, keyed by lpid
    private static final SparseArray<List<Message>> pendingProcMsgs = new SparseArray<>();
    // messages waiting for their app, keyed by start token
    private static final Map<Long, List<Message>>   pendingAppMsgs  = new HashMap<>();

    /**
     * State 2 is treated as ready, and the message goes out at once. Otherwise it is appended
     * under the process's lpid until onProcessReady flushes it. The state check and the enqueue
     * share one lock with the flush, so a message cannot be queued after its list has been
     * drained.
     */
    public final void sendMsgToLite(@NonNull LiteProcess liteProcess, int msgWhat,
                                     @Nullable Bundle data) {
        Message msg = new Message();
        msg.what = msgWhat;
        if (data != null) {
            msg.setData(data);
        }
        synchronized (pendingProcMsgs) {
            if (liteProcess.getState() != 2) {
                addPendingProcMsgs(liteProcess.getLpid(), msg);
            } else {
                IpcMsgServer
                    .reply(liteProcess.getReplyTo(), "NebulaXLite", msg);
            }
        }
    }

    /**
     * A null data becomes an empty Bundle. appId, startToken and serverMsgBiz are then written
     * into it, replacing any values the caller put under those keys.
     */
    final void sendMsgToApp(@NonNull AppRecord appRecord, int msgWhat, @Nullable Bundle data) {
        if (msgWhat == SERVER_MSG_PREPARE_ABORT) {
            NXLogger.w("NebulaXInt:IpcMain", "send SERVER_MSG_PREPARE_ABORT with stack: " + Log.getStackTraceString(new Throwable("Just Print")));
        }
        Message msg = new Message();
        msg.what = msgWhat;
        if (data == null) {
            data = new Bundle();
        }
        data.setClassLoader(ServerMsgPoster.class.getClassLoader());
        data.putString("appId", appRecord.getAppId());
        data.putLong("startToken", appRecord.getStartToken());
        data.putString("serverMsgBiz", "NebulaXBizApp");
        msg.setData(data);

        synchronized (pendingAppMsgs) {
            // Messages that are not ready are queued under the start token, so they are released
            // only by flushAppMessages for a record with the same token.
            if (!appRecord.isReady()) {
                NXLogger.d("NebulaXInt:IpcMain", "sendMsgToApp (pending) " + msgWhat
                                                 + " record: " + appRecord);
                addPendingAppMsgs(appRecord.getStartToken(), msg);
            } else {
                NXLogger.d("NebulaXInt:IpcMain", "sendMsgToApp (direct) " + msgWhat
                                                 + " record: " + appRecord);
                IpcMsgServer
                    .reply(appRecord.liteProcess.getReplyTo(), "NebulaXLite", msg);
            }
        }
    }

    final void onProcessReady(@NonNull LiteProcess liteProcess) {
        NXLogger.d("NebulaXInt:IpcMain", "ServerMsgPoster onProcessReady: " + liteProcess.getLpid());
        synchronized (pendingProcMsgs) {
            flushProcMessages(liteProcess);
        }
    }

    /**
     * Callers must hold the pendingProcMsgs lock. The entry is removed even when no list exists,
     * and messages are sent in the order they were queued.
     */
    private void flushProcMessages(@NonNull LiteProcess liteProcess) {
        List<Message> msgList = pendingProcMsgs.get(liteProcess.getLpid());
        if (msgList != null) {
            for (Message msg : msgList) {
                IpcMsgServer.reply(liteProcess.getReplyTo(), "NebulaXLite", msg);
            }
        }
        pendingProcMsgs.remove(liteProcess.getLpid());
    }

    final void flushAppMessages(@NonNull AppRecord appRecord) {
        NXLogger.d("NebulaXInt:IpcMain", "ServerMsgPoster flushAppMessages: " + appRecord);
        ImmutableLiteProcess liteProcess = appRecord.liteProcess;
        // With no process, the method returns before marking the app ready, so the queue stays
        // intact and later sends keep being queued.
        if (liteProcess == null) {
            NXLogger.w("NebulaXInt:IpcMain", "flushAppMessages but App.liteProcess == null!");
            return;
        }

        synchronized (pendingAppMsgs) {
            List<Message> msgList = pendingAppMsgs.get(appRecord.getStartToken());
            if (msgList != null) {
                for (Message msg : msgList) {
                    IpcMsgServer.reply(liteProcess.getReplyTo(), "NebulaXLite", msg);
                }
                NXLogger.d("NebulaXInt:IpcMain", "flush msgList size: " + msgList.size());
            }
            // appReady is set inside the same lock that sendMsgToApp holds while checking isReady,
            // before the queue entry is dropped.
            appRecord.appReady = true;
            pendingAppMsgs.remove(appRecord.getStartToken());
        }
    }

    /**
     * Sends directly, with no queueing and none of the appId, startToken or serverMsgBiz keys that
     * sendMsgToApp adds.
     */
    public final void reply(@NonNull Messenger replayTo, int msgWhat, @Nullable Bundle data) {
        Message msg = new Message();
        msg.what = msgWhat;
        if (data != null) {
            msg.setData(data);
        }

        IpcMsgServer.reply(replayTo, "NebulaXLite", msg);
    }

    /**
     * Creates the list on first use for an lpid. Callers hold the pendingProcMsgs lock, since
     * neither SparseArray nor ArrayList synchronizes itself.
     */
    private void addPendingProcMsgs(int lpid, Message msg) {
        List<Message> msgList = pendingProcMsgs.get(lpid);
        if (msgList == null) {
            msgList = new ArrayList<>();
            pendingProcMsgs.put(lpid, msgList);
        }
        msgList.add(msg);
    }

    /**
     * Creates the list on first use for a start token. It is called only from sendMsgToApp while
     * that method holds the pendingAppMsgs lock.
     */
    private void addPendingAppMsgs(long startToken, Message msg) {
        List<Message> msgList = pendingAppMsgs.get(startToken);
        if (msgList == null) {
            msgList = new ArrayList<>();
            pendingAppMsgs.put(startToken, msgList);
        }
        msgList.add(msg);
    }
}
